/*
 * Writes the authenticator layer's lines to Logcat under one fixed tag, at info or error level;
 * String.valueOf prints a null message as "null" instead of failing.
 */
package com.zenletra.sdk.auth;

import android.util.Log;

/**
 * Logcat output of the authenticator layer.
 */
public class AuthenticatorLOG {

    public static final String TAG = "zenletra.authenticator";

    public static void info(String message) {
        Log.i(TAG, String.valueOf(message));
    }

    /**
     * The caller's tag goes into the text because every line already shares TAG.
     */
    public static void log(String tag, String message) {
        Log.i(TAG, tag + ": " + message);
    }

    public static void error(String message) {
        Log.e(TAG, String.valueOf(message));
    }

    public static void logException(Throwable e) {
        Log.e(TAG, String.valueOf(e.getMessage()), e);
    }
}
