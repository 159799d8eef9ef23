package com.elvodex.framework.utils;

import android.content.Context;

/**
 * Holds the application context for code that has none at hand.
 */
public final class ContextUtil {
    private static Context context;

    private ContextUtil() {
    }

    public static void init(Context ctx) {
        context = ctx.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }

    public static Object getSystemService(String name) {
        return context == null ? null : context.getSystemService(name);
    }
}
