/*
 * Stand-in for the Megvii demo helper FaceLivenessHelper (com.megvii.demo.utils, the entry of the
 * device-bound Megvii liveness SDK that no registry serves), with the member names its caller uses
 * (e = the shared helper, f = start the liveness check). The detector is the device's: f opens its
 * front camera (the framework's camera API, which Robolectric serves), ends the pre-detection step,
 * takes a picture of the face and reports a pass with it (1000, the server's bizToken handed back),
 * or, when the host has said the face in front of the camera is not live (setLive(false)), a
 * failure. Without a bizToken the SDK parameters cannot be used (c); without a camera the
 * pre-detection fails.
 */
package com.megvii.demo.utils;

import android.app.Activity;
import android.hardware.Camera;
import android.text.TextUtils;
import android.util.Log;

public class FaceLivenessHelper {

    private static final String TAG = "FaceLivenessHelper";

    static final int CODE_OK = 1000;
    static final int CODE_NO_CAMERA = -1;
    /** The detector saw no live face (a photo, a screen, a mask). */
    static final int CODE_NOT_LIVE = 3002;

    private static final FaceLivenessHelper INSTANCE = new FaceLivenessHelper();
    private static volatile boolean live = true;

    public static FaceLivenessHelper e() {
        return INSTANCE;
    }

    /** The host's part: whether the face the camera sees is a live one (the default) or not. */
    public static void setLive(boolean isLive) {
        live = isLive;
    }

    public void f(Activity activity, String bizToken, IFaceLiveResultCallBack callBack) {
        if (TextUtils.isEmpty(bizToken)) {
            callBack.c();
            return;
        }
        Camera camera;
        try {
            camera = open();
        } catch (RuntimeException e) {
            camera = null;
        }
        if (camera == null) {
            callBack.b(CODE_NO_CAMERA, "无法打开相机");
            return;
        }
        callBack.b(CODE_OK, "");
        camera.startPreview();
        camera.takePicture(null, null, (picture, taken) -> {
            taken.release();
            Log.i(TAG, "face picture taken: " + (picture == null ? 0 : picture.length) + " bytes, live " + live);
            if (live) {
                callBack.a(bizToken, CODE_OK, "活体检测通过");
            } else {
                callBack.a(bizToken, CODE_NOT_LIVE, "未检测到真人，请本人操作");
            }
        });
    }

    private static Camera open() {
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                return Camera.open(i);
            }
        }
        return Camera.open();
    }
}
