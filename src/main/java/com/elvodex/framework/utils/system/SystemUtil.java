/*
 * Keeps static AppInfo and DeviceInfo objects, collects build and device details, and lists
 * installed packages. initAppInfo and initChannel fill appInfo, which other classes read through
 * getAppInfo, so they must run before anything reads appInfo. initDeviceInfo reads device
 * identifiers from SharedManager and fetches them again through HardwareUtil once the saved
 * timestamp is more than three days old. It then writes them back and keeps one persisted random
 * UUID. Root status is derived from build tags and one APK path.
 */
package com.elvodex.framework.utils.system;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.meituan.android.walle.WalleChannelReader;
import com.talvinia.ppjidailogutil.PPLogUtil;
import com.elvodex.framework.share.SharedManager;
import com.elvodex.framework.utils.ContextUtil;
import com.elvodex.framework.utils.HardwareUtil;
import com.elvodex.framework.utils.StringUtil;
import com.elvodex.framework.utils.shared.SharedKeyDef;

import java.io.File;
import java.util.List;
import java.util.UUID;

public class SystemUtil {
    /**
     * Fallback channel: used when Walle returns an empty channel or throws, because the assignment
     * never runs in that case.
     */
    private static final String DEFAULT_CHANNEL = "HYJQ_360";
    /**
     * Stays null until initAppInfo or initChannel runs; getAppInfo returns it as it is.
     */
    private static AppInfo appInfo = null;
    private static DeviceInfo deviceInfo = null;
    private static final String UUID_KEY = "UUid";
    // 测试模式检测
    public static boolean isTestBuild() {
        // True only when the build tags contain "test-keys"; a null Build.TAGS counts as false.
        return Build.TAGS != null && Build.TAGS.contains("test-keys");

    }

    public static boolean isRooted() {
        //验证是否获取root权限
        try {
            //验证是否还有root文件夹的存在
            File f = new File("/system/app/Superuser.apk");
            // Checks this single path only; any exception while checking counts as not rooted.
            if (f.exists()) {
                return true;
            }
        } catch (Exception e) {}
        return false;
    }
    public static AppInfo getAppInfo(){
        return appInfo;
    }
    public static String getAppLabel(Context context, String pkg_name) {
        try {
            PackageManager pm = context.getPackageManager();
            // Any failure, including an unknown package name, returns null and not an exception.
            ApplicationInfo ai = pm.getApplicationInfo(pkg_name, 0);
            String app_label = ai.loadLabel(pm).toString(); // 获取包名对应的应用名称
            return app_label;
        } catch (Exception e) {
            return null;
        }
    }

    public static String getInstalledPackageNames() {
        StringBuilder stringBuilder = new StringBuilder();
        PackageManager packageManager = ContextUtil.getContext().getPackageManager();
        try {
            // The result joins package names with a trailing ";" after each, for example
            // "a.b;c.d;"; any Exception or Error yields whatever was gathered so far, possibly "".
            List<PackageInfo> packages = packageManager.getInstalledPackages(PackageManager.GET_ACTIVITIES);
            if (!packages.isEmpty()) {
                for (PackageInfo pack : packages) {
                    stringBuilder.append(pack.packageName + ";");
                }
            }
        } catch (Exception e) {
            PPLogUtil.error("SystemUtil",e.getMessage(), e);
        } catch (Error e) {
        }
        return stringBuilder.toString();
    }
    public static String getInstalledAppNames() {
        StringBuilder stringBuilder = new StringBuilder();
        PackageManager packageManager = ContextUtil.getContext().getPackageManager();
        try {
            List<PackageInfo> packages = packageManager.getInstalledPackages(PackageManager.GET_ACTIVITIES);
            if (!packages.isEmpty()) {
                for (PackageInfo pack : packages) {
                    // Packages with the FLAG_SYSTEM bit set are skipped, so only the labels of
                    // non-system apps are added.
                    if (!((pack.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0)) {
                        continue;// 跳过系统应用软件
                    }
                    stringBuilder.append(pack.applicationInfo.loadLabel(packageManager).toString() + ";");
                }
            }
        } catch (Exception e) {
            PPLogUtil.error("SystemUtil",e.getMessage(), e);
        } catch (Error e) {
        }
        return stringBuilder.toString();
    }
    public static String getChannel(Context context) {
        String channel = DEFAULT_CHANNEL;
        try {
            channel = WalleChannelReader.getChannel(context);
            if (StringUtil.isEmpty(channel)) {
                //如果为空，则使用默认渠道
                channel = DEFAULT_CHANNEL;
            }
        } catch (Exception e) {
            Log.getStackTraceString(e);
        }

        return  channel;

    }
    public static DeviceInfo getDeviceInfo(){
        // Before initDeviceInfo, each call returns a new empty DeviceInfo that is not saved.
        return deviceInfo == null ? new DeviceInfo() : deviceInfo;
    }
    public static void initAppInfo(Context context){
        if(appInfo == null){
            appInfo = new AppInfo();
        }
        // These defaults stay in place if the package lookup throws or returns null.
        String versionName = "1.0.0";
        int versionCode = 1;
        try {
            PackageInfo packageInfo =  context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0);
            if(packageInfo != null){
                versionName = packageInfo.versionName;
                versionCode = packageInfo.versionCode;
            }
        } catch (Exception e) {
            Log.getStackTraceString(e);
        }
        appInfo.versionCode = versionCode;
        appInfo.versionName = versionName;
        appInfo.packageName = context.getPackageName();
    }
    public static void initChannel(){
        if(appInfo == null){
            appInfo = new AppInfo();
        }
        // Uses the global context from ContextUtil instead of taking one as a parameter.
        appInfo.channel = getChannel(ContextUtil.getContext());
    }
    public static void initDeviceInfo(){
        deviceInfo = new DeviceInfo();
        deviceInfo.osVersion = Build.VERSION.RELEASE;
        deviceInfo.sdkInt = Build.VERSION.SDK_INT;
        deviceInfo.model= Build.MODEL;
        deviceInfo.manufacturer = Build.MANUFACTURER;
        deviceInfo.hardwareInfo =  HardwareUtil.getHardwareInfo();
        deviceInfo.rooted = isDeviceCompromised();//添加是否越狱


        boolean needRefresh = false;
        long cacheTime = SharedManager.getLong(SharedKeyDef.KEY_CACHE_TIME);
        long secondDiff = (System.currentTimeMillis() - cacheTime) / 1000;
        // 60*60*24*3 = 259200 seconds. A timestamp saved 4 days ago gives 345600, so the
        // identifiers are fetched again.
        if (secondDiff > 60 * 60 * 24 * 3) {
            //缓存超过三天，重新获取
            needRefresh = true;
        }
        //先从存储里读出缓存的设备标识
        String mac = SharedManager.getString(SharedKeyDef.ANDROID_ID);
        // "mac" holds the value stored under the ANDROID_ID key and, after a refresh,
        // HardwareUtil.getAndroidId().
        String imei = SharedManager.getString(SharedKeyDef.IMEI);
        String simNo = SharedManager.getString(SharedKeyDef.SIMNO);
        String imsi = SharedManager.getString(SharedKeyDef.IMSI);

        if (needRefresh) {
            mac = HardwareUtil.getAndroidId();
            imei = HardwareUtil.getImei();
            simNo = HardwareUtil.getSimSerialNumber();
            imsi = HardwareUtil.getImsi();
        }
        deviceInfo.imei = imei;
        deviceInfo.simNo = simNo;
        deviceInfo.androidId = mac;

        // The values are written back and the timestamp is reset on every call, so a refresh
        // happens only when more than three days pass between calls.
        SharedManager.putString(SharedKeyDef.ANDROID_ID, mac);
        SharedManager.putString(SharedKeyDef.IMEI, imei);
        SharedManager.putString(SharedKeyDef.SIMNO, simNo);
        SharedManager.putString(SharedKeyDef.IMSI, imsi);
        SharedManager.putLong(SharedKeyDef.KEY_CACHE_TIME, System.currentTimeMillis());

        // Created once with UUID.randomUUID, saved under "UUid" and reused afterwards, so it stays
        // stable as long as the stored value exists.
        String uuid = SharedManager.getStringOrDefault(UUID_KEY, null);
        if (StringUtil.isEmpty(uuid)) {
            UUID uuid2 = UUID.randomUUID();
            uuid = uuid2.toString();
            SharedManager.putString(UUID_KEY, uuid);
        }
        deviceInfo.uuid = uuid;
    }

    // 设备是否已越狱
    public static boolean isDeviceCompromised() {
        // Reports compromised if either the test-keys check or the Superuser.apk check succeeds.
        if (SystemUtil.isTestBuild())// 测试模式
            return true;

        if (SystemUtil.isRooted()) {
            return true;
        }
        return false;
    }

    public static void setChannel(String channel) {
        // Only non-empty channels starting with "HYJQ" or "whan" replace the current one; any
        // other value is ignored. appInfo must already exist.
        if (!TextUtils.isEmpty(channel) && (channel.startsWith("HYJQ") || channel.startsWith("whan"))) {
            appInfo.channel = channel;
        }
    }
}
