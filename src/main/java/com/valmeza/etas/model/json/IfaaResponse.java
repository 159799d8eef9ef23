/*
 * Holds the common response fields that Gson fills from JSON. Auth type and device id are read
 * from the keys "auth-type" and "device-id".
 */
package com.valmeza.etas.model.json;

import com.google.gson.annotations.SerializedName;

/**
 *
 * 公共字段IfaaResponse
 *
 */
public class IfaaResponse {
    /**
     * resultCode is a primitive int, so if the JSON has no resultCode it reads as 0, not null.
     */
    private int resultCode;//结果码
    private String requestId;//请求id
    private String message;//结果信息
    @SerializedName("auth-type")
    private Integer authType;//认证方式
    @SerializedName("device-id")
    private String deviceId;//设备id
    /**
     * Decoded as a nested object into Attestation's signature and certificate strings.
     */
    private Attestation attestation;
    private String challenge;//随机数
    private String status;//状态

    public Attestation getAttestation() {
        return attestation;
    }

    public Integer getAuthType() {
        return authType;
    }

    public int getResultCode() {
        return resultCode;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getStatus() {
        return status;
    }

    public String getRequestId() {
        return requestId;
    }

    public String getMessage() {
        return message;
    }

    public String getChallenge() {
        return challenge;
    }

    public void setAttestation(Attestation attestation) {
        this.attestation = attestation;
    }

    public void setAuthType(Integer authType) {
        this.authType = authType;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * token has no setter here; Gson fills it from the "token" key.
     */
    private String token;//注册成功后的 IFAA token

    public String getToken() {
        return token;
    }
}
