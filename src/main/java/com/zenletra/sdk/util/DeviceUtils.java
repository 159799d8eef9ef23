/*
 * Reads device properties (Android ID, brand, model), derives a 48-byte identifier from them, and
 * reports whether a screen lock is set. buildDeviceId joins brand, model and Android ID, hashes
 * them with SHA-384 through HashUtils, and places a fixed 4-byte prefix before the hash.
 */
package com.zenletra.sdk.util;

import android.app.KeyguardManager;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.security.NoSuchAlgorithmException;

public class DeviceUtils {

    /**
     * PREFIX_LENGTH must equal PREFIX's length, and HASH_OUTPUT_LENGTH minus PREFIX_LENGTH must
     * not exceed the 48-byte SHA-384 digest.
     */
    public static byte[] PREFIX = {(byte) 0x85, 0x79, 0x61, (byte) 0xf0};
    public static int PREFIX_LENGTH = 4;
    public static int HASH_OUTPUT_LENGTH = 48;

    public static String getAndroidId(Context context) {
        String androidId = null;
        try {
            androidId =
                    Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return androidId;
    }

    public static String getBrand() {
        return Build.BRAND;
    }

    /**
     * 获取设备的唯一标识，hash 运算，并增加一个自定义的前缀
     * <p/>
     * 前缀 0x857961F0
     */

    public static byte[] buildDeviceId(Context context) {
        try {
            String model = getModel();
            String brand = getBrand();
            String androidId = getAndroidId(context);
            // Parts are joined without a separator, so the hash input is e.g. brand, then model,
            // then Android ID back to back.
            String info = brand + model + androidId;
            byte[] digest = HashUtils.hash(HashUtils.HashAlgorithm.SHA384.getAlgorithm(), info.getBytes());
            byte[] deviceid = new byte[HASH_OUTPUT_LENGTH];
            System.arraycopy(PREFIX, 0, deviceid, 0, PREFIX_LENGTH);
            // SHA-384 gives 48 bytes but only the first 44 fit after the 4-byte prefix, so the id
            // stays 48 bytes and the last 4 digest bytes are dropped.
            System.arraycopy(digest, 0, deviceid, PREFIX_LENGTH, HASH_OUTPUT_LENGTH - PREFIX_LENGTH);
            return deviceid;
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 使用下划线 “_” 代替空格
     */
    public static String getModelForUrl() {
        String model = getModel();
        if (StringUtils.isNotEmpty(model)) {
            return model.replace(" ", "_");
        }
        return model;
    }

    /**
     * 移除所有空白字符
     */
    public static String getModel() {
        // The pattern matches any whitespace run, so every space, tab and newline is removed:
        // "Pixel 7" becomes "Pixel7"; a null model gives an empty string.
        return Build.MODEL != null ? Build.MODEL.trim().replaceAll("\\s*", "") : "";
    }

    public static boolean isDeviceSecure2(Context context) {
        int currentapiVersion = Build.VERSION.SDK_INT;
        // API 23 added KeyguardManager.isDeviceSecure, which reports whether a PIN, pattern or
        // password is set.
        if (currentapiVersion >= 23) {
            KeyguardManager km =
                    (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
            if (km.isDeviceSecure()) {
                return true;
            }
        } else {
            try {
                // Below API 23 the hidden LockPatternUtils class is reached by reflection; any
                // failure there falls through to false.
                Class<?> clsLockPatternUtils = Class.forName("com.android.internal.widget.LockPatternUtils");
                Class<?>[] params = new Class<?>[1];
                params[0] = Context.class;
                Constructor<?> mLockPatternUtils = clsLockPatternUtils.getConstructor(params);
                Object myutils = mLockPatternUtils.newInstance(context);
                Method method = clsLockPatternUtils.getMethod("isSecure");
                boolean isPIN = (Boolean) method.invoke(myutils);

                return isPIN;
            } catch (Exception e) {

            }
        }

        // Reached when isDeviceSecure is false on API 23 and above, or when reflection failed
        // below it.
        return false;
    }

}
