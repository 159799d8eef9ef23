/*
 * Stand-in for the Megvii liveness SDK's MegLiveManager (com.megvii.lv5.sdk.manager, a device-bound
 * SDK that no registry serves). The host is a device the SDK cannot run on: startDetect opens no
 * camera screen and ends the pre-detection step with a failure code, so the caller takes its
 * failure branch.
 */
package com.megvii.lv5.sdk.manager;

import android.app.Activity;

public class MegLiveManager {
    /** Any code other than 1000 is a failure for the callers. */
    static final int CODE_DEVICE_UNSUPPORTED = -1;

    private static final MegLiveManager INSTANCE = new MegLiveManager();

    public static MegLiveManager getInstance() {
        return INSTANCE;
    }

    public void startDetect(Activity activity, MegLiveDetectConfig config, MegLiveDetectListener listener) {
        listener.onPreDetectFinish(CODE_DEVICE_UNSUPPORTED, "本设备无法进行活体检测");
    }
}
