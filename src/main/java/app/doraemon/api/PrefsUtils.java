/*
 * Reads and writes single values in one app-private SharedPreferences file whose name comes from
 * PREFS_NAME, so every method here shares the same store. Each getter opens the file and returns
 * the stored value, or the supplied default when the key is absent. The short getters fix that
 * default at -1, false or null. Each writer makes one edit and saves it with commit(), which
 * writes to disk on the calling thread and returns whether the save succeeded. Because PREFS_NAME
 * is a non-final static, reassigning it sends all later calls to a different file.
 */
package app.doraemon.api;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences工具类
 * 提供便捷的SharedPreferences操作方法
 */
public class PrefsUtils {
    // 本地数据保存
    public static String PREFS_NAME = "ciam";// 本地缓存文件
    /**
     * Public and non-final, so any code can reassign it; nothing in this class reads it.
     */
    public static String USERNAME_KEY = "username";

    /**
     * Returns paramString2 when paramString1 is missing; as with the other typed getters, a key
     * holding a value of another type makes SharedPreferences throw ClassCastException.
     */
    public static String getString2(Context paramContext, String paramString1, String paramString2) {
        return paramContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getString(paramString1, paramString2);
    }

    /**
     * 清除所有本地数据
     */
    public static boolean clearAll(Context paramContext) {
        // Removes every key in the file, not just keys written through this class, and blocks
        // until the write ends.
        SharedPreferences.Editor localEditor = paramContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit();
        localEditor.clear();
        return localEditor.commit();
    }

    /**
     * The other boolean getter delegates here with false, so an absent key and a stored false read
     * the same.
     */
    public static boolean getBooleanWithDefault(Context paramContext, String paramString, boolean paramBoolean) {
        return paramContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getBoolean(paramString, paramBoolean);
    }

    /**
     * 获取boolean值（默认false）
     */
    public static boolean getBoolean2(Context paramContext, String paramString) {
        return getBooleanWithDefault(paramContext, paramString, false);
    }

    public static int getInt2(Context paramContext, String paramString, int paramInt) {
        return paramContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getInt(paramString, paramInt);
    }


    public static long getLong2(Context paramContext, String paramString, long paramLong) {
        return paramContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getLong(paramString, paramLong);
    }


    public static float getFloat2(Context paramContext, String paramString, float paramFloat) {
        return paramContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getFloat(paramString, paramFloat);
    }


    /**
     * The -1 default means a stored -1 cannot be told apart from a missing key; the long and int
     * variants below have the same rule.
     */
    public static float getFloatWithDefault(Context paramContext, String paramString) {
        return getFloat2(paramContext, paramString, -1);
    }

    /**
     * Each put opens its own editor and commits at once, so writing several keys takes one disk
     * write per key, with no atomic group.
     */
    public static boolean putFloat(Context paramContext, String paramString, float paramFloat) {
        SharedPreferences.Editor localEditor = paramContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit();
        localEditor.putFloat(paramString, paramFloat);
        return localEditor.commit();
    }

    public static boolean putInt(Context paramContext, String paramString, int paramInt) {
        SharedPreferences.Editor localEditor = paramContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit();
        localEditor.putInt(paramString, paramInt);
        return localEditor.commit();
    }

    public static boolean putLong(Context paramContext, String paramString, long paramLong) {
        SharedPreferences.Editor localEditor = paramContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit();
        localEditor.putLong(paramString, paramLong);
        return localEditor.commit();
    }

    public static boolean putString(Context paramContext, String paramString1, String paramString2) {
        SharedPreferences.Editor localEditor = paramContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit();
        localEditor.putString(paramString1, paramString2);
        return localEditor.commit();
    }

    public static boolean putBoolean(Context paramContext, String paramString, boolean paramBoolean) {
        SharedPreferences.Editor localEditor = paramContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit();
        localEditor.putBoolean(paramString, paramBoolean);
        return localEditor.commit();
    }

    /**
     * 获取长整型值（默认-1）
     */
    public static long getLongWithDefault(Context paramContext, String paramString) {
        return getLong2(paramContext, paramString, -1);
    }

    /**
     * 获取整型值（默认-1）
     */
    public static int getIntWithDefault(Context paramContext, String paramString) {
        return getInt2(paramContext, paramString, -1);
    }

    /**
     * 获取字符串值（默认null）
     */
    public static String getStringOrNull(Context paramContext, String paramString) {
        return getString2(paramContext, paramString, null);
    }
}
