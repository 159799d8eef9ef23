/*
 * Stand-in for the Pangle/CSJ ad SDK (com.bytedance.sdk.openadsdk, served by no registry): a plain
 * ad service that never touches the network; a loaded splash ad is a blank view in a solid colour.
 * This file: the ad loader. A load fails when the SDK has not started or the request has no ad
 * position id; otherwise it gives a blank splash ad, loaded and rendered at once. Callbacks come on
 * the main looper, as the SDK's do.
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

final class BlankAdNative implements TTAdNative {
    /** The SDK has not started. */
    static final int ERROR_SDK_NOT_READY = 4100;
    /** The request has no ad position id. */
    static final int ERROR_NO_CODE_ID = 4101;

    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    BlankAdNative(Context context) {
        this.context = context;
    }

    @Override
    public void loadSplashAd(AdSlot adSlot, CSJSplashAdListener listener, int timeoutMs) {
        // a blank ad loads at once, well inside any timeout
        mainHandler.post(() -> {
            if (!TTAdSdk.isReady()) {
                listener.onSplashLoadFail(new CSJAdError(ERROR_SDK_NOT_READY, "the ad SDK has not started"));
            } else if (adSlot == null || TextUtils.isEmpty(adSlot.getCodeId())) {
                listener.onSplashLoadFail(new CSJAdError(ERROR_NO_CODE_ID, "no ad position id"));
            } else {
                BlankSplashAd ad = new BlankSplashAd(context, mainHandler);
                listener.onSplashLoadSuccess(ad);
                listener.onSplashRenderSuccess(ad);
            }
        });
    }
}
