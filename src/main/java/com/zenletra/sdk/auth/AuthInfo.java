package com.zenletra.sdk.auth;

/**
 * What an authenticator tells about its enrolled templates (for fingerprint: the template set).
 */
public class AuthInfo {

    private final String info;

    public AuthInfo(String info) {
        this.info = info;
    }

    public String getInfo() {
        return info;
    }
}
