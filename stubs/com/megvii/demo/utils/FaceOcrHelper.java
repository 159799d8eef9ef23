/*
 * Stand-in for the Megvii demo helper FaceOcrHelper (com.megvii.demo.utils, the entry of the
 * device-bound Megvii ID-card OCR SDK that no registry serves). The scan runs on this device's
 * camera through the app's own ID-card camera screens: startOcr opens the portrait-held screen, or
 * the landscape one when the device is held flat, for the side asked ("frontOnly" or "backOnly"),
 * and the screen answers in activity.onActivityResult under requestCode with the picture it took
 * ("idcardimg_bitmap"). Without the server's SDK parameters the scan cannot start, which is
 * reported through the callback.
 */
package com.megvii.demo.utils;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.util.Log;

public class FaceOcrHelper {

    private static final String TAG = "FaceOcrHelper";

    private static final FaceOcrHelper INSTANCE = new FaceOcrHelper();

    public static FaceOcrHelper getInstance() {
        return INSTANCE;
    }

    public void startOcr(Activity activity, String parameters, boolean isFront, int requestCode,
                         IOcrResultCallBack callBack) {
        if (TextUtils.isEmpty(parameters)) {
            Log.w(TAG, "no SDK parameters: no " + (isFront ? "front" : "back") + " side scan");
            if (callBack != null) {
                callBack.onFail();
            }
            return;
        }
        boolean flat = activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        Intent intent = new Intent().setClassName(activity, flat
                ? "pp.elvodex.credit.ocr.view.IdCardLandscapeActivityNew"
                : "pp.elvodex.credit.ocr.view.IdCardPortraitActivityNew");
        intent.putExtra("mode", isFront ? "frontOnly" : "backOnly");
        activity.startActivityForResult(intent, requestCode);
    }
}
