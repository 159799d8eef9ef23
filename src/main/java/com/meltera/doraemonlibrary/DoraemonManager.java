/*
 * Static entry point that stores the app's context, id and secret and forwards each public call to
 * the DoraemonManagerServiceImpl singleton. initialize must run first: it stores the credentials
 * at once, but sdkInitialized becomes true only after the service's init succeeds inside a
 * TaskExecutor task. Until then, guarded calls fail through DoraemonCallback.onError.
 * Registration, authentication, deregistration, the auth page and code checks run as TaskExecutor
 * tasks so the caller does not block. fetchAccessToken, getSupportedAuthTypes, shutdown and
 * checkAuthAvailable run on the caller's thread. Only initialize passes a context to getInstance;
 * every other call passes null.
 */
package com.meltera.doraemonlibrary;

import android.app.Activity;
import android.content.Context;

import com.valmeza.etas.ETASManager;
import com.valmeza.etas.IfaaBaseInfo;
import com.valmeza.etas.IfaaBaseInfo.IFAAAuthTypeEnum;
import com.meltera.doraemonlibrary.callback.DoraemonCallback;
import com.meltera.doraemonlibrary.callback.FetchAccessTokenCallBack;
import com.meltera.doraemonlibrary.config.BaseUIConfig;
import com.meltera.doraemonlibrary.dto.AccessTokenInfo;
import com.meltera.doraemonlibrary.dto.FetchAccessTokenRequest;
import com.meltera.doraemonlibrary.service.impl.DoraemonManagerServiceImpl;

import doraemonlibrary.TaskExecutor;

import java.util.List;

/**
 * 唯一一个入口
 */
public class DoraemonManager {
    public static final String TAG=DoraemonManager.class.getSimpleName();
    /** 用于SDK的上下文 */
    public static Context appContext;
    /** 应用ID */
    public static String appId;
    /** 后端服务签名key */
    public static String appSecret;
    /** 获取访问令牌的地址，宿主在调用fetchAccessToken前设置 */
    public static String accessTokenUrl;
    /**  是否已初始化 */
    public static boolean sdkInitialized;
    /** 是否开启号码认证 */
    public static boolean authEnabled;

    public static boolean unusedFlag;
    public static String  unusedText;

    /**
     * 获取访问令牌
     * @param accessTokenInfo
     */
    public static AccessTokenInfo fetchAccessToken(String deviceId,FetchAccessTokenRequest accessTokenInfo) throws Exception {

        // Runs synchronously on the caller's thread with no initialization check, and any
        // exception from the service reaches the caller.
        return DoraemonManagerServiceImpl.getInstance(null).fetchAccessToken(deviceId,accessTokenInfo);
    }

    /**
     * 获取支持的IFAA认证类型
     * @param context
     * @return
     */
    public static List<IFAAAuthTypeEnum> getSupportedAuthTypes(Context context){

       // Delegates straight to ETASManager and does not depend on initialization.
       return ETASManager.getSupportedAuthTypes(context);
    }

    /**
     * Queues the registration without checking sdkInitialized, so the task uses whatever appId
     * holds when it runs.
     */
    public static void registerAuth(final IFAAAuthTypeEnum authType, final String userId, final DoraemonCallback callback) {
       TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                DoraemonManagerServiceImpl.getInstance(null).registerIfaaDevice(authType, callback, appId, userId);
            }
        });
    }

    /**
     * Deregisters like cancelAuth, but it passes a data token and IfaaBaseInfo instead of a user ID.
     * It skips the sdkInitialized check.
     */
    public static void registerAuthWithInfo(final IFAAAuthTypeEnum authType, final String dataToken, final IfaaBaseInfo info, final DoraemonCallback callback){
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                DoraemonManagerServiceImpl.getInstance(null).deregisterIfaaWithInfo(dataToken, authType, info, callback);
            }
        });
    }

    /**
     * 身份校验
     * @param authType 认证类型
     * @param userId  用户ID
     * @param callback  回调
     */
    public static void authenticate(final IFAAAuthTypeEnum authType, final String userId, final DoraemonCallback callback) {
        // The error goes to the callback on the caller's thread and nothing is queued; the same
        // guard appears in cancelAuth, openAuthPage, verifyAuthCode and checkAuthAvailable, and
        // each needs a non-null callback.
        if (!sdkInitialized) {
            callback.onError(new Exception("请先初始化SDK"));
            return;
        }
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
               DoraemonManagerServiceImpl.getInstance(null).authenticateIfaa(authType, callback, appId, userId);
            }
        });
    }

    /**
     * 取消IFAA设备
     * @param authType 认证类型
     * @param userId   用户ID
     * @param callback
     */
    public static void cancelAuth(final IFAAAuthTypeEnum authType, final String userId, final DoraemonCallback callback) {
        if (!sdkInitialized) {
            callback.onError(new Exception("请先初始化SDK"));
            return;
        }
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                DoraemonManagerServiceImpl.getInstance(null).deregisterIfaa(userId, authType, callback);
            }
        });
    }

    /**
     * 初始化服务操作
     * @param context  上下文
     * @param id     应用ID
     * @param secret    后端签名
     * @param callBack  业务回调
     * @param callback   标准回调
     */
    public static void initialize(final Context context, final String id, final String secret, final FetchAccessTokenCallBack callBack, final DoraemonCallback callback) {
        // These statics are set synchronously, before the task runs, while sdkInitialized keeps
        // its previous value until the task finishes.
        appContext = context;
        appId = id;
        appSecret = secret;
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    DoraemonManagerServiceImpl.getInstance(context).init(context, id, secret, callBack);
                    // Reached only if init returns normally, so a failing init leaves the flag
                    // false; both callback calls happen inside the executor task, not on the
                    // caller's thread.
                    sdkInitialized = true;
                    callback.onSuccess("初始化成功！");
                } catch (Exception e) {
                    sdkInitialized = false;
                    callback.onError(e);
                }
            }
        });
    }

    /**
     * 开启阿里云手机号一键登录
     * @param activity  Activty 上下文
     * @param callback  标准回调
     * @param baseUIConfig  配置
     */
    public static void openAuthPage(final Activity activity, final DoraemonCallback callback,final BaseUIConfig baseUIConfig) {
        if (!sdkInitialized) {
            callback.onError(new Exception("请先初始化SDK"));
            return;
        }
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                DoraemonManagerServiceImpl.getInstance(null).startPhoneNumberAuth(activity,appId, callback,baseUIConfig);
            }
        });
    }


    /**
     *
     * 校验验证码
     * @param code
     * @param callback
     */
    public static void verifyAuthCode(final String code, final DoraemonCallback callback) {
        if (!sdkInitialized) {
            callback.onError(new Exception("请先初始化SDK"));
            return;
        }
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                DoraemonManagerServiceImpl.getInstance(null).verifyPhoneNumber(appId, code,callback);
            }
        });
    }

    /**
     * 销毁整个框架
     */
    public static void shutdown() {
        // Without initialization this returns silently and calls no callback.
        if(!sdkInitialized){
            return;
        }
        DoraemonManagerServiceImpl.getInstance(null).releasePhoneNumberAuth();
    }

    public static String getVersion() {
        return "v1.5.2";
    }

    /**
     * 发起号码认证
     * @param type
     * @param callback
     */
    public static void checkAuthAvailable(final int type, final DoraemonCallback callback) {
        if (!sdkInitialized) {
            callback.onError(new Exception("请先初始化SDK"));
            return;
        }
        if (!authEnabled) {
            callback.onError(new Exception("没有开启号码认证"));
            return;
        }

        // Unlike the other guarded calls, this runs on the caller's thread rather than through
        // TaskExecutor.
        DoraemonManagerServiceImpl.getInstance(null).authPhoneNumber(type, callback);
    }
}
