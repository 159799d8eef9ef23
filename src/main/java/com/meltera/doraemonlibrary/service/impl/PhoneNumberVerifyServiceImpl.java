/*
 * Checks whether the device supports local number verification and, when it does, fetches a verify
 * token whose exchange is handled by TokenResultHandler. The constructor warms the helper with
 * accelerateVerify. onFailure then installs a one-shot listener and calls checkEnvAvailable(1),
 * whose result sets terminalAuthSupported, and onSuccess refuses to run until that flag is true.
 * The listeners clear the helper's listener with setAuthListener(null) once they have handled
 * their result.
 */
package com.meltera.doraemonlibrary.service.impl;

import android.content.Context;
import android.util.Log;

import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper;
import com.mobile.auth.gatewayauth.PreLoginResultListener;
import com.mobile.auth.gatewayauth.TokenResultListener;
import com.mobile.auth.gatewayauth.model.TokenRet;

import doraemonlibrary.PhoneNumberVerifyService;

import com.meltera.doraemonlibrary.callback.DoraemonCallback;

/***
 * 采用运营商提供的本机号码校验预取号，获取手机号码结果。
 */
public class PhoneNumberVerifyServiceImpl implements PhoneNumberVerifyService {
    public final String tag = PhoneNumberVerifyServiceImpl.class.getSimpleName();

    public PhoneNumberAuthHelper authHelper;

    /**
     * Starts false and is changed only by the listener installed in onFailure. It becomes true for
     * code 600024, and false for any other code, a parse error or a failed check.
     */
    public boolean terminalAuthSupported;

    public PhoneNumberVerifyServiceImpl(Context context) {
        this.authHelper = PhoneNumberAuthHelper.getInstance(context, null);

        // The warm-up runs in the constructor with timeout 5000, so every instance starts the
        // pre-fetch as soon as it is created; its outcome is only logged.
        this.warmUpVerify(5000);
    }

    public static String getTag(PhoneNumberVerifyServiceImpl impl) {
        return impl.tag;
    }

    public static PhoneNumberAuthHelper getAuthHelper(PhoneNumberVerifyServiceImpl impl) {
        return impl.authHelper;
    }

    @Override
    public void onFailure(String errorMessage) {
        // Logging is switched off and the given string is handed to setAuthSDKInfo before the
        // environment check is started.
        authHelper.getReporter().setLoggerEnable(false);
        authHelper.setAuthSDKInfo(errorMessage);
        TokenResultListener initListener = new TokenResultListener() {

            @Override
            public void onTokenFailed(String s) {
                Log.i(tag, "获取token失败：" + s);
                terminalAuthSupported = false;
                // 置空监听，避免内存泄露
                authHelper.setAuthListener(null);
            }

            @Override
            public void onTokenSuccess(String s) {
                Log.i(tag, "onTokenSuccess：" + s);
                TokenRet ret;
                try {
                    ret = TokenRet.fromJson(s);
                    //600024判定本机号码校验能力
                    if ("600024".equals(ret.getCode())) {
                        //可以使用本机号码校验登录
                        terminalAuthSupported = true;
                    } else {
                        terminalAuthSupported = false;
                    }
                } catch (Exception e) {
                    // A malformed result string counts as unsupported instead of propagating the
                    // exception.
                    terminalAuthSupported = false;
                    e.printStackTrace();
                }
                // 置空监听，避免内存泄露
                authHelper.setAuthListener(null);
            }
        };

        authHelper.setAuthListener(initListener);
        // The listener is installed before this call so the check result reaches it.
        authHelper.checkEnvAvailable(1);
    }

    /**
     * 终端获取token，然后与服务端交互，获取认证结果
     *
     * @param timeOut      取号超时时间
     * @param accountId    对应的accountId账户
     * @param clientId     客户端id
     * @param authCallback 回调
     */
    @Override
    public void onSuccess(int timeOut, String accountId, String clientId, DoraemonCallback authCallback) {
        //非阻塞接口，返回的加密串信息在回调TokenResultListener类中

        if (terminalAuthSupported == false) {
            // This path is reached if onSuccess is called before the onFailure check has reported,
            // or after it reported anything but 600024. It fails at once through onError without
            // touching the helper.
            authCallback.onError(new Exception("不支持终端认证"));
            return;
        }

        // A new handler per call carries the ids and callback. It is installed in place of
        // whatever listener is set, including the onFailure listener if that has not yet fired.
        TokenResultHandler listener = new TokenResultHandler(this,accountId,clientId,authCallback);

        //复用预取号的PhoneNumberAuthHelper对象进行取号验证
        authHelper.setAuthListener(listener);
        authHelper.getVerifyToken(timeOut);
    }

    /**
     * 预取号--加速取号
     */
    public void warmUpVerify(int timeOut) {
        // Only logs the result; nothing here sets terminalAuthSupported.
        authHelper.accelerateVerify(timeOut, new PreLoginResultListener() {
            @Override
            public void onTokenSuccess(String vendor) {
                Log.i(tag, "accelerateVerify：" + vendor);
            }

            @Override
            public void onTokenFailed(String vendor, String ret) {
                Log.e(tag, "accelerateVerify：" + vendor + "， " + ret);
            }
        });
    }

}
