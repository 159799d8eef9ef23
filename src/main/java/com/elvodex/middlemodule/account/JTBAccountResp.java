package com.elvodex.middlemodule.account;

import java.io.Serializable;

/**
 * The logged-in account as the login answers give it.
 */
public class JTBAccountResp implements Serializable {
    private String userToken;
    private String scene;
    private String userGid;
    private String phone;
    private String userId;
    private Integer subChannelCode;
    private String lmAccessToken;

    public String getUserToken() { return userToken; }
    public void setUserToken(String userToken) { this.userToken = userToken; }
    public String getScene() { return scene; }
    public void setScene(String scene) { this.scene = scene; }
    public String getUserGid() { return userGid; }
    public void setUserGid(String userGid) { this.userGid = userGid; }
    public String getPhone() { return phone; }
    public void setPhone(String phone) { this.phone = phone; }
    public String getUserId() { return userId; }
    public void setUserId(String userId) { this.userId = userId; }
    public Integer getSubChannelCode() { return subChannelCode; }
    public void setSubChannelCode(Integer subChannelCode) { this.subChannelCode = subChannelCode; }
    public String getLmAccessToken() { return lmAccessToken; }
    public void setLmAccessToken(String lmAccessToken) { this.lmAccessToken = lmAccessToken; }
}
