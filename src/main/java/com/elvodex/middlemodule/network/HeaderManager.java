/*
 * Fills in the fields the backend expects on every request. addCommonParams writes them into a GET
 * parameter map, and fillRequestHeaders sets them on a BaseReq body. Device identifiers are read
 * from values saved in SharedManager under fixed keys and default to an empty string. serialNo is
 * a fresh random UUID on every call, so no two requests share one.
 */
package com.elvodex.middlemodule.network;

import android.os.Build;
import android.text.TextUtils;

import com.elvodex.framework.network.bean.BaseReq;
import com.elvodex.framework.share.SharedManager;
import com.elvodex.framework.utils.HardwareUtil;
import com.elvodex.framework.utils.system.SystemUtil;
import com.elvodex.middlemodule.account.AccountHelper;

import java.util.Map;
import java.util.UUID;

public class HeaderManager {
    /**
     * 添加请求（get）通用参数
     */
    public static Map addCommonParams(Map params) {
        String serialNo =
                UUID.randomUUID().toString().replace("-", "");
        params.put("ostype", "android");
        params.put("channel", SystemUtil.getAppInfo().channel);
        params.put("deviceID", SharedManager.getStringOrDefault("Android_Id", ""));
        params.put("phoneType", Build.MODEL);
        // Formatted as width*height, e.g. 1080 and 2340 give 1080*2340.
        params.put("phoneResolution", HardwareUtil.getScreenWidth() + "*" + HardwareUtil.getScreenHeight());
        params.put("version", SystemUtil.getAppInfo().versionName);
        params.put("systemVersion", Build.VERSION.RELEASE);
        params.put("imei", SharedManager.getStringOrDefault("IMEI", ""));
        params.put("serialNo", serialNo);
        params.put("imsi", SharedManager.getStringOrDefault("IMSI", ""));
        return params;
    }

    public static void fillRequestHeaders(BaseReq baseReq) {
        baseReq.setOstype("android");
        baseReq.setChannel(SystemUtil.getAppInfo().channel);
        baseReq.setDeviceID(SharedManager.getStringOrDefault("Android_Id", ""));
        // setDeviceID and setDeviceId both receive the same Android_Id value.
        baseReq.setDeviceId(SharedManager.getStringOrDefault("Android_Id", ""));
        baseReq.setPhoneType(Build.MODEL);
        baseReq.setPhoneResolution(HardwareUtil.getScreenWidth() + "*" + HardwareUtil.getScreenHeight());
        baseReq.setVersion(SystemUtil.getAppInfo().versionName);
        baseReq.setSystemVersion(Build.VERSION.RELEASE);
        baseReq.setUserGid(AccountHelper.getUserGid());
        //请求中没有IMEI时才填入保存的值
        if (TextUtils.isEmpty(baseReq.getImei())) {
            // An IMEI already on the request is kept; only an empty or null one is replaced by the
            // saved value.
            baseReq.setImei(SharedManager.getStringOrDefault("IMEI", ""));
        }
        //serialNo每次请求生成，其余参数从保存的地方拿
        baseReq.setSerialNo(
                UUID.randomUUID().toString().replace("-", ""));
        baseReq.setImsi(SharedManager.getStringOrDefault("IMSI", "")
        );

    }
}
