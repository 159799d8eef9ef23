/*
 * Assembles a new map of device, host-app and SDK fields on each call, combining Build values,
 * fixed SDK strings, package data read through the stored Context, and values from BizTokenStore
 * and DeviceIdProvider.
 */
package com.renlarel.sdk.info;

import sdkcore.BizTokenStore;
import sdkcore.DeviceIdProvider;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public final class DeviceInfoCollector {
    public Context context;

    public DeviceInfoCollector(Context context) {
        this.context = context;
    }

    public final Map<String, Object> getDeviceInfo() {
        Map<String, Object> data = new HashMap<>();
        // zid is a new random UUID on each call, so two maps from the same collector differ in
        // this key.
        data.put("zid", UUID.randomUUID().toString());
        data.put("user_brand", Build.BRAND);
        data.put("user_model", Build.MODEL);
        data.put("user_os", "Android_" + Build.VERSION.RELEASE);
        data.put("sdk_version", "MegIDCardQuality 5.4.7A");
        data.put("sdk_name", "MegIDCardQuality 5.4.7A");
        data.put("sdk_type", "MegIDCardQuality 5.4.7A");
        // log_id and purity_version are boxed Integers while the other fixed values are Strings,
        // so consumers must not assume every value is text.
        data.put("log_id", 1);
        data.put("sdk_language", "ch");
        data.put("platform", "faceid");
        data.put("host_app", getHostAppName());
        data.put("host_app_version", getHostAppVersion());
        data.put("biz_token", BizTokenStore.getBizToken());
        data.put("purity_version", 0);
        data.put("did_v2", DeviceIdProvider.getDeviceId(context));
        return data;
    }

    public final String getHostAppName() {
        try {
            // Flags 0 asks for no extra package details; if the lookup throws, an empty string is
            // returned instead of null.
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return packageInfo.packageName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "";
        }
    }

    public final String getHostAppVersion() {
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // versionName can be null when the package declares none, and HashMap stores that null
            // value unchanged.
            return packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "";
        }
    }
}
