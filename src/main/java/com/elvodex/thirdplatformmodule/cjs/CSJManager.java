package com.elvodex.thirdplatformmodule.cjs;

import android.app.Application;
import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.talvinia.ppjidailogutil.PPLogUtil;

/**
 * 穿山甲 (Pangle/CSJ) 广告 SDK 初始化
 */
public class CSJManager {
    private static final String TAG = "CSJManager";
    private static volatile CSJManager instance;

    /**
     * True only after the ad SDK reported a successful start.
     */
    private volatile boolean initialized;

    private CSJManager() {
    }

    public static CSJManager getInstance() {
        if (instance == null) {
            synchronized (CSJManager.class) {
                if (instance == null) {
                    instance = new CSJManager();
                }
            }
        }
        return instance;
    }

    /**
     * Initialises the ad SDK when ads are enabled and an app id is given; otherwise it does nothing
     * and isInitialized stays false.
     */
    public void init(Application application, boolean enabled, String appId) {
        if (!enabled || TextUtils.isEmpty(appId)) {
            PPLogUtil.log(TAG, "ads off or no app id, the ad SDK is not initialised");
            return;
        }
        TTAdConfig config = new TTAdConfig.Builder()
                .appId(appId)
                .build();
        TTAdSdk.init(application, config);
        TTAdSdk.start(new TTAdSdk.Callback() {
            @Override
            public void success() {
                initialized = true;
                PPLogUtil.log(TAG, "init success");
            }

            @Override
            public void fail(int code, String msg) {
                PPLogUtil.log(TAG, "init fail, code: " + code + ", msg: " + msg);
            }
        });
    }

    public boolean isInitialized() {
        return initialized;
    }
}
