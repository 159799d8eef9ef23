/*
 * Runs a device-authenticator registration in rounds between this class, the authenticator and a
 * server. prepareRegisterRequest checks the device and builds a "request/register" JSON for the
 * server. handleServerResponseAsync parses the server reply, decodes its challenge into
 * ifaaMessage and starts authentication with this object as the callback. onResult and onStatus
 * turn authenticator codes into AuthStatusCode events, and on result 100 onResult wraps the data
 * in a "response/register" JSON. handleServerResponse then handles the server's final reply and
 * saves the token. The callback field is assigned only in handleServerResponseAsync, so that call
 * must come before any authenticator callback arrives; setPassword is a separate path that stores
 * a password handle in AuthInfoManager.
 */
package com.valmeza.etas.biz;

import android.Manifest;
import android.os.Build;
import android.util.Base64;

import com.valmeza.etas.EtasResult;
import com.valmeza.etas.IfaaBaseInfo;
import com.valmeza.etas.IfaaBaseInfo.IFAAAuthTypeEnum;
import com.valmeza.etas.IfaaCommon.AuthStatusCode;
import com.valmeza.etas.IfaaCommon.IFAAErrorCodeEnum;
import com.valmeza.etas.activity.FaceAuthActivity;
import com.valmeza.etas.activity.FingerPrintAuthActivity;
import com.valmeza.etas.implememt.Common;
import com.valmeza.etas.model.json.Attestation;
import com.valmeza.etas.model.json.IfaaRequest;
import com.valmeza.etas.model.json.IfaaResponse;
import com.valmeza.etas.model.json.IfaaServerRequest;
import com.valmeza.etas.model.json.IfaaServerResponse;
import com.valmeza.etas.model.json.Tbs;
import com.valmeza.etas.model.json.Transaction;
import com.valmeza.etas.utils.GsonUtil;
import com.valmeza.etas.utils.IfaaCommonUtils;
import com.valmeza.etas.utils.IfaaSharedPreferences;
import com.valmeza.etas.utils.MyLog;
import com.zenletra.sdk.api.AuthenticatorManager;
import com.zenletra.sdk.auth.AuthenticatorCallback;
import com.zenletra.sdk.auth.message.AuthenticatorMessage;
import com.zenletra.sdk.auth.message.AuthenticatorResponse;
import com.zenletra.sdk.authenticatorservice.compat.exception.AuthenticatorException;
import com.zenletra.sdk.authenticatorservice.compat.manager.AuthInfoManager;
import com.zenletra.sdk.authenticatorservice.compat.manager.PwdHandleManager;
import com.zenletra.sdk.util.CommonUtils;
import com.zenletra.sdk.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Implements AuthenticatorCallback itself, so the register messages sent from sendMessage and
 * handleServerResponseAsync report back into onResult and onStatus below.
 */
public class EtasRegister implements AuthenticatorCallback{

	// 敏捷SDK 基础信息 该信息通过 认证SDK 传递
	private IfaaBaseInfo ifaaBaseInfo = null;

	// 回调接口
	private EtasAuthenticatorCallback callback = null;

	// 保存自身对象，用于在不同的方法之间传递
	private EtasRegister self = null;

	// 服务端返回的 ifaaMessage ，字符串（明文）
	private String ifaaMessage;


	/**
	 * 构造方法
	 *
	 * @param ifaaBaseInfo 该信息通过 认证SDK 传递
	 */
	public EtasRegister(IfaaBaseInfo ifaaBaseInfo) {
		// On null input both ifaaBaseInfo and self stay null, and every other method reads
		// ifaaBaseInfo without a check, so a non-null info is a precondition for using the object.
		if (IfaaCommonUtils.isNull(ifaaBaseInfo)) {

			MyLog.error("传入参数错误, ifaaBaseInfo == null");
			return;
		}

		this.ifaaBaseInfo = ifaaBaseInfo;

		// self is the callback handed to authenticate() in handleServerResponseAsync.
		self = this;
	}


	/**
	 * Gets the authenticator's final answer in two passes: the first if-chain picks an error code
	 * and message for every result, including 100; the second block builds the success payload
	 * only for 100. For example, result 100 falls through to the last else and sets
	 * STATUS_RESULT_TEE_ERROR, but that value is never used because the non-100 block is skipped
	 * and ifaaResult already holds the SUCCESS JSON.
	 */
	@Override
	public void onResult(AuthenticatorResponse response) {

		MyLog.info("注册 AUTH Result : " + response.getResult());

		EtasResult ifaaResult = null;

		// 定义返回错误时，返回的错误码
		IFAAErrorCodeEnum resultCode = null;

		// 定义返回错误时，返回的错误信息
		String errorMessage = "";

		String authResponseData = "";

		// 103 is a failed match. The status goes out first, and the built-in UI, if used, is then
		// updated for fingerprint or face.
		if (response.getResult() == 103) {

			// 匹配失败
			AuthStatusCode code = AuthStatusCode.RESULT_FAIL;
			resultCode = IFAAErrorCodeEnum.STATUS_RESULT_AUTH_FAIL;
			callback.onAuthStatus(code);

			// errorMessage is set only inside these UI branches, so without the default UI, or for
			// other auth types, the error result carries an empty message.
			if (ifaaBaseInfo.isUseDefaultUI()){
				if (ifaaBaseInfo.getAuthType() == IFAAAuthTypeEnum.AUTHTYPE_FINGERPRINT) {
					FingerPrintAuthActivity.sendStatus(ifaaBaseInfo, code, true);
					errorMessage = "系统指纹验证失败";
				} else if(ifaaBaseInfo.getAuthType() == IFAAAuthTypeEnum.AUTHTYPE_FACE) {
					FaceAuthActivity.launchAuth(true, this, null, ifaaBaseInfo, code, callback);
					errorMessage = "系统人脸验证失败";
				}
			}

		} else if (response.getResult() == 102) {
			//用户自行取消
			AuthStatusCode code = AuthStatusCode.RESULT_CANCELED;
			resultCode = IFAAErrorCodeEnum.STATUS_RESULT_CANCELED;
			errorMessage = "认证操作已被取消";
			// A cancel counts as fallback only when the fingerprint activity's register flag is
			// set. The flag is cleared here, so the next cancel is reported as a plain cancel.
			if (ifaaBaseInfo.isUseDefaultUI() && ifaaBaseInfo.getAuthType() == IFAAAuthTypeEnum.AUTHTYPE_FINGERPRINT && FingerPrintAuthActivity.getRegisterResult()) {
				code = AuthStatusCode.RESULT_FALLBACK;
				resultCode = IFAAErrorCodeEnum.STATUS_RESULT_FALLBACK;
				FingerPrintAuthActivity.setRegisterResult(false);
				errorMessage = "认证操作已被取消并跳转到其他操作";
			} else {
				// Assigns the same values as the lines before the if, so the plain-cancel case
				// does not depend on those lines.
				code = AuthStatusCode.RESULT_CANCELED;
				resultCode = IFAAErrorCodeEnum.STATUS_RESULT_CANCELED;
				errorMessage = "认证操作已被取消";
			}
			callback.onAuthStatus(code);

		} else if (response.getResult() == 129) {

			// 多次校验失败，系统锁定
			AuthStatusCode code = AuthStatusCode.RESULT_SYSTEMBLOCK;
			resultCode = IFAAErrorCodeEnum.STATUS_RESULT_SYSTEM_BLOCK;
			callback.onAuthStatus(code);

			// 129 means the sensor is locked after repeated failures, handled like the 103 branch
			// but with the block code and messages.
			if (ifaaBaseInfo.isUseDefaultUI()){
				if (ifaaBaseInfo.getAuthType() == IFAAAuthTypeEnum.AUTHTYPE_FINGERPRINT) {
					FingerPrintAuthActivity.sendStatus(ifaaBaseInfo, code, true);
					errorMessage = "连续多次校验失败，指纹校验被暂时锁定";
				} else if(ifaaBaseInfo.getAuthType() == IFAAAuthTypeEnum.AUTHTYPE_FACE){
					FaceAuthActivity.launchAuth(true, this, null, ifaaBaseInfo, code, callback);
					errorMessage = "连续多次校验失败，人脸校验被暂时锁定";
				}
			}

		} else if (response.getResult() == 113) {

			// 请求 TEE 输入时超时
			AuthStatusCode code = AuthStatusCode.RESULT_TIMEOUT;
			resultCode = IFAAErrorCodeEnum.STATUS_RESULT_TIMEOUT;
			callback.onAuthStatus(code);
			// On timeout only the fingerprint UI is told, and the message is set whatever the UI
			// mode.
			if (ifaaBaseInfo.isUseDefaultUI() && ifaaBaseInfo.getAuthType() == IFAAAuthTypeEnum.AUTHTYPE_FINGERPRINT){
				FingerPrintAuthActivity.sendStatus(ifaaBaseInfo, code, true);
			}
			errorMessage = "认证超时";

		} else if (response.getResult() == 405) {

			// TEE 调用返回空
			MyLog.error("错误 ： RESULT_TEE_INVOKE_RETURN_NULL");
			// 405 sends no AuthStatusCode, only the later RESULT_COMPLETED from
			// sendAuthStatusComplete.
			resultCode = IFAAErrorCodeEnum.STATUS_RESULT_TEE_ERROR;
			errorMessage = "TEE调用返回空";

		} else if(response.getMessage() != null && response.getMessage().contains("NOT_SUPPORT_ERROR_TYPE") &&  "Xiaomi".equalsIgnoreCase(Build.BRAND)){
			resultCode = IFAAErrorCodeEnum.STATUS_RESULT_SYSTEM_ERROR;
			errorMessage = "错误 : 手机系统问题, 请升级系统版本";
		} else {

			// Catch-all for other codes, including 100, whose values the success path then
			// ignores.
			errorMessage = "错误 : TEE 认证失败. 错误信息为 " + response.getMessage();
			resultCode = IFAAErrorCodeEnum.STATUS_RESULT_TEE_ERROR;

		}

		// Base64.DEFAULT wraps lines and adds a trailing newline, so the data field may hold line
		// breaks.
		if (response.getResult() == 100) {

			// 获取 authData
			authResponseData = response.getData();

			MyLog.info("responseData : " + authResponseData);

			// 将 authData 转换为 Base64 字符串
			String authDataBase64 = Base64.encodeToString(authResponseData.getBytes(), Base64.DEFAULT);

			// 封装成 IFAASererRequest 对象
			IfaaServerRequest ifaaServerRequest = new IfaaServerRequest();
			ifaaServerRequest.setOperation("response/register");
			// The session id and the transaction id both come from getTransactionId.
			ifaaServerRequest.setSessionId(ifaaBaseInfo.getTransactionId());

			Transaction tr = new Transaction();
			tr.setAppId(ifaaBaseInfo.getAppId());
			tr.setTransactionId(ifaaBaseInfo.getTransactionId());
			tr.setUserId(ifaaBaseInfo.getUserId());
			ifaaServerRequest.setTransaction(tr);

			// 封装成 IFAARequest 对象
			IfaaRequest ifaar = new IfaaRequest();
			// Unlike prepareRegisterRequest, no version is set on this response request.
			ifaar.setAuthType(ifaaBaseInfo.getAuthType().getValue());
			ifaar.setDeviceId(ifaaBaseInfo.getAuthenticator().getTag());
			ifaar.setToken(ifaaBaseInfo.getToken());
			ifaar.setAction(IfaaCommonUtils.getPackageName(ifaaBaseInfo.getContext()));
			ifaar.setData(authDataBase64);

			ifaaServerRequest.setRequest(ifaar);

			String ifaaRequestData = ifaaServerRequest.toJson3();

			MyLog.debug("注册响应 ifaaRequestData is : \n" + ifaaRequestData);

			// The JSON goes to the caller, who sends it to the server; the server's reply is meant
			// for handleServerResponse.
			ifaaResult = new EtasResult(IFAAErrorCodeEnum.SUCCESS,
					ifaaRequestData);
		}

		// 不是 100
		if(response.getResult() != 100) {
			// Each non-100 result ends the status sequence with RESULT_COMPLETED before any result
			// is delivered.
			sendAuthStatusComplete();
			// A result object is made only for fingerprint, PIN and gesture, so a face failure
			// reaches the caller through status codes alone.
			if (ifaaBaseInfo.getAuthType() == IFAAAuthTypeEnum.AUTHTYPE_FINGERPRINT
					|| ifaaBaseInfo.getAuthType() == IFAAAuthTypeEnum.AUTHTYPE_PIN
					|| ifaaBaseInfo.getAuthType() == IFAAAuthTypeEnum.AUTHTYPE_GESTURE) {
				ifaaResult = new EtasResult(resultCode, errorMessage);
			}
		}

		// 给调用端返回信息
		if(ifaaResult != null) {
			callback.onResult(ifaaResult);
		}

	}

	/**
	 * Maps in-progress status codes onto AuthStatusCode. Status 103 becomes STATUS_NO_MATCH here,
	 * while result 103 in onResult becomes RESULT_FAIL.
	 */
	@Override
	public void onStatus(int status) {
		MyLog.info("注册 status : " + status);

		AuthStatusCode code;
		if (status == 1){
			// 等待输入指纹
			code = AuthStatusCode.STATUS_WAITING_FOR_INPUT;
		} else if (status == 2) {
			// 指纹验证中
			code = AuthStatusCode.STATUS_INPUTTING;
		}else if (status == 103) {
			// 匹配错误
			code = AuthStatusCode.STATUS_NO_MATCH;
		} else if(status == 100){
			// 匹配成功
			code = AuthStatusCode.RESULT_SUCCESS;
		} else if(status == 113){
			// 请求 TEE 输入时超时
			code = AuthStatusCode.RESULT_TIMEOUT;
		} else {
			// Unknown codes are only logged: neither the callback nor the UI hears of them.
			MyLog.error("未知状态码 ： " + status);
			return;
		}
		callback.onAuthStatus(code);

		// The same status goes to the built-in UI: a status update for fingerprint, a relaunch of
		// the face activity with the code for face.
		if (ifaaBaseInfo.isUseDefaultUI()){
			if (ifaaBaseInfo.getAuthType() == IFAAAuthTypeEnum.AUTHTYPE_FINGERPRINT) {
				FingerPrintAuthActivity.sendStatus(ifaaBaseInfo, code, true);
			} else if(ifaaBaseInfo.getAuthType() == IFAAAuthTypeEnum.AUTHTYPE_FACE) {
				FaceAuthActivity.launchAuth(true, this, null, ifaaBaseInfo, code, callback);
			}
		}

	}

	/**
	 * 发送 认证请求
	 */
	public void sendMessage() {

		// 发送注册请求
		AuthenticatorMessage authMsg = new AuthenticatorMessage(2, 2);

		// ifaaMessage is null until handleServerResponseAsync has decoded a challenge. Unlike that
		// method, this message gets no token, user id, protocol name or auth type.
		authMsg.setData(ifaaMessage);

		// The outcome comes back through this object's onResult and onStatus.
		ifaaBaseInfo.getAuthenticator().authenticate(authMsg, this);
	}

	/**
	 * 处理服务器返回的响应
	 *
	 * @param ifaaMsg
	 *            ：服务器返回的响应字符串
	 * @return 认证结果 ： 成功返回成功标示， 错误返回响应的错误码和错误原因
	 */
	public EtasResult handleServerResponse(String ifaaMsg) {

		// Handles the server's reply to the "response/register" request built in onResult, and
		// returns the result instead of using the callback.
		MyLog.info("服务器返回数据 ： " + ifaaMsg);

		// RESULT_COMPLETED is sent before parsing, so the caller gets it even when the reply is
		// null or malformed.
		sendAuthStatusComplete();

		EtasResult ifaaResult = null;

		// 服务器返回数据为空
		if (ifaaMsg == null) {
			String message = "返回数据 ifaaMsg 为空";
			MyLog.error(message);
			ifaaResult = new EtasResult(IFAAErrorCodeEnum.SERVER_ERROR, message);
			return ifaaResult;
		}

		// 解析服务器返回数据
		IfaaServerResponse response = IfaaServerResponse.parse(ifaaMsg);
		// parse returns null when the JSON cannot be read, and the raw text is then put into the
		// error message.
		if (response == null) {
			String message = "服务器返回数据转换成 response 对象失败，返回数据如下 ： " + ifaaMsg;
			MyLog.error(message);
			ifaaResult = new EtasResult(IFAAErrorCodeEnum.SERVER_ERROR, message);
			return ifaaResult;
		}

		IfaaResponse ifaaResponse = response.getResponse();
		if (ifaaResponse == null) {

			String message = "ifaaServerResponse.ifaa == null ";
			MyLog.error(message);

			ifaaResult = new EtasResult(IFAAErrorCodeEnum.SERVER_ERROR, message);
			return ifaaResult;
		}

		MyLog.info("code = " + ifaaResponse.getResultCode());

		// Known server error codes map one-to-one onto IFAAErrorCodeEnum values, with the request
		// id as the message. AUTHENTICATOR_DISABLE and AUTHENTICATOR_NOT_FOUND are not listed
		// here, so they reach the generic SERVER_ERROR branch.
		if (ifaaResponse.getResultCode() == Common.IFAA_RESPONSE_CODES.IFAA_ERR_POLICY_REJECTED
				.getValue()) {

			String message = ifaaResponse.getRequestId();
			MyLog.error( message);
			ifaaResult = new EtasResult(IFAAErrorCodeEnum.POLICY_REJECTED,  message);

		} else if (ifaaResponse.getResultCode() == Common.IFAA_RESPONSE_CODES.IFAA_ERR_USER_REJECTED
				.getValue()) {

			String message = ifaaResponse.getRequestId();
			MyLog.error(message);
			ifaaResult = new EtasResult(IFAAErrorCodeEnum.USER_REJECTED, message);

		} else if (ifaaResponse.getResultCode() == Common.IFAA_RESPONSE_CODES.IFAA_ERR_APPID_NOT_FOUNDAPPID_NOT_FOUND
				.getValue()) {

			String message = ifaaResponse.getRequestId();
			MyLog.error(message);
			ifaaResult = new EtasResult(IFAAErrorCodeEnum.APPID_NOT_FOUNDAPPID_NOT_FOUND, message);

		} else if (ifaaResponse.getResultCode() == Common.IFAA_RESPONSE_CODES.IFAA_ERR_DEVICE_MODEL_NOT_FOUND
				.getValue()) {

			String message = ifaaResponse.getRequestId();
			MyLog.error(message);
			ifaaResult = new EtasResult(IFAAErrorCodeEnum.DEVICE_MODEL_NOT_FOUND, message);

		}
		else if (ifaaResponse.getResultCode() == Common.IFAA_RESPONSE_CODES.IFAA_ERR_SIGNATURE_FAIL
				.getValue()) {

			String message = ifaaResponse.getRequestId();
			MyLog.error(message);
			ifaaResult = new EtasResult(IFAAErrorCodeEnum.ERR_SIGNATURE_FAIL, message);

		}
		else if (ifaaResponse.getResultCode() == Common.IFAA_RESPONSE_CODES.IFAA_ERR_DEVICE_KEY_NOT_FOUND
				.getValue()) {

			String message = ifaaResponse.getRequestId();
			MyLog.error(message);
			ifaaResult = new EtasResult(IFAAErrorCodeEnum.DEVICE_KEY_NOT_FOUND, message);


		}
		else if (ifaaResponse.getResultCode() == Common.IFAA_RESPONSE_CODES.IFAA_ERR_PROTECT_PAYLOAD_NOT_MATCH
				.getValue()) {

			String message = ifaaResponse.getRequestId();
			MyLog.error(message);
			ifaaResult = new EtasResult(IFAAErrorCodeEnum.PROTECT_PAYLOAD_NOT_MATCH, message);

		}  else if (Common.isSuccessCode(ifaaResponse.getResultCode())) {

			IfaaSharedPreferences ifaaSharedPreferences = new IfaaSharedPreferences(ifaaBaseInfo);

			// The token comes from the message field first; only if that is blank is it taken from
			// the attestation.
			String ifaaToken = ifaaResponse.getMessage();

		if (CommonUtils.isBlank(ifaaToken)) {
				MyLog.info(  "从 attestation 中获取 token");

				Attestation attestation = ifaaResponse.getAttestation();
				if (attestation == null) {
					String message =  "ifaa.attestation == null ";
					MyLog.error(message);
					ifaaResult = new EtasResult(IFAAErrorCodeEnum.SERVER_ERROR, message);
					return ifaaResult;
				}

				String tbsBase64 = attestation.getSignature();
				if(CommonUtils.isBlank(tbsBase64)) {
					String message = "tbs 字段内容为空";
					MyLog.error(message);
					ifaaResult = new EtasResult(IFAAErrorCodeEnum.SERVER_ERROR, message);
					return ifaaResult;
				}

				// Decodes the Base64 signature and parses it as a Tbs JSON whose ifaa.token holds
				// the token; each missing step returns SERVER_ERROR before anything is saved.
				String tbs = new String(Base64.decode(tbsBase64.getBytes(), Base64.DEFAULT));

				Tbs tbsObj = Tbs.parse(tbs);

				if(tbsObj == null){
					String message = "反序列化 tbs 失败";
					MyLog.error(message);
					ifaaResult = new EtasResult(IFAAErrorCodeEnum.SERVER_ERROR, message);
					return ifaaResult;
				}

				ifaaToken  = tbsObj.getIfaa().getToken();
				if(ifaaToken == null) {
					String message = "tbs.ifaa.token 字段内容为空";
					MyLog.error(message);
					ifaaResult = new EtasResult(IFAAErrorCodeEnum.SERVER_ERROR, message);
					return ifaaResult;
				}

			}

			// A non-blank challenge is taken as a previous registration to remove; blank means a
			// first registration and nothing is sent.
			String ifaaMessageBase64 = ifaaResponse.getChallenge();

			MyLog.info( "ifaaMessageBase64 = " + ifaaMessageBase64);

			if (CommonUtils.isBlank(ifaaMessageBase64)) {
				MyLog.info("unRegMsgBase64 字段为空第一次注册");

			} else {
				// The decoded text is sent as AuthenticatorMessage(4, 2), while register uses (2,
				// 2).
				String unRegMsg = new String(Base64.decode(ifaaMessageBase64, Base64.DEFAULT));


				if (CommonUtils.isBlank(unRegMsg)) {
					MyLog.error( "unRegMsg 字段解码为空");

				} else {
					// 发送去注册请求
					AuthenticatorMessage authMsg = new AuthenticatorMessage(4, 2);

					authMsg.setData(unRegMsg);
					MyLog.info(">> DRG TEE");
					// The callback here only logs, so success or failure of this message never
					// changes the result returned below.
					ifaaBaseInfo.getAuthenticator().authenticate(authMsg, new AuthenticatorCallback() {
						/**
						 * Callback function for de register result.
						 *
						 * @param response
						 */
						@Override
						public void onResult(AuthenticatorResponse response) {
							MyLog.debug(">> DRG FINISH : " + response.getResult());
						}

						/**
						 * Callback function for de register process status.
						 *
						 * @param status
						 */
						@Override
						public void onStatus(int status) {
							MyLog.info("dereg onStatus: " + status);
						}
					});
				}
			}

			// The token is masked in the log, and null prints as the text null.
			MyLog.info("ifaaToken = " + (ifaaToken == null ? "null" : "******"));

			// 保存token令牌在本地
			ifaaSharedPreferences.saveToken(ifaaToken);

			// The status field is returned as a one-entry JSON map under "id", e.g. status "abc"
			// gives {"id":"abc"}.
			String id = ifaaResponse.getStatus();
			Map<String,String> resultMap = new HashMap<String, String>();
			resultMap.put("id", id);
			String data = GsonUtil.getGson().toJson(resultMap);
			ifaaResult = new EtasResult(IFAAErrorCodeEnum.SUCCESS, data);

		} else {
			ifaaResult = null;
			String message =  "服务器错误 ： " + ifaaResponse.getRequestId();
			MyLog.error(message);
			// Any other result code, including ones not in the list above, becomes SERVER_ERROR
			// with the request id.
			ifaaResult = new EtasResult(IFAAErrorCodeEnum.SERVER_ERROR, response.getResponse().getRequestId());
		}

		return ifaaResult;
	}

	/**
	 * 生成注册请求报文信息
	 *
	 * @return 注册的公共参数
	 */
	public EtasResult prepareRegisterRequest() {

		// Runs its checks in order (IFAA support, enrollment, camera permission for face, device
		// id), and the first failure returns its error with no request built.
		EtasResult ifaaResult = null;

		MyLog.info("开始检查是否支持IFAA");
		if (!ifaaBaseInfo.getAuthenticator().isSupported()) {

			String message = "当前系统不支持IFAA";
			MyLog.error( message);
			ifaaResult = new EtasResult(IFAAErrorCodeEnum.STATUS_NOT_SUPPORT, message);
			return ifaaResult;
		}

		MyLog.info("开始检查当前系统是否有录入指纹或人脸");
		if (!ifaaBaseInfo.getAuthenticator().isEnrolled()){

			// For auth types other than fingerprint and face, message stays null and the
			// NOT_ENROLLED result carries null.
			String message = null;

			if (ifaaBaseInfo.getAuthType() == IFAAAuthTypeEnum.AUTHTYPE_FINGERPRINT) {
				message = "此设备没有录入指纹，请录入指纹后继续，可引导用户跳转到指纹录入界面";
			} else if(ifaaBaseInfo.getAuthType() == IFAAAuthTypeEnum.AUTHTYPE_FACE) {
				message = "此设备没有录入人脸，请录入人脸后继续，可引导用户跳转到人脸录入界面";
			}
			MyLog.error( message);
			ifaaResult = new EtasResult(IFAAErrorCodeEnum.STATUS_NOT_ENROLLED, message);
			return ifaaResult;
		}

		// 人脸授权时检测相机权限授权情况
		if (IFAAAuthTypeEnum.AUTHTYPE_FACE ==  ifaaBaseInfo.getAuthType() && !IfaaCommonUtils.hasPermission(ifaaBaseInfo.getContext().getApplicationContext(), Manifest.permission.CAMERA)) {
			String message = "尚未获得 android.permission.CAMERA 权限";
			ifaaResult = new EtasResult(IFAAErrorCodeEnum.PERMISSION_DENIED, message);
			return ifaaResult;
		}

		// 采集设备信息
		String authData = AuthenticatorManager.getAuthenticatorInfo(ifaaBaseInfo.getContext(), null);
		MyLog.info(
				 "authData = "
						+  authData);

		// 将 authData 转换为 Base64 字符串
		String authDataBase64 = Base64.encodeToString(authData.getBytes(),
				Base64.DEFAULT);

		// 检查本机 deviceId
		if (CommonUtils.isBlank(ifaaBaseInfo.getAuthenticator().getTag())) {

			// A blank authenticator tag is reported as a TEE error, since the tag is sent as
			// deviceId.
			MyLog.error("TEE 错误:deviceId == null");
			ifaaResult = new EtasResult(IFAAErrorCodeEnum.STATUS_RESULT_TEE_ERROR, "TEE 错误:deviceId == null");
			return ifaaResult;
		}

		IfaaServerRequest ifaaWsRequest;

		IfaaRequest ifaaRequest;

		ifaaWsRequest = new IfaaServerRequest();
		// The server reply to this "request/register" is meant for handleServerResponseAsync.
		ifaaWsRequest.setOperation("request/register");
		ifaaWsRequest.setSessionId(ifaaBaseInfo.getTransactionId());

		Transaction tr = new Transaction();
		tr.setAppId(ifaaBaseInfo.getAppId());
		tr.setTransactionId(ifaaBaseInfo.getTransactionId());
		tr.setUserId(ifaaBaseInfo.getUserId());
		ifaaWsRequest.setTransaction(tr);

		ifaaRequest = new IfaaRequest();
		// Only this request carries the version; the response request built in onResult does not.
		ifaaRequest.setVersion(ifaaBaseInfo.getVersion());
		ifaaRequest.setAuthType(ifaaBaseInfo.getAuthType().getValue());
		ifaaRequest.setToken(ifaaBaseInfo.getToken());
		ifaaRequest.setDeviceId(ifaaBaseInfo.getAuthenticator().getTag());
		ifaaRequest.setAction(IfaaCommonUtils.getPackageName(ifaaBaseInfo.getContext()));
		ifaaRequest.setData(authDataBase64);

		ifaaWsRequest.setRequest(ifaaRequest);

		String ifaawsRequestStr = ifaaWsRequest.toJson3();

		MyLog.info("注册请求 ifaawsRequestStr is : \n" + ifaawsRequestStr);

		// On success the message holds the JSON to POST, not a human-readable text.
		ifaaResult = new EtasResult(IFAAErrorCodeEnum.SUCCESS, ifaawsRequestStr);

		return ifaaResult;
	}

	/**
	 * Handles the server's reply to "request/register". Errors are delivered through the callback;
	 * on success the authenticator is started and the result arrives later in onResult.
	 */
	public void handleServerResponseAsync(String ifaaMsg,
	                            EtasAuthenticatorCallback etasAuthenticatorCallback) {
		// Must be set before anything else, since onResult, onStatus and the error paths below
		// call callback without a null check.
		this.callback = etasAuthenticatorCallback;

		MyLog.info("服务器返回数据 ： " + ifaaMsg);

		EtasResult ifaaResult = null;

		// 服务器返回数据为空
		if (ifaaMsg == null) {
			String message = "返回数据 ifaaMsg 为空";
			MyLog.error(message);
			ifaaResult = new EtasResult(IFAAErrorCodeEnum.SERVER_ERROR, message);

		} else {

			IfaaServerResponse ifaaWsResponse = IfaaServerResponse.parse(ifaaMsg);

			if (ifaaWsResponse == null) {
				String message = "服务器返回数据转换成 response 对象失败，返回数据如下 ： " + ifaaMsg;
				MyLog.error( message);
				ifaaResult = new EtasResult(IFAAErrorCodeEnum.SERVER_ERROR, message);
				// Each early-return error path reports through the callback before returning, so
				// the caller gets exactly one result.
				if(ifaaResult != null) {
					callback.onResult(ifaaResult);
				}
				return;
			}

			IfaaResponse ifaaResponse = ifaaWsResponse.getResponse();
			if (ifaaResponse == null) {

				String message = "ifaaServerResponse.ifaa == null ";
				MyLog.error( message);

				ifaaResult = new EtasResult(IFAAErrorCodeEnum.SERVER_ERROR, message);

				if(ifaaResult != null) {
					callback.onResult(ifaaResult);
				}

				return;
			}

			MyLog.info("ifaa.code = " + ifaaResponse.getResultCode());

			// Same code mapping as in handleServerResponse, plus AUTHENTICATOR_DISABLE and
			// AUTHENTICATOR_NOT_FOUND.
			if (ifaaResponse.getResultCode() == Common.IFAA_RESPONSE_CODES.IFAA_ERR_POLICY_REJECTED
					.getValue()) {

				String message = ifaaResponse.getRequestId();
				MyLog.error( message);
				ifaaResult = new EtasResult(IFAAErrorCodeEnum.POLICY_REJECTED, message);

			} else if (ifaaResponse.getResultCode() == Common.IFAA_RESPONSE_CODES.IFAA_ERR_USER_REJECTED
					.getValue()) {

				String message = ifaaResponse.getRequestId();
				MyLog.error( message);
				ifaaResult = new EtasResult(IFAAErrorCodeEnum.USER_REJECTED, message);

			} else if (ifaaResponse.getResultCode() == Common.IFAA_RESPONSE_CODES.IFAA_ERR_APPID_NOT_FOUNDAPPID_NOT_FOUND
					.getValue()) {

				String message = ifaaResponse.getRequestId();
				MyLog.error( message);
				ifaaResult = new EtasResult(IFAAErrorCodeEnum.APPID_NOT_FOUNDAPPID_NOT_FOUND, message);

			} else if (ifaaResponse.getResultCode() == Common.IFAA_RESPONSE_CODES.IFAA_ERR_DEVICE_MODEL_NOT_FOUND
					.getValue()) {

				String message = ifaaResponse.getRequestId();
				MyLog.error( message);
				ifaaResult = new EtasResult(IFAAErrorCodeEnum.DEVICE_MODEL_NOT_FOUND, message);

			}
			else if (ifaaResponse.getResultCode() == Common.IFAA_RESPONSE_CODES.IFAA_ERR_SIGNATURE_FAIL
					.getValue()) {

				String message = ifaaResponse.getRequestId();
				MyLog.error(message);
				ifaaResult = new EtasResult(IFAAErrorCodeEnum.ERR_SIGNATURE_FAIL, message);

			}
			else if (ifaaResponse.getResultCode() == Common.IFAA_RESPONSE_CODES.IFAA_ERR_AUTHENTICATOR_DISABLE
					.getValue()) {

				String message = ifaaResponse.getRequestId();
				MyLog.error( message);
				ifaaResult = new EtasResult(IFAAErrorCodeEnum.AUTHENTICATOR_DISABLE, message);

			} else if (ifaaResponse.getResultCode() == Common.IFAA_RESPONSE_CODES.IFAA_ERR_AUTHENTICATOR_NOT_FOUND
					.getValue()) {

				String message = ifaaResponse.getRequestId();
				MyLog.error( message);
				ifaaResult = new EtasResult(IFAAErrorCodeEnum.AUTHENTICATOR_NOT_FOUND, message);

			} else if (ifaaResponse.getResultCode() == Common.IFAA_RESPONSE_CODES.IFAA_ERR_DEVICE_KEY_NOT_FOUND
					.getValue()) {

				String message = ifaaResponse.getRequestId();
				MyLog.error( message);
				ifaaResult = new EtasResult(IFAAErrorCodeEnum.DEVICE_KEY_NOT_FOUND, message);

			} else if (ifaaResponse.getResultCode() == Common.IFAA_RESPONSE_CODES.IFAA_ERR_PROTECT_PAYLOAD_NOT_MATCH
					.getValue()) {

				String message = ifaaResponse.getRequestId();
				MyLog.error( message);
				ifaaResult = new EtasResult(IFAAErrorCodeEnum.PROTECT_PAYLOAD_NOT_MATCH, message);

			} else if (Common.isSuccessCode(ifaaResponse.getResultCode())) {

				// Here the challenge is read from requestId, whereas handleServerResponse reads
				// getChallenge.
				String ifaaMessageBase64 = ifaaResponse.getRequestId();

				MyLog.info( "ifaaMessageBase64 = " + ifaaMessageBase64);

				if (ifaaMessageBase64 == null) {
					String message = "ifaaMessageBase64 == null ";
					MyLog.error( message);
					ifaaResult = new EtasResult(IFAAErrorCodeEnum.SERVER_ERROR, message);
					if(ifaaResult != null) {
						callback.onResult(ifaaResult);
					}
					return;
				}

				String ifaaMessage = new String(Base64.decode(ifaaMessageBase64, Base64.DEFAULT));

				MyLog.info("ifaaMessage : " + ifaaMessage );

				// Only an empty decoded string is rejected; whitespace-only text passes on to the
				// authenticator.
				if ("".equals(ifaaMessage)) {
					String message = "ifaaMessage == null ";
					MyLog.error( message);
					ifaaResult = new EtasResult(IFAAErrorCodeEnum.SERVER_ERROR, "ifaaMessage == null ");

					if(ifaaResult != null) {
						callback.onResult(ifaaResult);
					}

					return;
				}

				// Stored so that sendMessage can resend the same challenge.
				this.ifaaMessage = ifaaMessage;

				// Carries token, user id, protocol and auth type, so the TEE can bind the
				// registration; the reply goes to self.onResult.
				AuthenticatorMessage authMsg = new AuthenticatorMessage(2, 2);

				authMsg.setData(ifaaMessage);
				authMsg.setToken(ifaaBaseInfo.getToken());
				authMsg.setUserId(ifaaBaseInfo.getUserId());
				authMsg.setProtocolName(ifaaBaseInfo.getProtocolName());
				authMsg.setAuthType(ifaaBaseInfo.getAuthType());
				// ifaaResult stays null on this path, so the final block sends nothing now; the
				// result comes from onResult.
				ifaaBaseInfo.getAuthenticator().authenticate(authMsg, self);

			} else {
				ifaaResult = null;
				String message =  "服务器错误 ： " + ifaaResponse.getRequestId() ;
				MyLog.error( message);
				// Uses the same request id as the log message, read again through the wrapper.
				ifaaResult = new EtasResult(IFAAErrorCodeEnum.SERVER_ERROR, ifaaWsResponse.getResponse().getRequestId());
			}
		}

		if(ifaaResult != null) {
			callback.onResult(ifaaResult);
		}
	}

	/**
	 * Ends a status sequence. The null check lets this run from handleServerResponse even when
	 * handleServerResponseAsync never set a callback.
	 */
	public void sendAuthStatusComplete() {
		MyLog.info("sendAuthStatusCodeComplete");
		AuthStatusCode code = AuthStatusCode.RESULT_COMPLETED;
		if(null != callback) {
			callback.onAuthStatus(code);
		}
		// The built-in UI also gets RESULT_COMPLETED, as in onStatus; auth types other than
		// fingerprint and face get no UI update.
		if (ifaaBaseInfo.isUseDefaultUI()){
			if (ifaaBaseInfo.getAuthType() == IFAAAuthTypeEnum.AUTHTYPE_FINGERPRINT) {
				FingerPrintAuthActivity.sendStatus(ifaaBaseInfo, code, true);
			} else if(ifaaBaseInfo.getAuthType() == IFAAAuthTypeEnum.AUTHTYPE_FACE){
				FaceAuthActivity.launchAuth(true, this, null, ifaaBaseInfo, code, callback);
			}
		}
	}

	/**
	 * Rejects the call when the context or auth type is null, when StringUtils.isEmpty flags the
	 * user id or protocol name, or when pwdData is null or empty. isRegister selects pwdManager.d or
	 * pwdManager.b(..., false).
	 */
	public boolean setPassword(byte[] pwdData,boolean isRegister) {

		if((null == ifaaBaseInfo.getContext()) || (null == ifaaBaseInfo.getAuthType()) || StringUtils.isEmpty(ifaaBaseInfo.getUserId())
				|| StringUtils.isEmpty(ifaaBaseInfo.getProtocolName()) || (null == pwdData) || (pwdData.length < 1)) {
			MyLog.error("Failed to set password, missing parameters.");
			return false;
		}
		// A new manager is built on each call from the same auth type, user id and protocol name
		// that were checked above.
		PwdHandleManager pwdManager=new PwdHandleManager(ifaaBaseInfo.getContext(),ifaaBaseInfo.getAuthType().getValue(),ifaaBaseInfo.getUserId(),ifaaBaseInfo.getProtocolName());
		byte[] authInfo;
		try {
			// Any AuthenticatorException from either call is logged and turned into a false
			// return.
			if(isRegister)
				authInfo = pwdManager.registerHandle(pwdData);
			else
				authInfo = pwdManager.createHandle(pwdData,false);
		} catch (AuthenticatorException e) {
			MyLog.error("Failed to set password, error: " + e.getMessage());
			return false;
		}
		// Returns true only when a non-empty handle was produced. It is stored with the auth type
		// value as the operation code in the shared AuthInfoManager instance, replacing what was
		// there.
		if(null != authInfo && authInfo.length >= 1) {
			AuthInfoManager authInfoManager=AuthInfoManager.getInstance();
			authInfoManager.setOperationCode(ifaaBaseInfo.getAuthType().getValue());
			authInfoManager.setAuthInfo(authInfo);
			return true;
		} else {
			MyLog.error("Failed to set password, authInfo is null.");
			return false;
		}
	}

}
