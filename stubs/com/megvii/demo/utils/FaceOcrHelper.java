/*
 * Stand-in for the Megvii demo helper FaceOcrHelper (com.megvii.demo.utils, the entry of the
 * device-bound Megvii ID-card OCR SDK that no registry serves). The host is a device the SDK cannot
 * run on: startOcr opens no scan screen and reports through the callback that the scan could not
 * start, so the caller takes its failure branch.
 */
package com.megvii.demo.utils;

import android.app.Activity;
import android.util.Log;

public class FaceOcrHelper {

    private static final String TAG = "FaceOcrHelper";

    private static final FaceOcrHelper INSTANCE = new FaceOcrHelper();

    public static FaceOcrHelper getInstance() {
        return INSTANCE;
    }

    /**
     * On a device the SDK runs on, this opens the scan screen for the given side with the
     * server's SDK parameters and answers in activity.onActivityResult under requestCode.
     */
    public void startOcr(Activity activity, String parameters, boolean isFront, int requestCode,
                         IOcrResultCallBack callBack) {
        Log.w(TAG, "ID-card OCR SDK cannot run on this device: no " + (isFront ? "front" : "back")
                + " side scan for request " + requestCode);
        if (callBack != null) {
            callBack.onFail();
        }
    }
}
