package com.elvodex.thirdplatformmodule.share;

import android.content.Context;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.talvinia.ppjidailogutil.PPLogUtil;

/**
 * 微信 SDK 管理
 */
public class WXManager {
    private static final String TAG = "WXManager";
    private static volatile WXManager instance;

    private IWXAPI wxApi;

    private WXManager() {
    }

    public static WXManager getInstance() {
        if (instance == null) {
            synchronized (WXManager.class) {
                if (instance == null) {
                    instance = new WXManager();
                }
            }
        }
        return instance;
    }

    /**
     * 将应用注册到微信
     */
    public void register(Context context, String appId) {
        wxApi = WXAPIFactory.createWXAPI(context.getApplicationContext(), appId, true);
        boolean registered = wxApi.registerApp(appId);
        PPLogUtil.log(TAG, "registerApp: " + registered);
    }
}
