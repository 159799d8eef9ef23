/*
 * Puts registration, authentication and status checking behind one object, and all three helpers
 * share a single IfaaBaseInfo built with fixed transaction values. checkAndBuildRequest validates
 * auth type, enrollment and camera permission, then asks status for a request. If status reports
 * SUCCESS its own request is used, if it reports STATUS_REGISTERED an authentication request is
 * built, and any other code builds a registration request. Every request's action is rewritten by
 * attachPackageName. Server replies enter either handleServerMessage, which dispatches with a
 * callback on "request/register" or "request/auth", or processServerResponse, which returns
 * directly for "response/register" or "response/auth".
 */
package com.valmeza.etas.biz;

import android.content.Context;

import com.valmeza.etas.ETASManager;
import com.valmeza.etas.EtasResult;
import com.valmeza.etas.IfaaBaseInfo;
import com.valmeza.etas.IfaaCommon;
import com.valmeza.etas.model.json.IfaaServerRequest;
import com.valmeza.etas.model.json.IfaaServerResponse;
import com.valmeza.etas.utils.GsonUtil;
import com.valmeza.etas.utils.IfaaCommonUtils;
import com.valmeza.etas.utils.MyLog;

public class EtasSimpleManager {
	private EtasRegister register;
	private EtasAuthentication authentication;
	private EtasStatus status;
	private IfaaBaseInfo baseInfo;

	public EtasSimpleManager(Context context, IfaaBaseInfo.IFAAAuthTypeEnum authType, String deviceModel,
                             String version) {
		// Uses the application context. Transaction id, payload and type all get the same fixed
		// string, and the three helpers share this one info object, so changes to it are seen by
		// all of them.
		IfaaBaseInfo info = new IfaaBaseInfo(context.getApplicationContext());
		info.setAuthType( authType);
		info.setDeviceInfo(deviceModel, version);
		info.setTransactionId( "sIFAA-Android");
		info.setTransactionPayload( "sIFAA-Android");
		info.setTransactionType("sIFAA-Android");
		this.baseInfo = info;
		register = new EtasRegister(baseInfo);
		authentication = new EtasAuthentication(baseInfo);
		status = new EtasStatus(baseInfo);
	}
	
	//把 ifaa的 intent的类名称，附在request里
	private EtasResult attachPackageName(EtasResult result) {
		// Expects the message to be JSON of an IfaaServerRequest with a request part. The action
		// is overwritten with a fixed name, and the re-serialized JSON replaces the message on the
		// same result object, which is also returned.
		String ifaaMessage = result.getMessage();
		IfaaServerRequest ifaaServerRequest = GsonUtil.getGson().fromJson(ifaaMessage,IfaaServerRequest.class);
		ifaaServerRequest.getRequest().setAction("com.esaninfo.simpleIFAA");
		result.setMessage(GsonUtil.getGson().toJson(ifaaServerRequest));
		return result;
	}
	
	//处理服务器返回数据，结果通过回调返回
	public void handleServerMessage(String ifaaMsg,
                                    final EtasAuthenticatorCallback callback) {
		// A null reply is logged as length 0 and then rejected just below.
		MyLog.info( " 服务器返回数据长度 ： " + (ifaaMsg == null ? 0 : ifaaMsg.length()));
		if (null == ifaaMsg) {
			MyLog.error( "返回数据 ifaaMsg 为空");
			callback.onResult( new EtasResult(IfaaCommon.IFAAErrorCodeEnum.SERVER_ERROR, "返回数据 ifaaMsg 为空"));
			return;
		}
		final IfaaServerResponse ifaaServerResponse = IfaaServerResponse.parse(ifaaMsg);
		if (null == ifaaServerResponse) {
			String errMsg = "服务器返回数据转换成 response 对象失败，返回数据如下 ： " + ifaaMsg;
			MyLog.error(errMsg);
			callback.onResult( new EtasResult(IfaaCommon.IFAAErrorCodeEnum.SERVER_ERROR, errMsg));
			return;
		}
		// When the reply carries a non-empty code, status is synced with the inner response
		// message first, before any dispatch.
		if(!IfaaCommonUtils.isEmpty(ifaaServerResponse.getCode())){
			status.processSyncResponse(ifaaServerResponse.getCode(), ifaaServerResponse.getResponse().getMessage());
		}
		// Wraps the caller's callback so that every final result passes through attachPackageName,
		// while status updates are forwarded unchanged.
		EtasAuthenticatorCallback etasAuthenticatorCallback = new EtasAuthenticatorCallback() {
			@Override
			public void onResult(EtasResult result) {
				EtasResult result1 = attachPackageName(result);
				callback.onResult(result1);
			}

			@Override
			public void onAuthStatus(IfaaCommon.AuthStatusCode authStatusCode) {
				callback.onAuthStatus(authStatusCode);
			}
		};
		
		// Dispatch goes by the outer message field. Any value other than these two dispatches
		// nothing, so the caller's callback is never called.
		if("request/register".equals(ifaaServerResponse.getMessage())) {
			register.handleServerResponseAsync(ifaaMsg, etasAuthenticatorCallback);
		}else if("request/auth".equals(ifaaServerResponse.getMessage())) {
			authentication.handleServerMessage(ifaaMsg, etasAuthenticatorCallback);
		}
	}
	
	public EtasResult processServerResponse(String ifaaMsg) {
		MyLog.info(" 服务器返回数据 ： " + ifaaMsg);
		if (null == ifaaMsg) {
			MyLog.error( "返回数据 ifaaMsg 为空");
			return new EtasResult(IfaaCommon.IFAAErrorCodeEnum.SERVER_ERROR, "返回数据 ifaaMsg 为空");
		}
		final IfaaServerResponse ifaaServerResponse = IfaaServerResponse.parse(ifaaMsg);
		if (null == ifaaServerResponse) {
			String errMsg = "服务器返回数据转换成 response 对象失败，返回数据如下 ： " + ifaaMsg;
			MyLog.error(errMsg);
			return new EtasResult(IfaaCommon.IFAAErrorCodeEnum.SERVER_ERROR, errMsg);
		}
		// Any other message value returns null rather than an error result.
		if("response/register".equals(ifaaServerResponse.getMessage()))
			return register.handleServerResponse(ifaaMsg);
		else if("response/auth".equals(ifaaServerResponse.getMessage()))
			return authentication.finishAuthentication(ifaaMsg);
		return null;
	}

	// 检查环境，并按注册状态构造注册或认证请求
	public EtasResult checkAndBuildRequest() {
		if (!ETASManager.isAuthTypeEnabled(baseInfo.getContext(), baseInfo.getAuthType())) {
			MyLog.error("终端不支持 IFAA");
			return new EtasResult(IfaaCommon.IFAAErrorCodeEnum.STATUS_NOT_SUPPORT, "终端不支持 IFAA");
		} else {
			if (!baseInfo.getAuthenticator().isEnrolled()) {
				String errMsg=null;
				// errMsg stays null for auth types other than fingerprint and face.
				if (baseInfo.getAuthType() == IfaaBaseInfo.IFAAAuthTypeEnum.AUTHTYPE_FINGERPRINT) {
					errMsg = "此设备没有录入指纹，请录入指纹后继续，可引导用户跳转到指纹录入界面";
				} else if(baseInfo.getAuthType() == IfaaBaseInfo.IFAAAuthTypeEnum.AUTHTYPE_FACE){
					errMsg = "此设备没有录入人脸，请录入人脸后继续，可引导用户跳转到人脸录入界面";
				}
				MyLog.error(errMsg);
				return new EtasResult(IfaaCommon.IFAAErrorCodeEnum.STATUS_NOT_ENROLLED, errMsg);
			} else {
				// Only face authentication needs the camera permission; other types skip this
				// check.
				boolean isSupportFace = IfaaBaseInfo.IFAAAuthTypeEnum.AUTHTYPE_FACE == baseInfo.getAuthType();
				if (isSupportFace && !IfaaCommonUtils.hasPermission(baseInfo.getContext().getApplicationContext(), "android.permission.CAMERA")) {
					MyLog.error("尚未获得 android.permission.CAMERA 权限");
					return new EtasResult(IfaaCommon.IFAAErrorCodeEnum.PERMISSION_DENIED, "尚未获得 android.permission.CAMERA 权限");
				}
				EtasResult result = status.buildRequest();
				IfaaCommon.IFAAErrorCodeEnum errorCodeEnum = result.getErrorCode();
				int errorCode = errorCodeEnum.getValue();
			
				// For example, if status returns STATUS_REGISTERED, the authentication request is
				// built and returned instead of the status request.
				if(IfaaCommon.IFAAErrorCodeEnum.SUCCESS.getValue() == errorCode)
					return attachPackageName(result);
				else if(IfaaCommon.IFAAErrorCodeEnum.STATUS_REGISTERED.getValue() == errorCode)
					return attachPackageName(authentication.prepareAuthRequest());
				else
					return attachPackageName(register.prepareRegisterRequest());
			}
		}

	}

}
