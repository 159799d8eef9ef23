/*
 * Keeps one process-wide Context in a lazily created singleton for code without its own, such as
 * DeviceManager's pre-23 key-file paths.
 */
package com.zenletra.sdk.authenticatorservice.compat.manager;

import android.content.Context;

/**
 * Singleton
 * used to hold a context
 *
 */
public class EtasContextManager {
    private static EtasContextManager instance;

    private Context context;

    private EtasContextManager() {
    }

    public static synchronized EtasContextManager getInstance() {
        if (instance == null) {
            instance = new EtasContextManager();
        }
        return instance;
    }

    /**
     * Ignores null values and those without an application context, keeping the previous one;
     * getContext returns null until a valid context is set.
     */
    public void setContext(Context context) {
        if (context != null && context.getApplicationContext() != null) {
            this.context = context;
        }
    }

    public Context getContext() {
        return context;
    }
}
