package com.zenletra.sdk.authenticatorservice.compat.entity.base;

import java.nio.ByteBuffer;

/**
 * Wrong-password count and the time of the last wrong try, for the lockout. Bytes: the count as
 * a 4-byte int, the time in milliseconds as an 8-byte long.
 */
public class PasswordFailureRecord {

    private int failureCount;
    private long lastFailureTime;

    public int getFailureCount() {
        return failureCount;
    }

    public void incrementFailureCount() {
        failureCount++;
    }

    public long getLastFailureTime() {
        return lastFailureTime;
    }

    public void setLastFailureTime(long lastFailureTime) {
        this.lastFailureTime = lastFailureTime;
    }

    public byte[] toBytes() {
        return ByteBuffer.allocate(12).putInt(failureCount).putLong(lastFailureTime).array();
    }

    public boolean parse(byte[] bytes) {
        if (bytes == null || bytes.length != 12) {
            return false;
        }
        ByteBuffer in = ByteBuffer.wrap(bytes);
        failureCount = in.getInt();
        lastFailureTime = in.getLong();
        return true;
    }
}
