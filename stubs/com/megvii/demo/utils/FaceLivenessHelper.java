/*
 * Stand-in for the Megvii demo helper FaceLivenessHelper (com.megvii.demo.utils, the entry of the
 * device-bound Megvii liveness SDK that no registry serves), with the member names its caller uses
 * (e = the shared helper, f = start the liveness check). The host is a device the SDK cannot run
 * on: f opens no camera screen and ends the pre-detection step with a failure code, so the caller
 * takes its failure branch.
 */
package com.megvii.demo.utils;

import android.app.Activity;
import android.util.Log;

public class FaceLivenessHelper {

    private static final String TAG = "FaceLivenessHelper";

    /** Any code other than 1000 is a failure for the callers. */
    static final int CODE_DEVICE_UNSUPPORTED = -1;

    private static final FaceLivenessHelper INSTANCE = new FaceLivenessHelper();

    public static FaceLivenessHelper e() {
        return INSTANCE;
    }

    /**
     * On a device the SDK runs on, this checks the server's bizToken, runs the liveness camera
     * screen and reports through the callback.
     */
    public void f(Activity activity, String bizToken, IFaceLiveResultCallBack callBack) {
        String reason = "liveness SDK cannot run on this device";
        Log.w(TAG, reason + " (bizToken " + (bizToken == null ? "missing" : "given") + ")");
        if (callBack != null) {
            callBack.b(CODE_DEVICE_UNSUPPORTED, reason);
        }
    }
}
