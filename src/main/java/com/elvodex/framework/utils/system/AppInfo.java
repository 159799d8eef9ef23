/*
 * Holds the app's version name, version code, package name and channel, all filled in by
 * SystemUtil.
 */
package com.elvodex.framework.utils.system;

public class AppInfo {
	/**
	 * Package-private, so only classes in this package can create one.
	 */
	AppInfo(){}
    public String versionName  ="";
    //版本编号
    public int versionCode = 0;
    //包名
    public String packageName = "";
    //渠道
    public String channel = "";

    @Override
    public String toString() {
        // Prints only the two version fields, each on its own line.
        return   "versionName : " + versionName + "\n" + "versionCode : " + versionCode + "\n" ;
    }
}
