/*
 * Stores and reads an IFAA token in a private SharedPreferences file. The key combines the device
 * id with the app id, user id and auth type from the IfaaBaseInfo given at construction. getToken
 * and saveToken rebuild that key on each call, so a saved token is found only while those values
 * stay the same.
 */
package com.valmeza.etas.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.valmeza.etas.IfaaBaseInfo;

public class IfaaSharedPreferences {

    private String prefsName;
    /**
     * Rebuilt on each getToken or saveToken call from the current baseInfo values.
     */
    private String tokenKey;

    private SharedPreferences prefs = null;

    private IfaaBaseInfo baseInfo = null;


    public IfaaSharedPreferences(IfaaBaseInfo baseInfo) {
        // The file name is this class's package name, "com.valmeza.etas.utils".
        prefsName = IfaaSharedPreferences.class.getPackage().getName();
        this.baseInfo = baseInfo;
        prefs = baseInfo.getContext().getSharedPreferences(prefsName, Context.MODE_PRIVATE);
    }

    private boolean saveString(String key, String value) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(key, value);
        // commit writes synchronously and returns false if the write fails.
        return editor.commit();
    }

    public String getToken() {
        tokenKey = "KEY_IFAA_TOKEN_"+IfaaCommonUtils.getDeviceId(baseInfo.getContext())+baseInfo.getAppId()+ baseInfo.getUserId() + baseInfo.getAuthType();
        // Returns null when nothing is stored under the key.
        String token = prefs.getString(tokenKey, null);
        MyLog.info("key:" + tokenKey);
        MyLog.debug("获取ifaaToken");
        return token;
    }


    public boolean saveToken(String ifaaToken) {

        tokenKey = "KEY_IFAA_TOKEN_" +IfaaCommonUtils.getDeviceId(baseInfo.getContext())+ baseInfo.getAppId() + baseInfo.getUserId() + baseInfo.getAuthType();
        MyLog.info("保存 ifaaToken");
        boolean bool = saveString(tokenKey, ifaaToken);
        if(!bool){
            MyLog.error("ifaaToken 保存失败");
        }
        return bool;
    }


}
