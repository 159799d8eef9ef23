package com.valmeza.etas.utils;

import android.content.Context;
import android.util.Log;

/**
 * Logcat output of the IFAA client under one tag, with the SDK version in front of errors.
 */
public class MyLog {

    public static final String TAG = "valmeza.etas.sdk";

    public static void init(Context context) {
    }

    public static void debug(String message) {
        Log.d(TAG, String.valueOf(message));
    }

    public static void info(String message) {
        Log.i(TAG, String.valueOf(message));
    }

    public static void warn(String message) {
        Log.w(TAG, String.valueOf(message));
    }

    public static void error(String message) {
        Log.e(TAG, "[" + com.valmeza.etas.BuildConfig.VERSION_NAME + "] " + message);
    }

    /**
     * Timing reports written by KPI.
     */
    public static void kpi(String report) {
        Log.i(TAG + ".kpi", String.valueOf(report));
    }
}
