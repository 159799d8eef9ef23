/*
 * Exchanges a verify token for signed data off the SDK callback. It takes the handler's accountId
 * and clientId plus the TokenRet token, passes them to fetchSignedData on the
 * DoraemonManagerServiceImpl instance, and delivers the returned string to the handler's callback.
 * Any exception from that exchange is logged under the verify service's tag and passed to onError
 * instead.
 */
package com.meltera.doraemonlibrary.service.impl;

import android.util.Log;

import com.mobile.auth.gatewayauth.model.TokenRet;


public class LoginTokenTask implements Runnable {
    public final TokenResultHandler handler;
    public final TokenRet ret;
    public LoginTokenTask(TokenResultHandler handler, TokenRet ret) {
        this.handler = handler;
        this.ret = ret;
    }
    @Override
    public void run() {
        try {
            DoraemonManagerServiceImpl instance = DoraemonManagerServiceImpl.getInstance(null);
            String authRet = instance.fetchSignedData(handler.accountId,handler.clientId,ret.getToken());
            handler.callback.onSuccess(authRet);
        } catch (Exception e) {
            Log.e(PhoneNumberVerifyServiceImpl.getTag(handler.verifyService), "get ciam access token error:", e);
            handler.callback.onError(e);
        }
    }
}
