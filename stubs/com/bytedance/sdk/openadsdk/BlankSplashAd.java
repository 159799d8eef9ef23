/*
 * Stand-in for the Pangle/CSJ ad SDK (com.bytedance.sdk.openadsdk, served by no registry): a plain
 * ad service that never touches the network; a loaded splash ad is a blank view in a solid colour,
 * with the word 广告 on it.
 * This file: the blank splash ad. Once shown it reports onSplashAdShow, then closes when tapped
 * (onSplashAdClick, then close type 3) or when its time runs out (close type 2), whichever comes
 * first, and only once.
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;

final class BlankSplashAd implements CSJSplashAd {
    /** How long the ad stays up when not tapped. */
    static final long SHOW_MILLIS = 3000;
    static final int INTERACTION_NONE = -1;
    static final int CLOSE_TIME_OVER = 2;
    static final int CLOSE_TAPPED = 3;

    private final View view;
    private final Handler mainHandler;
    private final Runnable timeOver = () -> close(CLOSE_TIME_OVER);
    private SplashAdListener listener;
    private boolean showPosted;
    private boolean shown;
    private boolean closed;

    BlankSplashAd(Context context, Handler mainHandler) {
        this.mainHandler = mainHandler;
        android.widget.TextView ad = new android.widget.TextView(context);
        ad.setText("广告");
        ad.setGravity(android.view.Gravity.CENTER);
        view = ad;
        view.setBackgroundColor(Color.WHITE);
        view.setOnClickListener(v -> {
            if (!shown || closed) return;
            if (listener != null) listener.onSplashAdClick(this);
            close(CLOSE_TAPPED);
        });
    }

    @Override
    public void setSplashAdListener(SplashAdListener listener) {
        this.listener = listener;
    }

    @Override
    public int getInteractionType() {
        return INTERACTION_NONE;
    }

    /** A blank ad has nothing to download: the listener would never be called. */
    @Override
    public void setDownloadListener(TTAppDownloadListener listener) {
    }

    @Override
    public void showSplashView(ViewGroup container) {
        if (container == null || closed) return;
        if (view.getParent() instanceof ViewGroup) ((ViewGroup) view.getParent()).removeView(view);
        container.addView(view, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (showPosted) return;
        showPosted = true;
        // reported after the caller's load and render callbacks, which set the listener
        mainHandler.post(() -> {
            if (closed) return;
            shown = true;
            if (listener != null) listener.onSplashAdShow(this);
            mainHandler.postDelayed(timeOver, SHOW_MILLIS);
        });
    }

    private void close(int closeType) {
        if (closed) return;
        closed = true;
        mainHandler.removeCallbacks(timeOver);
        if (listener != null) listener.onSplashAdClose(this, closeType);
    }
}
