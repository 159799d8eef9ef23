package com.elvodex.framework.share;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's key-value settings, one SharedPreferences file. The plain put/remove forms write at
 * once (commit); the "2" forms write in the background (apply). A read before init gives the
 * default; getString/getString2 give null for a missing key.
 */
public final class SharedManager {
    public static final String PREFS_NAME = "setting_flags";

    private static SharedPreferences prefs;

    private SharedManager() {
    }

    public static void init(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static String getString(String key) {
        return getStringOrDefault(key, null);
    }

    public static String getString2(String key) {
        return getString(key);
    }

    public static String getStringOrDefault(String key, String defValue) {
        return prefs == null ? defValue : prefs.getString(key, defValue);
    }

    public static boolean getBooleanOrDefault(String key, boolean defValue) {
        return prefs == null ? defValue : prefs.getBoolean(key, defValue);
    }

    public static int getInt(String key) {
        return getIntOrDefault(key, 0);
    }

    public static int getIntOrDefault(String key, int defValue) {
        return prefs == null ? defValue : prefs.getInt(key, defValue);
    }

    public static long getLong(String key) {
        return prefs == null ? 0L : prefs.getLong(key, 0L);
    }

    public static void putString(String key, String value) {
        prefs.edit().putString(key, value).commit();
    }

    public static void putString2(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }

    public static void putBoolean2(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }

    public static void putInt2(String key, int value) {
        prefs.edit().putInt(key, value).apply();
    }

    public static void putLong2(String key, long value) {
        prefs.edit().putLong(key, value).apply();
    }

    public static void remove2(String key) {
        prefs.edit().remove(key).apply();
    }

    public static void removeSync(String key) {
        prefs.edit().remove(key).commit();
    }
}
