/*
 * Runs fingerprint registration as two server round trips driven by callbacks on this one object.
 * start() checks the authenticator, sends a "request/register" message tagged REG_GETREQ, and
 * names this object as the HTTP callback. onResult(int, String, IFAAProcess) decodes the server
 * message for that round and passes it to the authenticator. onStatus and
 * onResult(AuthenticatorResponse) then report progress, and on TEE result 100 a
 * "response/register" message tagged REG_SENDRESP is sent. The server's answer to that round
 * yields a token, which is saved before onResponse is called. The callback, baseInfo, client and
 * kpi fields are shared by every step.
 */
package com.valmeza.etas.implememt;

import android.util.Base64;

import com.valmeza.etas.IfaaBaseInfo;
import com.valmeza.etas.IfaaCommon;
import com.valmeza.etas.IfaaRequestBaseInfo;
import com.valmeza.etas.activity.FingerPrintAuthActivity;
import com.valmeza.etas.callback.IfaaHttpCallback;
import com.valmeza.etas.callback.IfaaRegisterCallback;
import com.valmeza.etas.model.json.Attestation;
import com.valmeza.etas.model.json.IfaaRequest;
import com.valmeza.etas.model.json.IfaaResponse;
import com.valmeza.etas.model.json.IfaaServerRequest;
import com.valmeza.etas.model.json.IfaaServerResponse;
import com.valmeza.etas.model.json.Tbs;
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
 * 注册指纹协议
 */

public class IfaaRegister extends Thread implements IfaaHttpCallback, AuthenticatorCallback
{
	/** 注册回调 */
	private IfaaRegisterCallback callback = null;
	/** 注册接口调用时传入的参数 */
	private IfaaBaseInfo baseInfo = null;
	/** IfaaClient  */
	private IfaaClient client = null;
	/** KPI统计服务  */
	private KPI kpi = new KPI("kpiBizServer");

	/**
	 * 构造方法
	 * @param baseInfo 			注册接口调用时传入的参数
	 * @param callback			注册回调对象
	 * @param client	IfaaClient对象，为 null 时使用 sdk 自带的实现
	 */
	public IfaaRegister(IfaaBaseInfo baseInfo, IfaaRegisterCallback callback, IfaaClient client)
	{
		super();
		
		// 参数错误 返回
		if(IfaaCommonUtils.isNull(baseInfo))
		{
			// Validation only logs and returns, so the object is still built, but with callback,
			// baseInfo and client left null.
			MyLog.error("传入参数错误, ifaaBaseInfo == null");
			return;
		}

		if(IfaaCommonUtils.isNull(callback))
		{
			MyLog.error("传入参数错误, ifaaRegisterCallback == null");
			return;
		}

		// 保存业务侧传入的 callback 和 ifaaBaseInfo
		this.callback = callback;
		// Both fields are read by every later callback, so they must be set before start() is
		// called.
		this.baseInfo = baseInfo;

		// 初始化 client
		if(client == null)
		{
			// The client chosen here is the one IfaaCommonUtils.sendRequest uses for both the
			// request round and the response round.
			MyLog.info("用 sdk 自带的 IfaaClientImpl");
			this.client = new IfaaClientImpl();
		}
		else
		{
			MyLog.info("用自定义的 IfaaClientImpl");
			this.client = client;
		}
	}

	/**
	 * 注册接口在指纹验证完成之后的回调
	 * @param ifaaMessage 
	 */
	@Override
	public void onResult(AuthenticatorResponse ifaaMessage)
	{
		// 初始化错误码和错误信息
		String errorInfo = "";
		// For result 100 the final else below still assigns TEE_ERROR and a message, but the
		// success branch never reads them; every other result sets both before the error path uses
		// them.
		IfaaCommon.IFAAErrorCodeEnum errorCode = null;

		MyLog.info("注册 AUTH Result : " + ifaaMessage.getResult());
		// TEE 验证失败
		if (ifaaMessage.getResult() == 103)
		{
			errorInfo = "系统指纹验证失败";
			errorCode = IfaaCommon.IFAAErrorCodeEnum.STATUS_RESULT_AUTH_FAIL;
			// 返回指纹验证失败状态码
			callback.onAuthStatus(IfaaCommon.AuthStatusCode.RESULT_FAIL);
			// 使用默认界面时 同步状态到界面
			if (baseInfo.isUseDefaultUI())
			{
				// In this branch the default UI gets RESULT_FAIL first and then RESULT_COMPLETED
				// from the shared error path below, in that order.
				FingerPrintAuthActivity.sendStatus(baseInfo, IfaaCommon.AuthStatusCode.RESULT_FAIL,true);
			}
		}
		// TEE 取消认证
		else if (ifaaMessage.getResult() == 102)
		{
			errorInfo = "认证操作已被取消";
			errorCode = IfaaCommon.IFAAErrorCodeEnum.STATUS_RESULT_CANCELED;
			// 使用默认界面，并使用 fallBackAuth 功能，则状态码改为 RESULT_FALLBACK
			if(this.baseInfo.isUseDefaultUI() && FingerPrintAuthActivity.getRegisterResult())
			{
				// The fallback flag is a static value held by FingerPrintAuthActivity, so it is
				// reset right away; a later cancel then reports RESULT_CANCELED unless the UI sets
				// the flag again.
				errorInfo = "认证操作已被取消并跳转到其他操作";
				errorCode = IfaaCommon.IFAAErrorCodeEnum.STATUS_RESULT_FALLBACK;
				// 恢复 fallBackAuth 标记为 false
				FingerPrintAuthActivity.setRegisterResult(false);
				callback.onAuthStatus(IfaaCommon.AuthStatusCode.RESULT_FALLBACK);
			}
			// 其他情况则返回 AuthStatusCode.RESULT_CANCELED 状态码即可
			else
			{
				callback.onAuthStatus(IfaaCommon.AuthStatusCode.RESULT_CANCELED);
			}
		}
		// TEE 验证锁定
		else if (ifaaMessage.getResult() == 129)
		{
			errorInfo = "连续多次校验失败，指纹校验被暂时锁定";
			errorCode = IfaaCommon.IFAAErrorCodeEnum.STATUS_RESULT_SYSTEM_BLOCK;
			// 返回指纹验证锁定状态码
			callback.onAuthStatus(IfaaCommon.AuthStatusCode.RESULT_SYSTEMBLOCK);
			// 使用默认界面时 同步状态到界面
			if (baseInfo.isUseDefaultUI())
			{
				// As with a failed check, the lock status reaches the callback and UI before the
				// RESULT_COMPLETED and onError of the shared error path.
				FingerPrintAuthActivity.sendStatus(baseInfo, IfaaCommon.AuthStatusCode.RESULT_SYSTEMBLOCK,true);
			}
		}
		// TEE 认证超时
		else if (ifaaMessage.getResult() == 113)
		{
			errorInfo = "认证超时";
			errorCode = IfaaCommon.IFAAErrorCodeEnum.STATUS_RESULT_TIMEOUT;
			// 业务侧进行指纹认证时 超时，返回超时状态码
			callback.onAuthStatus(IfaaCommon.AuthStatusCode.RESULT_TIMEOUT);
			// 使用默认界面时 同步状态到界面
			if (baseInfo.isUseDefaultUI())
			{
				FingerPrintAuthActivity.sendStatus(baseInfo, IfaaCommon.AuthStatusCode.RESULT_TIMEOUT,true);
			}
		}
		// TEE 调用返回null
		else if(ifaaMessage.getResult() == 405)
		{
			// Unlike the branches above, this one sends no specific status, so the callback only
			// sees RESULT_COMPLETED and then onError.
			errorInfo = ("TEE调用返回空");
			errorCode = IfaaCommon.IFAAErrorCodeEnum.STATUS_RESULT_TEE_ERROR;
			MyLog.error("错误 ： " + "RESULT_TEE_INVOKE_RETURN_NULL");
		}
		else
		{
			// 其他错误情况 直接返回 TEE 错误码
			errorInfo = "错误 : TEE 认证失败. 错误信息为 " + ifaaMessage.getMessage();
			// Any result not handled above, 100 included, lands here, and the TEE message text is
			// kept in the error info.
			errorCode = IfaaCommon.IFAAErrorCodeEnum.STATUS_RESULT_TEE_ERROR;
		}

		// TEE 返回认证通过
		if (ifaaMessage.getResult() == 100)
		{
			// 提取 TEE 返回的数据
			String responseData = ifaaMessage.getData();
			// Only result 100 continues the flow; every other result goes to the error branch at
			// the end of this method.
			MyLog.info("responseData : " + responseData);
			// The raw TEE data becomes the request data field as Base64 with DEFAULT flags, which
			// puts line breaks in longer output.
			String ifaawsRequestStr = Base64.encodeToString(responseData.getBytes(), Base64.DEFAULT);

			// 设置 ifaaServerRequest字段内容
			IfaaServerRequest ifaaServerRequest = new IfaaServerRequest();
			// The operation name marks the second round; start() sends "request/register" with the
			// same transaction fields copied from baseInfo.
			ifaaServerRequest.setOperation("response/register");
			ifaaServerRequest.setAppId(baseInfo.getAppId());

			Transaction transaction = new Transaction();
			transaction.setTransactionId(baseInfo.getTransactionId());
			transaction.setTransactionPayload(baseInfo.getTransactionPayload());
			transaction.setTransactionType(baseInfo.getTransactionType());
			ifaaServerRequest.setTransaction(transaction);

			// 设置 ifaaRequest字段内容
			IfaaRequest ifaaRequest = new IfaaRequest();
			ifaaRequest.setUserId(baseInfo.getUserId());
			// The action field holds the host app's package name, as in the first round.
			ifaaRequest.setAction(IfaaCommonUtils.getPackageName(baseInfo.getContext()));
			ifaaRequest.setData(ifaawsRequestStr);
			ifaaServerRequest.setRequest(ifaaRequest);

			String ifaaRequestData = ifaaServerRequest.toJson3();
			MyLog.debug("注册响应 ifaaRequestData is : \n" + ifaaRequestData);

			// 将 ifaaRequestData 以及 其他必要参数 传给 HTTP 进行网络请求 : 发送 注册响应
			IfaaRequestBaseInfo ifaaRequestBaseInfo = new IfaaRequestBaseInfo(ifaaRequestData, IfaaCommon.IFAAProcess.REG_SENDRESP);
			// The extra value carries the server URL taken from baseInfo for the client to post
			// to.
			ifaaRequestBaseInfo.setExtra(baseInfo.getUrl());

			// 关键节点统计
			kpi.start("注册响应 ");

			// 发送注册响应，并在其对应的回调里面处理返回结果
			IfaaCommonUtils.sendRequest(client, ifaaRequestBaseInfo, this);
		}
		// TEE 返回错误
		else
		{
			// 通知回调 认证结束，并返回错误信息
			MyLog.error(errorInfo);
			// Order on failure: RESULT_COMPLETED to the callback, the same status to the default
			// UI, then onError with the code and message picked above.
			callback.onAuthStatus(IfaaCommon.AuthStatusCode.RESULT_COMPLETED);
			// 使用默认界面时 同步状态到界面
			if (baseInfo.isUseDefaultUI())
			{
				FingerPrintAuthActivity.sendStatus(baseInfo, IfaaCommon.AuthStatusCode.RESULT_COMPLETED,true);
			}
			callback.onError(errorCode, errorInfo);
		}
	}

	/**
	 * 注册接口在指纹验证过程中的回调函数
	 * @param status
	 */
	@Override
	public void onStatus(int status)
	{
		// Four codes are mapped, each to the callback and, with the default UI, to the activity: 1
		// to waiting for input, 2 to inputting, 103 to no match, 100 to success. Any other code is
		// only logged.
		MyLog.info("注册 status : " + status);
		if (status == 2)
		{
			// 业务侧调用 callback 返回
			callback.onAuthStatus(IfaaCommon.AuthStatusCode.STATUS_INPUTTING);
			// 使用默认界面时 同步状态到界面
			if (baseInfo.isUseDefaultUI())
			{
				FingerPrintAuthActivity.sendStatus(baseInfo, IfaaCommon.AuthStatusCode.STATUS_INPUTTING,true);
			}
		}
		else if (status == 1)
		{
			// 业务侧调用 callback 返回
			callback.onAuthStatus(IfaaCommon.AuthStatusCode.STATUS_WAITING_FOR_INPUT);
			// 使用默认界面时 同步状态到界面
			if (baseInfo.isUseDefaultUI())
			{
				FingerPrintAuthActivity.sendStatus(baseInfo, IfaaCommon.AuthStatusCode.STATUS_WAITING_FOR_INPUT,true);
			}
		}
		else if (status == 103)
		{
			// 业务侧调用 callback 返回
			callback.onAuthStatus(IfaaCommon.AuthStatusCode.STATUS_NO_MATCH);
			// 使用默认界面时 同步状态到界面
			if (baseInfo.isUseDefaultUI())
			{
				FingerPrintAuthActivity.sendStatus(baseInfo, IfaaCommon.AuthStatusCode.STATUS_NO_MATCH,true);
			}
		}
		else if(status == 100)
        {
            // 业务侧调用 callback 返回
		    callback.onAuthStatus(IfaaCommon.AuthStatusCode.RESULT_SUCCESS);
            // 使用默认界面时 同步状态到界面
            if (baseInfo.isUseDefaultUI())
            {
                // This status only reports progress; the network step for a passed check starts
                // from onResult(AuthenticatorResponse).
                FingerPrintAuthActivity.sendStatus(baseInfo, IfaaCommon.AuthStatusCode.RESULT_SUCCESS,true);
            }
        }
		else
		{
			MyLog.error("未知状态码 ： " + status);
		}
	}

	/**
	 * 注册接口在网络请求得到数据后 返回的回调
	 * @param statusCode	网络请求返回的状态码
	 * @param responseStr	请求返回的数据
	 * @param ifaaProcess	请求是 注册请求，还是 注册响应
	 */
	@Override
	public void onResult(int statusCode, String responseStr, IfaaCommon.IFAAProcess ifaaProcess)
	{
		// The report covers the timing started by kpi.start just before the request that produced
		// this reply.
		MyLog.debug(kpi.getReport());

        // 如果是发送注册响应，则通知认证结束
        if(ifaaProcess == IfaaCommon.IFAAProcess.REG_SENDRESP)
        {
            // For the response round, completion is reported before the status code is checked, so
            // the caller sees RESULT_COMPLETED and then either onResponse or onError.
            MyLog.info("认证结束");
            callback.onAuthStatus(IfaaCommon.AuthStatusCode.RESULT_COMPLETED);
            // 使用默认界面时 同步状态到界面
            if (baseInfo.isUseDefaultUI())
            {
                FingerPrintAuthActivity.sendStatus(baseInfo, IfaaCommon.AuthStatusCode.RESULT_COMPLETED,true);
            }
        }

		// A null body is logged as length 0 here, but is only rejected later in the 200 branch.
		MyLog.info(ifaaProcess + " 服务器返回数据长度 ： " + (responseStr == null ? 0 : responseStr.length()));
		MyLog.info(ifaaProcess + " 服务器返回status ： " + statusCode);

		// 网络请求正常返回
		if (statusCode == 200)
		{
			if (responseStr == null)
			{
				// A 200 reply with no body ends the flow with SERVER_ERROR; nothing further is
				// sent.
				MyLog.error("返回数据 info 为空");
				callback.onError(IfaaCommon.IFAAErrorCodeEnum.SERVER_ERROR, "返回数据 info 为空");
				return;
			}
			
			// 解析服务器返回的响应信息
			IfaaServerResponse ifaaServerResponse = IfaaServerResponse.parse(responseStr);
			// A null from parse means the body could not be turned into a response object; the raw
			// body goes into the error text.
			if (ifaaServerResponse == null)
			{
				String err = "服务器返回数据转换成 response 对象失败，返回数据如下 ： " + responseStr ;
				MyLog.error(err);
				callback.onError(IfaaCommon.IFAAErrorCodeEnum.SERVER_ERROR, err);
				return;
			}

			IfaaResponse ifaa = ifaaServerResponse.getResponse();
			// Both rounds need the inner response object, because the result code, message, token
			// and attestation are all read from it.
			if(ifaa == null)
			{
				MyLog.error("ifaaServerResponse.ifaa == null ");
				callback.onError(IfaaCommon.IFAAErrorCodeEnum.SERVER_ERROR, "ifaaServerResponse.ifaa == null ");
				return;
			}

			// The five rejection codes below are checked before the round, so each ends either
			// round with its own error enum and the server message.
			MyLog.info("ifaa.code = " + ifaa.getResultCode());
			// 服务器中 策略拒绝码
			if(ifaa.getResultCode() == Common.IFAA_RESPONSE_CODES.IFAA_ERR_POLICY_REJECTED.getValue())
			{
				String msg = ifaa.getMessage();
				MyLog.error(msg);
				callback.onError(IfaaCommon.IFAAErrorCodeEnum.POLICY_REJECTED, msg);
				return;
			}
			// 服务器中 用户拒绝码
			else if(ifaa.getResultCode() == Common.IFAA_RESPONSE_CODES.IFAA_ERR_USER_REJECTED.getValue())
			{
				String msg = ifaa.getMessage();
				MyLog.error(msg);
				callback.onError(IfaaCommon.IFAAErrorCodeEnum.USER_REJECTED, msg);
				return;
			}
			// 服务器中 AppID 未找到
			else if(ifaa.getResultCode() == Common.IFAA_RESPONSE_CODES.IFAA_ERR_APPID_NOT_FOUNDAPPID_NOT_FOUND.getValue())
			{
				String msg = ifaa.getMessage();
				MyLog.error(msg);
				callback.onError(IfaaCommon.IFAAErrorCodeEnum.APPID_NOT_FOUNDAPPID_NOT_FOUND, msg);
				return;
			}
			// 服务器中 设备型号未找到
			else if(ifaa.getResultCode() == Common.IFAA_RESPONSE_CODES.IFAA_ERR_DEVICE_MODEL_NOT_FOUND.getValue())
			{
				String msg = ifaa.getMessage();
				MyLog.error(msg);
				callback.onError(IfaaCommon.IFAAErrorCodeEnum.DEVICE_MODEL_NOT_FOUND, msg);
				return;
			}
			// 服务器校验签名失败
			else if(ifaa.getResultCode() == Common.IFAA_RESPONSE_CODES.IFAA_ERR_SIGNATURE_FAIL.getValue())
			{
				String msg = ifaa.getMessage();
				MyLog.error(msg);
				callback.onError(IfaaCommon.IFAAErrorCodeEnum.ERR_SIGNATURE_FAIL, msg);
				return;
			}

			// 注册请求的返回：把服务器下发的消息交给认证器
			if(ifaaProcess == IfaaCommon.IFAAProcess.REG_GETREQ)
			{
				// Only a success code leads to the authenticator; any other code not caught above
				// becomes SERVER_ERROR with the server message.
				if(Common.isSuccessCode(ifaa.getResultCode()))
				{
					String ifaaMessageBase64 = ifaa.getMessage();
					MyLog.info("ifaaMessageBase64 = " + ifaaMessageBase64);
					if(ifaaMessageBase64 == null)
					{
						MyLog.error("ifaaMessageBase64 == null ");
						callback.onError(IfaaCommon.IFAAErrorCodeEnum.SERVER_ERROR, "ifaaMessageBase64 == null ");
						return;
					}

					// The message is Base64 text; decoding it with the platform default charset
					// gives the payload the authenticator reads.
					String ifaaMessage = new String(Base64.decode(ifaaMessageBase64, Base64.DEFAULT));
					MyLog.info("ifaaMessage : " + ifaaMessage);

					// A message that decodes to nothing is rejected before it reaches the
					// authenticator, though the error text says null.
					if("".equals(ifaaMessage))
					{
						MyLog.error("ifaaMessage == null ");
						callback.onError(IfaaCommon.IFAAErrorCodeEnum.SERVER_ERROR, "ifaaMessage == null ");
						return;
					}

					// The decoded text is wrapped for the authenticator, whose authenticate call
					// reports back through onStatus and onResult(AuthenticatorResponse) on this
					// object.
					AuthenticatorMessage authenticatorMessage = new AuthenticatorMessage(2, 2);
					authenticatorMessage.setData(ifaaMessage);

					// 由认证器处理请求，结果回调到本类
					baseInfo.getAuthenticator().authenticate(authenticatorMessage, this);
				}
				else
				{
					// 根据错误码返回相应错误信息
					MyLog.error("服务器错误 ： " + ifaa.getMessage());
					// ifaaServerResponse.getResponse() is the same object as ifaa checked above, so
					// its message is what the server sent.
					callback.onError(IfaaCommon.IFAAErrorCodeEnum.SERVER_ERROR, ifaaServerResponse.getResponse().getMessage());
				}
			}
			else if(ifaaProcess == IfaaCommon.IFAAProcess.REG_SENDRESP)
			{
				// 根据错误码，判定服务器返回结果是否为注册成功
				if(Common.isSuccessCode(ifaa.getResultCode()))
                {
                    // 注册成功
	                IfaaSharedPreferences sp = new IfaaSharedPreferences(baseInfo);
	                // The token comes from ifaa.token when it is not blank. Otherwise it is taken
	                // from the attestation signature: Base64-decode it, parse it as Tbs, then read
	                // its ifaa.token. Any missing step ends with SERVER_ERROR.
	                String ifaaToken = "";
	                // ifaa.token 为空时 从 attestation 的 tbs 中获取
					if(CommonUtils.isBlank(ifaa.getToken()))
	                {
		                MyLog.info("从 attestation 中获取 token");
		                Attestation attestation = ifaa.getAttestation();
		                if (attestation == null)
		                {
			                MyLog.error("ifaa.attestation == null ");
			                callback.onError(IfaaCommon.IFAAErrorCodeEnum.SERVER_ERROR, "ifaa.attestation == null ");
			                return;
		                }
		                // The value called tbs here is read from the attestation's signature
		                // field, not from a separate tbs field.
		                String tbs = attestation.getSignature();
		                if (CommonUtils.isBlank(tbs))
		                {
			                MyLog.error("tbs 字段内容为空");
			                callback.onError(IfaaCommon.IFAAErrorCodeEnum.SERVER_ERROR, "tbs 字段内容为空");
			                return;
		                }
		                // 反序列化 tbs
		                tbs = new String(Base64.decode(tbs.getBytes(), Base64.DEFAULT));
		                Tbs object = Tbs.parse(tbs);
		                if (object == null)
		                {
			                MyLog.error("反序列化 tbs 失败");
			                callback.onError(IfaaCommon.IFAAErrorCodeEnum.SERVER_ERROR, "反序列化 tbs 失败");
			                return;
		                }
		                ifaaToken = object.getIfaa().getToken();
		                // Only null is rejected here, so an empty token from the tbs is still
		                // saved.
		                if(ifaaToken == null)
		                {
			                MyLog.error("tbs.ifaa.token 字段内容为空");
			                callback.onError(IfaaCommon.IFAAErrorCodeEnum.SERVER_ERROR, "tbs.ifaa.token 字段内容为空");
			                return;

		                }
	                }
					// 其他情况 直接从 ifaa.token 中获取
	                else
	                {
		                ifaaToken = ifaa.getToken();
	                }
					// token 是凭据，不写入日志
					MyLog.info("ifaaToken = ******");
	                // The token is stored through IfaaSharedPreferences built from baseInfo before
	                // onResponse, so the caller can read it from its own callback.
	                sp.saveToken(ifaaToken);
	                callback.onResponse(ifaaServerResponse);
                }
				else
                {
					// 根据错误码，返回相应错误信息
					callback.onError(IfaaCommon.IFAAErrorCodeEnum.SERVER_ERROR, ifaaServerResponse.getResponse().getMessage());
                }
	        }
	        // ifaaProcess 参数传入错误
			else
			{
				// Reached when ifaaProcess is neither REG_GETREQ nor REG_SENDRESP; this is
				// reported as a CLIENT_ERROR, not a server error.
				String err = "传入的 ifaaProcess 有误， ifaaProcess = " + ifaaProcess;
				MyLog.error(err);
				callback.onError(IfaaCommon.IFAAErrorCodeEnum.CLIENT_ERROR, err);
			}
		}
		// statusCode 为其他错误状态码
		else
		{
			MyLog.error(ifaaProcess + " 错误，错误信息如下 ： \n" + responseStr);
			// Any status other than 200 passes the raw body, which may be null, as the error
			// message with NETWORK_ERROR.
			callback.onError(IfaaCommon.IFAAErrorCodeEnum.NETWORK_ERROR, responseStr);
		}
	}

	/**
	 * start() below is overridden without calling super.start(), so starting this object never
	 * reaches run(); the flow runs on the calling thread, and later steps run in whatever threads
	 * the client and authenticator use for their callbacks.
	 */
	@Override
	public void run()
	{
		super.run();
	}

	/**
	 * 注册 流程入口
	 * 检查设备是否支持 IFAA、是否录入指纹以及 deviceId，
	 * 然后获取 authData，组装注册请求并发送给服务器。
	 */
	@Override
	public synchronized void start()
	{
		// Three checks run in order before anything is sent: IFAA support, enrolled fingerprints,
		// then a non-blank authenticator tag. Each failure ends with onError and no request.
		MyLog.info("开始检查注册环境");
		MyLog.info("开始检查是否支持IFAA");
		// 设备不支持 IFAA 直接返回
		if(!baseInfo.getAuthenticator().isSupported())
		{
			MyLog.error("当前系统不支持IFAA");
			callback.onError(IfaaCommon.IFAAErrorCodeEnum.STATUS_NOT_SUPPORT, "当前系统不支持IFAA");
			return;
		}
		MyLog.info("当前系统支持 IFAA :)");

		// 判定是否有录入指纹 如果没有返回 STATUS_NOT_ENROLLED
		MyLog.info("开始检查当前系统是否有录入指纹");
		if(!baseInfo.getAuthenticator().isEnrolled())
		{
			MyLog.error("此设备没有录入指纹，请录入指纹后继续，可引导用户跳转到指纹录入界面");
			callback.onError(IfaaCommon.IFAAErrorCodeEnum.STATUS_NOT_ENROLLED, "此设备没有录入指纹，请录入指纹后继续，可引导用户跳转到指纹录入界面");
			return;
		}

        // 如果 deviceId 为空，返回错误信息
		if(CommonUtils.isBlank(baseInfo.getAuthenticator().getTag()))
        {
            // A blank authenticator tag is reported as a missing deviceId under
            // STATUS_RESULT_TEE_ERROR.
            MyLog.error("TEE 错误:deviceId == null");
            callback.onError(IfaaCommon.IFAAErrorCodeEnum.STATUS_RESULT_TEE_ERROR, "TEE 错误:deviceId == null");
            return;
        }
		// 获取 authData
		String authData = AuthenticatorManager.getAuthenticatorInfo(baseInfo.getContext(), null);
		// The authenticator info for this context becomes the first round's request data,
		// Base64-encoded like the TEE data in the second round.
		MyLog.info("authData = " + authData);
		String ifaawsRequestStr = Base64.encodeToString(authData.getBytes(), Base64.DEFAULT);
		// 设置 ifaaServerRequest字段内容
		IfaaServerRequest ifaaServerRequest = new IfaaServerRequest();
		// This message opens the first round; the server's reply is expected to carry a Base64
		// message for the authenticator.
		ifaaServerRequest.setOperation("request/register");
		ifaaServerRequest.setAppId(baseInfo.getAppId());

		Transaction transaction = new Transaction();
		transaction.setTransactionId(baseInfo.getTransactionId());
		transaction.setTransactionPayload(baseInfo.getTransactionPayload());
		transaction.setTransactionType(baseInfo.getTransactionType());
		ifaaServerRequest.setTransaction(transaction);

		// 设置 ifaaRequest字段内容
		IfaaRequest ifaaRequest = new IfaaRequest();
		// The ext info and auth type are set only in this first-round request; the response round
		// leaves them unset.
		ifaaRequest.setExtInfo(baseInfo.getExtInfo());
		ifaaRequest.setAuthType(baseInfo.getAuthType().getValue());
		ifaaRequest.setUserId(baseInfo.getUserId());
		ifaaRequest.setAction(IfaaCommonUtils.getPackageName(baseInfo.getContext()));
		ifaaRequest.setData(ifaawsRequestStr);
		ifaaServerRequest.setRequest(ifaaRequest);

		String ifaaRequestData = ifaaServerRequest.toJson3();
		MyLog.info("注册请求 ifaawsRequestStr is : \n" + ifaaRequestData);

		// 将 ifaaRequestData 以及 其它必要参数 传给 HTTP 进行网络请求 : 发送 注册请求
		IfaaRequestBaseInfo ifaaRequestBaseInfo = new IfaaRequestBaseInfo(ifaaRequestData, IfaaCommon.IFAAProcess.REG_GETREQ);

		// The REG_GETREQ tag set above makes the HTTP callback pass the reply to the
		// authenticator; the URL rides in extra, as in the second round.
		ifaaRequestBaseInfo.setExtra(baseInfo.getUrl());

		// 关键节点统计
		kpi.start("注册请求 ");

		// 发送注册请求，并在其对应的回调里面处理返回结果
		IfaaCommonUtils.sendRequest(client, ifaaRequestBaseInfo, this);
	}
}
