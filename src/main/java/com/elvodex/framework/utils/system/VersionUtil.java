/*
 * Compares dotted version strings numerically, piece by piece, and reads the running app's version
 * name from SystemUtil.
 */
package com.elvodex.framework.utils.system;

import com.elvodex.framework.utils.StringUtil;

public class VersionUtil {
	public static int compareVersion(String version1, String version2) {
        // Null and empty are treated alike: both empty gives 0, and an empty string sorts below
        // any non-empty one.
        if( (version1==null && version2==null) ||
			StringUtil.isEmpty(version1) && StringUtil.isEmpty(version2)){
            return 0;
        }
        if(version2 == null || StringUtil.isEmpty(version2)){
            return 1;
        }
		if(version1 == null || StringUtil.isEmpty(version1)){
			return -1;
		}
        String[] split1 = StringUtil.split(version1,".");
        String[] split2 = StringUtil.split(version2,".");
        int minCount = Math.min(split1.length, split2.length);
        // "1.10" against "1.2" returns 10-2=8, so only the sign is meaningful.
        for (int i = 0; i < minCount; i++) {
			int x = StringUtil.toInt(split1[i]);
			int y = StringUtil.toInt(split2[i]);
			if(x != y){
				return x - y;
			}
        }
        // When the shared pieces match, the longer string wins: "1.2" against "1.2.1" gives
        // 2-3=-1.
        return split1.length - split2.length;
    }

    public static String getAppVersionName(){
        // Requires SystemUtil.initAppInfo to have run, because getAppInfo returns null before
        // then.
        AppInfo appInfo =  SystemUtil.getAppInfo();
        String version = appInfo.versionName;
        return version;
    }
}
