/*
 * Stand-in for the Pangle/CSJ ad SDK (com.bytedance.sdk.openadsdk, served by no registry): a plain
 * ad service that never touches the network; a loaded splash ad is a blank view in a solid colour.
 * This file: the ad loader interface and its splash-ad listener.
 */
package com.bytedance.sdk.openadsdk;

public interface TTAdNative {
    /** Loads a splash ad; the listener is called on the main thread. */
    void loadSplashAd(AdSlot adSlot, CSJSplashAdListener listener, int timeoutMs);

    interface CSJSplashAdListener {
        void onSplashLoadSuccess(CSJSplashAd ad);

        void onSplashLoadFail(CSJAdError error);

        void onSplashRenderSuccess(CSJSplashAd ad);

        void onSplashRenderFail(CSJSplashAd ad, CSJAdError error);
    }
}
