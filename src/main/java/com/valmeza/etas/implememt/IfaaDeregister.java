/*
 * Deregisters a locally stored IFAA registration in two rounds. start checks the local state and
 * sends a deregistration request through the IfaaClient. The HTTP onResult parses the server reply
 * and, on a success code, hands its decoded payload to the device authenticator. The authenticator
 * onResult then clears the stored token and reports to the IfaaDeregisterCallback. The parsed
 * serverResponse and the token read in start are fields shared across these calls, so the HTTP
 * reply must be handled before the authenticator result arrives.
 */
package com.valmeza.etas.implememt;

import android.util.Base64;

import com.valmeza.etas.IfaaBaseInfo;
import com.valmeza.etas.IfaaCommon;
import com.valmeza.etas.IfaaRequestBaseInfo;
import com.valmeza.etas.callback.IfaaDeregisterCallback;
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
 * 用于注销系统当中的已注册的 IFAA 信息
 * 包括例如 Token 等
 */
public class IfaaDeregister extends Thread implements IfaaHttpCallback, AuthenticatorCallback {

    /**
     * Gets one onResponse or onError at the end of each path through the flow; stays null when the
     * constructor returns early on a null argument.
     */
    private IfaaDeregisterCallback callback;

    private IfaaBaseInfo baseInfo;

    /**
     * Set when the HTTP reply parses; onResult(AuthenticatorResponse) later edits and passes on
     * this same object, so it must not be replaced in between.
     */
    private IfaaServerResponse serverResponse;

    private IfaaClient client;

    private IfaaSharedPreferences sharedPreferences;

    /**
     * Locally saved token read in start; it is sent as userId and returned as the message on
     * success. Starts as an empty string.
     */
    private String token;

    /**
     * Times the HTTP round trip: started just before sending, reported first thing in the HTTP
     * onResult.
     */
    private KPI kpi;

    /**
     * Fields are cleared first, so an early return on a null baseInfo or callback leaves every
     * reference except kpi null; a null client falls back to IfaaClientImpl.
     */
    public IfaaDeregister(IfaaBaseInfo baseInfo, IfaaDeregisterCallback callback, IfaaClient client) {
	this.callback = null;
	this.baseInfo = null;
	this.serverResponse = null;
	this.client = null;
	this.sharedPreferences = null;
	this.token = "";
	this.kpi = new KPI("kpiBizServer");
	if (IfaaCommonUtils.isNull(baseInfo)) {
	    MyLog.error("传入参数错误, ifaaBaseInfo == null");
	    return;
	}

	if (IfaaCommonUtils.isNull(callback)) {
	    MyLog.error("传入参数错误, ifaaDeregisterCallback == null");
	    return;
	}

	this.callback = callback;
	this.baseInfo = baseInfo;
	this.sharedPreferences = new IfaaSharedPreferences(baseInfo);

	if (client == null) {
	    MyLog.info("用 sdk 自带的 IfaaClientImpl");
	    this.client = new IfaaClientImpl();
	} else {
	    MyLog.info("用自定义的 IfaaClientImpl");
	    this.client = client;
	}

    }

    /**
     * 注销完成，打印详细的注销信息
     */
    @Override
    public void onResult(AuthenticatorResponse ifaaMessage) {
	// The stored token is cleared before the result is checked, so a failed authenticator step
	// also leaves the device locally unregistered.
	sharedPreferences.saveToken(null);
	// Only result 100 counts as success here; any other value becomes CLIENT_ERROR carrying the
	// authenticator's message.
	if (ifaaMessage.getResult() == 100) {
	    serverResponse.getResponse().setRequestId("");
	    // The reused server response is rewritten so the caller gets an empty requestId and the
	    // deregistered token in message.
	    serverResponse.getResponse().setMessage(token);
	    MyLog.info("注销成功");
	    this.callback.onResponse(serverResponse);
	} else {
	    String err = "注销失败 ： " + ifaaMessage.getMessage();
	    MyLog.error(err);
	    this.callback.onError(IfaaCommon.IFAAErrorCodeEnum.CLIENT_ERROR, err);
	}

    }

    @Override
    public void onStatus(int paramInt) {
	MyLog.info("注销 status : " + paramInt);
    }

    @Override
    public void onResult(int status, String info, IfaaCommon.IFAAProcess ifaaProcess) {
	// Reports the timing begun in start before any check, so failed replies are measured too.
	MyLog.kpi(kpi.getReport());
	MyLog.info(ifaaProcess + " 服务器返回数据 ： " + info);
	MyLog.info(ifaaProcess + " 服务器返回status ： " + status);

	// Only HTTP 200 continues; for example, a 500 reply is passed on as NETWORK_ERROR with the raw
	// body as the error text.
	if (status != 200) {
	    MyLog.error(ifaaProcess + " 错误，错误信息如下 ： \n" + info);
	    this.callback.onError(IfaaCommon.IFAAErrorCodeEnum.NETWORK_ERROR, info);
	    return;
	}

	if (info == null) {
	    MyLog.error("返回数据 info 为空");
	    this.callback.onError(IfaaCommon.IFAAErrorCodeEnum.SERVER_ERROR, "返回数据 info 为空");
	    return;
	}

	// 获取 IFAA 服务器返回的数据
	serverResponse = IfaaServerResponse.parse(info);
	if (serverResponse == null) {
	    String err = "服务器返回数据转换成 response 对象失败，返回数据如下 ： " + info;
	    MyLog.error(err);
	    this.callback.onError(IfaaCommon.IFAAErrorCodeEnum.SERVER_ERROR, err);
	    return;
	}
	// response 格式的数据
	IfaaResponse ifaaResponse = serverResponse.getResponse();
	if (ifaaResponse == null) {
	    MyLog.error("ifaaServerResponse.ifaa == null ");
	    this.callback.onError(IfaaCommon.IFAAErrorCodeEnum.SERVER_ERROR, "ifaaServerResponse.ifaa == null ");
	    return;
	}

	MyLog.info("ifaa.code = " + ifaaResponse.getResultCode());
	// These five rejection codes are checked before the process type, and each forwards requestId
	// as the error text.
	if (ifaaResponse.getResultCode() == Common.IFAA_RESPONSE_CODES.IFAA_ERR_POLICY_REJECTED.getValue()) {
	    String err = ifaaResponse.getRequestId();
	    MyLog.error(err);
	    this.callback.onError(IfaaCommon.IFAAErrorCodeEnum.POLICY_REJECTED, err);
	    return;
	}
	if (ifaaResponse.getResultCode() == Common.IFAA_RESPONSE_CODES.IFAA_ERR_USER_REJECTED.getValue()) {
	    String err = ifaaResponse.getRequestId();
	    MyLog.error(err);
	    this.callback.onError(IfaaCommon.IFAAErrorCodeEnum.USER_REJECTED, err);
	    return;
	}
	if (ifaaResponse.getResultCode() == Common.IFAA_RESPONSE_CODES.IFAA_ERR_APPID_NOT_FOUNDAPPID_NOT_FOUND.getValue()) {
	    String err = ifaaResponse.getRequestId();
	    MyLog.error(err);
	    this.callback.onError(IfaaCommon.IFAAErrorCodeEnum.APPID_NOT_FOUNDAPPID_NOT_FOUND, err);
	    return;
	}
	if (ifaaResponse.getResultCode() == Common.IFAA_RESPONSE_CODES.IFAA_ERR_DEVICE_MODEL_NOT_FOUND.getValue()) {
	    String err = ifaaResponse.getRequestId();
	    MyLog.error(err);
	    this.callback.onError(IfaaCommon.IFAAErrorCodeEnum.DEVICE_MODEL_NOT_FOUND, err);
	    return;
	}
	if (ifaaResponse.getResultCode() == Common.IFAA_RESPONSE_CODES.IFAA_ERR_SIGNATURE_FAIL.getValue()) {
	    String err = ifaaResponse.getRequestId();
	    MyLog.error(err);
	    this.callback.onError(IfaaCommon.IFAAErrorCodeEnum.ERR_SIGNATURE_FAIL, err);
	    return;
	}

	if (ifaaProcess == IfaaCommon.IFAAProcess.DEREG_REQ) {
	    // 注销请求成功
	    if (Common.isSuccessCode(ifaaResponse.getResultCode())) {
		// On success, the requestId field carries the Base64 authenticator payload rather than an
		// id.
		String ifaaMessageBase64 = ifaaResponse.getRequestId();
		MyLog.info("ifaaMessageBase64 = " + ifaaMessageBase64);
		if (ifaaMessageBase64 == null) {
		    MyLog.error("ifaaMessageBase64 == null ");
		    this.callback.onError(IfaaCommon.IFAAErrorCodeEnum.SERVER_ERROR, "ifaaMessageBase64 == null ");
		    return;
		}

		// Flag 0 is Base64.DEFAULT; a payload that decodes to no bytes is rejected just below.
		String ifaaMessage = new String(Base64.decode(ifaaMessageBase64, 0));
		MyLog.info("ifaaMessage : " + ifaaMessage);
		if ("".equals(ifaaMessage)) {
		    MyLog.error("ifaaMessage == null ");
		    this.callback.onError(IfaaCommon.IFAAErrorCodeEnum.SERVER_ERROR, "ifaaMessage == null ");
		    return;
		}

		AuthenticatorMessage authMessage = new AuthenticatorMessage(4, 2);
		authMessage.setData(ifaaMessage);
		// Passes this object as the AuthenticatorCallback, so the flow resumes in
		// onResult(AuthenticatorResponse).
		baseInfo.getAuthenticator().authenticate(authMessage, this);

	    }
	    // 服务器端还未注册
	    else if (ifaaResponse.getResultCode() == Common.IFAA_RESPONSE_CODES.IFAA_ERR_TOKEN_NOT_FOUND.getValue()) {
		String err = "服务器端尚未注册，请注册后再发起注销操作(清空token)";
		MyLog.error(err);
		// A token-not-found reply also clears the local token, so a later start stops at the local
		// not-registered check.
		IfaaSharedPreferences sharedPreferences = new IfaaSharedPreferences(baseInfo);
		sharedPreferences.saveToken(null);
		this.callback.onError(IfaaCommon.IFAAErrorCodeEnum.STATUS_NOT_REGISTERED, err);
	    }
	    // 非以上错误码的其他错误的情况，无区分统一返回。
	    else {
		// Any other result code is reported as SERVER_ERROR, with requestId as the text.
		MyLog.error("服务器错误 ： " + ifaaResponse.getRequestId());
		this.callback.onError(IfaaCommon.IFAAErrorCodeEnum.SERVER_ERROR, ifaaResponse.getRequestId());
	    }

	} else {
	    // 传入为未知的 IFAAProcess，属于错误情况
	    String err = "传入的 ifaaProcess 有误， ifaaProcess = " + ifaaProcess;
	    MyLog.error(err);
	    // Only DEREG_REQ is accepted by this handler.
	    this.callback.onError(IfaaCommon.IFAAErrorCodeEnum.CLIENT_ERROR, err);
	    return;
	}

    }

    @Override
    public void run() {
	// No Runnable target is given to this Thread, so this does nothing.
	super.run();
    }

    /**
     * Overrides Thread.start without calling super.start, so the checks and the request run on the
     * caller's thread, and the reply comes back through the callback given to sendRequest.
     */
    @Override
    public synchronized void start() {
	MyLog.info("开始检查注册环境");

	// 0、检查是否支持 IFAA
	MyLog.info("开始检查是否支持IFAA");
	if (!this.baseInfo.getAuthenticator().isSupported()) {
	    MyLog.error("当前系统不支持IFAA");
	    this.callback.onError(IfaaCommon.IFAAErrorCodeEnum.STATUS_NOT_SUPPORT, "当前系统不支持IFAA");
	    return;
	}

	// 1、判断是否已经注册过
	token = sharedPreferences.getToken();
	if (CommonUtils.isBlank(token)) {
	    MyLog.error("本地为未注册状态");
	    this.callback.onError(IfaaCommon.IFAAErrorCodeEnum.STATUS_NOT_REGISTERED, "本地为未注册状态");
	    return;
	}
	// 2、检查 TEE 状态 : 获取 DeviceiId
	if (CommonUtils.isBlank(this.baseInfo.getAuthenticator().getTag())) {
	    MyLog.error("TEE 错误:deviceId == null");
	    this.callback.onError(IfaaCommon.IFAAErrorCodeEnum.STATUS_RESULT_TEE_ERROR, "TEE 错误:deviceId == null");
	    return;
	}

	// 3、发起注销请求，构造 json 串
	IfaaServerRequest ifaaServerRequest = new IfaaServerRequest();
	// The appId field carries the request path, and the transaction id doubles as the session id.
	ifaaServerRequest.setAppId("request/unregister");
	ifaaServerRequest.setSessionId(this.baseInfo.getTransactionId());

	Transaction transaction = new Transaction();
	// 4、其他信息
	transaction.setTransactionId(this.baseInfo.getTransactionId());
	transaction.setTransactionPayload(this.baseInfo.getTransactionPayload());
	transaction.setTransactionType(this.baseInfo.getTransactionType());

	ifaaServerRequest.setTransaction(transaction);

	IfaaRequest request = new IfaaRequest();
	request.setVersion(this.baseInfo.getVersion());
	// userId is filled from the locally saved token, while the token field takes baseInfo's own
	// token.
	request.setUserId(token);
	request.setToken(this.baseInfo.getToken());
	// The action field carries the app's package name, taken from the application context.
	request.setAction(IfaaCommonUtils.getPackageName(this.baseInfo.getContext().getApplicationContext()));

	// Device authenticator info is Base64-encoded with DEFAULT flags for the data field; getBytes
	// uses the platform default charset.
	String ifaaMessage = AuthenticatorManager.getAuthenticatorInfo(this.baseInfo.getContext(), null);
	String ifaaMessageBase64 = Base64.encodeToString(ifaaMessage.getBytes(), 0);
	request.setData(ifaaMessageBase64);

	ifaaServerRequest.setRequest(request);
	// 5、把完整的 request json 转成 string
	String ifaaRequestData = ifaaServerRequest.toJson3();
	MyLog.info("注销请求 ifaaRequestData is : \n" + ifaaRequestData);

	// 6、发送注销请求
	IfaaRequestBaseInfo ifaaRequestBaseInfo = new IfaaRequestBaseInfo(ifaaRequestData,
		IfaaCommon.IFAAProcess.DEREG_REQ);
	// The server URL travels as the request's extra.
	ifaaRequestBaseInfo.setExtra(this.baseInfo.getUrl());
	// Timing starts right before sending and is paired with the report in onResult.
	kpi.start("注销请求");
	IfaaCommonUtils.sendRequest(client, ifaaRequestBaseInfo, this);
    }

}
