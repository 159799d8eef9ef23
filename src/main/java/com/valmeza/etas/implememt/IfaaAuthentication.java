/*
 * Runs one fingerprint authentication round trip between a business server and the device
 * authenticator. start() checks device support, enrolment, the locally stored token and the
 * authenticator tag, then posts a request/auth message whose reply comes back through the HTTP
 * onResult as AUTH_GETREQ. A successful reply carries a Base64 challenge that is decoded and
 * handed to the authenticator, which reports progress to onStatus and its verdict to the
 * AuthenticatorResponse onResult. A passing verdict is Base64-encoded and posted as response/auth,
 * whose reply returns as AUTH_SENDRESP and ends in onResponse, onAuthHint or onError on the
 * supplied callback. The steps share baseInfo, client, the kpi timer and the no-match counter.
 */
package com.valmeza.etas.implememt;

import android.util.Base64;

import com.valmeza.etas.IfaaBaseInfo;
import com.valmeza.etas.IfaaCommon;
import com.valmeza.etas.IfaaRequestBaseInfo;
import com.valmeza.etas.activity.FingerPrintAuthActivity;
import com.valmeza.etas.callback.IfaaAuthenticationCallback;
import com.valmeza.etas.callback.IfaaHttpCallback;
import com.valmeza.etas.model.json.IfaaRequest;
import com.valmeza.etas.model.json.IfaaResponse;
import com.valmeza.etas.model.json.IfaaServerRequest;
import com.valmeza.etas.model.json.IfaaServerResponse;
import com.valmeza.etas.model.json.Transaction;
import com.valmeza.etas.utils.IfaaClient;
import com.valmeza.etas.utils.IfaaClientImpl;
import com.valmeza.etas.utils.IfaaCommonUtils;
import com.valmeza.etas.utils.IfaaSharedPreferences;
import com.valmeza.etas.utils.KPI;
import com.valmeza.etas.utils.MyLog;
import com.zenletra.sdk.api.AuthenticatorManager;
import com.zenletra.sdk.auth.AuthenticatorCallback;
import com.zenletra.sdk.auth.message.AuthenticatorMessage;
import com.zenletra.sdk.auth.message.AuthenticatorResponse;
import com.zenletra.sdk.util.CommonUtils;

/**
 * Although it extends Thread, start() is overridden without calling super.start(), so the checks
 * and the first request run on the caller's thread and run() adds nothing beyond Thread.run.
 */
public class IfaaAuthentication extends Thread implements IfaaHttpCallback, AuthenticatorCallback {
    /**
     * Counts STATUS_NO_MATCH reports from onStatus during the current authenticator pass;
     * onResult(AuthenticatorResponse) compares it against 3 when the result is 101.
     */
    private int matchFailCount;
    private IfaaAuthenticationCallback authCallback = null;
    private IfaaBaseInfo baseInfo = null;
    private IfaaClient client = null;
    /**
     * Base64 form of the authenticator data sent in the response/auth step, kept so an
     * IFAA_ERR_WRONG_AUTHDATAINDEX reply can pass it to onAuthHint.
     */
    private String encodedResponse = null;
    private IfaaSharedPreferences sharedPrefs = null;
    /**
     * Times each server request: start is called just before sendRequest and stop at the top of
     * the HTTP onResult, whose output is logged.
     */
    private KPI kpi = new KPI("kpiBizServer");


    /**
     * On a null base info or callback the constructor returns early, leaving authCallback,
     * baseInfo, sharedPrefs and client null, because both checks run before any of them is
     * assigned.
     */
    public IfaaAuthentication(IfaaBaseInfo ifaaBaseInfo, IfaaAuthenticationCallback ifaaAuthenticationCallback, IfaaClient ifaaClient) {
        this.matchFailCount = 0;
        if (IfaaCommonUtils.isNull(ifaaBaseInfo)) {
            MyLog.error("传入参数错误, ifaaBaseInfo == null");
            return;
        }

        if (IfaaCommonUtils.isNull(ifaaAuthenticationCallback)) {
            MyLog.error("传入参数错误, ifaaAuthenticationCallback == null");
            return;
        }
        this.authCallback = ifaaAuthenticationCallback;
        this.baseInfo = ifaaBaseInfo;
        sharedPrefs = new IfaaSharedPreferences(ifaaBaseInfo);

        // A null client selects the built-in IfaaClientImpl; otherwise the caller's transport is
        // used for both requests.
        if (ifaaClient == null) {
            MyLog.info("用 sdk 自带的 IfaaClientImpl");
            this.client = new IfaaClientImpl();
        } else {
            MyLog.info("用自定义的 IfaaClientImpl");
            this.client = ifaaClient;
        }

    }

    /**
     * Receives the authenticator's verdict. Every code other than 100 ends the flow: the chain
     * below picks a status, message and error code, then the shared block reports RESULT_COMPLETED
     * and an error. Code 100 continues to the response/auth step.
     */
    @Override
    public void onResult(AuthenticatorResponse authenticatorResponse) {
        String msg = null;
        IfaaCommon.IFAAErrorCodeEnum errCode = null;
        MyLog.info("认证 AUTH Result : " + authenticatorResponse.getResult());
        // For 103, 129 and 113 the specific status is reported and shown first, so listeners see
        // two statuses: this one, then RESULT_COMPLETED from the shared block.
        if (authenticatorResponse.getResult() == 103) {
            IfaaCommon.AuthStatusCode authStatusCode =IfaaCommon.AuthStatusCode.RESULT_FAIL;
            msg = "系统指纹验证失败";
            errCode = IfaaCommon.IFAAErrorCodeEnum.STATUS_RESULT_AUTH_FAIL;
            authCallback.onAuthStatus(authStatusCode);    // 认证状态
            if (baseInfo.isUseDefaultUI()) {
                FingerPrintAuthActivity.sendStatus(baseInfo, authStatusCode, false);
            }
        } else if (authenticatorResponse.getResult() == 102) {
            IfaaCommon.AuthStatusCode authStatusCode = IfaaCommon.AuthStatusCode.RESULT_CANCELED;
            errCode = IfaaCommon.IFAAErrorCodeEnum.STATUS_RESULT_CANCELED;
            // A cancel becomes a fallback only when the default UI is used and its activity has
            // set the register result; the flag is cleared here so a later cancel reads as a plain
            // cancel. Neither case sends its own status to the default UI.
            if (baseInfo.isUseDefaultUI() && FingerPrintAuthActivity.getRegisterResult()) {
                authStatusCode = IfaaCommon.AuthStatusCode.RESULT_FALLBACK;
                msg = "认证操作已被取消并跳转到其他操作";
                errCode = IfaaCommon.IFAAErrorCodeEnum.STATUS_RESULT_FALLBACK;
                FingerPrintAuthActivity.setRegisterResult(false);
            } else {
                msg = "认证操作已被取消";
            }
            authCallback.onAuthStatus(authStatusCode);    // 认证状态
        } else if (authenticatorResponse.getResult() == 129) {
            IfaaCommon.AuthStatusCode authStatusCode = IfaaCommon.AuthStatusCode.RESULT_SYSTEMBLOCK;
            msg = "连续多次校验失败，指纹校验被暂时锁定";
            errCode = IfaaCommon.IFAAErrorCodeEnum.STATUS_RESULT_SYSTEM_BLOCK;
            authCallback.onAuthStatus(authStatusCode);    // 认证状态
            if (baseInfo.isUseDefaultUI()) {
                FingerPrintAuthActivity.sendStatus(baseInfo, authStatusCode, false);
            }
        } else if (authenticatorResponse.getResult() == 113) {
            IfaaCommon.AuthStatusCode authStatusCode = IfaaCommon.AuthStatusCode.RESULT_TIMEOUT;
            msg = "认证超时";
            errCode = IfaaCommon.IFAAErrorCodeEnum.STATUS_RESULT_TIMEOUT;
            authCallback.onAuthStatus(authStatusCode);    // 认证状态
            if (baseInfo.isUseDefaultUI()) {
                FingerPrintAuthActivity.sendStatus(baseInfo, authStatusCode, false);
            }
        } else if (authenticatorResponse.getResult() == 405){
            MyLog.error("错误 ： RESULT_TEE_INVOKE_RETURN_NULL");
            errCode = IfaaCommon.IFAAErrorCodeEnum.STATUS_RESULT_TEE_ERROR;
            msg = "TEE调用返回空";
        } else {
            // Also reached by results 100 and 101; for 100 the message is unused because the check
            // below lets success through.
            msg = "错误 : TEE 认证失败. 错误信息为 " + authenticatorResponse.getMessage();
            errCode = IfaaCommon.IFAAErrorCodeEnum.STATUS_RESULT_TEE_ERROR;
        }
        // Only result 100 skips this block; a failure reports RESULT_COMPLETED to the callback and
        // default UI, then one onError, and returns without contacting the server.
        if (authenticatorResponse.getResult() != 100) {
            MyLog.error(msg);

            // 认证状态
            IfaaCommon.AuthStatusCode authStatusCode = IfaaCommon.AuthStatusCode.RESULT_COMPLETED;
            authCallback.onAuthStatus(authStatusCode);

            // 界面提示
            if (baseInfo.isUseDefaultUI()) {
                FingerPrintAuthActivity.sendStatus(baseInfo, authStatusCode, false);
            }

            // 返回错误
            if (authenticatorResponse.getResult() == 101 && matchFailCount < 3) {
                authCallback.onError(IfaaCommon.IFAAErrorCodeEnum.CLIENT_ERROR_MULTI_FP_NOT_SUPPORT, "此手机不支持多指位， 请用注册的那根手指进行认证");
            } else {
                authCallback.onError(errCode, msg);
            }
            return;
        }

        // IFAAPROCESS_AUTH_SENDRESP
        IfaaServerRequest ifaaServerRequest = new IfaaServerRequest();
        // The session id and transaction id both come from the base info's transaction id, as in
        // the request/auth message built by start().
        ifaaServerRequest.setAppId("response/auth");
        ifaaServerRequest.setSessionId(baseInfo.getTransactionId());

        Transaction transaction = new Transaction();
        transaction.setTransactionId(baseInfo.getTransactionId());
        transaction.setTransactionType(baseInfo.getTransactionType());
        transaction.setTransactionPayload(baseInfo.getTransactionPayload());
        ifaaServerRequest.setTransaction(transaction);

        IfaaRequest ifaaRequest = new IfaaRequest();
        String responseData = authenticatorResponse.getData();
        MyLog.info("responseData = " + responseData);
        // Base64.DEFAULT inserts line breaks in longer output; the same encoded string goes into
        // the request data and into encodedResponse.
        String ifaaMessageBase64 = Base64.encodeToString(responseData.getBytes(), Base64.DEFAULT);
        encodedResponse = ifaaMessageBase64;

        ifaaRequest.setToken(baseInfo.getToken());
        // The action field is the host application's package name, read from the application
        // context.
        ifaaRequest.setAction(IfaaCommonUtils.getPackageName(baseInfo.getContext().getApplicationContext()));
        ifaaRequest.setData(ifaaMessageBase64);
        ifaaServerRequest.setRequest(ifaaRequest);

        String ifaaRequestData = ifaaServerRequest.toJson3();
        MyLog.info("认证响应 ifaaRequestData is : \n" + ifaaRequestData);

        // Tagging the request as AUTH_SENDRESP routes the server reply into the second branch of
        // the HTTP onResult.
        IfaaRequestBaseInfo ifaaRequestBaseInfo = new IfaaRequestBaseInfo(ifaaRequestData, IfaaCommon.IFAAProcess.AUTH_SENDRESP);
        ifaaRequestBaseInfo.setExtra(baseInfo.getUrl());

        kpi.start("认证响应 ");
        IfaaCommonUtils.sendRequest(client, ifaaRequestBaseInfo, this);
    }

    /**
     * Maps authenticator progress codes onto statuses: 1 waiting, 2 inputting, 103 no match (also
     * incrementing matchFailCount), 100 success. Any other code is logged and dropped without a
     * callback or UI update.
     */
    @Override
    public void onStatus(int i) {
        MyLog.info("认证 status : " + i);

        IfaaCommon.AuthStatusCode authStatusCode = null;
        if (i == 1) {
            authStatusCode = IfaaCommon.AuthStatusCode.STATUS_WAITING_FOR_INPUT;
        } else if (i == 2) {
            authStatusCode = IfaaCommon.AuthStatusCode.STATUS_INPUTTING;
        } else if (i == 103) {
            authStatusCode = IfaaCommon.AuthStatusCode.STATUS_NO_MATCH;
            matchFailCount++;
        } else if (i != 100) {
            MyLog.error("未知状态码 ： " + i);
            return;
        } else {
            authStatusCode = IfaaCommon.AuthStatusCode.RESULT_SUCCESS;
        }
        // 状态回调
        authCallback.onAuthStatus(authStatusCode);
        // 界面提示
        if (baseInfo.isUseDefaultUI()) {
            FingerPrintAuthActivity.sendStatus(baseInfo, authStatusCode, false);
        }
    }

    /**
     * Handles both server replies; ifaaProcess tells which step sent the request. Checks run in
     * order: HTTP status, null body, parse, missing response, then five rejection codes shared by
     * both steps, and only then the step-specific result.
     */
    @Override
    public void onResult(int status, String info, IfaaCommon.IFAAProcess ifaaProcess) {
        MyLog.debug(kpi.stop());
        // For the response/auth step RESULT_COMPLETED is reported before the HTTP status is
        // checked, so it fires even when an error follows.
        if (ifaaProcess == IfaaCommon.IFAAProcess.AUTH_SENDRESP) {
            MyLog.info("认证结束");
            // 认证状态
            IfaaCommon.AuthStatusCode authStatusCode = IfaaCommon.AuthStatusCode.RESULT_COMPLETED;
            authCallback.onAuthStatus(authStatusCode);
            // 界面提示
            if (baseInfo.isUseDefaultUI()) {
                FingerPrintAuthActivity.sendStatus(baseInfo, authStatusCode, false);
            }
        }

        MyLog.info(ifaaProcess + " 服务器返回数据 ： " + info);

        MyLog.info(ifaaProcess + " 服务器返回status ： " + status);

        // Any HTTP status other than 200 becomes NETWORK_ERROR with the raw body as the message.
        if (status != 200) {  // 请求错误
            MyLog.error(ifaaProcess + " 错误，错误信息如下 ： \n" + info);
            authCallback.onError(IfaaCommon.IFAAErrorCodeEnum.NETWORK_ERROR, info);
            return;
        }

        if (info == null) {
            MyLog.error("返回数据 info 为空");
            authCallback.onError(IfaaCommon.IFAAErrorCodeEnum.SERVER_ERROR, "返回数据 info 为空");
            return;
        }

        // A null from parse is reported as SERVER_ERROR with the raw body appended to the message.
        IfaaServerResponse ifaaServerResponse = IfaaServerResponse.parse(info);
        if(null == ifaaServerResponse) {
            String msg = "服务器返回数据转换成 response 对象失败，返回数据如下 ： " + info;
            MyLog.error(msg);
            authCallback.onError(IfaaCommon.IFAAErrorCodeEnum.SERVER_ERROR, msg);
            return;
        }
        IfaaResponse ifaaResponse = ifaaServerResponse.getResponse();
        if (ifaaResponse == null) {
            MyLog.error("ifaaServerResponse.ifaa == null ");
            authCallback.onError(IfaaCommon.IFAAErrorCodeEnum.SERVER_ERROR, "ifaaServerResponse.ifaa == null ");
            return;
        } else {
            MyLog.info("ifaa.code = " + ifaaResponse.getResultCode());
        }

        // In these rejection cases the server's requestId field is passed on as the error message.
        if (ifaaResponse.getResultCode() == Common.IFAA_RESPONSE_CODES.IFAA_ERR_POLICY_REJECTED.getValue()) {
            MyLog.error(ifaaResponse.getRequestId());
            authCallback.onError(IfaaCommon.IFAAErrorCodeEnum.POLICY_REJECTED, ifaaResponse.getRequestId());
            return;
        } else if (ifaaResponse.getResultCode() == Common.IFAA_RESPONSE_CODES.IFAA_ERR_USER_REJECTED.getValue()) {
            MyLog.error(ifaaResponse.getRequestId());
            authCallback.onError(IfaaCommon.IFAAErrorCodeEnum.USER_REJECTED, ifaaResponse.getRequestId());
            return;
        } else if (ifaaResponse.getResultCode() == Common.IFAA_RESPONSE_CODES.IFAA_ERR_APPID_NOT_FOUNDAPPID_NOT_FOUND.getValue()) {
            MyLog.error(ifaaResponse.getRequestId());
            authCallback.onError(IfaaCommon.IFAAErrorCodeEnum.APPID_NOT_FOUNDAPPID_NOT_FOUND, ifaaResponse.getRequestId());
            return;
        } else if (ifaaResponse.getResultCode() == Common.IFAA_RESPONSE_CODES.IFAA_ERR_DEVICE_MODEL_NOT_FOUND.getValue()) {
            MyLog.error(ifaaResponse.getRequestId());
            authCallback.onError(IfaaCommon.IFAAErrorCodeEnum.DEVICE_MODEL_NOT_FOUND, ifaaResponse.getRequestId());
            return;
        } else if (ifaaResponse.getResultCode() == Common.IFAA_RESPONSE_CODES.IFAA_ERR_SIGNATURE_FAIL.getValue()) {
            MyLog.error(ifaaResponse.getRequestId());
            authCallback.onError(IfaaCommon.IFAAErrorCodeEnum.ERR_SIGNATURE_FAIL, ifaaResponse.getRequestId());
            return;
        }
        if (ifaaProcess == IfaaCommon.IFAAProcess.AUTH_GETREQ) { // 成功, 接收服务器返回的 ifaaMessageBase64 ，调用 tee 认证
            if (Common.isSuccessCode(ifaaResponse.getResultCode())) {
                // On success the requestId field carries the Base64 challenge for the
                // authenticator rather than an id.
                String ifaaMessageBase64 = ifaaResponse.getRequestId();
                MyLog.info("ifaaMessageBase64 = " + ifaaMessageBase64);
                if (ifaaMessageBase64 == null) {
                    MyLog.error("ifaaMessageBase64 == null ");
                    authCallback.onError(IfaaCommon.IFAAErrorCodeEnum.SERVER_ERROR, "ifaaMessageBase64 == null ");
                    return;
                }
                // Flag 0 is Base64.DEFAULT; a challenge that decodes to an empty string is treated
                // as a server error.
                String ifaaMessage = new String(Base64.decode(ifaaMessageBase64, 0));
                MyLog.info("ifaaMessage : " + ifaaMessage);
                if ("".equals(ifaaMessage)) {
                    MyLog.error("ifaaMessage == null ");
                    authCallback.onError(IfaaCommon.IFAAErrorCodeEnum.SERVER_ERROR, "ifaaMessage == null ");
                    return;
                }

                AuthenticatorMessage authenticatorMessage = new AuthenticatorMessage(3,2);
                authenticatorMessage.setData(ifaaMessage);  // 服务器获取到的数据

                // The authenticator reports back through onStatus and the AuthenticatorResponse
                // onResult of this object; the no-match counter is then cleared for the new pass.
                baseInfo.getAuthenticator().authenticate(authenticatorMessage, this);
                matchFailCount = 0;
            } else if (ifaaResponse.getResultCode() == Common.IFAA_RESPONSE_CODES.IFAA_ERR_TOKEN_NOT_FOUND.getValue())

            {
                String msg = "服务器端尚未注册，请注册后再发起认证操作 (清空token)";
                MyLog.error(msg);
                // Clearing the stored token makes the next start() stop at the blank-token check
                // with STATUS_NOT_REGISTERED instead of contacting the server.
                new IfaaSharedPreferences(baseInfo).saveToken(null);
                authCallback.onError(IfaaCommon.IFAAErrorCodeEnum.STATUS_NOT_REGISTERED, msg);
            } else

            {
                MyLog.error("服务器错误 ： " + ifaaResponse.getRequestId());
                authCallback.onError(IfaaCommon.IFAAErrorCodeEnum.SERVER_ERROR, ifaaResponse.getRequestId());
            }

        } else if (ifaaProcess == IfaaCommon.IFAAProcess.AUTH_SENDRESP)

        {
            if (Common.isSuccessCode(ifaaResponse.getResultCode())) { // 认证成功
                MyLog.info("bizServer认证成功");
                // The whole parsed server response is handed to the caller.
                authCallback.onResponse(ifaaServerResponse);
            } else if (ifaaResponse.getResultCode() == Common.IFAA_RESPONSE_CODES.IFAA_ERR_WRONG_AUTHDATAINDEX.getValue()) {
                MyLog.debug("此指位服务器端尚未注册，可以做指位更新操作了：");
                // Hands back the Base64 authenticator data sent in this step, which the log marks
                // as ready for a finger-index update.
                authCallback.onAuthHint(encodedResponse);
            } else
            {
                MyLog.error("服务器错误 ： " + ifaaResponse.getRequestId());
                authCallback.onError(IfaaCommon.IFAAErrorCodeEnum.SERVER_ERROR, ifaaResponse.getRequestId());
            }

        } else

        {
            // Reached for any process value other than the two requests this class sends.
            String msg = "错误 ： 传入的 ifaaProcess 有误， ifaaProcess = " + ifaaProcess;
            MyLog.error(msg);
            authCallback.onError(IfaaCommon.IFAAErrorCodeEnum.CLIENT_ERROR, msg);
        }
    }

    /**
     * Adds nothing to Thread.run; all work is driven by start() and the callbacks.
     */
    @Override
    public void run() {
        super.run();
    }

    /**
     * Runs on the calling thread; the four precondition checks, in the order support, enrolment,
     * local token and authenticator tag, each end with one onError and no request.
     */
    @Override
    public synchronized void start() {

        // 检查 注册环境
        MyLog.info("开始检查注册环境");

        MyLog.info("开始检查是否支持IFAA");
        if (!baseInfo.getAuthenticator().isSupported()) {
            String msg = "当前系统不支持IFAA";
            MyLog.error(msg);
            authCallback.onError(IfaaCommon.IFAAErrorCodeEnum.STATUS_NOT_SUPPORT, msg);
            return;
        } else {
            MyLog.info("当前系统支持 IFAA :)");
        }

        MyLog.info("开始检查当前系统是否有录入指纹");
        if (!baseInfo.getAuthenticator().isEnrolled()) {
            String msg = "此设备没有录入指纹，请录入指纹后继续，可引导用户跳转到指纹录入界面";
            MyLog.error(msg);
            authCallback.onError(IfaaCommon.IFAAErrorCodeEnum.STATUS_NOT_ENROLLED, msg);
            return;
        }

        // The locally stored token is sent as the user id, while the token field below comes from
        // the base info.
        String token = sharedPrefs.getToken();

        if (CommonUtils.isBlank(token)) {
            String msg = "本地为未注册状态";
            MyLog.error(msg);
            authCallback.onError(IfaaCommon.IFAAErrorCodeEnum.STATUS_NOT_REGISTERED, msg);
            return;
        }
        if (CommonUtils.isBlank(baseInfo.getAuthenticator().getTag())) {
            String msg = "TEE 错误:deviceId == null";
            MyLog.error(msg);
            authCallback.onError(IfaaCommon.IFAAErrorCodeEnum.STATUS_RESULT_TEE_ERROR, msg);
            return;
        }

        IfaaServerRequest ifaaServerRequest = new IfaaServerRequest();
        ifaaServerRequest.setAppId("request/auth");
        ifaaServerRequest.setSessionId(baseInfo.getTransactionId());

        Transaction transaction = new Transaction();
        transaction.setTransactionId(baseInfo.getTransactionId());
        transaction.setTransactionType(baseInfo.getTransactionType());
        transaction.setTransactionPayload(baseInfo.getTransactionPayload());
        ifaaServerRequest.setTransaction(transaction);

        IfaaRequest ifaaRequest = new IfaaRequest();
        ifaaRequest.setVersion(baseInfo.getVersion());
        ifaaRequest.setUserId(token);

        ifaaRequest.setToken(baseInfo.getToken());
        ifaaRequest.setAction(IfaaCommonUtils.getPackageName(baseInfo.getContext().getApplicationContext()));
        // Authenticator info is read with a null second argument and sent Base64-encoded as the
        // request data.
        String encodeMsg = AuthenticatorManager.getAuthenticatorInfo(baseInfo.getContext(), null);
        String result = Base64.encodeToString(encodeMsg.getBytes(), Base64.DEFAULT);
        ifaaRequest.setData(result);

        ifaaServerRequest.setRequest(ifaaRequest);
        String ifaaRequestData = ifaaServerRequest.toJson3();
        MyLog.info("认证请求 ifaaRequestData is : \n" + ifaaRequestData);

        // Tagging the request as AUTH_GETREQ routes the reply into the challenge branch of the
        // HTTP onResult.
        IfaaRequestBaseInfo ifaaRequestBaseInfo = new IfaaRequestBaseInfo(ifaaRequestData, IfaaCommon.IFAAProcess.AUTH_GETREQ);
        ifaaRequestBaseInfo.setExtra(baseInfo.getUrl());

        kpi.start("认证请求");
        IfaaCommonUtils.sendRequest(client, ifaaRequestBaseInfo, this);
    }
}
