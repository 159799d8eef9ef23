package com.elvodex.framework.utils;

/**
 * Supplies the location that request headers carry; HeaderUtilImpl is the app's.
 */
public abstract class HeaderUtil {
    public abstract String getLongitude();

    public abstract String getLatitude();
}
