/*
 * Token bundle returned by DoraemonManager.fetchAccessToken and carried inside
 * AccessTokenInfoResult. It is a plain holder with no validation, and every field stays null until
 * its setter is called.
 */
package com.meltera.doraemonlibrary.dto;

/**
 * 后端返回的UserAccess令牌
 */
public class AccessTokenInfo {
    private String userId;
    private String accessToken;
    private String refreshToken;
    /**
     * Boxed, so a missing expiry is null rather than zero.
     */
    private Long expireTime;

    public String getAccessToken() {
        return accessToken;
    }

    public Long getExpireTime() {
        return expireTime;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public String getUserId() {
        return userId;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public void setExpireTime(Long expireTime) {
        this.expireTime = expireTime;
    }

    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
