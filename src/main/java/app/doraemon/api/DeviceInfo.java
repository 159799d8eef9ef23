/*
 * Reads device identity from Android, namely brand, whitespace-free model and the secure
 * ANDROID_ID, and folds these into a fixed-length seed; it also checks whether the lock screen is
 * secured.
 */
package app.doraemon.api;

import android.app.KeyguardManager;
import android.content.Context;
import android.provider.Settings;

import java.security.NoSuchAlgorithmException;

import crypto.DigestUtils;

public class DeviceInfo {

    public static String getBrand() {
        return android.os.Build.BRAND;
    }

    public static String getSafeModel() {
        String model = getModel();
        if (StringUtils.isNotEmpty(model)) {
            model = model.replace(" ", "_");
        }
        return model;
    }

    public static String getModel() {
        String model = android.os.Build.MODEL;
        if (model != null) {
            // Removes every whitespace run, so "Pixel 7 Pro" becomes "Pixel7Pro"; a null model
            // becomes an empty string.
            model = model.trim().replaceAll("\\s*", "");
        } else {
            model = "";
        }
        return model;
    }

    public static String getAndroidId(final Context context) {
        String androidId = null;
        try {
            // If the lookup throws, the stack trace is printed and null is returned.
            androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return androidId;
    }

    public static int TOKEN_LENGTH = 48;
    public static int PREFIX_LENGTH = 4;
    /**
     * token 前4字节
     */
    public static byte[] PREFIX_BYTES = new byte[]{(byte) 0x85, 0x79, 0x61, (byte) 0xF0};

    /**
     * Builds a 48-byte seed from the four PREFIX_BYTES followed by the first 44 bytes of the
     * SHA-384 digest of brand, model and Android ID joined together; it returns null if the digest
     * algorithm is unavailable.
     */
    public static byte[] deriveDeviceSeed(final Context context) {
        try {
            String tempUniBrand = getModel();
            String androidId = DeviceInfo.getAndroidId(context);
            StringBuilder targetStringBuilder = new StringBuilder(String.valueOf(DeviceInfo.getBrand()));
            // A null Android ID is appended as the text "null", so the seed is still formed.
            targetStringBuilder.append(tempUniBrand).append(androidId);
            byte[] tempHashSha384s = DigestUtils.digest(DigestUtils.DigestAlgorithm.SHA384.getAlgorithm(), targetStringBuilder.toString().getBytes());
            byte[] tokenBytes = new byte[TOKEN_LENGTH];
            System.arraycopy(PREFIX_BYTES, 0, tokenBytes, 0, PREFIX_LENGTH);
            // The digest must hold at least TOKEN_LENGTH minus PREFIX_LENGTH bytes, or arraycopy
            // throws.
            System.arraycopy(tempHashSha384s, 0, tokenBytes, PREFIX_LENGTH, TOKEN_LENGTH - PREFIX_LENGTH);
            return tokenBytes;
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static boolean isDeviceSecure2(Context context) {
        KeyguardManager keyguardManager = (KeyguardManager)context.getSystemService(Context.KEYGUARD_SERVICE);
        // Returns whether the device is secured with a PIN, pattern or password, as
        // KeyguardManager reports it.
        return keyguardManager.isDeviceSecure();
    }

}
