/*
 * Stand-in for the Pangle/CSJ ad SDK (com.bytedance.sdk.openadsdk, served by no registry): a plain
 * ad service that never touches the network; a loaded splash ad is a blank view in a solid colour.
 * This file: the ad manager that hands out ad loaders.
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public final class TTAdManager {
    TTAdManager() {
    }

    public TTAdNative createAdNative(Context context) {
        return new BlankAdNative(context);
    }
}
