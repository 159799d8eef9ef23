package com.elvodex.middlemodule.bean;

import com.elvodex.framework.network.bean.BaseResp;

/**
 * The one-tap login answer (/harbor/login/token/check): the account it logged in or registered
 * (scene 1 registered, 2 logged in), with the phone number the token stood for.
 */
public class LoginResp extends BaseResp {
    private Integer scene;
    private String userGid;
    private String userToken;
    private String userid;
    private Integer subChannelCode;
    private String lmAccessToken;
    private String mobile;

    public Integer getScene() { return scene; }
    public String getUserGid() { return userGid; }
    public String getUserToken() { return userToken; }
    public String getUserid() { return userid; }
    public Integer getSubChannelCode() { return subChannelCode; }
    public String getLmAccessToken() { return lmAccessToken; }
    public String getMobile() { return mobile; }
}
