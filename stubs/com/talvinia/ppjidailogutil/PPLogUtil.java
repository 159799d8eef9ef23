/*
 * Stand-in for the app maker's private logging library com.talvinia.ppjidailogutil (no registry
 * serves it): the members the app calls, written to Logcat with android.util.Log.
 */
package com.talvinia.ppjidailogutil;

import android.util.Log;

public final class PPLogUtil {
    private static boolean enabled = true;

    private PPLogUtil() {
    }

    /** Turns logging on or off; the second flag (writing to a file) has no file to write here. */
    public static void init(boolean logEnabled, boolean writeFile) {
        enabled = logEnabled;
    }

    public static void log(String tag, String msg) {
        if (enabled) Log.i(String.valueOf(tag), String.valueOf(msg));
    }

    public static void debug(String tag, String msg) {
        if (enabled) Log.d(String.valueOf(tag), String.valueOf(msg));
    }

    public static void warn(String tag, String msg) {
        if (enabled) Log.w(String.valueOf(tag), String.valueOf(msg));
    }

    public static void error(String tag, String msg) {
        if (enabled) Log.e(String.valueOf(tag), String.valueOf(msg));
    }

    public static void error(String tag, String msg, Throwable t) {
        if (enabled) Log.e(String.valueOf(tag), String.valueOf(msg), t);
    }

    public static void logError(String tag, String msg) {
        error(tag, msg);
    }

    public static void exception(String tag, Throwable t, String msg) {
        error(tag, msg, t);
    }

    public static void a(String tag, String msg) {
        debug(tag, msg);
    }

    public static void c(String tag, String msg) {
        log(tag, msg);
    }

    public static void c(String tag, String msg, Throwable t) {
        error(tag, msg, t);
    }

    public static void e(String tag, String msg) {
        error(tag, msg);
    }
}
