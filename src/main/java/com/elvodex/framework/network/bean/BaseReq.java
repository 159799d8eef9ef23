/*
 * A serializable bean of twelve String fields, each with a plain getter and setter and no other
 * logic. Every field starts null until a setter fills it, and subclasses add their own fields on
 * top.
 */
package com.elvodex.framework.network.bean;

import java.io.Serializable;

/**
 * Base of every request body: the device and app fields that HeaderManager fills before a
 * harbor request is sent.
 */
public class BaseReq implements Serializable {
    /**
     * Values are kept exactly as given: nothing is trimmed, checked or defaulted here, so an unset
     * field stays null.
     */
    private String ostype;
    private String channel;
    /**
     * deviceID and deviceId are two separate fields whose names differ only in case. Each has its
     * own accessors, and setting one leaves the other unchanged, so both must be filled when both
     * are read.
     */
    private String deviceID;
    private String deviceId;
    private String phoneType;
    private String phoneResolution;
    private String version;
    private String systemVersion;
    private String userGid;
    private String imei;
    private String serialNo;
    private String imsi;

    public String getOstype() { return ostype; }
    public void setOstype(String ostype) { this.ostype = ostype; }
    public String getChannel() { return channel; }
    public void setChannel(String channel) { this.channel = channel; }
    public String getDeviceID() { return deviceID; }
    public void setDeviceID(String deviceID) { this.deviceID = deviceID; }
    public String getDeviceId() { return deviceId; }
    public void setDeviceId(String deviceId) { this.deviceId = deviceId; }
    public String getPhoneType() { return phoneType; }
    public void setPhoneType(String phoneType) { this.phoneType = phoneType; }
    public String getPhoneResolution() { return phoneResolution; }
    public void setPhoneResolution(String phoneResolution) { this.phoneResolution = phoneResolution; }
    public String getVersion() { return version; }
    public void setVersion(String version) { this.version = version; }
    public String getSystemVersion() { return systemVersion; }
    public void setSystemVersion(String systemVersion) { this.systemVersion = systemVersion; }
    public String getUserGid() { return userGid; }
    public void setUserGid(String userGid) { this.userGid = userGid; }
    public String getImei() { return imei; }
    public void setImei(String imei) { this.imei = imei; }
    public String getSerialNo() { return serialNo; }
    public void setSerialNo(String serialNo) { this.serialNo = serialNo; }
    public String getImsi() { return imsi; }
    public void setImsi(String imsi) { this.imsi = imsi; }
}
