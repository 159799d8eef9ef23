/*
 * Calls a remote authentication service over HTTP. Each public method fills a parameter map and,
 * except createSession, adds a Bearer Authorization header, then sends it through HttpUtils and
 * passes the reply to a_2.Q. Every reply is gated on its "success" entry. simpleAuth, listDevices,
 * requestPhoneNumber and obtainPhoneNumber turn a ServiceInArrears code into a plain Exception.
 * Every method that sends client extend params first calls buildRequestParams, which packs
 * per-action values into a nested Base64 payload, timestamps it and signs it with HMAC-SHA256
 * keyed by appKey; initAuth uses buildExtendParams for the same signing without per-action values.
 */
package app.doraemon;

import X1.a_2;
import X1.b_2;
import X1.e_2;

import android.util.Base64;
import android.util.Log;

import app.doraemon.api.ApiUrls;
import app.doraemon.api.AuthService;
import app.doraemon.api.AuthType;
import app.doraemon.api.HmacUtils;
import app.doraemon.api.HttpUtils;
import app.doraemon.api.PhoneAction;

import java.util.HashMap;
import java.util.Map;

import callback.AuthCallback;
import config.AuthConfig;
import exception.ServiceException;
import model.AuthContext;
import model.AuthSession;

public class DoraemonServiceImpl implements AuthService{

	/**
	 * Log tag used by every Log call in this class.
	 */
	public final static String TAG = "DoraemonServiceImpl";

	/**
	 * Builds the client context for token creation: buildExtendParams produces a timestamped,
	 * signed payload, and only its Base64 mobile JSON and the matching hex sign are copied out, so
	 * the code, serviceCode, action and server entries it also sets are dropped here.
	 */
	@Override
	public AuthContext initAuth(String applicationId, String applicationExternalId, String clientId, String appKey) {
		e_2 extendParams = buildExtendParams(applicationExternalId, appKey);
		AuthContext context = new AuthContext();
		context.setClientId(clientId);
		context.setApplicationId(applicationId);
		// The sign is computed over exactly this Base64 string, so both values must come from the
		// same buildExtendParams call; because the payload holds the current time in milliseconds,
		// two calls give different pairs.
		context.setMobileExtendParamsJson(extendParams.U0("mobileExtendParamsJson"));
		context.setMobileExtendParamsJsonSign(extendParams.U0("mobileExtendParamsJsonSign"));
		return context;
	}

	/**
	 * Posts a registration-init form to REGISTER_INIT_URL, authorized by the caller's accessToken,
	 * and returns a two-entry map of data.challengeBase64 and data.options.etasSDKString; the
	 * applicationId argument travels under the key applicationExternalId and no extend params or
	 * sign are attached.
	 */
	@Override
	public Map updateStatus(String applicationId, String authenticatorType, String userId, String userName, String userDisplayName, String registrationContext, String accessToken) throws Exception {
		String url = ApiUrls.REGISTER_INIT_URL;
		Log.i(TAG, "invoke call url=" + url);
		Map<String, String> parameters = new HashMap<String, String>();
		parameters.put("applicationExternalId", applicationId);
		parameters.put("authenticatorType", authenticatorType);
		parameters.put("userId", userId);
		parameters.put("userName", userName);
		parameters.put("userDisplayName", userDisplayName);
		parameters.put("registrationContext", registrationContext);
		Map<String, String> header = new HashMap<String, String>();
		header.put("Authorization", "Bearer " + accessToken);
		// Only key names are logged, so parameter and header values such as the bearer token are
		// not written to the log.
		Log.i(TAG, "invoke param:" + parameters.keySet());//auth的入参信息
		Log.i(TAG, "invoke header:" + header.keySet());//auth的入参信息
		String result = HttpUtils.postForm(url, parameters, header).a().o();
		e_2 object = a_2.Q(result);
		// On a non-success reply the "message" entry becomes both the log line and the exception
		// text, with no code-specific branch.
		if (!object.z0("success")) {//是行真实的失败了
			Log.e(TAG, object.U0("message"));
			throw new Exception(object.U0("message"));
		}

		e_2 dataObj = object.N0("data");
		final String challenge = dataObj.U0("challengeBase64");
		e_2 options = dataObj.N0("options");
		String etas = options.U0("etasSDKString");
		Map<String, String> resultMap = new HashMap<String, String>();
		resultMap.put("challengeBase64", challenge);
		resultMap.put("etasSDKString", etas);
		return resultMap;
	}

	/**
	 * Verifies a user at VERIFY_USER_AUTHENTICATION_URL: iFAASdkInit is wrapped by
	 * buildRequestParams under IFAA/SimpleAuth, then only its mobile JSON and sign are forwarded,
	 * renamed to clientExtendParamsJson and clientExtendParamsJsonSign; the rest of that map is
	 * not sent. Success returns etasSDKString and idToken from data.
	 */
	@Override
	public Map<String, String> simpleAuth(String applicationId, String authenticatorType, String userId, String clientSecret, String appKey, String iFAASdkInit, AuthCallback authCallback) throws Exception {
		String url = ApiUrls.VERIFY_USER_AUTHENTICATION_URL;
		Log.i(TAG, "invoke call url=" + url);
		Map<String, String> params = new HashMap<String, String>();
		params.put("etasSDKString", iFAASdkInit);
		Map<String, String> extendParamsMap = buildRequestParams(AuthType.IFAA, PhoneAction.SimpleAuth, applicationId, userId, appKey, params);
		String mobileExtendParamsJson = extendParamsMap.get("mobileExtendParamsJson");
		String mobileExtendParamsJsonSign = extendParamsMap.get("mobileExtendParamsJsonSign");

		Map<String, String> parameters = new HashMap<String, String>();
		parameters.put("applicationExternalId", applicationId);
		parameters.put("authenticatorType", authenticatorType);
		parameters.put("userId", userId);
		// authenticationContext is sent as the literal text "authenticationContext", not derived
		// from any argument.
		parameters.put("authenticationContext", "authenticationContext");
		parameters.put("clientExtendParamsJson", mobileExtendParamsJson);
		parameters.put("clientExtendParamsJsonSign", mobileExtendParamsJsonSign);

		Map<String, String> header = new HashMap<String, String>();
		// clientSecret is the bearer value, while appKey keys the HMAC inside buildRequestParams.
		header.put("Authorization", "Bearer " + clientSecret);
		Log.i(TAG, "invoke param:" + parameters.keySet());//auth的入参信息
		Log.i(TAG, "invoke header:" + header.keySet());//auth的入参信息
		String result = HttpUtils.postForm(url, parameters, header).a().o();
		e_2 object = a_2.Q(result);
		if (!object.z0("success")) {//是行真实的失败了
			String code = object.U0("code");
			// A ServiceInArrears code short-circuits to a plain Exception, so a caller catching
			// only ServiceException will not see this case.
			if ("Operation.Failure.ApiInvoke.ServiceInArrears".equals(code)) {
				throw new Exception("安全认证服务无法使用");
			} else {
				Log.e(TAG, object.U0("message") == null ? "" : object.U0("message"));
				// The failure payload is read with null checks: when data or
				// data.serviceInvokeResp is missing, etasSDK stays null and ServiceException is
				// still thrown with the code and message.
				e_2 errObj = object.N0("data");
				e_2 serviceInvokeObj = errObj == null ? null : errObj.N0("serviceInvokeResp");
				String etasSDK = serviceInvokeObj == null ? null : serviceInvokeObj.n();
				throw new ServiceException(
						object.U0("code"),
						object.U0("message"),
						etasSDK,
						new Exception("用户认证失败")
				);
			}
		} else {
			e_2 json = object.N0("data");
			String etasSDKString = json.U0("etasSDKString");
			String idToken = json.U0("idToken");
			Map<String, String> map = new HashMap<String, String>();
			map.put("etasSDKString", etasSDKString);
			map.put("idToken", idToken);
			return map;
		}
	}

	/**
	 * Sends an IFAA request with action Update to INVOKE_SERVICE_URL. Success returns a two-slot
	 * array, [0] data.serviceInvokeResp and [1] data.id_token; failures split into
	 * ServiceInArrears and ServiceException exactly as in simpleAuth.
	 */
	@Override
	public String[] listDevices(String applicationId, String userId, String appKey, String iFAASdkInit, String clientSecret) throws Exception {
		String url = ApiUrls.INVOKE_SERVICE_URL;
		Log.i(TAG, "invoke call url=" + url);
		Map<String, String> params = new HashMap<String, String>();
		params.put("etasSDKString", iFAASdkInit);
		Map<String, String> extendParamsMap = buildRequestParams(AuthType.IFAA, PhoneAction.Update, applicationId, userId, appKey, params);
		// The buildRequestParams map is posted as-is, so the form carries code, serviceCode,
		// action, XClientIp, applicationExternalId, both extend params, the sign and userId; it is
		// the same map object, so adding entries changes what is posted.
		Map<String, String> parameters = extendParamsMap;
		Map<String, String> header = new HashMap<String, String>();
		header.put("Authorization", "Bearer " + clientSecret);
		Log.i(TAG, "invoke param:" + parameters.keySet());//auth的入参信息
		Log.i(TAG, "invoke header:" + header.keySet());//auth的入参信息
		String result = HttpUtils.postForm(url, parameters, header).a().o();
		e_2 object = a_2.Q(result);

		if (!object.z0("success")) {//是行真实的失败了
			String code = object.U0("code");
			if ("Operation.Failure.ApiInvoke.ServiceInArrears".equals(code)) {
				throw new Exception("安全认证服务无法使用");
			} else {
				Log.e(TAG, object.U0("message") == null ? "" : object.U0("message"));
				e_2 errObj = object.N0("data");
				e_2 serviceInvokeObj = errObj == null ? null : errObj.N0("serviceInvokeResp");
				String etasSDK = serviceInvokeObj == null ? null : serviceInvokeObj.n();
				throw new ServiceException(
						object.U0("code"),
						object.U0("message"),
						etasSDK,
						new Exception("用户认证失败")
				);
			}
		} else {
			String[] results = new String[2];
			e_2 dataObj = object.N0("data");
			results[0] = dataObj.U0("serviceInvokeResp");
			results[1] = dataObj.U0("id_token");
			return results;
		}
	}

	/**
	 * Sends IFAA/CheckStatus to INVOKE_SERVICE_URL with the same posted map shape as listDevices
	 * and returns data.serviceInvokeResp.
	 */
	@Override
	public String checkStatus(String key, String applicationId, String userId, String appKey, String iFAASdkInit, String clientSecret) throws Exception {
		String url = ApiUrls.INVOKE_SERVICE_URL;
		Log.i(TAG, "invoke call url=" + url);
		Map<String, String> params = new HashMap<String, String>();
		params.put("etasSDKString", iFAASdkInit);
		Map<String, String> extendParamsMap = buildRequestParams(AuthType.IFAA, PhoneAction.CheckStatus, applicationId, userId, appKey, params);
		Map<String, String> parameters = extendParamsMap;
		Map<String, String> header = new HashMap<String, String>();
		header.put("Authorization", "Bearer " + clientSecret);
		Log.i(TAG, "invoke param:" + parameters.keySet());//auth的入参信息
		Log.i(TAG, "invoke header:" + header.keySet());//auth的入参信息
		String result = HttpUtils.postForm(url, parameters, header).a().o();
		e_2 object = a_2.Q(result);
		// data is read before the success check because a failed reply can still supply the
		// returned value.
		e_2 dataObj = object.N0("data");
		if (!object.z0("success")) {//是行真实的失败了
			Log.e(TAG, object.U0("message") == null ? "" : object.U0("message"));
			String etasSDKString = null;
			// If data exists and has serviceInvokeResp, that value is returned just as on success;
			// only a failure without it throws. Example: success=false with data
			// {serviceInvokeResp:"X"} returns "X"; success=false with no data throws the message.
			// There is no ServiceInArrears branch here.
			if (dataObj != null) {
				etasSDKString = dataObj.U0("serviceInvokeResp");
				if (etasSDKString != null) return etasSDKString;
			}
			throw new Exception(object.U0("message"));
		} else {
			String etasSDKString = dataObj.U0("serviceInvokeResp");
			return etasSDKString;

		}
	}

	/**
	 * Phone-number verification: accessToken and phoneNumber go through buildRequestParams under
	 * PHONE_VERIFICATION/VerifyPhoneNumber, which puts phoneNumber in both the server and mobile
	 * payloads. Returns data.id_token; failures throw a plain Exception, never ServiceException.
	 */
	@Override
	public String requestPhoneNumber(String applicationId, String userId, String appKey, String accessToken, String phoneNumber, String clientSecret) throws Exception {
		String url = ApiUrls.INVOKE_SERVICE_URL;
		Log.i(TAG, "invoke call url=" + url);
		Map<String, String> params = new HashMap<String, String>();
		params.put("accessToken", accessToken);
		params.put("phoneNumber", phoneNumber);
		Map<String, String> extendParamsMap = buildRequestParams(AuthType.PHONE_VERIFICATION, PhoneAction.VerifyPhoneNumber, applicationId, userId, appKey, params);
		Map<String, String> parameters = extendParamsMap;
		Map<String, String> header = new HashMap<String, String>();
		header.put("Authorization", "Bearer " + clientSecret);
		Log.i(TAG, "invoke param:" + parameters.keySet());//auth的入参信息
		Log.i(TAG, "invoke header:" + header.keySet());//auth的入参信息
		String result = HttpUtils.postForm(url, parameters, header).a().o();
		e_2 object = a_2.Q(result);
		if (!object.z0("success")) {//是行真实的失败了
			String code = object.U0("code");
			if ("Operation.Failure.ApiInvoke.ServiceInArrears".equals(code)) {
				throw new Exception("安全认证服务无法使用");
			} else {
				Log.e(TAG, object.U0("message"));
				throw new Exception(object.U0("message"));
			}
		} else {
			e_2 dataObj = object.N0("data");
			return  dataObj.U0("id_token");
		}
	}

	/**
	 * Same shape as requestPhoneNumber but with action ObtainPhoneNumber, so only accessToken
	 * travels in the mobile payload and nothing is added to the server extend params. Returns
	 * data.id_token.
	 */
	@Override
	public String obtainPhoneNumber(String key, String applicationId, String userId, String appKey, String accessToken, String clientSecret) throws Exception {
		String url = ApiUrls.INVOKE_SERVICE_URL;
		Log.i(TAG, "invoke call url=" + url);
		Map<String, String> params = new HashMap<String, String>();
		params.put("accessToken", accessToken);
		Map<String, String> extendParamsMap = buildRequestParams(AuthType.PHONE_VERIFICATION, PhoneAction.ObtainPhoneNumber, applicationId, userId, appKey, params);
		Map<String, String> parameters = extendParamsMap;
		Map<String, String> header = new HashMap<String, String>();
		header.put("Authorization", "Bearer " + clientSecret);
		Log.i(TAG, "invoke param:" + parameters.keySet());//auth的入参信息
		Log.i(TAG, "invoke header:" + header.keySet());//auth的入参信息
		String result = HttpUtils.postForm(url, parameters, header).a().o();
		e_2 object = a_2.Q(result);
		if (!object.z0("success")) {//是行真实的失败了
			String code = object.U0("code");
			if ("Operation.Failure.ApiInvoke.ServiceInArrears".equals(code)) {
				throw new Exception("安全认证服务无法使用");
			} else {
				Log.e(TAG, object.U0("message"));
				throw new Exception(object.U0("message"));
			}
		} else {
			e_2 dataObj = object.N0("data");
			return dataObj.U0("id_token");
		}
	}

	/**
	 * Fetches authentication options from CREATE_USER_AUTHENTICATE_OPTIONS_URL under
	 * IFAA/SimpleAuthInit, forwarding the mobile JSON and sign under the client* names as
	 * simpleAuth does, and returns the etasSDKString found inside data.options.
	 */
	@Override
	public String authenticate(String applicationId, String authenticatorType, String userId, String clientSecret, String appKey, String iFAASdkInit, AuthCallback authCallback) throws Exception {
		String url = ApiUrls.CREATE_USER_AUTHENTICATE_OPTIONS_URL;
		Log.i(TAG, "invoke call url=" + url);

		Map<String, String> params = new HashMap<String, String>();
		params.put("etasSDKString", iFAASdkInit);
		Map<String, String> extendParamsMap = buildRequestParams(AuthType.IFAA, PhoneAction.SimpleAuthInit, applicationId, userId, appKey, params);
		String mobileExtendParamsJson = extendParamsMap.get("mobileExtendParamsJson");
		String mobileExtendParamsJsonSign = extendParamsMap.get("mobileExtendParamsJsonSign");

		Map<String, String> realParams = new HashMap<String, String>();
		realParams.put("applicationExternalId", applicationId);
		realParams.put("authenticatorType", authenticatorType);
		realParams.put("userId", userId);
		realParams.put("clientExtendParamsJson", mobileExtendParamsJson);
		realParams.put("clientExtendParamsJsonSign", mobileExtendParamsJsonSign);

		Map<String, String> header = new HashMap<String, String>();
		header.put("Authorization", "Bearer " + clientSecret);

		Log.i(TAG, "invoke param:" + realParams.keySet());//auth的入参信息
		Log.i(TAG, "invoke header:" + header.keySet());//auth的入参信息
		String result = HttpUtils.postForm(url, realParams, header).a().o();
		e_2 object = a_2.Q(result);
		if (!object.z0("success")) {//是行真实的失败了
			String errMsg = object.U0("message");
			// The error text falls back to the code when message is null, so the log line and
			// exception carry the code instead.
			if(errMsg==null){
				errMsg = object.U0("code");
			}
			Log.e(TAG, errMsg);
			throw new Exception(errMsg);
		} else {
			e_2 dataObj = object.N0("data");
			// Here options is read as a string with U0 and passed through a_2.Q a second time
			// before etasSDKString is taken, whereas updateStatus reads its options entry with N0.
			String options = dataObj.U0("options");
			e_2 optionsObj = a_2.Q(options);
			return optionsObj.U0("etasSDKString");
		}
	}

	/**
	 * Posts the authenticator name and registration context to REGISTER_VERIFY_URL, authorized by
	 * accessToken, and returns a one-entry map holding data's etasResponseSting value.
	 */
	@Override
	public Map queryStatus(String applicationId, String authenticatorType, String userId, String authenticatorName, String registrationContext, String accessToken) throws Exception {
		String url = ApiUrls.REGISTER_VERIFY_URL;
		Log.i(TAG, "invoke call url=" + url);

		Map<String, String> realParams = new HashMap<String, String>();
		realParams.put("applicationExternalId", applicationId);
		realParams.put("authenticatorType", authenticatorType);
		realParams.put("userId", userId);
		realParams.put("authenticatorName", authenticatorName);
		realParams.put("registrationContext", registrationContext);

		Map<String, String> header = new HashMap<String, String>();
		header.put("Authorization", "Bearer " + accessToken);

		Log.i(TAG, "invoke param:" + realParams.keySet());//auth的入参信息
		Log.i(TAG, "invoke header:" + header.keySet());//auth的入参信息
		String result = HttpUtils.postForm(url, realParams, header).a().o();
		e_2 object = a_2.Q(result);
		if (!object.z0("success")) {//是行真实的失败了
			String errMsg = object.U0("message");
			Log.e(TAG, errMsg);
			throw new Exception(errMsg);
		} else {
			e_2 dataObj = object.N0("data");
			// The same key string is used to read the reply and to fill the returned map.
			String authnData = dataObj.U0("etasResponseSting");
			Map<String, String> returnMap = new HashMap<String, String>();
			returnMap.put("etasResponseSting", authnData);
			return returnMap;
		}
	}

	/**
	 * Posts user and credential fields to DEREGISTER_AUTHENTICATOR_URL with accessToken as bearer;
	 * no extend params are built. Returns data.serviceInvokeResp.
	 */
	@Override
	public String verifyPhone(String applicationId, String authenticatorType, String userId, String userName, String userDisplayName, String credentialId, String registrationContext, String accessToken) throws Exception {
		String url = ApiUrls.DEREGISTER_AUTHENTICATOR_URL;
		Log.i(TAG, "invoke call url=" + url);
		Map<String, String> params = new HashMap<String, String>();
		params.put("applicationExternalId", applicationId);
		params.put("authenticatorType", authenticatorType);
		params.put("userId", userId);
		params.put("userName", userName);
		params.put("userDisplayName", userDisplayName);
		params.put("credentialId", credentialId);
		params.put("registrationContext", registrationContext);

		Map<String, String> header = new HashMap<String, String>();
		header.put("Authorization", "Bearer " + accessToken);
		Log.i(TAG, "invoke param:" + params.keySet());//auth的入参信息
		Log.i(TAG, "invoke header:" + header.keySet());//auth的入参信息
		String result = HttpUtils.postForm(url, params, header).a().o();
		e_2 object = a_2.Q(result);
		if (!object.z0("success")) {//是行真实的失败了
			Log.e(TAG, object.U0("message"));
			throw new Exception(object.U0("message"));
		} else {
			e_2 dataObj = object.N0("data");
			// A success reply without data returns null rather than throwing.
			if (dataObj == null) {
				return null;
			}
			String dataContext = dataObj.U0("serviceInvokeResp");
			return dataContext;
		}
	}

	/**
	 * Sends applicationExternalId and serviceCode through HttpUtils.get to
	 * OBTAIN_APP_SERVICE_KEY_URL with jwtToken as bearer and returns data.serviceKey.
	 */
	@Override
	public String getToken(String applicationId, String serviceCode, String jwtToken) throws Exception {
		String url = ApiUrls.OBTAIN_APP_SERVICE_KEY_URL;
		Log.i(TAG, "invoke call url=" + url);
		Map<String, String> params = new HashMap<String, String>();
		params.put("applicationExternalId", applicationId);
		params.put("serviceCode", serviceCode);

		Map<String, String> headers = new HashMap<String, String>();
		headers.put("Authorization", "Bearer " + jwtToken);

		String body = HttpUtils.get(url, params, headers).a().o();
		e_2 object = a_2.Q(body);
		if (!object.z0("success")) {
			String errMsg = object.U0("message");
			Log.e(TAG, "ObtainAppServiceKey faild message:" + errMsg);
			// The thrown text is the fixed prefix followed directly by the message; a null message
			// appears as "null" through Java string concatenation, for example
			// "ObtainAppServiceKey faildnull".
			throw new Exception("ObtainAppServiceKey faild" + errMsg);
		} else {
			e_2 dataObj = object.N0("data");
			String serviceKey = dataObj.U0("serviceKey");
			return serviceKey;
		}
	}

	/**
	 * Exchanges an AuthContext, of the kind initAuth fills, for tokens at AuthConfig.TOKEN_URL.
	 * The context is turned into the request text by a_2.i0 and sent with postJson and null
	 * headers, so this method sets no Authorization header. The session's applicationId comes from
	 * authContext, not from the applicationId argument.
	 */
	@Override
	public AuthSession createSession(String applicationId, AuthContext authContext) throws Exception {
		String url = AuthConfig.TOKEN_URL;
		Log.i(TAG, "call url=" + url);
		String params = a_2.i0(authContext);
		String body = HttpUtils.postJson(url, params, null).a().o();
		e_2 object = a_2.Q(body);
		if (!object.z0("success")) {//具体的业务异常
			Log.e(TAG, object.U0("message"));
			throw new Exception(object.U0("message"));
		}
		AuthSession authSession = new AuthSession();

		e_2 dataObj = object.N0("data");

		String accessToken = dataObj.U0("access_token");
		// expires_in is read as a Long via O0 and copied unchanged into the session.
		Long expiresIn = dataObj.O0("expires_in");
		String refreshToken = dataObj.U0("refresh_token");

		authSession.setApplicationId(authContext.getApplicationId());
		authSession.setAccessToken(accessToken);
		authSession.setRefreshToken(refreshToken);
		authSession.setExpiresIn(expiresIn);

		return authSession;
	}

	/**
	 * Sends applicationExternalId through HttpUtils.get to OBTAIN_APP_SERVICE_CODE_URL with
	 * accessToken as bearer and returns data.serviceCodesInfo as read by M0; error text follows
	 * the same prefix-plus-message pattern as getToken.
	 */
	@Override
	public b_2 getAuthInfo(String applicationExternalId, String accessToken) throws Exception {
		String url = ApiUrls.OBTAIN_APP_SERVICE_CODE_URL;
		Log.i(TAG, "call url=" + url);
		Map<String, String> parameters = new HashMap<String, String>();
		parameters.put("applicationExternalId", applicationExternalId);
		Map<String, String> header = new HashMap<String, String>();
		header.put("Authorization", "Bearer " + accessToken);
		String response = HttpUtils.get(url, parameters, header).a().o();
		e_2 object = a_2.Q(response);
		if (!object.z0("success")) {
			String errMsg = object.U0("message");
			Log.e(TAG, "ObtainAppServiceCode faild message:" + errMsg);
			throw new Exception("ObtainAppServiceCode faild" + errMsg);
		} else {
			e_2 dataObj = object.N0("data");
			b_2 info = dataObj.M0("serviceCodesInfo");
			return info;
		}
	}

	/**
	 * Builds the init payload for initAuth. The mobile JSON (appId, version, appOS, timestamp) is
	 * Base64 encoded and its HMAC-SHA256 hex, keyed by appKey, is stored as the sign. serviceCode
	 * and action are fixed values, and serverExtendParamsJson is stored as the plain n() text of
	 * an object with nothing added, not Base64 as buildRequestParams does.
	 */
	public e_2 buildExtendParams(String applicationExternalId, String appKey) {
		// serverExtendParamsJson
		a_2 serverExtendParamsJsonObject = new e_2();

		// mobileExtendParamsJson
		e_2 mobileExtendParamsJsonObject = new e_2();
		mobileExtendParamsJsonObject.put("appId", applicationExternalId);
		mobileExtendParamsJsonObject.put("version", "v1.5.3");
		mobileExtendParamsJsonObject.put("appOS", "Android");
		mobileExtendParamsJsonObject.put("timestamp", System.currentTimeMillis());
		// NO_WRAP keeps the Base64 on one line with no line breaks; the sign covers exactly these
		// characters, so changing the encoding flags changes the sign.
		String mobileExtendParamsJsonBase64 = Base64.encodeToString(mobileExtendParamsJsonObject.toString().getBytes(), Base64.NO_WRAP);

		e_2 resultJsonObject = new e_2();
		resultJsonObject.put("code", "200");
		resultJsonObject.put("serviceCode", "DoraemonInit");
		resultJsonObject.put("action", "DoraemonFectToken");
		// XClientIp is sent as an empty string, here and in buildRequestParams.
		resultJsonObject.put("XClientIp", "");
		resultJsonObject.put("applicationExternalId", applicationExternalId);
		resultJsonObject.put("serverExtendParamsJson", serverExtendParamsJsonObject.n());
		resultJsonObject.put("mobileExtendParamsJson", mobileExtendParamsJsonBase64);

		Log.i(TAG, "mobileExtendParamsJsonBase64:" + mobileExtendParamsJsonBase64);
		String mobileExtendParamsJsonSign = HmacUtils.hmacSha256Hex(appKey, mobileExtendParamsJsonBase64);
		Log.i(TAG, "mobileExtendParamsJsonSign:" + mobileExtendParamsJsonSign);
		resultJsonObject.put("mobileExtendParamsJsonSign", mobileExtendParamsJsonSign);
		return resultJsonObject;
	}

	/**
	 * Builds the signed form for every IFAA and phone-verification call. Values from params are
	 * sorted by authType and action into base64EncodedJsonParams, whose n() text is Base64 encoded
	 * and nested in the mobile JSON; the mobile JSON is then Base64 encoded again and signed. The
	 * accessToken parameter only keys the HMAC, and every caller in this class passes appKey into
	 * it.
	 */
	public Map<String, String> buildRequestParams(AuthType authType/*服务类型*/, PhoneAction action,
												  String applicationExternalId, String userId, String accessToken, Map<String, String> params) {

		// serverExtendParamsJson
		e_2 serverExtendParamsJsonObject = new e_2();

		e_2 mobileExtendParamsJsonObject = new e_2();
		e_2 base64EncodedJsonParams = new e_2();

		// PHONE_VERIFICATION always carries accessToken and adds phoneNumber to both payloads only
		// for VerifyPhoneNumber; IFAA carries only etasSDKString. Example: IFAA/CheckStatus with
		// etasSDKString "s" gives {etasSDKString:"s"} and a server object with nothing added. Any
		// other authType leaves both objects without entries.
		if (authType.equals(AuthType.PHONE_VERIFICATION)) {
			base64EncodedJsonParams.put("accessToken", params.get("accessToken"));

			if (action == PhoneAction.VerifyPhoneNumber) {

				// server
				serverExtendParamsJsonObject.put("phoneNumber", params.get("phoneNumber"));
				// local
				base64EncodedJsonParams.put("phoneNumber", params.get("phoneNumber"));
			}
		}
		if (authType.equals(AuthType.IFAA)) {
			base64EncodedJsonParams.put("etasSDKString", params.get("etasSDKString"));
		}

		mobileExtendParamsJsonObject.put("appId", applicationExternalId);
		mobileExtendParamsJsonObject.put("version", "v1.5.3");
		mobileExtendParamsJsonObject.put("appOS", "Android");
		// The millisecond timestamp makes each payload, and hence each sign, differ from call to
		// call.
		mobileExtendParamsJsonObject.put("timestamp", System.currentTimeMillis());
		// The inner params are Base64 encoded here and encoded again as part of the mobile JSON
		// below, so reaching them takes two Base64 decodes.
		mobileExtendParamsJsonObject.put("base64EncodedJsonParams", Base64.encodeToString(base64EncodedJsonParams.n().getBytes(), Base64.NO_WRAP));

		String mobileExtendParamsJsonBase64 = Base64.encodeToString(mobileExtendParamsJsonObject.toString().getBytes(), Base64.NO_WRAP);
		// The server extend params are Base64 encoded but are not covered by the sign, which
		// covers only the mobile Base64 string.
		String serverExtendParamsJsonBase64 = Base64.encodeToString(serverExtendParamsJsonObject.n().getBytes(), Base64.NO_WRAP);

		// the mobile params are signed with the given key
		String mobileExtendParamsJsonSign = HmacUtils.hmacSha256Hex(accessToken, mobileExtendParamsJsonBase64);
		// serviceCode and action are the name() of authType and action, for example IFAA and
		// SimpleAuth for simpleAuth; userId is included so the INVOKE_SERVICE_URL callers can post
		// this map directly.
		Map<String, String> realParams = new HashMap<String, String>();
		realParams.put("code", "200");
		realParams.put("serviceCode", authType.name());
		realParams.put("action", action.name());
		realParams.put("XClientIp", "");
		realParams.put("applicationExternalId", applicationExternalId);
		realParams.put("serverExtendParamsJson", serverExtendParamsJsonBase64);
		realParams.put("mobileExtendParamsJson", mobileExtendParamsJsonBase64);
		realParams.put("mobileExtendParamsJsonSign", mobileExtendParamsJsonSign);
		realParams.put("userId", userId);
		return realParams;
	}
}
