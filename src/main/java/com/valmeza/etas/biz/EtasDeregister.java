/*
 * Drives deregistration in two phases. buildDeregisterRequest checks IFAA support, a stored token
 * and a device tag, then returns the JSON server request as the result message.
 * handleServerResponse parses the server reply, maps each known error code to its own result, and
 * on success Base64-decodes the payload and hands it to the authenticator. The authenticator
 * answers through onResult, which clears the stored token and forwards the outcome to the callback
 * kept by handleServerResponse. buildDeregisterRequest must run first on the same instance so
 * savedToken holds the token reported on success, and handleServerResponse must run before
 * onResult so callback is set.
 */
package com.valmeza.etas.biz;

import android.util.Base64;

import com.valmeza.etas.EtasResult;
import com.valmeza.etas.IfaaBaseInfo;
import com.valmeza.etas.IfaaCommon;
import com.valmeza.etas.implememt.Common;
import com.valmeza.etas.model.json.IfaaRequest;
import com.valmeza.etas.model.json.IfaaResponse;
import com.valmeza.etas.model.json.IfaaServerRequest;
import com.valmeza.etas.model.json.IfaaServerResponse;
import com.valmeza.etas.model.json.Transaction;
import com.valmeza.etas.utils.IfaaCommonUtils;
import com.valmeza.etas.utils.IfaaSharedPreferences;
import com.valmeza.etas.utils.KPI;
import com.valmeza.etas.utils.MyLog;
import com.zenletra.sdk.api.AuthenticatorManager;
import com.zenletra.sdk.auth.AuthenticatorCallback;
import com.zenletra.sdk.auth.message.AuthenticatorMessage;
import com.zenletra.sdk.auth.message.AuthenticatorResponse;
import com.zenletra.sdk.authenticatorservice.compat.manager.PwdHandleManager;
import com.zenletra.sdk.util.CommonUtils;

public class EtasDeregister implements AuthenticatorCallback {
	private IfaaBaseInfo baseInfo = null;
	private IfaaSharedPreferences sharedPreferences=null;
	/**
	 * Filled by buildDeregisterRequest from shared preferences and returned as the success message
	 * in onResult; stays empty if no request was built on this instance.
	 */
	private String savedToken = "";

	/**
	 * Set by handleServerResponse and used by onResult, so the server reply must be handled on
	 * this same instance before the authenticator answers.
	 */
	private EtasAuthenticatorCallback callback = null;

	private KPI kpi = new KPI("kpiBizServer");

	/**
	 * On a null baseInfo the constructor only logs and returns, leaving baseInfo and
	 * sharedPreferences null for every later call.
	 */
	public EtasDeregister(IfaaBaseInfo baseInfo) {
		if (IfaaCommonUtils.isNull(baseInfo)) {
			MyLog.error("传入参数错误, ifaaBaseInfo == null");
			return;
		}
		this.baseInfo = baseInfo;
		this.sharedPreferences=new IfaaSharedPreferences(baseInfo);
	}

	@Override
	public void onResult(AuthenticatorResponse response) {
		// The token is cleared before the result is checked, so the local registration is dropped
		// whether the authenticator succeeded or failed.
		EtasDeregister.this.sharedPreferences.saveToken(null);

		EtasResult result=null;
		// Only code 100 counts as success and reports the token saved by buildDeregisterRequest;
		// any other code becomes CLIENT_ERROR carrying the authenticator's message.
		if (response.getResult() == 100) {
			result = new EtasResult(IfaaCommon.IFAAErrorCodeEnum.SUCCESS, savedToken);
			MyLog.info("注销成功 ：）");
		} else {
			String errMsg = "注销失败 ： " + response.getMessage();
			MyLog.error(errMsg);
			result = new EtasResult(IfaaCommon.IFAAErrorCodeEnum.CLIENT_ERROR,errMsg);
		}
		callback.onResult(result);
	}

	@Override
	public void onStatus(int i) {
		MyLog.info("注销 status : " + i);
	}

	/**
	 * 处理服务器返回数据
	 * 
	 * @param ifaaMsg
	 */
	public void handleServerResponse(String ifaaMsg,EtasAuthenticatorCallback callback) {
		// Stored for onResult. Every branch below either builds a result for the single callback
		// at the end, or passes work to the authenticator and returns early.
		this.callback=callback;

		MyLog.debug(kpi.stop());// 服务器打印耗时

		MyLog.info( "服务器返回数据 ： " + ifaaMsg);
		EtasResult result=null;
		if (null == ifaaMsg) {
			MyLog.error( "返回数据 ifaaMsg 为空");
			result = new EtasResult(IfaaCommon.IFAAErrorCodeEnum.SERVER_ERROR,"返回数据 ifaaMsg 为空");
		}else {
			// A reply that cannot be parsed is reported as SERVER_ERROR with the raw text
			// included, so the caller can see what arrived.
			IfaaServerResponse ifaaServerResponse = IfaaServerResponse.parse(ifaaMsg);
			if (null == ifaaServerResponse) {
				String errMsg="服务器返回数据转换成 response 对象失败，返回数据如下 ： " + ifaaMsg;
				MyLog.error(errMsg);
				result = new EtasResult(IfaaCommon.IFAAErrorCodeEnum.SERVER_ERROR, errMsg);
			} else {
				IfaaResponse response = ifaaServerResponse.getResponse();
				if (null == response){
					MyLog.error("ifaaServerResponse.ifaa == null ");
					result = new EtasResult(IfaaCommon.IFAAErrorCodeEnum.SERVER_ERROR,"ifaaServerResponse.ifaa == null ");
				}else {
					MyLog.info("ifaa.code = " + response.getResultCode());
					// These seven specific codes each map to their own error enum, with the
					// response's requestId as the message. They are tested before the general
					// isSuccessCode check, so none of them falls into the generic SERVER_ERROR
					// branch.
					if (response.getResultCode() == Common.IFAA_RESPONSE_CODES.IFAA_ERR_POLICY_REJECTED.getValue()) {
						String errMsg=response.getRequestId();
						MyLog.error(errMsg);
						result = new EtasResult(IfaaCommon.IFAAErrorCodeEnum.POLICY_REJECTED, errMsg);
					} else if (response.getResultCode() == Common.IFAA_RESPONSE_CODES.IFAA_ERR_USER_REJECTED.getValue()) {
						String errMsg=response.getRequestId();
						MyLog.error(errMsg);
						result = new EtasResult(IfaaCommon.IFAAErrorCodeEnum.USER_REJECTED, errMsg);
					} else if (response.getResultCode() == Common.IFAA_RESPONSE_CODES.IFAA_ERR_APPID_NOT_FOUNDAPPID_NOT_FOUND.getValue()) {
						String errMsg=response.getRequestId();
						MyLog.error(errMsg);
						result = new EtasResult(IfaaCommon.IFAAErrorCodeEnum.APPID_NOT_FOUNDAPPID_NOT_FOUND, errMsg);
					} else if (response.getResultCode() == Common.IFAA_RESPONSE_CODES.IFAA_ERR_DEVICE_MODEL_NOT_FOUND.getValue()) {
						String errMsg=response.getRequestId();
						MyLog.error(errMsg);
						result = new EtasResult(IfaaCommon.IFAAErrorCodeEnum.DEVICE_MODEL_NOT_FOUND, errMsg);
					} else if (response.getResultCode() == Common.IFAA_RESPONSE_CODES.IFAA_ERR_SIGNATURE_FAIL.getValue()) {
						String errMsg=response.getRequestId();
						MyLog.error(errMsg);
						result = new EtasResult(IfaaCommon.IFAAErrorCodeEnum.ERR_SIGNATURE_FAIL, errMsg);
					} else if (response.getResultCode() == Common.IFAA_RESPONSE_CODES.IFAA_ERR_DEVICE_KEY_NOT_FOUND.getValue()) {
						String errMsg=response.getRequestId();
						MyLog.error(errMsg);
						result = new EtasResult(IfaaCommon.IFAAErrorCodeEnum.DEVICE_KEY_NOT_FOUND, errMsg);
					} else if (response.getResultCode() == Common.IFAA_RESPONSE_CODES.IFAA_ERR_PROTECT_PAYLOAD_NOT_MATCH.getValue()) {
						String errMsg=response.getRequestId();
						MyLog.error(errMsg);
						result = new EtasResult(IfaaCommon.IFAAErrorCodeEnum.PROTECT_PAYLOAD_NOT_MATCH, errMsg);
					} else if (!Common.isSuccessCode(response.getResultCode())) {
						String errMsg;
						if (response.getResultCode() == Common.IFAA_RESPONSE_CODES.IFAA_ERR_TOKEN_NOT_FOUND.getValue()) {
							errMsg = "服务器端尚未注册，请注册后再发起注销操作 (清空token)";
							MyLog.error("服务器端尚未注册，请注册后再发起注销操作 (清空token)");
							IfaaSharedPreferences ifaaSharedPreferences = new IfaaSharedPreferences(baseInfo);
							ifaaSharedPreferences.saveToken(null);
						} else {
							errMsg=response.getRequestId();
						}
						MyLog.error("服务器错误 ： " + errMsg);
						result = new EtasResult(IfaaCommon.IFAAErrorCodeEnum.SERVER_ERROR, errMsg);
					} else {
						// On a success code, the requestId field carries the Base64 message meant
						// for the authenticator.
						String ifaaMessageBase64 = response.getRequestId();
						MyLog.info("ifaaMessageBase64 = " + ifaaMessageBase64);
						if (null == ifaaMessageBase64){
							MyLog.error("ifaaMessageBase64 == null ");
							result = new EtasResult(IfaaCommon.IFAAErrorCodeEnum.SERVER_ERROR,"ifaaMessageBase64 == null ");
						}else {
							// Decoded with the platform default charset; a payload that decodes to
							// an empty string is rejected below instead of being sent to the
							// authenticator.
							String ifaaMessage = new String(Base64.decode(ifaaMessageBase64, Base64.DEFAULT));
							MyLog.info("ifaaMessage : " + ifaaMessage);

							if ("".equals(ifaaMessage)) {
								MyLog.error("ifaaMessage == null ");
								result = new EtasResult(IfaaCommon.IFAAErrorCodeEnum.SERVER_ERROR,"ifaaMessage == null ");
							} else {
								// 注销本地 手势或者 pin
								if (baseInfo.getAuthType().getValue() == IfaaBaseInfo.IFAAAuthTypeEnum.AUTHTYPE_PIN.getValue() || baseInfo.getAuthType().getValue() ==  IfaaBaseInfo.IFAAAuthTypeEnum.AUTHTYPE_GESTURE.getValue()) {
									PwdHandleManager pwdHandleManager = new PwdHandleManager(baseInfo.getContext(),baseInfo.getAuthType().getValue(),baseInfo.getTransactionType(),baseInfo.getToken());
									pwdHandleManager.deleteHandle();
								}
								// 调用 TEE 注销模块
								AuthenticatorMessage authenticatorMessage = new AuthenticatorMessage(4, 2);
								// authenticate reports to this object's onResult, which delivers
								// the final result; the return skips the shared callback at the
								// end so the caller is not notified twice.
								authenticatorMessage.setData(ifaaMessage);
								baseInfo.getAuthenticator().authenticate(authenticatorMessage, this);
								return;
							}
						}

					}
				}
			}
		}


		// Result is non-null on every path that reaches here, since each failure branch assigns
		// one.
		if (null != result){
			callback.onResult(result);
		}
	}

	/**
	 * 拼接注销请求数据
	 */
	public EtasResult buildDeregisterRequest() {
		// Checks run in order (IFAA support, local token, device tag), and the first failure is
		// returned. Only when all pass is the request built.
		EtasResult result=null;

		MyLog.info("开始检查注册环境");
		MyLog.info("开始检查是否支持IFAA");
  		if (!baseInfo.getAuthenticator().isSupported()) {
			MyLog.error("当前系统不支持IFAA");
			result=new EtasResult(IfaaCommon.IFAAErrorCodeEnum.STATUS_NOT_SUPPORT,"当前系统不支持IFAA");
		}else {
			// Saved on the instance because onResult later reports this token as the success
			// message.
			savedToken = sharedPreferences.getToken();
			if (CommonUtils.isBlank(savedToken)) {
				MyLog.error("本地为未注册状态");
				result=new EtasResult(IfaaCommon.IFAAErrorCodeEnum.STATUS_NOT_REGISTERED,"本地为未注册状态");
			}else {
				String deviceId = baseInfo.getAuthenticator().getTag();
				if (CommonUtils.isBlank(deviceId)) {
					MyLog.error("TEE 错误:deviceId == null");
					result=new EtasResult(IfaaCommon.IFAAErrorCodeEnum.STATUS_RESULT_TEE_ERROR,"TEE 错误:deviceId == null");
				}else {
					IfaaServerRequest ifaaServerRequest = new IfaaServerRequest();
					// The appId field carries the route name that marks this as an unregister
					// request.
					ifaaServerRequest.setAppId("request/unregister");
					ifaaServerRequest.setSessionId(baseInfo.getTransactionId());
					// 设置 transaction
					Transaction transactionObject = new Transaction();
					transactionObject.setTransactionId(baseInfo.getTransactionId());
					transactionObject.setTransactionPayload(baseInfo.getTransactionPayload());
					transactionObject.setTransactionType( baseInfo.getTransactionType());
					ifaaServerRequest.setTransaction(transactionObject);

					IfaaRequest ifaaRequest = new IfaaRequest();
					ifaaRequest.setVersion(baseInfo.getVersion());
					// The saved local token goes into userId, while the token field takes
					// baseInfo's own token.
					ifaaRequest.setUserId(savedToken);
					ifaaRequest.setToken(baseInfo.getToken());
					ifaaRequest.setAction(IfaaCommonUtils.getPackageName(baseInfo.getContext().getApplicationContext()));
					ifaaRequest.setDeviceId(baseInfo.getAuthenticator().getTag());
					ifaaRequest.setAuthType(baseInfo.getAuthType().getValue());

					//构造注销message
					String msg= AuthenticatorManager.getAuthenticatorInfo(baseInfo.getContext(),null);
					// Base64.DEFAULT inserts line breaks into the encoded authenticator info; the
					// server receives it in that form.
					String dataEncoded = Base64.encodeToString(msg.getBytes(), Base64.DEFAULT);
					ifaaRequest.setData(dataEncoded);

					ifaaServerRequest.setRequest(ifaaRequest);


					// On success the JSON text is the result message, for the caller to send to
					// the server.
					final String ifaaRequestData = ifaaServerRequest.toJson3();
					MyLog.info( "注销请求 ifaaRequestData is : \n" + ifaaRequestData);
					result=new EtasResult(IfaaCommon.IFAAErrorCodeEnum.SUCCESS,ifaaRequestData);
				}
			}
		}
		return result;
	}
}
