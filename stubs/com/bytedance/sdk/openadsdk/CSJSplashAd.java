/*
 * Stand-in for the Pangle/CSJ ad SDK (com.bytedance.sdk.openadsdk, served by no registry): a plain
 * ad service that never touches the network; a loaded splash ad is a blank view in a solid colour.
 * This file: a loaded splash ad.
 */
package com.bytedance.sdk.openadsdk;

import android.view.ViewGroup;

public interface CSJSplashAd {
    void setSplashAdListener(SplashAdListener listener);

    /** How the ad reacts to a tap (2 browser, 3 landing page, 4 app download, 5 dial; -1 none). */
    int getInteractionType();

    void setDownloadListener(TTAppDownloadListener listener);

    /** Adds the ad's view to the container, filling it. */
    void showSplashView(ViewGroup container);

    interface SplashAdListener {
        void onSplashAdShow(CSJSplashAd ad);

        void onSplashAdClick(CSJSplashAd ad);

        /** closeType: 1 skipped, 2 time over, 3 tapped. */
        void onSplashAdClose(CSJSplashAd ad, int closeType);
    }
}
