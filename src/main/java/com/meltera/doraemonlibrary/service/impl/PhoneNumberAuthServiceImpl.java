/*
 * Drives one-tap login with the operator number authentication helper. startVerification installs
 * a token listener, checks the environment, applies the page configuration and requests a login
 * token. The listener then exchanges a successful token through fetchPhoneToken on a TaskExecutor
 * thread before reporting to the DoraemonCallback. onResult is a lighter path that only checks the
 * environment and reports the TokenRet message. Both paths share the one authHelper from the
 * constructor and each calls setAuthListener, so results go to whichever listener was set last.
 */
package com.meltera.doraemonlibrary.service.impl;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;

import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper;
import com.mobile.auth.gatewayauth.TokenResultListener;
import com.mobile.auth.gatewayauth.model.TokenRet;

import doraemonlibrary.TaskExecutor;
import doraemonlibrary.PhoneNumberAuthService;

import com.meltera.doraemonlibrary.config.BaseUIConfig;
import com.meltera.doraemonlibrary.callback.DoraemonCallback;

/***
 * 采用运营商提供的登录预取号策略，实现一键认证登录。
 */
public class PhoneNumberAuthServiceImpl implements PhoneNumberAuthService {
    public static final String TAG = PhoneNumberAuthServiceImpl.class.getSimpleName();

    public Context context;

    /**
     * Obtained once in the constructor and shared by every method below. onCancel is the only
     * place that checks it for null.
     */
    public PhoneNumberAuthHelper authHelper;

    public PhoneNumberAuthServiceImpl(Context context) {
        this.context = context;

        this.authHelper = PhoneNumberAuthHelper.getInstance(context, null);
    }

    /**
     * Static accessor that the anonymous listeners below use to reach the helper through the outer
     * instance.
     */
    public static PhoneNumberAuthHelper getAuthHelper(PhoneNumberAuthServiceImpl impl) {
        return impl.authHelper;
    }

    @Override
    public void onError(String errorMessage) {
        // Despite the name, this only forwards the given string to setAuthSDKInfo and invokes no
        // callback.
        authHelper.setAuthSDKInfo(errorMessage);
    }

    @Override
    public void onResult(int timeOut, DoraemonCallback callback) {
        // Both branches parse the JSON string into a TokenRet and report getMsg, not the token.
        // onTokenSuccess passes the message text to onSuccess, and onTokenFailed wraps it in an
        // Exception.
        authHelper.setAuthListener(new TokenResultListener() {
            @Override
            public void onTokenFailed(String s) {
                Log.i(TAG, "Phone auth token failed:" + s);
                TokenRet ret = TokenRet.fromJson(s);
                callback.onError(new Exception(ret.getMsg()));
            }

            @Override
            public void onTokenSuccess(String s) {
                Log.i(TAG, "Phone auth token success:" + s);
                TokenRet ret = TokenRet.fromJson(s);
                callback.onSuccess(ret.getMsg());
            }
        });
        // The listener is set before this call so the environment check result reaches it; timeOut
        // is passed through unchanged.
        authHelper.checkEnvAvailable(timeOut);
    }
    @Override
    public void startVerification(Activity activity, String accountId, DoraemonCallback callback, BaseUIConfig authPageController) {

        // 10s后隐藏登录加载框
        HandlerThread mHandlerThread = new HandlerThread("doraemon-thread");
        // Each call starts a new HandlerThread, and the posted task hides the loading view whether
        // or not the login has finished by then.
        mHandlerThread.start();
        new Handler(mHandlerThread.getLooper()).postDelayed(() -> {
            Log.i(TAG, "mPhoneNumberAuthHelper hideLoginLoading");
            authHelper.hideLoginLoading();
        }, 10000);
        authHelper.setAuthListener(new TokenResultListener() {
            @Override
            public void onTokenFailed(String msg) {
                Log.i(TAG, "onTokenFailed:" + msg);
                // The loading view is hidden first, so both error branches below report with it
                // already dismissed.
                getAuthHelper(PhoneNumberAuthServiceImpl.this).hideLoginLoading();
                TokenRet ret = TokenRet.fromJson(msg);
                // Code 700000 is reported with a fixed cancellation message; any other failure
                // code is reported with the SDK's own text from getMsg.
                if ("700000".equals(ret.getCode())) {
                    Log.e(TAG, "用户取消本机号码一键登录" + ret.getCode() + ":" + ret.getMsg());
                    callback.onError(new Exception("用户取消本机号码一键登录"));
                } else {
                    Log.e(TAG, "一键登录失败" + ret.getCode() + ":" + ret.getMsg());
                    callback.onError(new Exception(ret.getMsg()));
                }
            }
            @Override
            public void onTokenSuccess(String msg) {
                Log.i(TAG, "Phone auth token success");

                TokenRet ret = TokenRet.fromJson(msg);
                // Only code 600000 leads to the server exchange. The work moves to TaskExecutor
                // because fetchPhoneToken returns its result directly rather than through a
                // callback.
                if ("600000".equals(ret.getCode())) {
                    Log.i(TAG, "获取token成功");

                    TaskExecutor.getInstance().execute(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // 用token调用服务端登录
                                String loginResult = DoraemonManagerServiceImpl.getInstance(null).fetchPhoneToken(accountId,ret.getToken());
                                // The loading view is hidden before onSuccess here, and likewise
                                // in the catch block before onError, so both outcomes dismiss it.
                                getAuthHelper(PhoneNumberAuthServiceImpl.this).hideLoginLoading();
                                // 登录成功
                                callback.onSuccess(loginResult);
                            } catch (Exception e) {
                                Log.e(TAG, "ciam login error:", e);
                                getAuthHelper(PhoneNumberAuthServiceImpl.this).hideLoginLoading();
                                callback.onError(e);
                            }
                        }
                    });
                }else{
                    // 未获取到token，隐藏加载框
                    getAuthHelper(PhoneNumberAuthServiceImpl.this).hideLoginLoading();
                }
            }
        });


        // 检测终端环境是否支持号码认证
        authHelper.checkEnvAvailable(2);
        // Order matters: the listener was installed first so the results of checkEnvAvailable and
        // getLoginToken reach it, and the page configuration is applied before the login token is
        // requested.
        authPageController.configure(authHelper);
        authHelper.userControlAuthPageCancel();
        // Requests the login token with timeout value 5000; the outcome arrives later in the
        // listener set above.
        authHelper.getLoginToken(context,5000);
    }
    @Override
    public void onCancel() {
        // This is the only use of authHelper in the class that is guarded by a null check.
        if(authHelper != null){
            authHelper.quitLoginPage();
        }
    }
}
