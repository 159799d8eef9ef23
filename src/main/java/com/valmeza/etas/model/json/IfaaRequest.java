/*
 * Carries the common request fields for Gson serialization. Auth type and device id use the JSON
 * keys "auth-type" and "device-id", and the other fields use their own names.
 */
package com.valmeza.etas.model.json;

import com.google.gson.annotations.SerializedName;

/**
 *
 *   公共字段IfaaRequest
 *
 */
public class IfaaRequest {
    private String version ;
    private String userId;//用户id
    /**
     * authType and flag are boxed, so they stay null when never set instead of defaulting to 0 or
     * false as an int or boolean would.
     */
    @SerializedName("auth-type")
    private Integer authType ;//认证方式
    private String action;
    private String token;
    @SerializedName("device-id")
    private String deviceId; //设备id
    private String data;
    private Boolean flag;

    public String getAction() {
        return action;
    }

    public Integer getAuthType() {
        return authType;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getData() {
        return data;
    }

    public Boolean getFlag() {
        return flag;
    }

    public String getUserId() {
        return userId;
    }

    public String getToken() {
        return token;
    }

    public String getVersion() {
        return version;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setAuthType(Integer authType) {
        this.authType = authType;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setData(String data) {
        this.data = data;
    }

    public void setFlag(Boolean flag) {
        this.flag = flag;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    /**
     * appId and extInfo have setters only, so they can be written into outgoing JSON but cannot be
     * read back through this class.
     */
    private String appId;
    private String extInfo;

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setExtInfo(String extInfo) {
        this.extInfo = extInfo;
    }
}
