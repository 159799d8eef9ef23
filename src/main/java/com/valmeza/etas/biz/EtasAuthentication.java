/*
 * Runs the client side of a two-round, server-checked authentication around an authenticator SDK,
 * for fingerprint, face, PIN or gesture. prepareAuthRequest checks device support, enrollment,
 * camera permission and the stored token, then builds the first "request/auth" JSON for the
 * server. The server's reply goes to handleServerMessage, which stores the callback, decodes the
 * Base64 challenge and hands it to the authenticator with this object as listener. The
 * authenticator reports back through onStatus and onResult. On success, onResult wraps the
 * authenticator's data into a "response/auth" JSON for the callback, and finishAuthentication
 * turns the server's final reply into a result. setPassword and verifyPassword keep a password
 * handle in the shared AuthInfoManager instance.
 */
package com.valmeza.etas.biz;

import android.os.Build;
import android.util.Base64;

import com.valmeza.etas.EtasResult;
import com.valmeza.etas.IfaaBaseInfo;
import com.valmeza.etas.IfaaCommon;
import com.valmeza.etas.activity.FaceAuthActivity;
import com.valmeza.etas.activity.FingerPrintAuthActivity;
import com.valmeza.etas.implememt.Common;
import com.valmeza.etas.model.json.IfaaRequest;
import com.valmeza.etas.model.json.IfaaResponse;
import com.valmeza.etas.model.json.IfaaServerRequest;
import com.valmeza.etas.model.json.IfaaServerResponse;
import com.valmeza.etas.model.json.Transaction;
import com.valmeza.etas.utils.GsonUtil;
import com.valmeza.etas.utils.IfaaCommonUtils;
import com.valmeza.etas.utils.IfaaSharedPreferences;
import com.valmeza.etas.utils.KPI;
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
 * Acts as the authenticator's listener. One instance holds the callback, token, fail count and
 * last challenge across a whole authentication, so the same instance must be used from
 * prepareAuthRequest through finishAuthentication.
 */
public class EtasAuthentication implements AuthenticatorCallback {
	/**
	 * Set only by handleServerMessage. onResult and onStatus call it without a null check, so that
	 * method must run before the authenticator reports anything.
	 */
	private EtasAuthenticatorCallback callback = null; // 回调
	private IfaaBaseInfo baseInfo = null;
	/**
	 * Read from storage in prepareAuthRequest, which resets it to null first. onResult hands it
	 * back in the result for a fingerprint result of 101 while failCount is below 3.
	 */
	private String token = null;
	/**
	 * Counts the status 103 reports from onStatus. handleServerMessage resets it to 0 right after
	 * calling authenticate(); resendAuthMessage leaves it as it is.
	 */
	private int failCount = 0;
	/**
	 * Base64 of the authenticator data from the last successful onResult. finishAuthentication
	 * returns it for a WRONG_AUTHDATAINDEX reply, so it is null if onResult has not succeeded on
	 * this instance.
	 */
	public String responseData = null;
	/**
	 * Its stop() value is logged on each server reply, in handleServerMessage and in
	 * finishAuthentication.
	 */
	private KPI kpi = new KPI("kpiBizServer");
	private IfaaSharedPreferences sharedPreferences = null;
	
	// 最后一次发送的认证消息
	private String authMessage;

	public EtasAuthentication(IfaaBaseInfo baseInfo) {
		// On null the constructor returns early and leaves baseInfo and sharedPreferences null.
		// Every public method reads baseInfo, so callers must pass a non-null value.
		if (IfaaCommonUtils.isNull(baseInfo)) {
			MyLog.error("传入参数错误, ifaaBaseInfo == null");
			return;
		}

		this.baseInfo = baseInfo;
		this.sharedPreferences = new IfaaSharedPreferences(baseInfo);
	}

	/**
	 * Maps the authenticator's final result code to a status for the callback and, with the
	 * default UI, for the fingerprint or face screen. It then builds either the "response/auth"
	 * server JSON (code 100) or an error result. Example: 129 with the default UI and fingerprint
	 * sends RESULT_SYSTEMBLOCK to the callback and the screen, then ends as
	 * STATUS_RESULT_SYSTEM_BLOCK with the fixed lock-out message.
	 */
	@Override
	public void onResult(AuthenticatorResponse authRet) {
		MyLog.info("认证 AUTH Result : " + authRet.getResult());

		String err = null;
		// Default error code. Each branch below overrides it; the 103 branch sets the same value
		// again.
		IfaaCommon.IFAAErrorCodeEnum errCode = IfaaCommon.IFAAErrorCodeEnum.STATUS_RESULT_AUTH_FAIL;

		if (authRet.getResult() == 103) {
			err = authRet.getMessage();
			errCode = IfaaCommon.IFAAErrorCodeEnum.STATUS_RESULT_AUTH_FAIL;

			callback.onAuthStatus(IfaaCommon.AuthStatusCode.RESULT_FAIL);

			// With the default UI on, the authenticator's text is replaced by a fixed message for
			// fingerprint and face. Otherwise the text from authRet.getMessage() is kept.
			if (baseInfo.isUseDefaultUI()) {
				if (baseInfo.getAuthType() == IfaaBaseInfo.IFAAAuthTypeEnum.AUTHTYPE_FINGERPRINT) {
					FingerPrintAuthActivity.sendStatus(baseInfo, IfaaCommon.AuthStatusCode.RESULT_FAIL, false);
					err = "系统指纹验证失败";
				} else if (baseInfo.getAuthType() == IfaaBaseInfo.IFAAAuthTypeEnum.AUTHTYPE_FACE) {
					FaceAuthActivity.launchAuth(false, null, this, baseInfo, IfaaCommon.AuthStatusCode.RESULT_FAIL, callback);
					err = "系统人脸验证失败";
				}
			}
		} else if (authRet.getResult() == 102) {
			IfaaCommon.AuthStatusCode authStatus = IfaaCommon.AuthStatusCode.RESULT_CANCELED;
			err = "认证操作已被取消";
			errCode = IfaaCommon.IFAAErrorCodeEnum.STATUS_RESULT_CANCELED;

			// A cancel becomes a fallback only when the fingerprint screen has set its register
			// flag. The flag is then cleared, so the next cancel is reported as a plain cancel.
			if (baseInfo.isUseDefaultUI()
					&& baseInfo.getAuthType() == IfaaBaseInfo.IFAAAuthTypeEnum.AUTHTYPE_FINGERPRINT
					&& FingerPrintAuthActivity.getRegisterResult()) {
				authStatus = IfaaCommon.AuthStatusCode.RESULT_FALLBACK;
				err = "认证操作已被取消并跳转到其他操作";
				errCode = IfaaCommon.IFAAErrorCodeEnum.STATUS_RESULT_FALLBACK;
				FingerPrintAuthActivity.setRegisterResult(false);
			}

			callback.onAuthStatus(authStatus);
		} else if (authRet.getResult() == 129) {
			err = authRet.getMessage();
			callback.onAuthStatus(IfaaCommon.AuthStatusCode.RESULT_SYSTEMBLOCK);
			errCode = IfaaCommon.IFAAErrorCodeEnum.STATUS_RESULT_SYSTEM_BLOCK;

			if (baseInfo.isUseDefaultUI()) {
				if (baseInfo.getAuthType() == IfaaBaseInfo.IFAAAuthTypeEnum.AUTHTYPE_FINGERPRINT) {
					FingerPrintAuthActivity.sendStatus(baseInfo, IfaaCommon.AuthStatusCode.RESULT_SYSTEMBLOCK, false);
					err = "连续多次校验失败，指纹校验被暂时锁定";
				} else if (baseInfo.getAuthType() == IfaaBaseInfo.IFAAAuthTypeEnum.AUTHTYPE_FACE) {
					FaceAuthActivity.launchAuth(false, null, this, baseInfo, IfaaCommon.AuthStatusCode.RESULT_SYSTEMBLOCK, callback);
					err = "连续多次校验失败，人脸校验被暂时锁定";
				}
			}
		} else if (authRet.getResult() == 113) {
			callback.onAuthStatus(IfaaCommon.AuthStatusCode.RESULT_TIMEOUT);
			err = "认证超时";
			errCode = IfaaCommon.IFAAErrorCodeEnum.STATUS_RESULT_TIMEOUT;

			// Only the fingerprint screen is told about a timeout. For face, no UI status is sent
			// from this branch.
			if (baseInfo.isUseDefaultUI()) {
				if (baseInfo.getAuthType() == IfaaBaseInfo.IFAAAuthTypeEnum.AUTHTYPE_FINGERPRINT) {
					FingerPrintAuthActivity.sendStatus(baseInfo, IfaaCommon.AuthStatusCode.RESULT_TIMEOUT, false);
				}
			}
		} else if (authRet.getResult() == 405) {
			// Unlike the branches above, this code sends the callback no status of its own, only
			// the completion sent further down.
			MyLog.error("错误 ： RESULT_TEE_INVOKE_RETURN_NULL");
			err = "TEE调用返回空";
			errCode = IfaaCommon.IFAAErrorCodeEnum.STATUS_RESULT_TEE_ERROR;
		} else {
			// Every other code lands here, including 100 and 101. For 100 the values set here are
			// never read, because the success path below ignores err and errCode. The brand check
			// picks a system-upgrade message when the authenticator reports NOT_SUPPORT_ERROR_TYPE
			// on one device brand.
			if (null != authRet.getMessage() && authRet.getMessage().contains("NOT_SUPPORT_ERROR_TYPE") && "Xiaomi".equalsIgnoreCase(Build.BRAND)) {
				err = "错误 : 手机系统问题, 请升级系统版本";
				errCode = IfaaCommon.IFAAErrorCodeEnum.STATUS_RESULT_SYSTEM_ERROR;
			} else {
				err = "错误 : TEE 认证失败. 错误信息为 " + authRet.getMessage();
				errCode = IfaaCommon.IFAAErrorCodeEnum.STATUS_RESULT_TEE_ERROR;
			}
		}

		EtasResult ifaaResult = null;

		if (authRet.getResult() != 100) {
			MyLog.error(err);

			// Failures send RESULT_COMPLETED here. On success the completion is sent later, at the
			// start of finishAuthentication.
			sendAuthStatusComplete();

			// Results are built only for fingerprint, PIN and gesture. For face, ifaaResult stays
			// null, so the callback gets the status calls above but no onResult. For fingerprint,
			// result 101 with fewer than 3 counted mismatches returns
			// CLIENT_ERROR_MULTI_FP_NOT_SUPPORT carrying the token: failCount 2 takes that path,
			// while failCount 3 gets the TEE error.
			if (baseInfo.getAuthType() == IfaaBaseInfo.IFAAAuthTypeEnum.AUTHTYPE_FINGERPRINT) {
				// 需要检测是否支持多指纹
				if (authRet.getResult() == 101 && failCount < 3) {
					ifaaResult = new EtasResult(IfaaCommon.IFAAErrorCodeEnum.CLIENT_ERROR_MULTI_FP_NOT_SUPPORT, token);
				} else {
					ifaaResult = new EtasResult(errCode, err);
				}
			} else if (baseInfo.getAuthType() == IfaaBaseInfo.IFAAAuthTypeEnum.AUTHTYPE_PIN
					|| baseInfo.getAuthType() == IfaaBaseInfo.IFAAAuthTypeEnum.AUTHTYPE_GESTURE) {
				ifaaResult = new EtasResult(errCode, err);
			}
		} else {
			// Success builds the second server round, tagged "response/auth", with the same
			// transaction fields that prepareAuthRequest sends.
			IfaaServerRequest serverRequest = new IfaaServerRequest();
			serverRequest.setOperation("response/auth");
			serverRequest.setVersion(baseInfo.getVersion());

			Transaction transactionContent = new Transaction();
			transactionContent.setTransactionId(baseInfo.getTransactionId());
			transactionContent.setTransactionPayload(baseInfo.getTransactionPayload());
			transactionContent.setUserId(baseInfo.getUserId());
			serverRequest.setTransaction(transactionContent);

			IfaaRequest ifaaRequest = new IfaaRequest();
			String responseDataStr = authRet.getData();
			MyLog.info("responseData = " + responseDataStr);
			// The data string is turned into bytes with the platform charset and Base64-encoded
			// with DEFAULT flags. It is kept in the public field so finishAuthentication can
			// return it.
			responseData = Base64.encodeToString(responseDataStr.getBytes(), Base64.DEFAULT);
			ifaaRequest.setAppId(baseInfo.getAppId());
			ifaaRequest.setAction(IfaaCommonUtils.getPackageName(baseInfo.getContext().getApplicationContext()));
			ifaaRequest.setAuthType(baseInfo.getAuthType().getValue());
			ifaaRequest.setDeviceId(baseInfo.getAuthenticator().getTag());
			ifaaRequest.setData(responseData);
			ifaaRequest.setAuthType(baseInfo.getAuthType().getValue());
			serverRequest.setRequest(ifaaRequest);

			String ifaaRequestData = serverRequest.toJson3();
			MyLog.info("认证响应 ifaaRequestData is : \n" + ifaaRequestData);
			// The JSON goes out as the SUCCESS payload. finishAuthentication parses the server's
			// reply to it.
			ifaaResult = new EtasResult(IfaaCommon.IFAAErrorCodeEnum.SUCCESS, ifaaRequestData);
		}

		if (ifaaResult != null) {
			callback.onResult(ifaaResult);
		}
	}

	/**
	 * Translates the authenticator's intermediate codes 1, 2, 103, 100 and 113 into status values.
	 * Any other code is only logged and reaches neither the callback nor the UI. Each 103 adds one
	 * to failCount, which onResult reads for result 101.
	 */
	@Override
	public void onStatus(int authStatusCode) {
		MyLog.info("认证 status : " + authStatusCode);

		IfaaCommon.AuthStatusCode authStatus;

		if (authStatusCode == 1) {
			authStatus = IfaaCommon.AuthStatusCode.STATUS_WAITING_FOR_INPUT;
		} else if (authStatusCode == 2) {
			authStatus = IfaaCommon.AuthStatusCode.STATUS_INPUTTING;
		} else if (authStatusCode == 103) { // 指纹不匹配
			authStatus = IfaaCommon.AuthStatusCode.STATUS_NO_MATCH;
			failCount++;
		} else if (authStatusCode == 100) {
			authStatus = IfaaCommon.AuthStatusCode.RESULT_SUCCESS;
		} else if (authStatusCode == 113) {
			authStatus = IfaaCommon.AuthStatusCode.RESULT_TIMEOUT;
		} else {
			MyLog.error("未知状态码 ： " + authStatusCode);
			return;
		}

		callback.onAuthStatus(authStatus);

		if (baseInfo.isUseDefaultUI()) {
			if (baseInfo.getAuthType() == IfaaBaseInfo.IFAAAuthTypeEnum.AUTHTYPE_FINGERPRINT) {
				FingerPrintAuthActivity.sendStatus(baseInfo, authStatus, false);
			} else if (baseInfo.getAuthType() == IfaaBaseInfo.IFAAAuthTypeEnum.AUTHTYPE_FACE) {
				FaceAuthActivity.launchAuth(false, null, this, baseInfo, authStatus, callback);
			}
		}
	}

	/**
	 * Handles the server's reply to the prepareAuthRequest JSON. Every failure ends in one
	 * callback.onResult call. Success ends in a call to the authenticator, whose outcome arrives
	 * later through onStatus and onResult. A parse failure, a missing response object and each
	 * listed rejection code each map to their own error code carrying the server's message.
	 */
	public void handleServerMessage(String ifaaMsg, EtasAuthenticatorCallback callback) {
		// Stored before any check so that later authenticator events and sendAuthStatusComplete
		// can reach this callback.
		this.callback = callback;
		MyLog.debug(kpi.stop());
		EtasResult ifaaResult = null;
		MyLog.info(" 服务器返回数据长度 ： " + (ifaaMsg == null ? 0 : ifaaMsg.length()));

		if (ifaaMsg == null) {
			MyLog.error("返回数据 ifaaMsg 为空");
			ifaaResult = new EtasResult(IfaaCommon.IFAAErrorCodeEnum.SERVER_ERROR, "返回数据 ifaaMsg 为空");
		} else {
			IfaaServerResponse ifaaServerResponse = IfaaServerResponse.parse(ifaaMsg);

			if (ifaaServerResponse == null) {
				String ret = "服务器返回数据转换成 response 对象失败，返回数据如下 ： " + ifaaMsg;
				MyLog.error(ret);
				ifaaResult = new EtasResult(IfaaCommon.IFAAErrorCodeEnum.SERVER_ERROR, ret);
			} else {
				IfaaResponse ifaaResponse = ifaaServerResponse.getResponse();

				if (ifaaResponse == null) {
					MyLog.error("ifaaServerResponse.ifaa == null ");
					ifaaResult = new EtasResult(IfaaCommon.IFAAErrorCodeEnum.SERVER_ERROR, "ifaaServerResponse.ifaa == null ");
				} else {
					MyLog.info("ifaa.code = " + ifaaResponse.getResultCode());

					if (ifaaResponse.getResultCode() == Common.IFAA_RESPONSE_CODES.IFAA_ERR_POLICY_REJECTED.getValue()) { // 策略不匹配

						String response_errmsg = ifaaResponse.getMessage();
						MyLog.error(response_errmsg);
						ifaaResult = new EtasResult(IfaaCommon.IFAAErrorCodeEnum.POLICY_REJECTED, response_errmsg);
					} else if (ifaaResponse.getResultCode() == Common.IFAA_RESPONSE_CODES.IFAA_ERR_USER_REJECTED.getValue()) { // 用户被拒绝

						String response_errmsg = ifaaResponse.getMessage();
						MyLog.error(response_errmsg);
						ifaaResult = new EtasResult(IfaaCommon.IFAAErrorCodeEnum.USER_REJECTED, response_errmsg);
					} else if (ifaaResponse.getResultCode() == Common.IFAA_RESPONSE_CODES.IFAA_ERR_APPID_NOT_FOUNDAPPID_NOT_FOUND.getValue()) {// APPID没有找到

						String response_errmsg = ifaaResponse.getMessage();
						MyLog.error(response_errmsg);
						ifaaResult = new EtasResult(IfaaCommon.IFAAErrorCodeEnum.APPID_NOT_FOUNDAPPID_NOT_FOUND, response_errmsg);
					} else if (ifaaResponse.getResultCode() == Common.IFAA_RESPONSE_CODES.IFAA_ERR_DEVICE_MODEL_NOT_FOUND.getValue()) {// 设备类型没找到

						String response_errmsg = ifaaResponse.getMessage();
						MyLog.error(response_errmsg);
						ifaaResult = new EtasResult(IfaaCommon.IFAAErrorCodeEnum.DEVICE_MODEL_NOT_FOUND, response_errmsg);
					} else if (ifaaResponse.getResultCode() == Common.IFAA_RESPONSE_CODES.IFAA_ERR_SIGNATURE_FAIL.getValue()) { // 设备签名错误

						String response_errmsg = ifaaResponse.getMessage();
						MyLog.error(response_errmsg);
						ifaaResult = new EtasResult(IfaaCommon.IFAAErrorCodeEnum.ERR_SIGNATURE_FAIL, response_errmsg);
					} else if (ifaaResponse.getResultCode() == Common.IFAA_RESPONSE_CODES.IFAA_ERR_AUTHENTICATOR_DISABLE.getValue()) { // 此协议的指纹认证为禁止状态

						String response_errmsg = ifaaResponse.getMessage();
						MyLog.error(response_errmsg);
						ifaaResult = new EtasResult(IfaaCommon.IFAAErrorCodeEnum.AUTHENTICATOR_DISABLE, response_errmsg);
					} else if (ifaaResponse.getResultCode() == Common.IFAA_RESPONSE_CODES.IFAA_ERR_AUTHENTICATOR_NOT_FOUND.getValue()) { // 协议类型未找到（此协议此设备的指纹认证未创建）

						String response_errmsg = ifaaResponse.getMessage();
						MyLog.error(response_errmsg);
						ifaaResult = new EtasResult(IfaaCommon.IFAAErrorCodeEnum.AUTHENTICATOR_NOT_FOUND, response_errmsg);
					} else if (ifaaResponse.getResultCode() == Common.IFAA_RESPONSE_CODES.IFAA_ERR_DEVICE_KEY_NOT_FOUND.getValue()) { // 设备key未找到（此设备此成员此协议的指纹认证未注册）

						String response_errmsg = ifaaResponse.getMessage();
						MyLog.error(response_errmsg);
						ifaaResult = new EtasResult(IfaaCommon.IFAAErrorCodeEnum.DEVICE_KEY_NOT_FOUND, response_errmsg);
					} else if (ifaaResponse.getResultCode() == Common.IFAA_RESPONSE_CODES.IFAA_ERR_PROTECT_PAYLOAD_NOT_MATCH.getValue()) { // protect，payload校验不匹配（篡改）

						String response_errmsg = ifaaResponse.getMessage();
						MyLog.error(response_errmsg);
						ifaaResult = new EtasResult(IfaaCommon.IFAAErrorCodeEnum.PROTECT_PAYLOAD_NOT_MATCH, response_errmsg);
					} else if (Common.isSuccessCode(ifaaResponse.getResultCode())) {
						// On success the message field carries the Base64 challenge, not display
						// text.
						String processState = ifaaResponse.getMessage();
						MyLog.info("ifaaMessageBase64 = " + processState);

						if (processState == null) {
							MyLog.error("ifaaMessageBase64 == null ");
							ifaaResult = new EtasResult(IfaaCommon.IFAAErrorCodeEnum.SERVER_ERROR, "ifaaMessageBase64 == null ");
						} else {
							// Decoded with DEFAULT flags and the platform charset. Invalid Base64
							// makes Base64.decode throw IllegalArgumentException out of this
							// method. An empty input "" decodes to an empty string and is reported
							// as SERVER_ERROR below.
							byte[] content = Base64.decode(processState, Base64.DEFAULT);
							String ifaaMessage = new String(content);
							MyLog.info("ifaaMessage : " + ifaaMessage);

							if ("".equals(ifaaMessage)) {
								MyLog.error("ifaaMessage == null ");
								ifaaResult = new EtasResult(IfaaCommon.IFAAErrorCodeEnum.SERVER_ERROR, "ifaaMessage == null ");
							} else {
								// Kept in the field so resendAuthMessage can send the same
								// challenge again.
								authMessage = ifaaMessage; // 取出消息，备用

								// 将处理过的Message发送
								AuthenticatorMessage authMessage = new AuthenticatorMessage(3, 2);
								// The local authMessage declared above shadows the field, so these
								// setters fill the outgoing message. The token slot carries the
								// app id, not the stored token.
								authMessage.setData(ifaaMessage);
								authMessage.setToken(baseInfo.getAppId());
								authMessage.setUserId(baseInfo.getUserId());
								authMessage.setProtocolName(baseInfo.getProtocolName());
								authMessage.setAuthType(baseInfo.getAuthType());

								// This instance is the listener, so results come back through
								// onStatus and onResult. failCount is reset only after this call
								// returns.
								baseInfo.getAuthenticator().authenticate(authMessage, this);
								failCount = 0;
							}
						}
					} else {
						String ret;
						// A token-not-found reply clears the saved token, so the next
						// prepareAuthRequest stops with STATUS_NOT_REGISTERED. Any other code
						// passes the server's message through unchanged.
						if (ifaaResponse.getResultCode() == Common.IFAA_RESPONSE_CODES.IFAA_ERR_TOKEN_NOT_FOUND.getValue()) {
							ret = "服务器端尚未注册，请注册后再发起认证操作 (清空token)";
							MyLog.error("服务器端尚未注册，请注册后再发起认证操作 (清空token)");
							IfaaSharedPreferences sharedPreferences = new IfaaSharedPreferences(baseInfo);
							sharedPreferences.saveToken(null);
						} else {
							ret = ifaaResponse.getMessage();
						}
						MyLog.error("服务器错误 ： " + ret);
						ifaaResult = new EtasResult(IfaaCommon.IFAAErrorCodeEnum.SERVER_ERROR, ret);
					}
				}
			}
		}

		if (ifaaResult != null) {
			callback.onResult(ifaaResult);
		}
	}

	/**
	 * Sends the message stored by handleServerMessage again, with the token, user, protocol and
	 * auth type of the first send. Until that method reaches the authenticator step, the stored
	 * value is null.
	 */
	public void resendAuthMessage() {
		AuthenticatorMessage authMessage = new AuthenticatorMessage(3, 2);
		authMessage.setData(this.authMessage);
		authMessage.setToken(baseInfo.getAppId());
		authMessage.setUserId(baseInfo.getUserId());
		authMessage.setProtocolName(baseInfo.getProtocolName());
		authMessage.setAuthType(baseInfo.getAuthType());

		// Relies on the callback and failCount left by the earlier round. Neither is set here.
		baseInfo.getAuthenticator().authenticate(authMessage, this);
	}

	/**
	 * Parses the server's reply to the "response/auth" JSON and returns the outcome directly
	 * instead of through the callback. It first sends RESULT_COMPLETED. Its checks match
	 * handleServerMessage, except that the authenticator-disable and authenticator-not-found codes
	 * are not tested. A success returns JSON holding the server's request id.
	 */
	public EtasResult finishAuthentication(String ifaaMsg) {
		MyLog.info("认证结束");
		this.sendAuthStatusComplete();

		MyLog.debug(kpi.stop());
		EtasResult ifaaResult = null;
		MyLog.info(" 服务器返回数据长度 ： " + (ifaaMsg == null ? 0 : ifaaMsg.length()));

		if (ifaaMsg == null) {
			MyLog.error("返回数据 info 为空");
			ifaaResult = new EtasResult(IfaaCommon.IFAAErrorCodeEnum.SERVER_ERROR, "返回数据 info 为空");
		} else {
			IfaaServerResponse ifaaServerResponse = IfaaServerResponse.parse(ifaaMsg);

			if (ifaaServerResponse == null) {
				String ret = "服务器返回数据转换成 response 对象失败，返回数据如下 ： " + ifaaMsg;
				MyLog.error(ret);
				ifaaResult = new EtasResult(IfaaCommon.IFAAErrorCodeEnum.SERVER_ERROR, ret);
			} else {
				IfaaResponse ifaaResponse = ifaaServerResponse.getResponse();

				if (ifaaResponse == null) {
					MyLog.error("ifaaServerResponse.ifaa == null ");
					ifaaResult = new EtasResult(IfaaCommon.IFAAErrorCodeEnum.SERVER_ERROR, "ifaaServerResponse.ifaa == null ");
				} else {
					MyLog.info("ifaa.code = " + ifaaResponse.getResultCode());

					if (ifaaResponse.getResultCode() == Common.IFAA_RESPONSE_CODES.IFAA_ERR_POLICY_REJECTED.getValue()) { // 策略不匹配

						String response_errmsg = ifaaResponse.getMessage();
						MyLog.error(response_errmsg);
						ifaaResult = new EtasResult(IfaaCommon.IFAAErrorCodeEnum.POLICY_REJECTED, response_errmsg);
					} else if (ifaaResponse.getResultCode() == Common.IFAA_RESPONSE_CODES.IFAA_ERR_USER_REJECTED.getValue()) { // 用户被拒绝

						String response_errmsg = ifaaResponse.getMessage();
						MyLog.error(response_errmsg);
						ifaaResult = new EtasResult(IfaaCommon.IFAAErrorCodeEnum.USER_REJECTED, response_errmsg);
					} else if (ifaaResponse.getResultCode() == Common.IFAA_RESPONSE_CODES.IFAA_ERR_APPID_NOT_FOUNDAPPID_NOT_FOUND.getValue()) {// APPID没有找到

						String response_errmsg = ifaaResponse.getMessage();
						MyLog.error(response_errmsg);
						ifaaResult = new EtasResult(IfaaCommon.IFAAErrorCodeEnum.APPID_NOT_FOUNDAPPID_NOT_FOUND, response_errmsg);
					} else if (ifaaResponse.getResultCode() == Common.IFAA_RESPONSE_CODES.IFAA_ERR_DEVICE_MODEL_NOT_FOUND.getValue()) {// 设备类型没找到

						String response_errmsg = ifaaResponse.getMessage();
						MyLog.error(response_errmsg);
						ifaaResult = new EtasResult(IfaaCommon.IFAAErrorCodeEnum.DEVICE_MODEL_NOT_FOUND, response_errmsg);
					} else if (ifaaResponse.getResultCode() == Common.IFAA_RESPONSE_CODES.IFAA_ERR_SIGNATURE_FAIL.getValue()) { // 设备签名错误

						String response_errmsg = ifaaResponse.getMessage();
						MyLog.error(response_errmsg);
						ifaaResult = new EtasResult(IfaaCommon.IFAAErrorCodeEnum.ERR_SIGNATURE_FAIL, response_errmsg);
					} else if (ifaaResponse.getResultCode() == Common.IFAA_RESPONSE_CODES.IFAA_ERR_DEVICE_KEY_NOT_FOUND.getValue()) { // 设备key未找到（此设备此成员此协议的指纹认证未注册）

						String response_errmsg = ifaaResponse.getMessage();
						MyLog.error(response_errmsg);
						ifaaResult = new EtasResult(IfaaCommon.IFAAErrorCodeEnum.DEVICE_KEY_NOT_FOUND, response_errmsg);
					} else if (ifaaResponse.getResultCode() == Common.IFAA_RESPONSE_CODES.IFAA_ERR_PROTECT_PAYLOAD_NOT_MATCH.getValue()) { // protect，payload校验不匹配（篡改）

						String response_errmsg = ifaaResponse.getMessage();
						MyLog.error(response_errmsg);
						ifaaResult = new EtasResult(IfaaCommon.IFAAErrorCodeEnum.PROTECT_PAYLOAD_NOT_MATCH, response_errmsg);
					} else if (Common.isSuccessCode(ifaaResponse.getResultCode())) {
						MyLog.info("bizServer认证成功");
						String bizServerAuthId = ifaaResponse.getRequestId();

						// Example: a request id of "r1" gives the payload {"id":"r1"}.
						Map retObj = new HashMap();
						retObj.put("id", bizServerAuthId);
						String ret = GsonUtil.getGson().toJson(retObj);
						ifaaResult = new EtasResult(IfaaCommon.IFAAErrorCodeEnum.SUCCESS, ret);
					} else if (ifaaResponse.getResultCode() == Common.IFAA_RESPONSE_CODES.IFAA_ERR_WRONG_AUTHDATAINDEX.getValue()) {// 指位未注册，可以做指位更新
						MyLog.debug("此指位服务器端尚未注册，可以做指位更新操作了：");
						ifaaResult = new EtasResult(IfaaCommon.IFAAErrorCodeEnum.WRONG_AUTHDATAINDEX, responseData);
					} else {
						MyLog.error("服务器错误 ： " + ifaaResponse.getMessage());
						ifaaResult = new EtasResult(IfaaCommon.IFAAErrorCodeEnum.SERVER_ERROR, ifaaResponse.getMessage());
					}
				}
			}
		}

		return ifaaResult;
	}

	/**
	 * Runs the local checks in order (IFAA support, enrollment, camera permission for face, a
	 * stored token, an authenticator tag) and returns the first failure. Only when all of them
	 * pass does it build the "request/auth" JSON for the server.
	 */
	public EtasResult prepareAuthRequest() {
		// Cleared first, so a failed check leaves no token from an earlier attempt for onResult to
		// return.
		token = null;
		String err = null;

		MyLog.info("开始检查是否支持IFAA");

		if (!baseInfo.getAuthenticator().isSupported()) {
			err = "当前系统不支持IFAA";
			MyLog.error(err);
			return new EtasResult(IfaaCommon.IFAAErrorCodeEnum.STATUS_NOT_SUPPORT, err);
		}

		MyLog.info("当前系统支持 IFAA :)");
		MyLog.info("开始检查当前系统是否有录入指纹或人脸");

		if (!baseInfo.getAuthenticator().isEnrolled()) {
			// For PIN or gesture neither branch runs, so err stays null and the result carries a
			// null message.
			if (baseInfo.getAuthType() == IfaaBaseInfo.IFAAAuthTypeEnum.AUTHTYPE_FINGERPRINT) {
				err = "此设备没有录入指纹，请录入指纹后继续，可引导用户跳转到指纹录入界面";
			} else if (baseInfo.getAuthType() == IfaaBaseInfo.IFAAAuthTypeEnum.AUTHTYPE_FACE) {
				err = "此设备没有录入人脸，请录入人脸后继续，可引导用户跳转到人脸录入界面";
			}

			MyLog.error(err);
			return new EtasResult(IfaaCommon.IFAAErrorCodeEnum.STATUS_NOT_ENROLLED, err);
		}

		if (IfaaBaseInfo.IFAAAuthTypeEnum.AUTHTYPE_FACE == baseInfo.getAuthType()) {
			if (!IfaaCommonUtils.hasPermission(baseInfo.getContext().getApplicationContext(), "android.permission.CAMERA")) {
				return new EtasResult(IfaaCommon.IFAAErrorCodeEnum.PERMISSION_DENIED, "尚未获得 android.permission.CAMERA 权限");
			}
		}

		// A blank stored token, including one cleared by handleServerMessage, is reported as not
		// registered.
		token = sharedPreferences.getToken();

		if (CommonUtils.isBlank(token)) {
			err = "本地为未注册状态";
			MyLog.error(err);
			return new EtasResult(IfaaCommon.IFAAErrorCodeEnum.STATUS_NOT_REGISTERED, err);
		}

		// The authenticator tag is sent as the device id here and again in onResult, so a blank
		// tag stops the request.
		if (CommonUtils.isBlank(baseInfo.getAuthenticator().getTag())) {
			err = "TEE 错误:deviceId == null";
			MyLog.error(err);
			return new EtasResult(IfaaCommon.IFAAErrorCodeEnum.STATUS_RESULT_TEE_ERROR, err);
		}

		IfaaServerRequest serverRequest = new IfaaServerRequest();
		serverRequest.setOperation("request/auth");
		serverRequest.setVersion(baseInfo.getVersion());

		Transaction transactionContent = new Transaction();
		transactionContent.setTransactionId(baseInfo.getTransactionId());
		transactionContent.setTransactionPayload(baseInfo.getTransactionPayload());
		transactionContent.setUserId(baseInfo.getUserId());
		serverRequest.setTransaction(transactionContent);

		IfaaRequest ifaaRequest = new IfaaRequest();
		ifaaRequest.setExtInfo(baseInfo.getExtInfo());
		ifaaRequest.setToken(token);
		ifaaRequest.setAppId(baseInfo.getAppId());
		ifaaRequest.setAuthType(baseInfo.getAuthType().getValue());
		ifaaRequest.setDeviceId(baseInfo.getAuthenticator().getTag());
		ifaaRequest.setAction(IfaaCommonUtils.getPackageName(baseInfo.getContext().getApplicationContext()));
		// The data field is the Base64, with DEFAULT flags, of the authenticator info string that
		// the SDK returns for this context.
		ifaaRequest.setData(Base64.encodeToString(AuthenticatorManager.getAuthenticatorInfo(baseInfo.getContext(), null).getBytes(), Base64.DEFAULT));
		ifaaRequest.setAuthType(baseInfo.getAuthType().getValue());
		serverRequest.setRequest(ifaaRequest);

		String ifaaRequestData = serverRequest.toJson3();
		MyLog.info("认证请求 ifaaRequestData is : \n" + ifaaRequestData);
		return new EtasResult(IfaaCommon.IFAAErrorCodeEnum.SUCCESS, ifaaRequestData);
	}

	/**
	 * Sends RESULT_COMPLETED to the callback when one has been set, and to the default fingerprint
	 * or face screen. It is called on failed authenticator results and at the start of
	 * finishAuthentication.
	 */
	public void sendAuthStatusComplete() {
		MyLog.info("sendAuthStatusCodeComplete");
		IfaaCommon.AuthStatusCode result = IfaaCommon.AuthStatusCode.RESULT_COMPLETED;

		if (callback != null) {
			callback.onAuthStatus(result);
		}

		if (baseInfo.isUseDefaultUI()) {
			if (baseInfo.getAuthType() == IfaaBaseInfo.IFAAAuthTypeEnum.AUTHTYPE_FINGERPRINT) {
				FingerPrintAuthActivity.sendStatus(baseInfo, result, false);
			} else if (baseInfo.getAuthType() == IfaaBaseInfo.IFAAAuthTypeEnum.AUTHTYPE_FACE) {
				FaceAuthActivity.launchAuth(false, null, this, baseInfo, result, callback);
			}
		}
	}
	
	/**
	 * Creates a password handle from the bytes, keyed by auth type, user id and app id. The result
	 * is stored in the shared AuthInfoManager instance, with the auth type as operation code.
	 * Returns false when the context, type, user or app id is missing, when the bytes are null or
	 * empty, when createHandle throws AuthenticatorException, or when it returns no bytes.
	 */
	public boolean setPassword(byte[] pwdBytes) {
		if (baseInfo.getContext() == null || baseInfo.getAuthType() == null || StringUtils.isEmpty(baseInfo.getUserId())
				|| StringUtils.isEmpty(baseInfo.getAppId()) || pwdBytes == null || pwdBytes.length < 1) {
			MyLog.error("Failed to set password, missing parameters.");
			return false;
		}

		PwdHandleManager pwdHandleManager = new PwdHandleManager(baseInfo.getContext(),
				baseInfo.getAuthType().getValue(), baseInfo.getUserId(), baseInfo.getAppId());

		byte[] authInfo;
		try {
			authInfo = pwdHandleManager.createHandle(pwdBytes, false);
		} catch (AuthenticatorException e) {
			MyLog.error("Failed to set password, error: " + e.getMessage());
			return false;
		}

		if (authInfo == null || authInfo.length < 1) {
			MyLog.error("Failed to set password, authInfo is null.");
			return false;
		}

		AuthInfoManager authInfoManager = AuthInfoManager.getInstance();
		authInfoManager.setOperationCode(baseInfo.getAuthType().getValue());
		authInfoManager.setAuthInfo(authInfo);

		return true;
	}

	/**
	 * The preconditions of setPassword, with the protocol name the handle was registered under
	 * (EtasRegister.setPassword) in place of the app id. The result of authenticate() is stored
	 * only when non-empty; otherwise false is returned.
	 */
	public boolean verifyPassword(byte[] pwdBytes) {
		if (baseInfo.getContext() == null || baseInfo.getAuthType() == null || StringUtils.isEmpty(baseInfo.getUserId())
				|| StringUtils.isEmpty(baseInfo.getProtocolName()) || pwdBytes == null || pwdBytes.length < 1) {
			MyLog.error("Failed to verify password, missing parameters.");
			return false;
		}

		PwdHandleManager pwdHandleManager = new PwdHandleManager(baseInfo.getContext(),
				baseInfo.getAuthType().getValue(), baseInfo.getUserId(), baseInfo.getProtocolName());

		// The handle is looked up with the four values the manager was built from. A null or empty
		// result counts as a failed check, and nothing is stored.
		byte[] authInfo = pwdHandleManager.authenticate(pwdBytes);

		if (authInfo == null || authInfo.length < 1) {
			MyLog.error("Failed to verify password.");
			return false;
		}

		AuthInfoManager authInfoManager = AuthInfoManager.getInstance();
		authInfoManager.setOperationCode(baseInfo.getAuthType().getValue());
		authInfoManager.setAuthInfo(authInfo);

		return true;
	}
}
