/*
 * Runs biometric (fingerprint, face) authentication through the Etas SDK classes and phone-number
 * authentication, and keeps one shared access token that most server calls carry. A lazily created
 * singleton holds the context, the DoraemonService used for server calls, the two phone services
 * and the token state. init must run before anything else, because it stores appId, account and
 * the token callback, then fetches the token and the list of enabled services. ensureAccessToken
 * refreshes the token through the caller's callback. The biometric flows build an IfaaBaseInfo,
 * sync local registration status with the server, then pass SDK messages between an Etas object
 * and the server, and report the outcome to a DoraemonCallback.
 */
package com.meltera.doraemonlibrary.service.impl;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.valmeza.etas.ETASManager;
import com.valmeza.etas.EtasResult;
import com.valmeza.etas.IfaaBaseInfo;
import com.valmeza.etas.IfaaCommon;
import com.valmeza.etas.biz.EtasAuthentication;
import com.valmeza.etas.biz.EtasAuthenticatorCallback;
import com.valmeza.etas.biz.EtasDeregister;
import com.valmeza.etas.biz.EtasRegister;
import com.valmeza.etas.biz.EtasStatus;
import com.valmeza.etas.biz.EtasTemplateUpdater;
import com.meltera.doraemonlibrary.DoraemonManager;
import com.meltera.doraemonlibrary.callback.DoraemonCallback;
import com.meltera.doraemonlibrary.callback.FetchAccessTokenCallBack;
import com.meltera.doraemonlibrary.config.BaseUIConfig;
import com.meltera.doraemonlibrary.dto.AccessTokenInfo;
import com.meltera.doraemonlibrary.dto.AccessTokenInfoResult;
import com.meltera.doraemonlibrary.dto.FetchAccessTokenRequest;
import com.meltera.doraemonlibrary.exception.AppException;

import doraemonlibrary.SignUtils;
import doraemonlibrary.DoraemonService;
import doraemonlibrary.ErrorMessageHelper;
import doraemonlibrary.Md5Utils;
import doraemonlibrary.HttpClient;
import doraemonlibrary.PhoneNumberAuthService;
import doraemonlibrary.PhoneNumberVerifyService;
import doraemonlibrary.StringUtils;

import java.io.IOException;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * 管理IFAA（指纹、人脸）与手机号认证服务
 */

public class DoraemonManagerServiceImpl {

    private static final String logTag = "DoraemonManagerServiceImpl";

    /**
     * Marked volatile so that a thread skipping the synchronized block in getInstance sees a fully
     * constructed instance.
     */
    private static volatile DoraemonManagerServiceImpl instance;
    /**
     * Set by the constructor from the first getInstance call, and overwritten by init.
     */
    private Context context;
    private DoraemonService doraemonService;
    private PhoneNumberAuthService phoneNumberAuthService;
    private PhoneNumberVerifyService phoneNumberVerifyService;

    //---自动刷新accesstoken所需内容---
    /**
     * 保存的AccestokenInfo
     */
    private AccessTokenInfo accessTokenInfo;
    /**
     * 获取accesstoken时的系统时间（毫秒）
     */
    private Long tokenTimeMillis;
    /**
     * accesstoken最长有效时间(单位：毫秒，支持修改)
     */
    public static long maxTokenLifetimeMillis = 30 * 60 * 1000L;
    //获取Accesstoken方法回调
    private FetchAccessTokenCallBack accessTokenCallback;
    //记录appId
    private String appId;
    //记录account
    private String account;

    /**
     * Private so that getInstance is the only way in; the phone services receive the same context
     * the singleton first saw.
     */
    private DoraemonManagerServiceImpl(Context context) {
        this.context = context;
        this.doraemonService = new DoraemonServiceImpl();
        this.phoneNumberAuthService = new PhoneNumberAuthServiceImpl(context);
        this.phoneNumberVerifyService = new PhoneNumberVerifyServiceImpl(context);
    }

    //单例获取方式
    public static DoraemonManagerServiceImpl getInstance(Context context) {
        //先判断,避免产生较不必要的同步代码
        if (instance == null) {
            // Double-checked locking: the outer check skips locking once the instance exists, and
            // the inner check stops two racing threads from each building one.
            synchronized (DoraemonManagerServiceImpl.class) {
                if (instance == null) {
                    // A null context only matters before the first creation; once the instance
                    // exists, any context argument, null included, is ignored and the existing
                    // instance is returned.
                    if (context != null) {
                        instance = new DoraemonManagerServiceImpl(context);
                    } else {
                        // Returns null without creating anything, so a later call with a real
                        // context can still create the instance.
                        return null;
                    }
                }
            }
        }
        return instance;
    }

    /**
     * Fetches a new token only when the cached one is unusable. That is the case when any token
     * field or the fetch time is missing, when a non-null appSecurity differs from the token's
     * userId, or when maxTokenLifetimeMillis has passed since the fetch. Example with the default
     * 30*60*1000 = 1,800,000 ms: a token fetched at time T is reused until T+1,800,000 and
     * refetched on the first call at or after it. A null appSecurity skips the userId comparison.
     */
    private void ensureAccessToken(String appSecurity) throws Exception {
        if (accessTokenInfo == null
                || accessTokenInfo.getExpireTime() == null|| accessTokenInfo.getAccessToken() == null|| accessTokenInfo.getExpireTime() == null|| tokenTimeMillis == null
                || //如果appSecurity与当前模式不同，则需要重新获取token
                (appSecurity != null && !appSecurity.equals(accessTokenInfo.getUserId())) ||
                //access_token过期，重新获取
                System.currentTimeMillis() >= tokenTimeMillis+maxTokenLifetimeMillis
        ) {
            // Uses the appId and account fields, so init must have set them first; the request
            // goes to the caller-supplied callback rather than straight to the server.
            FetchAccessTokenRequest fetchAccessTokenRequest = doraemonService.fetchAccessTokenRequest(appId,appId,appSecurity,account);
            AccessTokenInfoResult callbackResult = accessTokenCallback.fetchAccessToken(fetchAccessTokenRequest);
            // Each rejected case throws before the cached token or timestamp changes, so a failed
            // refresh leaves the previous state in place.
            if (callbackResult == null) {
                throw new Exception("getAccessTokenInfo: callbackResult is null.");
            } else if (!callbackResult.isSuccess()) {
                String errString = "getAccessTokenInfo: err=" + callbackResult.getMessage();
                throw new Exception(errString);
            } else if (callbackResult.getAccessTokenInfo() == null) {
                throw new Exception("getAccessTokenInfo: accessTokenInfo is null.");
            } else if (StringUtils.isEmpty(callbackResult.getAccessTokenInfo().getAccessToken())) {
                throw new Exception("getAccessTokenInfo: access_token is null.");
            } else if (callbackResult.getAccessTokenInfo().getExpireTime() == null) {
                throw new Exception("getAccessTokenInfo: expires_in is null.");
            } else if (callbackResult.getAccessTokenInfo().getExpireTime() > maxTokenLifetimeMillis) {
                throw new Exception("getAccessTokenInfo: The expires_in period is too short.");
            } else {
                // The token and its fetch time are stored together, and the next freshness check
                // compares the current time against this timestamp.
                accessTokenInfo = callbackResult.getAccessTokenInfo();
                tokenTimeMillis = System.currentTimeMillis();
            }
        }
    }

    /**
     * Builds the per-operation context for the Etas SDK: the chosen biometric type, a fresh
     * transaction id, the user id and a payload derived from the static DoraemonManager appId and
     * appSecret, not from this instance's appId field.
     */
    private IfaaBaseInfo buildIfaaBaseInfo(IfaaBaseInfo.IFAAAuthTypeEnum ifaaAuthTypeEnum,String userId){
        IfaaBaseInfo ifaaBaseInfo = new IfaaBaseInfo(context);
        ifaaBaseInfo.setAuthType(ifaaAuthTypeEnum);
        // A random UUID per call gives each register, authenticate or deregister operation its own
        // transaction id.
        ifaaBaseInfo.setTransactionId(UUID.randomUUID().toString());
        ifaaBaseInfo.setUserId(userId);
        //md5(appid + appsecret)，计算失败时使用默认值
        String trustAppId = "CIAM_VERIFY";
        // The two static values are concatenated without a separator before hashing.
        String appMd5 = DoraemonManager.appId + DoraemonManager.appSecret;
        try {
            // If MD5 is unavailable the exception is swallowed and the payload keeps the default
            // value assigned above.
            trustAppId = Md5Utils.md5Hex(appMd5);
        } catch (NoSuchAlgorithmException e) {
        }
        ifaaBaseInfo.setTransactionPayload(trustAppId);
        ifaaBaseInfo.setUseDefaultUI(false);
        ifaaBaseInfo.setTransactionType("md5(appid+appkey)");

        ifaaBaseInfo.setCredentials("","");

        // The retry count is set on the static ETASManager each time a context is built, so it
        // applies globally, not only to this IfaaBaseInfo.
        ETASManager.setMaxRetryCount(3);
        return ifaaBaseInfo;
    }

    /**
     * 校验服务器用户IFAA是否可用
     */
    public void registerIfaa(String appId, String appSecurity, IfaaBaseInfo ifaaBaseInfo) throws Exception {

        //初始化本地状态
        EtasStatus statusCheck = new EtasStatus(ifaaBaseInfo);
        // Checks and syncs registration status without registering anything, even though the
        // method is named registerIfaa. A local result of STATUS_REGISTERED ends the check at
        // once, and any other non-SUCCESS result throws. Otherwise the SDK's request message is
        // sent to the server and the server's answer is parsed and applied locally. Reads
        // accessTokenInfo directly, so a token must already be cached.
        EtasResult initResult = statusCheck.buildRequest();
        if (initResult.getErrorCode() == IfaaCommon.IFAAErrorCodeEnum.STATUS_REGISTERED) {
            //初始化的时候发现已经被注册了，直接返回
            Log.i(logTag, "IFAA已经注册了");
            return;
        } else if (initResult.getErrorCode() != IfaaCommon.IFAAErrorCodeEnum.SUCCESS) {
            throw new Exception("状态检查,初始化失败");
        }
        // On SUCCESS the message carries the serialized status request that the server expects.
        String getStatusData = initResult.getMessage();

        //获取服务器状态
        String serverBackMsg = doraemonService.checkAuthStatus(appId,appId, appSecurity,account, getStatusData, accessTokenInfo.getAccessToken());
        // The same EtasStatus object must parse the reply, since it holds the state created by
        // buildRequest.
        EtasResult serverStatus = statusCheck.parseResult(serverBackMsg);
        //检查服务器返回结果
        if (serverStatus.getErrorCode() != IfaaCommon.IFAAErrorCodeEnum.SUCCESS) {
            Log.i(logTag, "服务器注册信息异常" + serverStatus.getErrorCode());
            throw new Exception("服务器注册信息异常");
        }
        //更新本地状态
        EtasResult statusUpdateResult = statusCheck.checkLocalRegistration(serverStatus.getMessage());
        if (statusUpdateResult.getErrorCode() != IfaaCommon.IFAAErrorCodeEnum.SUCCESS) {
            Log.i(logTag, "更新本地状态失败" + statusUpdateResult.getErrorCode());
            throw new Exception("更新本地状态失败"+statusUpdateResult.getErrorCode());
        }
    }
    /**
     * 校验服务器用户IFAA是否可用
     */
    public void registerIfaaWithServer(IfaaBaseInfo ifaaBaseInfo) throws Exception {

        //初始化本地状态
        EtasStatus statusCheck = new EtasStatus(ifaaBaseInfo);
        // Same status sync as registerIfaa, except that the request is posted straight to a fixed
        // gateway endpoint with no access token instead of going through DoraemonService.
        EtasResult initResult = statusCheck.buildRequest();
        if (initResult.getErrorCode() == IfaaCommon.IFAAErrorCodeEnum.STATUS_REGISTERED) {
            //初始化的时候发现已经被注册了，直接返回
            Log.i(logTag, "IFAA已经注册了");
            return;
        } else if (initResult.getErrorCode() != IfaaCommon.IFAAErrorCodeEnum.SUCCESS) {
            throw new Exception("状态检查,初始化失败");
        }
        String getStatusData = initResult.getMessage();

        //获取服务器状态
        String serverBackMsg = "";
        try {
            // The raw response body is logged and then parsed below.
            serverBackMsg = HttpClient.postJson("https://ifaa-gateway.example/ifaaws/gateway", getStatusData, null).body().string();
            Log.i(logTag, serverBackMsg);
        } catch (IOException e) {
            // An IOException makes the method return normally, so callers such as
            // deregisterIfaaWithInfo go on as if the status check had passed.
            return;
        }
        EtasResult serverStatus = statusCheck.parseResult(serverBackMsg);
        //检查服务器返回结果
        if (serverStatus.getErrorCode() != IfaaCommon.IFAAErrorCodeEnum.SUCCESS) {
            Log.i(logTag, "服务器注册信息异常请联系管理员！" + serverStatus.getErrorCode());
            throw new Exception("服务器注册信息异常请联系管理员");
        }
        //更新本地状态
        EtasResult statusUpdateResult = statusCheck.checkLocalRegistration(serverStatus.getMessage());
        if (statusUpdateResult.getErrorCode() != IfaaCommon.IFAAErrorCodeEnum.SUCCESS) {
            Log.i(logTag, "保存本地认证信息失败"+statusUpdateResult.getErrorCode() );
            throw new Exception("更新本地状态失败"+statusUpdateResult.getErrorCode());
        }
    }

    /**
     * Delegates directly with no caching; unlike ensureAccessToken, the result is not stored in
     * accessTokenInfo.
     */
    public AccessTokenInfo fetchAccessToken(String appSecurity,FetchAccessTokenRequest fetchAccessTokenRequest) throws Exception {
        return doraemonService.fetchAccessToken(appSecurity,fetchAccessTokenRequest);
    }

    public DoraemonService getDoraemonService() {
        return doraemonService;
    }

    //注销IFAA
    public void deregisterIfaa(String appSecurity,  IfaaBaseInfo.IFAAAuthTypeEnum ifaaAuthTypeEnum, final DoraemonCallback callback ) {

        // Logs the SDK device id under an "appid=" label.
        Log.i(logTag,"appid="+ETASManager.getDeviceId(context));
        // appSecurity is used as the user id of the IFAA context.
        final IfaaBaseInfo ifaaBaseInfo = buildIfaaBaseInfo(ifaaAuthTypeEnum,appSecurity);

        try {
            // Passes the appId field, not a parameter; a failed status sync reports the
            // exception's message to the callback and stops before any deregistration. Uses the
            // cached token without calling ensureAccessToken, so init must have fetched one.
            registerIfaa(appId, appSecurity, ifaaBaseInfo);
        } catch (Exception e) {
            //check failed
            String msg = "checkIfaaStatus error：" + e.getMessage();
            callback.onError(new Exception(e.getMessage()));
            return;
        }
        // Deregistration has three steps: build the SDK request, send it with a signature to the
        // server, then let the SDK apply the server's reply locally.
        EtasDeregister etasDeregister = new EtasDeregister(ifaaBaseInfo);

        // The request message is reused twice below, once as the input of the device-key signature
        // and once as the payload.
        EtasResult initResult = etasDeregister.buildDeregisterRequest();
        if (initResult.getErrorCode() != IfaaCommon.IFAAErrorCodeEnum.SUCCESS) {
            String msg = "注销初始化失败 ：" + initResult.getMessage();
            callback.onError(new Exception("注销初始化失败 "));
            return;
        }

        //签名

        String sign = SignUtils.buildDeviceKey(initResult.getMessage());

        //给服务器发送数据

        String serverBackResult = null;
        try {
            // appSecurity fills three identity arguments of the server call; an exception here
            // goes to the callback unchanged.
            serverBackResult = doraemonService.deregisterAuthenticator(appId, "IFAA", appSecurity, appSecurity, appSecurity, sign, initResult.getMessage(), accessTokenInfo.getAccessToken());
        } catch (Exception e) {
            String error = "authenticatorDeregister faild" + e.getMessage();
            callback.onError(e);
            return;
        }

        // Only onResult drives the outcome; status updates are ignored. Success is reported only
        // after the local deregistration succeeds, not when the server accepts.
        etasDeregister.handleServerResponse(serverBackResult, new EtasAuthenticatorCallback() {
            @Override
            public void onAuthStatus(IfaaCommon.AuthStatusCode authStatusCode) {
            }

            @Override
            public void onResult(EtasResult etasResult) {
                if (etasResult.getErrorCode() != IfaaCommon.IFAAErrorCodeEnum.SUCCESS) {
                    String e = "本地注销失败 ： " + etasResult.getMessage() + "\n";
                    callback.onError(new Exception("本地注销失败 ： " + etasResult.getMessage()));
                    return;
                } else {
                    String msg = "本地注销成功,reslut: code=" + etasResult.getErrorCode() + "msg=" + etasResult.getMessage();
                    callback.onSuccess("注销成功");

                }
            }
        });
    }

    //注销IFAA-with-IfaaBaseinfo
    public void deregisterIfaaWithInfo(String appSecurity,  IfaaBaseInfo.IFAAAuthTypeEnum ifaaAuthTypeEnum, IfaaBaseInfo ifaaBaseinfo, final DoraemonCallback callback ) {

        // Same flow as deregisterIfaa, but with a caller-supplied IfaaBaseInfo and a status sync
        // that goes directly to the gateway; the ifaaAuthTypeEnum argument is not used.
        Log.i(logTag,"appid="+ETASManager.getDeviceId(context));

        try {
            registerIfaaWithServer(ifaaBaseinfo);
        } catch (Exception e) {
            //check failed
            String msg = "checkIfaaStatus error：" + e.getMessage();
            callback.onError(new Exception(e.getMessage()));
            return;
        }
        // If the gateway request failed with IOException, execution still reaches this point
        // because registerIfaaWithServer returned normally.
        EtasDeregister etasDeregister = new EtasDeregister(ifaaBaseinfo);

        EtasResult initResult = etasDeregister.buildDeregisterRequest();
        if (initResult.getErrorCode() != IfaaCommon.IFAAErrorCodeEnum.SUCCESS) {
            String msg = "注销初始化失败 ：" + initResult.getMessage();
            callback.onError(new Exception("注销初始化失败 "));
            return;
        }

        //签名

        String sign = SignUtils.buildDeviceKey(initResult.getMessage());

        //给服务器发送数据

        String serverBackResult = null;
        try {
            // Still takes appId and the access token from the singleton's fields, so init must
            // have run.
            serverBackResult = doraemonService.deregisterAuthenticator(appId, "IFAA", appSecurity, appSecurity, appSecurity, sign, initResult.getMessage(), accessTokenInfo.getAccessToken());
        } catch (Exception e) {
            String error = "authenticatorDeregister faild" + e.getMessage();
            callback.onError(e);
            return;
        }

        // Result handling matches deregisterIfaa: an SDK error is reported with its message,
        // success with a fixed string.
        etasDeregister.handleServerResponse(serverBackResult, new EtasAuthenticatorCallback() {
            @Override
            public void onAuthStatus(IfaaCommon.AuthStatusCode authStatusCode) {
            }

            @Override
            public void onResult(EtasResult etasResult) {
                if (etasResult.getErrorCode() != IfaaCommon.IFAAErrorCodeEnum.SUCCESS) {
                    String e = "本地注销失败 ： " + etasResult.getMessage() + "\n";
                    callback.onError(new Exception("本地注销失败 ： " + etasResult.getMessage()));
                    return;
                } else {
                    String msg = "本地注销成功,reslut: code=" + etasResult.getErrorCode() + "msg=" + etasResult.getMessage();
                    callback.onSuccess("注销成功");

                }
            }
        });
    }

    /**
     * 认证IFAA,支持指纹和脸部
     */
    public void authenticateIfaa(final IfaaBaseInfo.IFAAAuthTypeEnum ifaaAuthTypeEnum, final DoraemonCallback callback, final String appId,final String appSecurity) {

        // Any exception thrown before or during the SDK's server-message handling, including a
        // failed token refresh or status sync, reaches the outer catch and is reported to the
        // callback.
        try {
            // Passing appSecurity forces a refresh when the cached token belongs to another user
            // id.
            ensureAccessToken(appSecurity);
            // 组装认证上下文
            final IfaaBaseInfo ifaaBaseInfo = buildIfaaBaseInfo(ifaaAuthTypeEnum,appSecurity);

            // A status sync failure throws here and skips authentication.
            registerIfaa(appId, appSecurity, ifaaBaseInfo);
            final EtasAuthentication etasAuthentication = new EtasAuthentication(ifaaBaseInfo);

            // The SDK's first authentication message is sent to the server, whose reply goes back
            // into the same EtasAuthentication instance.
            EtasResult initResult = etasAuthentication.prepareAuthRequest();
            if (initResult.getErrorCode() != IfaaCommon.IFAAErrorCodeEnum.SUCCESS) {
                //start init failed
                String error = "etas code="+initResult.getErrorCode();
                callback.onError(new Exception(ErrorMessageHelper.describeResult(ifaaAuthTypeEnum,initResult.getErrorCode())));
                return;
            }

            String jsonbody = initResult.getMessage();

            // The callback is also handed to the service, which may report to it directly.
            String serverBackMsg = doraemonService.initSimpleAuth(appId, "IFAA", appSecurity, accessTokenInfo.getAccessToken(), account,jsonbody,callback);

            // onResult runs once the SDK has processed the server message, presumably after the
            // user's biometric check. It holds the rest of the flow: an SDK failure ends the
            // session and reports a described error; otherwise the signed result goes to the
            // server and the reply is finished in the SDK.
            etasAuthentication.handleServerMessage(serverBackMsg, new EtasAuthenticatorCallback() {

                @Override
                public void onAuthStatus(IfaaCommon.AuthStatusCode authStatusCode) {
                    //认证过程的状态
                }

                @Override
                public void onResult(EtasResult etasResult) {

                    if (etasResult.getErrorCode() != IfaaCommon.IFAAErrorCodeEnum.SUCCESS) {
                        // The session is ended before the error is reported, so the SDK is
                        // released on this failure path.
                        etasAuthentication.sendAuthStatusComplete();
                        callback.onError(new Exception(ErrorMessageHelper.describeResult(ifaaAuthTypeEnum,etasResult.getErrorCode())));
                        return;
                    }

                    String serverResponse = null;
                    String bizResponse = null;
                    String username = null;
                    try {
                        // The result map supplies two values: etasSDKString is fed back to the SDK
                        // and idToken is what the caller receives on success.
                        Map<String, String> result = doraemonService.simpleAuth(appId,"IFAA", appSecurity, accessTokenInfo.getAccessToken(), account,etasResult.getMessage(),callback);
                        serverResponse = result.get("etasSDKString");
                        bizResponse = result.get("idToken");
                    } catch (AppException e) {
                        // This error code gets special handling: the exception's data holds a
                        // string that is passed to finishAuthentication to find out why the server
                        // refused.
                        if ("Operation.Failure.IFAA".equals(e.getCode())) {
                            username = (String) e.getData();
                            EtasResult res = etasAuthentication.finishAuthentication(username);
                            // WRONG_AUTHDATAINDEX means the local template must be updated;
                            // updateTemplateAndAuth then owns the callback and ends the session
                            // itself, which is why this branch returns before the
                            // sendAuthStatusComplete below.
                            if (res.getErrorCode() == IfaaCommon.IFAAErrorCodeEnum.WRONG_AUTHDATAINDEX) {
                                // 更新本地验证数据
                                updateTemplateAndAuth(ifaaBaseInfo, res.getMessage(), etasAuthentication,callback);
                                return;
                            } else if (res.getErrorCode() != IfaaCommon.IFAAErrorCodeEnum.SUCCESS) {
                                String msg = "authFinish err" + res.getErrorCode();
                                callback.onError(new Exception(ErrorMessageHelper.describeResult(ifaaAuthTypeEnum,etasResult.getErrorCode())));
                            } else {
                                callback.onError(e);
                            }
                            // Reached by the two other IFAA-failure branches, so each reports once
                            // and ends the session once.
                            etasAuthentication.sendAuthStatusComplete();
                        } else {
                            etasAuthentication.sendAuthStatusComplete();
                            callback.onError(e);
                        }
                        return;
                    } catch (Exception e) {
                        etasAuthentication.sendAuthStatusComplete();
                        callback.onError(e);
                        return;
                    }

                    // On the normal path the server's SDK string completes the authentication in
                    // the SDK, and only a SUCCESS result lets the idToken reach the caller.
                    EtasResult res = etasAuthentication.finishAuthentication(serverResponse);
                    if (res.getErrorCode() != IfaaCommon.IFAAErrorCodeEnum.SUCCESS) {
                        String msg = "authFinish err" + res.getErrorCode();
                        callback.onError(new Exception(ErrorMessageHelper.describeResult(ifaaAuthTypeEnum,etasResult.getErrorCode())));
                        return;
                    }

                    // Delivers the idToken taken from the server result map.
                    callback.onSuccess(bizResponse);

                }
            });
        } catch (Exception e) {
            callback.onError(e);
        }
    }
    //注册分为两步：①初始化注册    ②保存注册信息
    public void registerIfaaDevice(IfaaBaseInfo.IFAAAuthTypeEnum ifaaAuthTypeEnum, final DoraemonCallback callback, final String appId, final String appSecurity) {

        try {
            // A token failure is reported with a generic message; the original exception is
            // dropped.
            ensureAccessToken(appSecurity);
        } catch (Exception e) {
            callback.onError(new Exception("获取AccessToken失败！"));
            return;
        }

        final IfaaBaseInfo ifaaBaseInfo = buildIfaaBaseInfo(ifaaAuthTypeEnum,appSecurity);

        try {
            // The server status sync is best effort here: its failure is ignored and the local
            // status check below decides what to do.
            registerIfaa(appId, appSecurity, ifaaBaseInfo);
        } catch (Exception e) {
            // 校验失败时继续进行本地状态检查
        }

        // status check
        EtasStatus statusCheck = new EtasStatus(ifaaBaseInfo);
        // A fresh EtasStatus is built so that a device already registered, whether before or
        // through the sync above, is reported as success without registering again.
        EtasResult initResult = statusCheck.buildRequest();
        if (initResult.getErrorCode() == IfaaCommon.IFAAErrorCodeEnum.STATUS_REGISTERED) {
            Log.i(logTag, "IFAA已经注册了！");
            callback.onSuccess("IFAA已经注册了！");
            return;
        } else if (initResult.getErrorCode() != IfaaCommon.IFAAErrorCodeEnum.SUCCESS) {
            Log.i(logTag, "开启失败设备不支持！"+initResult.getErrorCode());
            callback.onError(new Exception("开启失败设备不支持"));
            return;
        }


        // Registration has two steps: the SDK's init message gets a challenge from the server,
        // then the SDK's signed reply is saved on the server and the server's confirmation is
        // applied locally.
        final EtasRegister etasRegister = new EtasRegister(ifaaBaseInfo);
        EtasResult initRegister = etasRegister.prepareRegisterRequest();
        if (initRegister.getErrorCode() != IfaaCommon.IFAAErrorCodeEnum.SUCCESS) {

            Log.i(logTag, ErrorMessageHelper.describeResult(ifaaAuthTypeEnum,initRegister.getErrorCode()));
            callback.onError(new Exception(ErrorMessageHelper.describeResult(ifaaAuthTypeEnum, initRegister.getErrorCode())));
            return;
        }
        Log.i(logTag,"EtasRegister regInit msg:"+initRegister.getMessage());

        final Map<String, String> initReg;
        try {
            // The returned map must hold etasSDKString, which goes to the SDK, and
            // challengeBase64, which is echoed back when saving.
            initReg = doraemonService.fetchAuthChallenge(appId, "IFAA", appSecurity, appSecurity, appSecurity, initRegister.getMessage(), accessTokenInfo.getAccessToken());
        } catch (Exception e) {
            Log.i(logTag, "注册初始化失败！",e);
            callback.onError(e);
            return;
        }

        Log.i(logTag,"EtasRegister server init msg:"+initReg.get("etasSDKString"));

        // Handled asynchronously, so registerIfaaDevice may return before the callback fires;
        // initReg is final so the callback can read the challenge.
        etasRegister.handleServerResponseAsync(initReg.get("etasSDKString"), new EtasAuthenticatorCallback() {
            @Override
            public void onAuthStatus(IfaaCommon.AuthStatusCode authStatusCode) {
                Log.i(logTag, "AuthStatusCode:" + authStatusCode.name());
            }

            @Override
            public void onResult(EtasResult etasResult) {

                Log.i(logTag,"EtasRegister register onResult CODE:"+etasResult.getErrorCode());
                Log.i(logTag,"EtasRegister register onResult MSG:"+etasResult.getMessage());
                if (etasResult.getErrorCode() == IfaaCommon.IFAAErrorCodeEnum.SUCCESS) {

                    try {
                        // The save request wraps the challenge and the SDK result in a JSON object
                        // with the keys base64Challenge and etasSDKString.
                        Map<String, String> data = new HashMap<String, String>();
                        data.put("base64Challenge",  initReg.get("challengeBase64"));
                        data.put("etasSDKString", etasResult.getMessage());
                        String messageFinal = JSON.toJSONString(data);
                        // The authenticator display name is appSecurity with a fixed suffix; the
                        // confirmation key etasResponseSting is read exactly as spelled.
                        Map<String, String> serverReg = doraemonService.registerAuthenticatorEtas(appId, "IFAA", appSecurity, appSecurity+"的IFAA认证器", messageFinal, accessTokenInfo.getAccessToken());
                        // A non-SUCCESS local result is turned into an exception, so this path and
                        // a failed server call both end in the catch's onError.
                        EtasResult serverResultHandler = etasRegister.handleServerResponse(serverReg.get("etasResponseSting"));
                        if(serverResultHandler.getErrorCode()!=IfaaCommon.IFAAErrorCodeEnum.SUCCESS){
                            throw new Exception("注册失败！ ： "+etasResult.getMessage());
                        }
                        Log.i(logTag,"注册成功！");
                        callback.onSuccess("注册成功！");
                    } catch (Exception e1) {
                        callback.onError(e1);
                    }


                } else {
                    callback.onError(new Exception(etasResult.getMessage()));
                    return;
                }
            }
        });
    }

    /**
     * 初始化服务
     */
    public void init(Context context,String appId,String account,FetchAccessTokenCallBack fetchAccessTokenCallback)throws Exception{
        // The fields are stored before ensureAccessToken runs, because it reads appId, account and
        // the callback.
        this.context = context;
        this.account =account;
        this.appId = appId;
        this.accessTokenCallback = fetchAccessTokenCallback;
        // With null, only a missing or expired token triggers a fetch.
        ensureAccessToken(null);
        // appId is passed where initServices expects appSecurity.
        initServices(appId);
    }

    /**
     * 根据自己需要使用的认证方式，初始化相应的SDK服务
     * IFAA
     * Phone verification
     */
    public void initServices(String appSecurity) throws Exception {
        // Only the service codes the server returns are initialized, and any other code is
        // skipped. IFAA starts the SDK and sets a static flag on DoraemonManager, and
        // PHONE_VERIFICATION fetches a key for both phone services and sets authEnabled.
        JSONArray supportedServices = doraemonService.getServiceCodes(appSecurity, accessTokenInfo.getAccessToken());
        for (int i = 0 ; i < supportedServices.size() ; i++) {

            // Each array element must be an object with a serviceCode string.
            String serviceCode = supportedServices.getJSONObject(i).getString( "serviceCode" );
            if (serviceCode.equals( "IFAA" )) {
                //初始化启用人脸 指纹 识别
                Log.i(logTag, "初始化生物识别");
                ETASManager.init(context);
                DoraemonManager.unusedFlag = true;
            } else if (serviceCode.equals( "PHONE_VERIFICATION" )) {
                Log.i(logTag, "初始化手机认证");
                initPhoneVerification(appSecurity);
                DoraemonManager.authEnabled = true;
            }
        }
    }

    /**
     * 初始化手机认证所需要的SDK服务
     */

    public void initPhoneVerification(String appSecurity) throws Exception {
        // The same key goes to both phone services through their onError and onFailure methods, in
        // that order.
        String key = doraemonService.obtainServiceKey(appSecurity, "PHONE_VERIFICATION", accessTokenInfo.getAccessToken());
        phoneNumberAuthService.onError(key);
        phoneNumberVerifyService.onFailure(key);
        Log.i(logTag, "获取手机认证密钥成功");
    }


    public String fetchPhoneToken( String appSecurity, String openId) throws Exception {
        // Uses the cached token without refreshing it, so an expired token is sent as is.
        return doraemonService.obtainPhoneNumber( appSecurity, appSecurity, null,account, openId, accessTokenInfo.getAccessToken());
    }
    public String fetchSignedData(String appSecurity, String token, String openId) throws Exception {
        return doraemonService.verifyPhoneNumber(appSecurity, null,account, openId, token, accessTokenInfo.getAccessToken());
    }
    /**
     * 手机认证
     */
    public void authPhoneNumber( int timeoutMillis,final DoraemonCallback authenticationCallback) {
        try {
            // Refreshes the token only if it is missing or expired; a refresh failure reaches the
            // callback instead of being thrown.
            ensureAccessToken(null);
            phoneNumberAuthService.onResult(timeoutMillis,authenticationCallback);
        } catch (Exception e) {
            authenticationCallback.onError(e);
        }
    }
    /**
     * 手机认证（带界面）
     */
    public void startPhoneNumberAuth(Activity activity,final String appSecurity, final DoraemonCallback callback, final BaseUIConfig uiConfig) {
        try {
            ensureAccessToken(null);
            phoneNumberAuthService.startVerification(activity,appSecurity,callback,uiConfig);
        } catch (Exception e) {
            callback.onError(e);
        }
    }

    /**
     * 手机号校验
     */
    public void verifyPhoneNumber(String appSecurity,String openId, final DoraemonCallback authenticationCallback) {
        try {
            ensureAccessToken(null);
            // The first argument is fixed at 5000 rather than taken from the caller.
            phoneNumberVerifyService.onSuccess(5000, appSecurity, openId,  authenticationCallback);
        } catch (Exception e) {
            authenticationCallback.onError(e);
        }
    }


    public void releasePhoneNumberAuth() {
        // The null check protects the call; phoneNumberAuthService is set in the constructor.
        if (phoneNumberAuthService != null) {
            phoneNumberAuthService.onCancel();
        }
    }

    /**
     * Every exit reports through authenticationCallback and also calls etasAuthentication.sendAuthStatusComplete(), on
     * success too.
     */
    public void updateTemplateAndAuth(final IfaaBaseInfo info, String msg, final EtasAuthentication etasAuthentication, final DoraemonCallback authenticationCallback) {
        // One updater instance must both build the add-template request and parse the server's
        // replies, since it carries the state between them.
        final EtasTemplateUpdater updater = new EtasTemplateUpdater(info);
        EtasResult res = updater.buildAddTemplateRequest(msg);
        if (res.getErrorCode() != IfaaCommon.IFAAErrorCodeEnum.SUCCESS) {
            authenticationCallback.onError(new Exception("更新初始化失败"));
            etasAuthentication.sendAuthStatusComplete();
            return;
        }
        String[] response;
        try {
            // The returned array is read by position: index 0 is the SDK response and index 1 is
            // delivered to the caller on success.
            response = doraemonService.updateAuthenticator(appId, info.getUserId(), account, res.getMessage(), accessTokenInfo.getAccessToken());
        } catch (AppException e) {
            // When the server error carries data, the updater parses it to produce the message
            // reported; without data the exception is passed through as is.
            if (e.getData() != null) {
                res = updater.handleServerResponse((String) e.getData());
                authenticationCallback.onError(new Exception(res.getMessage()));
            } else {
                authenticationCallback.onError(e);
            }
            etasAuthentication.sendAuthStatusComplete();
            return;
        } catch (Exception e) {
            authenticationCallback.onError(new Exception("更新失败"));
            etasAuthentication.sendAuthStatusComplete();
            return;
        }
        // The local template update completes only if the SDK accepts the server's response;
        // otherwise a fixed failure message is reported.
        res = updater.handleServerResponse(response[0]);
        if (res.getErrorCode() != IfaaCommon.IFAAErrorCodeEnum.SUCCESS) {
            String msg1 = "authFinish err" + res.getErrorCode();
            authenticationCallback.onError(new Exception("更新结束失败"));
            etasAuthentication.sendAuthStatusComplete();
            return;
        }
        authenticationCallback.onSuccess(response[1]);
        etasAuthentication.sendAuthStatusComplete();
    }

}
