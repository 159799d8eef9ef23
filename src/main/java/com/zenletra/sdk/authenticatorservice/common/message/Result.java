/*
 * Pairs a trusted application's status with its answer bytes; TAInterationV1 and IFAAManagerCompat
 * build it, and callers read the status before the data.
 */
package com.zenletra.sdk.authenticatorservice.common.message;

/**
 * A trusted application's answer: status 0 for success, then its data.
 */
public class Result {

    /**
     * Used when no manager exists or fewer than 4 answer bytes come back.
     */
    public static final int STATUS_NO_ANSWER = -1;

    private final int status;
    private final byte[] data;

    public Result(int status, byte[] data) {
        this.status = status;
        this.data = data;
    }

    public int getStatus() {
        return status;
    }

    public static String statusToString(int status) {
        return status == STATUS_NO_ANSWER ? "no answer" : "status " + status;
    }

    public byte[] getData() {
        return data;
    }

    /**
     * Null and zero-length data both count as empty.
     */
    public boolean isDataEmpty() {
        return data == null || data.length == 0;
    }
}
