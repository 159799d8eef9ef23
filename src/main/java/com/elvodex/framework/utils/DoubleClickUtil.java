package com.elvodex.framework.utils;


/**
 * Drops repeated taps: a click counts only when the last counted one is at least the interval
 * ago. The screens ask under several names; each is the same check.
 */
public final class DoubleClickUtil {
    private static final long DEFAULT_INTERVAL_MS = 500;
    private static final DoubleClickUtil INSTANCE = new DoubleClickUtil();

    private long lastClickTime = -DEFAULT_INTERVAL_MS;

    private DoubleClickUtil() {
    }

    public static DoubleClickUtil getInstance() {
        return INSTANCE;
    }

    public synchronized boolean isValidClickWithin(long intervalMs) {
        long now = System.currentTimeMillis();
        if (now - lastClickTime < intervalMs) {
            return false;
        }
        lastClickTime = now;
        return true;
    }

    public boolean isValidClick() {
        return isValidClickWithin(DEFAULT_INTERVAL_MS);
    }

    public boolean canClick() {
        return isValidClick();
    }

    public boolean isClickAllowed() {
        return isValidClick();
    }

    public boolean isClickValid() {
        return isValidClick();
    }

    public boolean isValid() {
        return isValidClick();
    }

    public boolean isNotFastClick() {
        return isValidClick();
    }

    public boolean isNotDoubleClick() {
        return isValidClick();
    }

    public boolean isFirstClick() {
        return isValidClick();
    }

    public boolean checkClick() {
        return isValidClick();
    }

    public boolean isAllowed() {
        return isValidClick();
    }
}
