/*
 * Wraps a lazily created ACache with version-tagged string storage and clears or measures the
 * app's cache directories. putWithVersion prefixes each value with the running app's versionName
 * and a "#version_tag#" separator, and getData splits that prefix off again, handing the value
 * back only if the stored version is not older than the running one. Both rely on
 * SystemUtil.getAppInfo(), so SystemUtil.initAppInfo must have run first. clearCache and
 * getCacheSize walk the internal cache dir, and the external one only when external storage is
 * mounted.
 */
package com.elvodex.framework.utils.cache;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import com.elvodex.framework.ThreadManager;
import com.elvodex.framework.utils.ContextUtil;
import com.elvodex.framework.utils.FileUtil;
import com.elvodex.framework.utils.FormatUtil;
import com.elvodex.framework.utils.StringUtil;
import com.elvodex.framework.utils.system.SystemUtil;
import com.elvodex.framework.utils.system.VersionUtil;

import java.io.File;

/**
 * 缓存管理
 */
public class CacheManager {

    /**
     * Result of getData: version is the prefix stored by putWithVersion and value is the text
     * after the separator.
     */
    public static class CacheData {
        public String version;
        public String value;
    }

    /**
     * Shared by every static method and created on first use by initCache; each public cache
     * method calls initCache before touching it.
     */
    private static ACache cache = null;

    public static void remove(String key) {
        initCache();
        cache.remove(key);
    }

    private static void initCache() {
        if (cache == null) {
            cache = ACache.get(ContextUtil.getContext());
        }
    }

    public static void putWithVersion(String value, String key) {
        initCache();
        // Empty values are dropped, so nothing is written and any earlier entry under the key
        // stays.
        if (StringUtil.isEmpty(value)) {
            return;
        }
        String curVersionName = SystemUtil.getAppInfo().versionName;
        // For example, versionName "2.1.0" and value "abc" are stored as "2.1.0#version_tag#abc".
        value = curVersionName + "#version_tag#" + value;
        cache.put(key, value);
    }

    public static CacheData getData(String key) {
        initCache();

        String result = cache.getAsString(key);
        if (StringUtil.isEmpty(result)) {
            return null;
        }
        CacheData cacheData = new CacheData();
        // The tag must sit at a positive index; if it is absent or at position 0, a CacheData
        // whose version and value are both null is returned.
        int index = result.indexOf("#version_tag#");
        if (index > 0) {
            cacheData.version = result.substring(0, index);
            // An entry written by an older build returns null, as if it had never been stored.
            if (isVersionNotOlder(cacheData.version)) {
                // 13 is the length of "#version_tag#", so this skips the separator;
                // "2.1.0#version_tag#abc" gives "abc".
                cacheData.value = result.substring(index + 13);
            } else {
                return null;
            }
        }
        return cacheData;
    }
    private static boolean isVersionNotOlder(String oldVersion) {
        return VersionUtil.compareVersion(oldVersion, SystemUtil.getAppInfo().versionName) >= 0;
    }

    /**
     * The deletion runs inside a Runnable passed to ThreadManager.execute together with the
     * caller's callback, so this method does not do the deleting on the calling thread.
     */
    public static void clearCache(final Context context, final Runnable callback) {
        ThreadManager.execute(new Runnable() {
            @Override
            public void run() {
                File cacheDir = context.getCacheDir();
                clearDirectory(cacheDir);
                if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                    cacheDir = context.getExternalCacheDir();
                    clearDirectory(cacheDir);
                }
            }
        }, callback);
    }
    /**
     * Recursive sum of file lengths in bytes; any exception, such as a null listFiles result,
     * stops the count and the partial total is returned.
     */
    private static long getDirSize(File dir) {
        long size = 0;
        try {
            File[] files = dir.listFiles();
            for (int i = 0; i < files.length; i++) {
                if (files[i].isDirectory()) {
                    size += getDirSize(files[i]);
                } else {
                    size += files[i].length();
                }
            }
        } catch (Exception e) {
            Log.getStackTraceString(e);
        }
        return size;
    }
    private static void clearDirectory(File dir) {
        // Only the children are deleted through FileUtil.delete; the directory itself is kept.
        if (dir == null || !dir.isDirectory()) {
            return;
        }
        try {
            File[] files = dir.listFiles();
            for (int i = 0; i < files.length; i++) {
                FileUtil.delete(files[i]);
            }
        } catch (Exception e) {
            Log.getStackTraceString(e);
        }
    }
    public static String getCacheSize(Context context) {
        long cacheSize = 0;
        File cacheDir = context.getCacheDir();
        cacheSize += getDirSize(cacheDir);
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            cacheDir = context.getExternalCacheDir();
            cacheSize += getDirSize(cacheDir);
        }
        // The byte total is turned into display text by FormatUtil.formatFileSize.
        return FormatUtil.formatFileSize(cacheSize);
    }
}
