package com.elvodex.framework.utils.system;

/**
 * The device facts SystemUtil.initDeviceInfo gathers.
 */
public class DeviceInfo {
    public String osVersion = "";
    public int sdkInt = 0;
    public String model = "";
    public String manufacturer = "";
    public String hardwareInfo = "";
    public boolean rooted = false;
    public String imei = "";
    public String simNo = "";
    public String androidId = "";
    public String deviceId = "";
    public String uuid = "";
}
