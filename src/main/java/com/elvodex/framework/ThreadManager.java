/*
 * Schedules Runnables on the main thread or on one lazily started background HandlerThread, and
 * lets a scheduled task be cancelled through the same Runnable object. The post and postDelayed
 * variants all go through schedule. schedule wraps the task so that its exceptions go to the
 * optional ExceptionHandler, then posts an optional callback back to the scheduling thread, then
 * removes the task from pendingRunnables. cancel uses that map to find the queued runnable;
 * execute instead hands work to RxJavaThreadManager.
 */
package com.elvodex.framework;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import com.elvodex.framework.network.kotlin.thread.RxJavaThreadManager;

import java.util.HashMap;

/**
 * ThreadManager
 *
 */
public class ThreadManager {
    public static final String TAG = "ThreadManager";


    /**
     * workThread and workHandler are created together, once, by initWorkHandler. Every
     * WORK_THREAD_TYPE task runs on this one thread, so those tasks run one at a time in queue
     * order.
     */
    private static HandlerThread workThread;
    private static Handler workHandler;
    static Handler mainHandler;
    public static final int WORK_THREAD_TYPE = 1, MAIN_THREAD_TYPE = 2;

    public static ExceptionHandler exceptionHandler;

    private ThreadManager() {
    }

    private synchronized static void initMainHandler() {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
    }

    private synchronized static void initWorkHandler() {
        if (workThread == null) {
            workThread = new HandlerThread("WorkHandler", Thread.NORM_PRIORITY);
            workThread.start();
            workHandler = new Handler(workThread.getLooper());
        }
    }

    public static void execute(Runnable runnable) {
        RxJavaThreadManager.INSTANCE.execute(runnable);
    }

    public static void execute(Runnable runnable, Runnable callback) {
        RxJavaThreadManager.INSTANCE.execute(runnable, callback);
    }

    public static boolean isMainThread() {
        return (Looper.myLooper() == Looper.getMainLooper());
    }

    public static void reportException(Throwable e) {
        ExceptionHandler handler = exceptionHandler;
        if (handler != null) {
            handler.onException(e);
        }
    }

    /**
     * Keyed by the caller's task object. Each value holds the runnable that cancel removes from a
     * handler, plus the thread type that picks the queue. Scheduling the same task object twice
     * overwrites its entry, so cancel then reaches only the later one.
     */
    private static HashMap<Object, RunnableMap> pendingRunnables = new HashMap<>();

    private static class RunnableMap {
        private Runnable runnable;
        private Integer type;

        public RunnableMap(Runnable runnable, Integer type) {
            super();
            this.runnable = runnable;
            this.type = type;
        }

        public Runnable getRunnable() {
            return runnable;
        }


        public int getType() {
            return type;
        }
    }

    public static void post(int typeThread, Runnable pendingRunnable) {
        schedule(typeThread, null, pendingRunnable, null, false, 0);
    }

    /**
     * schedule receives beforRunnable as the task and pendingRunnable as the callback.
     * pendingRunnable therefore runs only after beforRunnable has finished, on the caller's looper
     * or else on the main thread.
     */
    public static void post(int typeThread, Runnable beforRunnable, Runnable pendingRunnable) {
        schedule(typeThread, null, beforRunnable, pendingRunnable, false, 0);
    }

    /**
     * Returns without scheduling when task is null. Type 1 selects the work thread; 2 and any
     * other value select the main thread. Unless forceMain is true, the calling thread's looper is
     * captured, and the callback and beforeRunnable are posted back to it; a calling thread
     * without a looper falls back to the main looper.
     */
    public static void schedule(final int type, final Runnable beforeRunnable, final Runnable task, final Runnable callback, final boolean forceMain, long delay) {
        if (task == null)
            return;
        if (mainHandler == null) {
            initMainHandler();
        }

        //选择事件队列的handler
        final Handler targetHandler;
        switch (type) {
            case WORK_THREAD_TYPE:
                if (workThread == null) {
                    initWorkHandler();
                }
                targetHandler = workHandler;
                break;
            case MAIN_THREAD_TYPE:
                targetHandler = mainHandler;
                break;
            default:
                targetHandler = mainHandler;
                break;
        }
        if (targetHandler == null) {
            return;
        }

        //记住当前线程的标识，在执行完task后，需要回调过去
        Looper targetLooper = null;
        if (!forceMain) {
            targetLooper = Looper.myLooper();
            if (targetLooper == null) {
                targetLooper = mainHandler.getLooper();
            }
        }

        final Looper finalTargetLooper = targetLooper;
        final Runnable wrapper = new Runnable() {
            @Override
            public void run() {
                try {
                    task.run();
                } catch (Exception e) {
                    e.printStackTrace();
                    reportException(e);
                }
                if (callback != null) {
                    if (forceMain) {
                        // The callback is always posted, never run inline, so it waits behind
                        // whatever is already queued on that looper; it still runs when the task
                        // threw.
                        mainHandler.post(callback);
                    } else if (finalTargetLooper != mainHandler.getLooper()) {
                        new Handler(finalTargetLooper).post(callback);
                    } else {
                        mainHandler.post(callback);
                    }
                }
                try {
                    synchronized (pendingRunnables) {
                        pendingRunnables.remove(task);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    reportException(e);
                }

            }
        };

        // finalR is what gets queued after the delay. With a beforeRunnable, it first hops to the
        // caller's looper (or main) and runs beforeRunnable there; only then does it queue wrapper
        // on the target handler, so the task starts after beforeRunnable returns.
        Runnable finalR = new Runnable() {
            @Override
            public void run() {
                if (beforeRunnable != null) {
                    if (forceMain) {
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                beforeRunnable.run();
                                targetHandler.post(wrapper);
                            }
                        });
                    } else if (finalTargetLooper != mainHandler.getLooper()) {
                        new Handler(finalTargetLooper).post(new Runnable() {
                            @Override
                            public void run() {
                                beforeRunnable.run();
                                targetHandler.post(wrapper);
                            }
                        });
                    } else {
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                beforeRunnable.run();
                                targetHandler.post(wrapper);
                            }
                        });
                    }
                } else {
                    wrapper.run();
                }

            }
        };
        // With no beforeRunnable the queued finalR is recorded; otherwise wrapper is recorded,
        // because wrapper is what the second hop queues.
        synchronized (pendingRunnables) {
            if (beforeRunnable == null) {
                pendingRunnables.put(task, new RunnableMap(finalR, type));
            } else {
                pendingRunnables.put(task, new RunnableMap(wrapper, type));
            }
        }
        targetHandler.postDelayed(finalR, delay);
    }


    public static void postDelayed(final int type, final Runnable pendingRunnable, long delay) {
        schedule(type, null, pendingRunnable, null, false, delay);
    }

    /**
     * Same as the three-argument post, with a delay.
     */
    public static void postDelayed(final int type, final Runnable beforRunnable, Runnable pendingRunnable, long delay) {
        schedule(type, null, beforRunnable, pendingRunnable, false, delay);
    }


    /**
     * Only empties the map: runnables already queued still run, but cancel can no longer find
     * them.
     */
    public static void clearRunnables() {
        if (pendingRunnables != null) {
            pendingRunnables.clear();
        }
    }

    /**
     * Only a task still in pendingRunnables can be cancelled; once it has finished, its entry is
     * gone and this call has no effect. For a type other than 1 or 2, nothing is removed from any
     * queue and only the map entry is dropped.
     */
    public static void cancel(Runnable runnable) {
        if (runnable == null)
            return;
        RunnableMap executeRunnable;
        synchronized (pendingRunnables) {
            executeRunnable = pendingRunnables.get(runnable);
        }
        if (executeRunnable == null)
            return;
        Runnable pendingRunnable = executeRunnable.getRunnable();
        if (pendingRunnable != null) {
            switch (executeRunnable.getType()) {
                case WORK_THREAD_TYPE:
                    if (workHandler != null) {
                        workHandler.removeCallbacks(pendingRunnable);
                    }
                    break;
                case MAIN_THREAD_TYPE:
                    if (mainHandler != null) {
                        mainHandler.removeCallbacks(pendingRunnable);
                    }
                    break;
                default:
                    break;
            }
            try {
                synchronized (pendingRunnables) {
                    pendingRunnables.remove(runnable);
                }
            } catch (Exception e) {
                e.printStackTrace();
                reportException(e);
            }
        }

    }

    public static void setExceptionHandler(ExceptionHandler exceptionHandler) {
        ThreadManager.exceptionHandler = exceptionHandler;
    }

    public interface ExceptionHandler {
        void onException(Throwable e);
    }
}
