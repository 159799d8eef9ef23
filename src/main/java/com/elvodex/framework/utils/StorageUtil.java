/*
 * Caches external storage path strings computed by init and reports storage space in megabytes.
 * The three static path fields stay null until init runs, which PathUtil's constructor triggers.
 * Each space figure is block size times block count, divided by 1024 twice.
 */
package com.elvodex.framework.utils;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;

import java.io.File;

public class StorageUtil {

	private static String rootPrefix;
	private static String relativePath;
	private static String externalRoot;

	/**
	 * Computes the external storage root paths.
	 */
	public static void init() {
		computeRoots();
	}

	public static boolean isExternalMounted(){
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	private static void computeRoots() {
		File ext = Environment.getExternalStorageDirectory ();
		if(ext != null) {
			externalRoot = ext.getAbsolutePath();
			// rootPrefix and relativePath are computed only inside this branch. If the absolute
			// path already ends with a separator, they stay null.
			if(!externalRoot.endsWith(File.separator)) {
				externalRoot = externalRoot + File.separator;

				// A trimmed root shorter than 2 characters, such as "/", skips the split.
				if(externalRoot.trim().length() < 2)
					return;

				// For "/storage/emulated/0/", the search from index 1 finds "/" at 7. rootPrefix
				// becomes substring(0, 9) = "/storage/" and relativePath becomes substring(8) =
				// "/emulated/0/".
				int sep = externalRoot.substring( 1 ).indexOf( File.separator );
				if(sep > -1 && sep < externalRoot.length()){
					rootPrefix = externalRoot.substring( 0, sep + 2 );
					relativePath = externalRoot.substring( sep + 1 );
				}
			}
		}
	}

	public static String getRootPrefix(){
	    return rootPrefix;
    }

	public static String getExternalRootPath() {
		if ( null != externalRoot ){
			// Appends a separator if missing and stores the result, so later calls return the same
			// string.
			if( !externalRoot.endsWith( "/" )){
				externalRoot = externalRoot + File.separator;
			}
		}
		return externalRoot;
	}

	public static String getRelativePath() {
		return relativePath;
	}

	/**
	 * @return Total number of Mb of the external storage directory, or -1 if it is not mounted.
	 */
	public static long getExternalTotalSpaceMb() {
		if(isExternalMounted()) {
			File ext = Environment.getExternalStorageDirectory ();
			StatFs stat = new StatFs(ext.getPath ());
			long blockSize  = stat.getBlockSize();
			long blockCount = stat.getBlockCount();
			// Both factors are longs before multiplying. For example, 4096-byte blocks times
			// 2,621,440 blocks is 10,737,418,240 bytes, which gives 10240 MB.
			return (blockSize * blockCount) / 1024/1024;
		}
		return -1;
	}

	/**
	 * @return Number of Mb available in the external storage directory.
	 */
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
	public static String getExternalAvailableSpaceMb() {
		if(!isExternalMounted()) {
			// Returns this text instead of a number when the storage is not mounted, so callers
			// must check it before parsing.
			return "sdcard unable!";
		}

		// Uses the cached externalRoot, so init must have run, unlike the total-space query, which
		// asks Environment directly.
		StatFs stat = new StatFs(externalRoot);

		long size=stat.getAvailableBlocksLong()*stat.getBlockSizeLong();
		long sizeMB = size / 1024 / 1024;
		return String.valueOf(sizeMB);
	}

	/**
	 * @return Total number of Mb of the "data" directory.
	 */
	public static long getDataTotalSpaceMb() {
		StatFs stat = new StatFs(Environment.getDataDirectory ().getPath ());
		long blockSize  = stat.getBlockSize();
		long blockCount = stat.getBlockCount();
		return (blockSize * blockCount) / 1024/1024;
	}

	/**
	 * @return Number of Mb available in the "data" directory.
	 */
	public static long getDataAvailableSpaceMb() {
		StatFs stat = new StatFs( Environment.getDataDirectory().getPath() );
		long blockSize = stat.getBlockSize();
		long blocks = stat.getAvailableBlocks();
		// Counts only the blocks available to the app, widened to long before multiplying.
		return (blockSize * blocks) / 1024 / 1024;
	}
}
