/*
 * Holds per-request statistics context as mutable strings: user, phone, token, session, channel,
 * OS version, device, app version and extra data. Subclasses carry this context alongside a
 * network call. Every field except statisState starts as an empty string, so the getters return ""
 * rather than null until a setter runs.
 */
package com.elvodex.framework.network;

public abstract class StatisCallBack<T> {

    private String userId;
    private String phone;
    private String token;
    private String sessionId;
    private String channel;
    private String osVersion;
    private String deviceId;
    private String appVersion;
    private String extra;
    /**
     * The constructor leaves this field null, unlike the others. It has no getter and is meant to
     * hold STATE_ON or STATE_OFF.
     */
    private String statisState;

    public static final String STATE_ON = "1";
    public static final String STATE_OFF = "0";

    public StatisCallBack() {
        userId = "";
        phone = "";
        token = "";
        sessionId = "";
        channel = "";
        osVersion = "";
        deviceId = "";
        appVersion = "";
        extra = "";
    }

    public String getSessionId() {
        return sessionId;
    }

    public String getPhone() {
        return phone;
    }

    public String getToken() {
        return token;
    }

    public String getChannel() {
        return channel;
    }

    public String getOsVersion() {
        return osVersion;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public String getExtra() {
        return extra;
    }

    public String getUserId() {
        return userId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public void setStatisState(String statisState) {
        this.statisState = statisState;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * The base version does nothing, so linking another callback has no effect unless a subclass
     * overrides this method.
     */
    public void attachCallBack(StatisCallBack callBack) {}

    /**
     * Returns an empty tag by default; a subclass can override it to label its requests.
     */
    public String getRequestTag() {
        return "";
    }
}
