/*
 * Stand-in for the Aliyun number-auth SDK's TokenRet (com.mobile.auth.gatewayauth.model, not served
 * by any registry): the parsed form of the JSON string that PhoneNumberAuthHelper hands to its
 * listeners ({"code":..., "msg":..., "token":...}).
 */
package com.mobile.auth.gatewayauth.model;

import org.json.JSONException;
import org.json.JSONObject;

public class TokenRet {

    private String code;
    private String msg;
    private String token;

    /**
     * Throws IllegalArgumentException when the text is not a JSON object.
     */
    public static TokenRet fromJson(String json) {
        try {
            JSONObject object = new JSONObject(json);
            TokenRet ret = new TokenRet();
            ret.code = object.optString("code", null);
            ret.msg = object.optString("msg", null);
            ret.token = object.optString("token", null);
            return ret;
        } catch (JSONException | NullPointerException e) {
            throw new IllegalArgumentException("not a TokenRet: " + json, e);
        }
    }

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public String getToken() {
        return token;
    }
}
