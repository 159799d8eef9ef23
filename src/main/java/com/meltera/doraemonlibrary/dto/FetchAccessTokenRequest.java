/*
 * Request object handed to FetchAccessTokenCallBack and DoraemonManager.fetchAccessToken. It only
 * stores values: nothing here signs, encodes or checks them, and each field is null until set.
 */
package com.meltera.doraemonlibrary.dto;

/**
 * 获取访问令牌的请求对象
 */
public class FetchAccessTokenRequest {
    /**
     * Independent of applicationExternalId; setting one leaves the other unchanged, so callers
     * that need both must set both.
     */
    private String appId;
    private String appSecret;
    private String userId;
    private String deviceId;
    /**
     * Kept as a String; no format or unit is enforced here.
     */
    private String timestamp;
    /** 签名 */
    private String signature;
    /** 应用外部ID（即appId），服务端按它签发令牌 */
    private String applicationExternalId;
    /** Base64编码的移动端扩展参数JSON */
    private String mobileExtendParamsJson;
    /** 以appKey对mobileExtendParamsJson的签名 */
    private String mobileExtendParamsJsonSign;

    public String getSignature() {
        return signature;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getUserId() {
        return userId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getAppId() {
        return appId;
    }

    public String getAppSecret() {
        return appSecret;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setAppSecret(String appSecret) {
        this.appSecret = appSecret;
    }

    public String getApplicationExternalId() {
        return applicationExternalId;
    }

    public String getMobileExtendParamsJson() {
        return mobileExtendParamsJson;
    }

    public String getMobileExtendParamsJsonSign() {
        return mobileExtendParamsJsonSign;
    }

    public void setApplicationExternalId(String applicationExternalId) {
        this.applicationExternalId = applicationExternalId;
    }

    public void setMobileExtendParamsJson(String mobileExtendParamsJson) {
        this.mobileExtendParamsJson = mobileExtendParamsJson;
    }

    public void setMobileExtendParamsJsonSign(String mobileExtendParamsJsonSign) {
        this.mobileExtendParamsJsonSign = mobileExtendParamsJsonSign;
    }
}
