/*
 * Runs a FutureTask on a fresh single-thread executor and waits at most 2000 ms for its result,
 * returning null on any failure and recording the cause in errorType for getErrorType to read
 * afterwards. errorType is reset at the start of each run, so the status read belongs to the
 * latest run on that instance.
 */
package com.zenletra.sdk.util;

import com.zenletra.sdk.auth.AuthenticatorLOG;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public class AsyncCall {

    public static final int STATUS_OK = 0;
    public static final int STATUS_TIMEOUT = 1;
    public static final int STATUS_EXECUTION_ERROR = 2;
    public static final int STATUS_INTERRUPTED = 3;
    public static final int STATUS_UNKNOWN_ERROR = 4;
    private static final int TIMEOUT_MS = 2000;
    private int errorType = STATUS_OK;

    public <T> T runWithTimeout(final FutureTask<T> task) {
        errorType = STATUS_OK;
        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.execute(task);
        AuthenticatorLOG.info("asyncall call func");
        try {
            // A null return is ambiguous: the task itself may have produced null, in which case
            // errorType stays STATUS_OK.
            return task.get(TIMEOUT_MS, TimeUnit.MILLISECONDS);
        } catch (Throwable e) {
            // cancel(true) interrupts the worker thread so a timed-out task is asked to stop after
            // null is returned.
            task.cancel(true);
            AuthenticatorLOG.info("asyncall call func err: " + e.toString());
            // Timeout means no result within 2000 ms, ExecutionException means the task threw,
            // InterruptedException means the waiting thread was interrupted.
            if (e instanceof TimeoutException) {
                errorType = STATUS_TIMEOUT;
            } else if (e instanceof ExecutionException) {
                errorType = STATUS_EXECUTION_ERROR;
            } else if (e instanceof InterruptedException) {
                errorType = STATUS_INTERRUPTED;
            } else {
                errorType = STATUS_UNKNOWN_ERROR;
            }
            return null;
        } finally {
            // shutdown lets the executor's thread end once the task finishes, since each call
            // makes a new executor.
            executor.shutdown();
        }
    }

    public int getErrorType() {
        return errorType;
    }

}
