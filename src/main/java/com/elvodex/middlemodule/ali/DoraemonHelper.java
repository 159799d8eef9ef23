/*
 * Wraps the static DoraemonManager one-tap login API. initDoraemon registers the client id, secret
 * and a FetchAccessTokenCallBackImpl with the manager, and checkDeviceStatus and login then use
 * that same static manager. Init and status results are only logged. login passes the token text
 * to the caller's callback. Any failure except the user's own cancellation sends the top activity
 * to the code-login page and shuts the manager down through reset.
 */
package com.elvodex.middlemodule.ali;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.meltera.doraemonlibrary.DoraemonManager;
import com.meltera.doraemonlibrary.config.BaseUIConfig;
import com.talvinia.ppjidailogutil.PPLogUtil;
import com.elvodex.middlemodule.router.RouterUtils;
import com.elvodex.middlemodule.utils.ProgressDialogUtil;
import com.elvodex.middlemodule.utils.StackManager;

public class DoraemonHelper {
    private static final String tag = "DoraemonHelper";


    /**
     * Asks the library whether one-tap auth is available; the outcome is only logged, so callers
     * get nothing back.
     */
    public static void checkDeviceStatus() {
        DoraemonManager.checkAuthAvailable(2, new com.meltera.doraemonlibrary.callback.DoraemonCallback() {
            @Override
            public void onSuccess(Object o) {
                PPLogUtil.c(tag, "DoraemonManager 检验本机状态成功:" + o);
            }

            @Override
            public void onError(Exception e) {
                PPLogUtil.c(tag, "DoraemonManager 检验本机状态失败", e);
            }
        });
    }


    /**
     * 初始化DoraemonManager
     */
    public static void initDoraemon(Context context, String clientId, String clientSecret) {
        // Success or failure of initialization is only logged, so a failed init is not reported to
        // the caller.
        DoraemonManager.initialize(context, clientId, clientSecret, new FetchAccessTokenCallBackImpl(), new com.meltera.doraemonlibrary.callback.DoraemonCallback() {
            @Override
            public void onSuccess(Object o) {
                PPLogUtil.c(tag, "DoraemonManager init success : " + o);
            }

            @Override
            public void onError(Exception e) {
                PPLogUtil.c(tag, "DoraemonManager init failed : " + e);
            }
        });

    }

    /**
     * 打开授权页面，用户主动取消时不跳转验证码登录
     */
    public static void login(Activity activity, BaseUIConfig config, DoraemonCallback callback) {
        // The library callback is fully qualified because this package's own DoraemonCallback
        // interface has the same simple name.
        DoraemonManager.openAuthPage(activity, new com.meltera.doraemonlibrary.callback.DoraemonCallback() {
            @Override
            public void onSuccess(Object o) {
                // The token is the toString of the success object, and it reaches the caller
                // before it is logged.
                callback.onTokenReceived(o.toString());
                PPLogUtil.c(tag, "DoraemonManager 登录成功:" + o);
            }

            @Override
            public void onError(Exception e) {
                // The progress dialog is dismissed on every failure, including the cancel case
                // that returns early below.
                ProgressDialogUtil.dismissProgressDialog();
                // Only a message exactly equal to the cancel text is treated as the user backing
                // out; an empty or null message goes on to the redirect.
                if (!TextUtils.isEmpty(e.getMessage()) && e.getMessage() != null && e.getMessage().equals("用户取消本机号码一键登录")) {
                    return;
                }
                // Clears everything above the code-login page if it is already on the stack,
                // starting from the activity StackManager reports as top.
                RouterUtils.INSTANCE.openWithFlags(StackManager.getInstance().getTopActivity(), "/app/page_login_with_code", null, Intent.FLAG_ACTIVITY_CLEAR_TOP);
                reset();
                PPLogUtil.c(tag, "DoraemonManager 授权页面失败:" + e.getMessage());

            }
        }, config);
    }

    public static void reset() {
        DoraemonManager.shutdown();
    }

}
