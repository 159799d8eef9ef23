/*
 * Keeps a per-credential lockout timestamp in a private SharedPreferences file. recordFailure
 * stores the current time under a key built from auth type, user id and URL, isLocked reports true
 * until one minute has passed since that time, and clearFailure deletes the entry. All three
 * methods build the key the same way, so they must get the same three arguments to act on one
 * record.
 */
package com.valmeza.etas.manager;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 锁机制数据保存管理类
 */
public class PasswordManager {

    private final static String FAILURE_RECORD_PREF = "passwordFailureRecord";
    private final static long LOCKOUT_MILLIS = 60 * 1000;

    public static final String KEY_PREFIX = "USR_FR_";

    /**
     * Parts are joined with no separator, e.g. type 1, user "u" and url "x" give "USR_FR_1ux".
     */
    private static String buildKey(int authType, String userId, String keyFidoUrl) {
        return KEY_PREFIX  + authType + userId + keyFidoUrl;
    }

    /**
     * 判断是否锁定（最近一次失败后的一分钟内）
     */
    public static boolean isLocked(Context ctx, int authType, String userId, String keyFidoUrl) {

        SharedPreferences pref = ctx.getSharedPreferences(FAILURE_RECORD_PREF, Context.MODE_PRIVATE);
        String key = buildKey(authType, userId, keyFidoUrl);
        if (!pref.contains(key)) {
            return false;
        }
        long lastFailureTime = pref.getLong(key, 0);

        // Example: a failure stored at 1000 ms keeps the lock until the clock reaches 61000 ms.
        return lastFailureTime + LOCKOUT_MILLIS > System.currentTimeMillis();

    }

    /**
     * 纪录验证失败的时间
     */
    public static boolean recordFailure(Context ctx, int authType, String userId, String keyFidoUrl) {

        SharedPreferences pref = ctx.getSharedPreferences(FAILURE_RECORD_PREF, Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = pref.edit();
        String key = buildKey(authType, userId, keyFidoUrl);
        editor.putLong(key, System.currentTimeMillis());
        return editor.commit();
    }

    /**
     * 清除失败记录
     */
    public static boolean clearFailure(Context ctx, int authType, String userId, String keyFidoUrl) {

        SharedPreferences pref = ctx.getSharedPreferences(FAILURE_RECORD_PREF, Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = pref.edit();
        String key = buildKey(authType, userId, keyFidoUrl);
        editor.remove(key);
        return editor.commit();
    }

}
