/*
 * Stand-in for the Pangle/CSJ ad SDK (com.bytedance.sdk.openadsdk, served by no registry): a plain
 * ad service that never touches the network; a loaded splash ad is a blank view in a solid colour.
 * This file: the SDK entry. init takes the configuration, start checks it and reports success or
 * failure at once; splash ads load only after a successful start.
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.text.TextUtils;

public final class TTAdSdk {
    /** start without init. */
    static final int ERROR_NOT_INIT = 4000;
    /** init with no app id. */
    static final int ERROR_NO_APP_ID = 4001;

    private static TTAdConfig config;
    private static boolean ready;
    private static final TTAdManager adManager = new TTAdManager();

    private TTAdSdk() {
    }

    public interface Callback {
        void success();

        void fail(int code, String msg);
    }

    /** Takes the configuration; the context is not needed by a service with no network or storage. */
    public static synchronized void init(Context context, TTAdConfig adConfig) {
        config = adConfig;
    }

    public static void start(Callback callback) {
        int error;
        synchronized (TTAdSdk.class) {
            if (config == null) {
                error = ERROR_NOT_INIT;
            } else if (TextUtils.isEmpty(config.getAppId())) {
                error = ERROR_NO_APP_ID;
            } else {
                ready = true;
                error = 0;
            }
        }
        if (callback == null) return;
        if (error == 0) {
            callback.success();
        } else {
            callback.fail(error, error == ERROR_NOT_INIT ? "TTAdSdk.init was not called" : "no app id");
        }
    }

    public static TTAdManager getAdManager() {
        return adManager;
    }

    static synchronized boolean isReady() {
        return ready;
    }
}
