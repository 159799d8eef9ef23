/*
 * Receives the result of a verify-token request. On failure it passes the raw result string to the
 * callback as an Exception. On a usable token it hands itself and the TokenRet to LoginTokenTask
 * on TaskExecutor for the server exchange. After any success callback, whether the token was
 * usable or not, it clears the helper's listener.
 */
package com.meltera.doraemonlibrary.service.impl;

import android.text.TextUtils;
import android.util.Log;

import com.mobile.auth.gatewayauth.TokenResultListener;
import com.mobile.auth.gatewayauth.model.TokenRet;

import doraemonlibrary.TaskExecutor;

import com.meltera.doraemonlibrary.callback.DoraemonCallback;

public class TokenResultHandler implements TokenResultListener {
    /**
     * LoginTokenTask reads accountId, clientId and callback from this handler, and uses
     * verifyService only for its log tag.
     */
    public final PhoneNumberVerifyServiceImpl verifyService;
    public final String accountId;
    public final String clientId;
    public final DoraemonCallback callback;

    public TokenResultHandler(PhoneNumberVerifyServiceImpl verifyService, String accountId, String clientId, DoraemonCallback authCallback) {
        this.verifyService = verifyService;
        this.accountId = accountId;
        this.clientId = clientId;
        this.callback = authCallback;
    }

    @Override
    public void onTokenFailed(String s) {
        Log.i(PhoneNumberVerifyServiceImpl.getTag(verifyService), "获取token失败：" + s);
        callback.onError(new Exception(s));
    }

    @Override
    public void onTokenSuccess(String s) {
        Log.i(PhoneNumberVerifyServiceImpl.getTag(verifyService), "onTokenSuccess");

        TokenRet ret = TokenRet.fromJson(s);
        // Both conditions must hold. Code 600000 with an empty token, or a token under any other
        // code, goes to onError with the SDK message instead.
        if ("600000".equals(ret.getCode()) && !TextUtils.isEmpty(ret.getToken())) {
            Log.i(PhoneNumberVerifyServiceImpl.getTag(verifyService), "token received");
            TaskExecutor.getInstance().execute(new LoginTokenTask(this,ret));
        } else {
            callback.onError(new Exception(ret.getMsg()));
        }
        // 置空监听，避免内存泄露
        PhoneNumberVerifyServiceImpl.getAuthHelper(verifyService).setAuthListener(null);
    }
}
