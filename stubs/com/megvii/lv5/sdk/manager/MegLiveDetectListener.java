/*
 * Stand-in for the Megvii liveness SDK's MegLiveDetectListener (com.megvii.lv5.sdk.manager, a
 * device-bound SDK that no registry serves): how a liveness check reports; code 1000 is success.
 */
package com.megvii.lv5.sdk.manager;

import com.megvii.lv5.sdk.bean.MegliveLocalFileInfo;

public interface MegLiveDetectListener {
    void onDetectFinish(int errorCode, String errorMessage, String imgToken);

    void onPreDetectFinish(int errorCode, String errorMessage);

    void onLivenessFileCallback(String filePath);

    void onLivenessLocalFileCallBack(MegliveLocalFileInfo info);
}
