/*
 * Static facade over one private SharedPreferences file. init must run first; after that, every
 * read and write goes through the shared prefs field.
 */
package com.elvodex.framework.share;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's key-value settings, one SharedPreferences file. The "Sync" forms write at once
 * (commit); the plain put/remove forms write in the background (apply). A read before init gives
 * the default; getString gives null for a missing key.
 */
public final class SharedManager {
    public static final String PREFS_NAME = "setting_flags";

    /**
     * Null until init. The getters check for that, but every put and remove uses it directly, so
     * they throw NullPointerException if called before init.
     */
    private static SharedPreferences prefs;

    private SharedManager() {
    }

    public static void init(Context context) {
        // Using the application context keeps no activity alive; calling init again reopens the
        // same file.
        prefs = context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static String getString(String key) {
        return getStringOrDefault(key, null);
    }

    public static String getStringOrDefault(String key, String defValue) {
        // A key stored under another type throws ClassCastException, as SharedPreferences does,
        // rather than returning the default.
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

    /**
     * There is no default-taking form for long; a missing key gives 0.
     */
    public static long getLong(String key) {
        return prefs == null ? 0L : prefs.getLong(key, 0L);
    }

    public static void putStringSync(String key, String value) {
        // commit writes on the calling thread and its boolean result is dropped, so a failed write
        // goes unreported.
        prefs.edit().putString(key, value).commit();
    }

    public static void putString(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }

    public static void putBoolean(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }

    public static void putInt(String key, int value) {
        prefs.edit().putInt(key, value).apply();
    }

    public static void putLong(String key, long value) {
        prefs.edit().putLong(key, value).apply();
    }

    public static void remove(String key) {
        prefs.edit().remove(key).apply();
    }

    public static void removeSync(String key) {
        prefs.edit().remove(key).commit();
    }
}
