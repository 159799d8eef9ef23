/*
 * Resolves the app's storage directories once and caches them in a singleton. init builds the
 * instance, and getInstance returns null until it runs. The constructor calls StorageUtil.init
 * before building paths, because baseDir is read from StorageUtil's external root. The cache
 * directory prefers external storage, then the Context cache dir, then a package path under
 * /data/data. Exactly one of externalCachePath and internalCachePath is set, and cachePath always
 * equals that one. The subdirectory getters append fixed names to baseDir, and only getImagesDir
 * creates its directory.
 */
package com.elvodex.framework.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public class PathUtil {

    /**
     * Ends with a slash so that the external root, which itself ends with a separator, plus this
     * name forms a directory path ready for the subdirectory names.
     */
    public static final String ROOT_DIR_NAME = "ppxiaodai/";

    public static final String IMAGES_DIR_NAME = "images/";
    public static final String VIDEO_DIR_NAME = "video/";
    public static final String DOWNLOAD_DIR_NAME = "download/";
    public static final String DB_DIR_NAME = "db/";
    private static PathUtil instance;

    public static PathUtil getInstance() {
        return instance;
    }

    public static void init(Context context) {
        instance = new PathUtil(context);
    }

    private Context context;
    private String baseDir;
    private String dataDir;
    private String cachePath;
    private String internalCachePath;
    private String externalCachePath;
    private PathUtil(Context appContext) {
        this.context = appContext;
        // Must come before initPaths, since initPaths reads StorageUtil.getExternalRootPath, which
        // stays null until this call.
        StorageUtil.init();
        initPaths();
    }

    private void initPaths() {
        dataDir = context.getApplicationInfo().dataDir;
        // For example, a root of "/sdcard/" gives "/sdcard/ppxiaodai/", and getDbDir then returns
        // "/sdcard/ppxiaodai/db/".
        baseDir = StorageUtil.getExternalRootPath() + ROOT_DIR_NAME;
        initCachePaths();
    }

    private void initCachePaths() {
        File cacheDir = resolveExternalCacheDir();
        if (cacheDir == null) {
            cacheDir = context.getCacheDir();
            // A Context cache dir that is missing and cannot be created is discarded, so the
            // hard-coded path below is tried instead.
            if ((cacheDir != null) && !cacheDir.exists() && !cacheDir.mkdirs()) {
                cacheDir = null;
            }
            if (cacheDir == null) {
                // This is the last fallback. The mkdirs result is ignored, so this path is used
                // even if creating it fails.
                String cacheDirPath = "/data/data/" + context.getPackageName() + "/cache/";
                cacheDir = new File(cacheDirPath);
                if (!cacheDir.exists()) {
                    cacheDir.mkdirs();
                }
            }

            internalCachePath = cacheDir.getAbsolutePath();
        } else {
            externalCachePath = cacheDir.getAbsolutePath();
        }
        cachePath = cacheDir.getAbsolutePath();
    }

    private File resolveExternalCacheDir() {
        File resolvedCacheDir = null;
        File externalCacheDir = context.getExternalCacheDir();
        if ((externalCacheDir != null)
                && !externalCacheDir.exists()
                && !externalCacheDir.mkdirs()) {
            externalCacheDir = null;
        }
        if (externalCacheDir == null) {
            // When the Context reports no usable external cache dir, Android/data/<package>/cache
            // under the external storage root is built by hand. It is used only if it already
            // exists or can be created; otherwise null sends the caller to the internal branch.
            File dataRoot = new File(new File(Environment.getExternalStorageDirectory(), "Android"), "data");
            File fallbackCacheDir = new File(new File(dataRoot, context.getPackageName()), "cache");
            if (fallbackCacheDir.exists() || fallbackCacheDir.mkdirs()) {
                resolvedCacheDir = fallbackCacheDir;
            }
        } else {
            resolvedCacheDir = externalCacheDir;
        }
        return resolvedCacheDir;
    }

    public String getCachePath() {
        return cachePath;
    }

    public String getDataDir() {
        return dataDir;
    }

    public String getExternalCachePath() {
        // Null when the internal cache branch was chosen.
        return externalCachePath;
    }

    public String getDbDir() {
        return getBaseDir() + DB_DIR_NAME;
    }

    /**
     * 文件存储的根目录
     */
    public String getBaseDir() {
        return baseDir;
    }

    /**
     * 下载文件存储的根目录
     */
    public String getDownloadDir() {
        return getBaseDir() + DOWNLOAD_DIR_NAME;
    }

    /**
     * 下载的图片存储的目录
     */
    public String getImagesDir() {
        // Unlike the other subdirectory getters, this creates the directory on demand. The mkdirs
        // result is ignored.
        String path = getBaseDir() + IMAGES_DIR_NAME;
        File file = new File(path);
        if (!file.exists()) {
            file.mkdirs();
        }
        return path;
    }

    /**
     * 下载的视频存储的根目录
     */
    public String getVideoDir() {
        return getBaseDir() + VIDEO_DIR_NAME;
    }
    /**
     * Null when the external cache was chosen.
     */
    public String getInternalCachePath() {
        return internalCachePath;
    }

}
