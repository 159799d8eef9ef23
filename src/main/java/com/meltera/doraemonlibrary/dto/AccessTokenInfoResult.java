/*
 * Reply from the host's token hook, pairing a success flag and message with the token data.
 */
package com.meltera.doraemonlibrary.dto;

public class AccessTokenInfoResult {
    /**
     * Defaults to false, so a result nobody marks stays a failure.
     */
    private boolean success;
    private String message;
    private AccessTokenInfo accessTokenInfo;

    public AccessTokenInfo getAccessTokenInfo() {
        return accessTokenInfo;
    }

    public boolean isSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public void setAccessTokenInfo(AccessTokenInfo accessTokenInfo) {
        this.accessTokenInfo = accessTokenInfo;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }
}
