/*
 * Wraps each authentication and phone-verification call as an HTTP request to an endpoint from
 * ApiUrls, and parses the fastjson reply into a string, map, array or token object. Calls that go
 * through the generic invoke endpoint, and both simple-auth calls, first build a signed parameter
 * set with buildRequestParams; the token path uses buildBaseRequest instead. Both builders
 * Base64-encode a JSON of app id, OS, a fixed version and a millisecond timestamp, then sign that
 * Base64 text with SignUtils.hmacSha256Hex keyed by the app key. fetchAccessTokenRequest produces
 * the FetchAccessTokenRequest that fetchAccessToken posts, and most other calls send a token as a
 * Bearer Authorization header. Every reply is checked for a true "success" flag before its "data"
 * object is read; the class keeps no state beyond its log tag.
 */
package com.meltera.doraemonlibrary.service.impl;

import android.util.Base64;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.meltera.doraemonlibrary.DoraemonManager;
import com.meltera.doraemonlibrary.callback.DoraemonCallback;
import com.meltera.doraemonlibrary.dto.AccessTokenInfo;
import com.meltera.doraemonlibrary.dto.FetchAccessTokenRequest;
import com.meltera.doraemonlibrary.exception.AppException;

import doraemonlibrary.ApiUrls;
import doraemonlibrary.AuthAction;
import doraemonlibrary.DoraemonService;
import doraemonlibrary.HttpClient;
import doraemonlibrary.ServiceCode;
import doraemonlibrary.SignUtils;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Response;

/**
 * Holds no instance fields, so one instance can serve any number of calls; each method builds its
 * own maps, headers and signature per call.
 */
public class DoraemonServiceImpl implements DoraemonService {

    private static final String TAG = DoraemonServiceImpl.class.getSimpleName();

    /**
     * fetch AccessToken Request
     */
    @Override
    public FetchAccessTokenRequest fetchAccessTokenRequest(String clientId, String appId, String userId, String appKey) {
        // buildBaseRequest signs a fresh timestamped payload; of the JSONObject it returns, only
        // the Base64 mobile params and their signature are copied below, and its code, serviceCode
        // and action fields are dropped.
        JSONObject baseRequest = buildBaseRequest(appId, appKey);

        FetchAccessTokenRequest fetchAccessTokenBo = new FetchAccessTokenRequest();
        fetchAccessTokenBo.setUserId(userId);
        // The caller's clientId becomes the application external id of the token request, while
        // appId only goes into the signed mobile payload.
        fetchAccessTokenBo.setApplicationExternalId(clientId);
        fetchAccessTokenBo.setMobileExtendParamsJson(baseRequest.getString("mobileExtendParamsJson"));
        fetchAccessTokenBo.setMobileExtendParamsJsonSign(baseRequest.getString("mobileExtendParamsJsonSign"));
        return fetchAccessTokenBo;
    }

    /**
     * 校验手机号请求
     */
    @Override
    public String verifyPhoneNumber(String appId, String userId, String appKey, String accessToken, String phoneNumber, String authToken) throws Exception {
        // Goes through the generic invoke endpoint, where the server tells operations apart by the
        // serviceCode and action form fields that buildRequestParams fills in.
        String url = ApiUrls.INVOKE_SERVICE_URL;
        Log.i(TAG, "invoke call url=" + url);
        Map<String, String> extendParams = new HashMap<>();
        extendParams.put("accessToken", accessToken);
        extendParams.put("phoneNumber", phoneNumber);
        // userId fills the fourth parameter of buildRequestParams, which writes it to the "userId"
        // form field despite that parameter's name. With VerifyPhoneNumber both the access token
        // and the phone number go into the signed payload, and the phone number also goes into
        // serverExtendParamsJson.
        Map<String, String> invokeParams = buildRequestParams(ServiceCode.PHONE_VERIFICATION, AuthAction.VerifyPhoneNumber, appId, userId, appKey, extendParams);
        Map<String, String> headers = new HashMap<>();
        // authToken is the bearer credential for the HTTP call, while accessToken travels only
        // inside the signed payload.
        headers.put("Authorization", "Bearer " + authToken);
        Log.i(TAG, "invoke param:" + JSON.toJSONString(invokeParams));
        // Only the header names are logged, so the bearer value is not written to the log.
        Log.i(TAG, "invoke header:" + headers.keySet());
        Response response = HttpClient.postForm(url, invokeParams, headers);
        String result = response.body().string();
        Log.i(TAG, "invoke responseBody=" + result);

        JSONObject resultObject = JSON.parseObject(result);
        // getBoolean returns a Boolean, so a body without a "success" field makes the negation
        // throw NullPointerException before any message is read.
        if (!resultObject.getBoolean("success")) {
            // The arrears code is replaced with a fixed message; any other failure surfaces the
            // server's own message text.
            if ("Operation.Failure.ApiInvoke.ServiceInArrears".equals(resultObject.getString("code")))
                throw new Exception("安全认证服务无法使用");
            String message = resultObject.getString("message");
            throw new Exception(resultObject.getString("message"));
        }
        // On success the reply must carry a "data" object; the id_token field is returned as is,
        // and null if the field is absent.
        JSONObject dataObj = resultObject.getJSONObject("data");
        return dataObj.getString("id_token");
    }

    /**
     * 注销认证器
     */
    @Override
    public String deregisterAuthenticator(String applicationExternalId, String authenticatorType, String userId, String userName, String userDisplayName, String credentialId, String registrationContext, String accessToken) throws Exception {
        // Unlike the invoke-style calls, this sends the raw fields to a dedicated endpoint with no
        // signed mobile payload and no app key.
        String url = ApiUrls.DEREGISTER_AUTHENTICATOR_URL;
        Log.i(TAG, "invoke call url=" + url);
        Map<String, String> extendParams = new HashMap<>();
        extendParams.put("applicationExternalId", applicationExternalId);
        extendParams.put("authenticatorType", authenticatorType);
        extendParams.put("userId", userId);
        extendParams.put("userName", userName);
        extendParams.put("userDisplayName", userDisplayName);
        extendParams.put("credentialId", credentialId);
        extendParams.put("registrationContext", registrationContext);

        Map<String, String> headers = new HashMap<>();
        headers.put("Authorization", "Bearer " + accessToken);
        Log.i(TAG, "invoke param:" + JSON.toJSONString(extendParams));
        Log.i(TAG, "invoke header:" + headers.keySet());
        Response response = HttpClient.postForm(url, extendParams, headers);
        String result = response.body().string();
        Log.i(TAG, "invoke responseBody=" + result);

        JSONObject resultObject = JSON.parseObject(result);
        if (!resultObject.getBoolean("success")) {
            String message = resultObject.getString("message");
            throw new Exception(resultObject.getString("message"));
        }
        JSONObject dataObj = resultObject.getJSONObject("data");
        // A successful reply with no "data" yields null rather than an exception, so callers must
        // treat null as a valid outcome.
        if (dataObj == null) {
            return null;
        }
        return dataObj.getString("serviceInvokeResp");
    }


    /**
     * 注册认证器（etas）
     */
    @Override
    public Map registerAuthenticatorEtas(String applicationExternalId, String authenticatorType, String userId, String authenticatorName, String registrationContext, String accessToken) throws Exception {
        // Uses the same unsigned pattern as deregistration: plain fields in the form body and the
        // access token only in the Authorization header.
        String url = ApiUrls.REGISTER_VERIFY_URL;
        Log.i(TAG, "invoke call url=" + url);
        Map<String, String> extendParams = new HashMap<>();
        extendParams.put("applicationExternalId", applicationExternalId);
        extendParams.put("authenticatorType", authenticatorType);
        extendParams.put("userId", userId);
        extendParams.put("authenticatorName", authenticatorName);
        extendParams.put("registrationContext", registrationContext);

        Map<String, String> headers = new HashMap<>();
        headers.put("Authorization", "Bearer " + accessToken);
        Log.i(TAG, "invoke param:" + JSON.toJSONString(extendParams));
        Log.i(TAG, "invoke header:" + headers.keySet());
        Response response = HttpClient.postForm(url, extendParams, headers);
        String result = response.body().string();
        Log.i(TAG, "invoke responseBody=" + result);

        JSONObject resultObject = JSON.parseObject(result);
        if (!resultObject.getBoolean("success")) {
            String message = resultObject.getString("message");
            throw new Exception(resultObject.getString("message"));
        }

        JSONObject dataObj = resultObject.getJSONObject("data");
        // The key "etasResponseSting" is read and written back under exactly that spelling, so
        // callers must look it up by the same name.
        String etasResponseSting = dataObj.getString("etasResponseSting");
        Map map = new HashMap();
        map.put("etasResponseSting", etasResponseSting);
        return map;
    }

    @Override
    public JSONArray getServiceCodes(String applicationExternalId, String action) throws Exception {
        String url = ApiUrls.OBTAIN_APP_SERVICE_CODE_URL;
        Log.i(TAG, "call url=" + url);
        Map<String, String> extendParams = new HashMap<>();
        extendParams.put("applicationExternalId", applicationExternalId);
        Map headers = new HashMap<>();
        headers.put("Authorization", "Bearer " + action);
        // No request or response logging happens on this path, unlike the form-post calls.
        Response response = HttpClient.get(url, extendParams, headers);
        String result = response.body().string();
        JSONObject responseObject = JSON.parseObject(result);
        if (!responseObject.getBoolean("success")) {
            String message = responseObject.getString("message");
            String message2 = "ObtainAppServiceCode faild message:" + message;
            // The prefix and server message are joined with no separator, so a message "x"
            // produces "ObtainAppServiceCode faildx".
            throw new Exception("ObtainAppServiceCode faild" + message);
        }
        JSONObject dataObject = responseObject.getJSONObject("data");
        // Returns the serviceCodesInfo array from "data"; a missing "data" object throws
        // NullPointerException here.
        JSONArray jsonArray = dataObject.getJSONArray("serviceCodesInfo");
        return jsonArray;
    }

    /**
     * 初始化简单认证
     */
    @Override
    public String initSimpleAuth(String applicationExternalId, String authenticatorType,
                                 String userId, String accessToken, String appKey, String requestEtasSDKString, DoraemonCallback extendData) throws Exception {
        // The call is posted to the create-options endpoint, but its signed payload is built as
        // IFAA SimpleAuthInit so the server can check it.
        String url = ApiUrls.CREATE_USER_AUTHENTICATE_OPTIONS_URL;
        Log.i(TAG, "invoke call url=" + url);
        Map<String, String> extendParams = new HashMap<>();
        extendParams.put("etasSDKString", requestEtasSDKString);
        // buildRequestParams is used only for its signed mobile params. Those two values are
        // renamed to clientExtendParamsJson and clientExtendParamsJsonSign, and the rest of the
        // returned map (code, serviceCode, action, serverExtendParamsJson) is not sent.
        Map<String, String> requestParam = buildRequestParams(ServiceCode.IFAA, AuthAction.SimpleAuthInit, applicationExternalId, userId, appKey, extendParams);
        String clientExtendParamsJson = requestParam.get("mobileExtendParamsJson");
        String clientExtendParamsJsonSign = requestParam.get("mobileExtendParamsJsonSign");
        Map<String, String> simpleStartMap = new HashMap<>();
        simpleStartMap.put("applicationExternalId", applicationExternalId);
        simpleStartMap.put("authenticatorType", authenticatorType);
        simpleStartMap.put("userId", userId);
        simpleStartMap.put("clientExtendParamsJson", clientExtendParamsJson);
        simpleStartMap.put("clientExtendParamsJsonSign", clientExtendParamsJsonSign);

        Map<String, String> headers = new HashMap<>();
        headers.put("Authorization", "Bearer " + accessToken);
        Log.i(TAG, "invoke param:" + JSON.toJSONString(simpleStartMap));
        Log.i(TAG, "invoke header:" + headers.keySet());
        Response response = HttpClient.postForm(url, simpleStartMap, headers);
        String result = response.body().string();
        Log.i(TAG, "invoke responseBody=" + result);

        JSONObject resultObject = JSON.parseObject(result);
        if (!resultObject.getBoolean("success")) {
            String message = resultObject.getString("message");
            // When the server gives no message, the error code becomes the exception text, so the
            // thrown message is non-null whenever either field is present.
            if (message == null) {
                message = resultObject.getString("code");
            }
            throw new Exception(message);
        }
        JSONObject dataObj = resultObject.getJSONObject("data");
        // "options" is itself a JSON text inside "data", so it is parsed a second time before
        // etasSDKString can be read.
        String optionsStr = dataObj.getString("options");
        JSONObject optionsObj = JSON.parseObject(optionsStr);
        String etasSDKString = optionsObj.getString("etasSDKString");
        return etasSDKString;
    }

    /**
     * fetch AccessToken
     */
    @Override
    public AccessTokenInfo fetchAccessToken(String clientId, FetchAccessTokenRequest fetchAccessTokenRequest) throws Exception {
        // The URL is read from a static field on DoraemonManager at call time rather than from
        // ApiUrls, so whatever value that field holds then is used.
        String url = DoraemonManager.accessTokenUrl;
        Log.i(TAG, "call url=" + url);
        String jsonRequest = JSON.toJSONString(fetchAccessTokenRequest);
        // The whole request object is serialized to JSON and posted with null headers; this call
        // needs no Bearer token because it is what obtains one.
        Response response = HttpClient.postJson(url, jsonRequest, null);
        String result = response.body().string();
        // Only the reply length is logged, since the body carries access and refresh tokens.
        Log.i(TAG, "responseBody length=" + result.length());
        JSONObject resultObject = JSON.parseObject(result);
        if (!resultObject.getBoolean("success")) {
            String message = resultObject.getString("message");
            throw new Exception(resultObject.getString("message"));
        }

        AccessTokenInfo accessTokenInfo = new AccessTokenInfo();
        JSONObject dataObj = resultObject.getJSONObject("data");
        String accessToken = dataObj.getString("access_token");
        // expires_in is stored unchanged as the expire time, with no conversion against the
        // current clock; getLong yields null when the field is absent.
        Long expireIn = dataObj.getLong("expires_in");
        String refreshToken = dataObj.getString("refresh_token");
        // The user id comes from the outgoing request, not the reply, so the returned info always
        // names the user that asked.
        accessTokenInfo.setUserId(fetchAccessTokenRequest.getUserId());
        accessTokenInfo.setAccessToken(accessToken);
        accessTokenInfo.setRefreshToken(refreshToken);
        accessTokenInfo.setExpireTime(expireIn);
        return accessTokenInfo;
    }

    /**
     * 提取手机号请求
     */
    @Override
    public String obtainPhoneNumber(String serviceCode, String appId, String userId, String appKey, String accessToken, String authToken) throws Exception {
        String url = ApiUrls.INVOKE_SERVICE_URL;
        Log.i(TAG, "invoke call url=" + url);
        Map<String, String> extendParams = new HashMap<>();
        extendParams.put("accessToken", accessToken);
        // Encoded with ServiceCode.PHONE_VERIFICATION and ObtainPhoneNumber. For this action
        // buildRequestParams puts only the access token into the signed payload, and
        // serverExtendParamsJson encodes an empty object.
        Map<String, String> invokeParams = buildRequestParams(ServiceCode.PHONE_VERIFICATION, AuthAction.ObtainPhoneNumber, appId, userId, appKey, extendParams);
        Map<String, String> headers = new HashMap<>();
        headers.put("Authorization", "Bearer " + authToken);
        Log.i(TAG, "invoke param:" + JSON.toJSONString(invokeParams));
        Log.i(TAG, "invoke header:" + headers.keySet());
        Response response = HttpClient.postForm(url, invokeParams, headers);
        String result = response.body().string();
        Log.i(TAG, "invoke responseBody=" + result);

        JSONObject resultObject = JSON.parseObject(result);
        if (!resultObject.getBoolean("success")) {
            if ("Operation.Failure.ApiInvoke.ServiceInArrears".equals(resultObject.getString("code")))
                throw new Exception("安全认证服务无法使用");
            String message = resultObject.getString("message");
            throw new Exception(resultObject.getString("message"));
        }
        JSONObject dataObj = resultObject.getJSONObject("data");
        return dataObj.getString("id_token");
    }

    /**
     * 更新认证器
     */
    @Override
    public String[] updateAuthenticator(String appId, String userId, String appKey,
                                      String etasSDKString, String accessToken) throws Exception {
        String url = ApiUrls.INVOKE_SERVICE_URL;
        Log.i(TAG, "invoke call url=" + url);
        Map<String, String> extendParams = new HashMap<>();
        extendParams.put("etasSDKString", etasSDKString);

        // Encoded as IFAA Update, so the etasSDKString is the single value nested inside the
        // signed payload.
        Map<String, String> invokeParams = buildRequestParams(ServiceCode.IFAA, AuthAction.Update, appId, userId, appKey, extendParams);
        Map<String, String> headers = new HashMap<>();
        headers.put("Authorization", "Bearer " + accessToken);
        Log.i(TAG, "invoke param:" + JSON.toJSONString(invokeParams));
        Log.i(TAG, "invoke header:" + headers.keySet());
        Response response = HttpClient.postForm(url, invokeParams, headers);
        String result = response.body().string();
        Log.i(TAG, "invoke responseBody=" + result);

        JSONObject resultObject = JSON.parseObject(result);
        if (!resultObject.getBoolean("success")) {
            if ("Operation.Failure.ApiInvoke.ServiceInArrears".equals(resultObject.getString("code"))) {
                throw new Exception("安全认证服务无法使用");
            }

            String message = resultObject.getString("message");
            // On failure the server may still include a serviceInvokeResp object; it is
            // re-serialized to a string so callers get the raw detail through the AppException
            // alongside code and message.
            JSONObject data = resultObject.getJSONObject("data");
            String s = null;
            if (data != null) {
                JSON serviceInvokeResp = data.getJSONObject("serviceInvokeResp");
                if (serviceInvokeResp != null) s = serviceInvokeResp.toJSONString();
            }
            // The wrapped cause carries a fixed message, while the server's code and message go
            // into the AppException's own fields.
            throw new AppException(resultObject.getString("code"), resultObject.getString("message"), s, new Exception("用户认证失败"));
        }
        JSONObject dataObj = resultObject.getJSONObject("data");
        // Returns a two-element array, index 0 the serviceInvokeResp text and index 1 the
        // id_token; either entry is null if its field is missing.
        return new String[]{dataObj.getString("serviceInvokeResp"), dataObj.getString("id_token")};
    }

    /**
     * 检查认证器状态
     */
    @Override
    public String checkAuthStatus(String serviceCode, String appId, String userId,
                                  String appKey, String etasSDKString, String accessToken) throws Exception {
        String url = ApiUrls.INVOKE_SERVICE_URL;
        Log.i(TAG, "invoke call url=" + url);
        Map<String, String> extendParams = new HashMap<>();
        extendParams.put("etasSDKString", etasSDKString);

        Map<String, String> invokeParams = buildRequestParams(ServiceCode.IFAA, AuthAction.CheckStatus, appId, userId, appKey, extendParams);
        Map<String, String> headers = new HashMap<>();
        headers.put("Authorization", "Bearer " + accessToken);
        Log.i(TAG, "invoke param:" + JSON.toJSONString(invokeParams));
        Log.i(TAG, "invoke header:" + headers.keySet());
        Response response = HttpClient.postForm(url, invokeParams, headers);
        String result = response.body().string();
        Log.i(TAG, "invoke responseBody=" + result);

        JSONObject resultObject = JSON.parseObject(result);
        // "data" is read before the success check so that a failed reply can still return its
        // payload.
        JSONObject data = resultObject.getJSONObject("data");
        if (!resultObject.getBoolean("success")) {
            String message = resultObject.getString("message");
            // A failed reply that still carries serviceInvokeResp is returned like a success, for
            // example {"success":false,"data":{"serviceInvokeResp":"{...}"}} returns "{...}". The
            // method throws only when that detail is absent, so callers must inspect the returned
            // text to tell the two cases apart.
            if (data != null) {
                String json = data.getString("serviceInvokeResp");
                if (json != null) {
                    return json;
                }
            }
            throw new Exception(resultObject.getString("message"));
        }
        // On success a missing "data" object throws NullPointerException here rather than
        // returning null.
        return data.getString("serviceInvokeResp");
    }

    /**
     * get ServiceKey
     */
    @Override
    public String obtainServiceKey(String clientId, String code, String action) throws Exception {
        String url = ApiUrls.OBTAIN_APP_SERVICE_KEY_URL;
        Log.i(TAG, "invoke call url=" + url);
        Map<String, String> extendParams = new HashMap<>();
        // The service key is looked up by client id and service code; as in getServiceCodes, the
        // action argument supplies the Bearer token.
        extendParams.put("applicationExternalId", clientId);
        extendParams.put("serviceCode", code);
        Map headers = new HashMap<>();
        headers.put("Authorization", "Bearer " + action);
        Response response = HttpClient.get(url, extendParams, headers);
        String result = response.body().string();
        String message5 = "obtainAppServiceKey body" + result;

        JSONObject resultObject = JSON.parseObject(result);
        if (!resultObject.getBoolean("success")) {
            String message = resultObject.getString("message");
            String message2 = "ObtainAppServiceKey faild message:" + message;
            // The text is joined without a separator, as in getServiceCodes, for example
            // "ObtainAppServiceKey faildbad".
            throw new Exception("ObtainAppServiceKey faild" + message);
        }

        JSONObject dataObject = resultObject.getJSONObject("data");
        String serviceKey = dataObject.getString("serviceKey");
        return serviceKey;
    }

    /**
     * 获取注册挑战
     */
    @Override
    public Map fetchAuthChallenge(String applicationExternalId, String authenticatorType, String userId, String userName, String userDisplayName, String registrationContext, String accessToken) throws Exception {
        // Sends unsigned registration fields to the registration-init endpoint and returns the
        // challenge pieces the caller needs next.
        String url = ApiUrls.REGISTER_INIT_URL;
        Log.i(TAG, "invoke call url=" + url);
        Map<String, String> extendParams = new HashMap<>();
        extendParams.put("applicationExternalId", applicationExternalId);
        extendParams.put("authenticatorType", authenticatorType);
        extendParams.put("userId", userId);
        extendParams.put("userName", userName);
        extendParams.put("userDisplayName", userDisplayName);
        extendParams.put("registrationContext", registrationContext);

        Map<String, String> headers = new HashMap<>();
        headers.put("Authorization", "Bearer " + accessToken);
        Log.i(TAG, "invoke param:" + JSON.toJSONString(extendParams));
        Log.i(TAG, "invoke header:" + headers.keySet());
        Response response = HttpClient.postForm(url, extendParams, headers);
        String result = response.body().string();
        Log.i(TAG, "invoke responseBody=" + result);

        JSONObject resultObject = JSON.parseObject(result);
        if (!resultObject.getBoolean("success")) {
            String message = resultObject.getString("message");
            throw new Exception(resultObject.getString("message"));
        }
        JSONObject dataObj = resultObject.getJSONObject("data");

        String challengeBase64 = dataObj.getString("challengeBase64");
        // Here "options" is read as a JSON object, not a string; if the reply omits it, the next
        // line throws NullPointerException.
        JSONObject optionsObj = dataObj.getJSONObject("options");
        String etasSDKStringValue = optionsObj.getString("etasSDKString");
        Log.i(TAG, dataObj.toJSONString());
        // The returned raw map always has exactly two keys, challengeBase64 and etasSDKString, and
        // either value may be null.
        Map hashMap = new HashMap();
        hashMap.put("challengeBase64", challengeBase64);
        hashMap.put("etasSDKString", etasSDKStringValue);
        return hashMap;
    }

    @Override
    public Map<String, String> simpleAuth(String applicationExternalId, String authenticatorType,
                                          String userId, String accessToken, String appKey, String requestEtasSDKString, DoraemonCallback extendData) throws Exception {
        String url = ApiUrls.VERIFY_USER_AUTHENTICATION_URL;
        Log.i(TAG, "invoke call url=" + url);
        Map<String, String> extendParams = new HashMap<>();
        extendParams.put("etasSDKString", requestEtasSDKString);

        // Signed as IFAA SimpleAuth; as in initSimpleAuth, only the mobile params and their
        // signature are taken from the returned map.
        Map<String, String> requestParam = buildRequestParams(ServiceCode.IFAA, AuthAction.SimpleAuth, applicationExternalId, userId, appKey, extendParams);

        String clientExtendParamsJson = requestParam.get("mobileExtendParamsJson");
        String ClientExtendParamsJsonSign = requestParam.get("mobileExtendParamsJsonSign");
        Map<String, String> simpleStartMap = new HashMap<>();
        simpleStartMap.put("applicationExternalId", applicationExternalId);
        simpleStartMap.put("authenticatorType", authenticatorType);
        simpleStartMap.put("userId", userId);
        // authenticationContext is sent as the literal text "authenticationContext", not a value
        // supplied by the caller.
        simpleStartMap.put("authenticationContext", "authenticationContext");
        simpleStartMap.put("clientExtendParamsJson", clientExtendParamsJson);
        simpleStartMap.put("clientExtendParamsJsonSign", ClientExtendParamsJsonSign);
        Map<String, String> headers = new HashMap<>();
        headers.put("Authorization", "Bearer " + accessToken);
        Log.i(TAG, "invoke param:" + JSON.toJSONString(simpleStartMap));
        Log.i(TAG, "invoke header:" + headers.keySet());
        Response response = HttpClient.postForm(url, simpleStartMap, headers);
        String result = response.body().string();
        Log.i(TAG, "invoke responseBody=" + result);

        JSONObject resultObject = JSON.parseObject(result);
        if (!resultObject.getBoolean("success")) {
            if ("Operation.Failure.ApiInvoke.ServiceInArrears".equals(resultObject.getString("code"))) {
                throw new Exception("安全认证服务无法使用");
            }
            String message = resultObject.getString("message");
            if (message != null) {
                message = resultObject.getString("message");
            }
            // Failure handling matches updateAuthenticator: the code, the message and any
            // serialized serviceInvokeResp are packed into an AppException.
            JSONObject data = resultObject.getJSONObject("data");
            String s = null;
            if (data != null) {
                JSON serviceInvokeResp = data.getJSONObject("serviceInvokeResp");
                if (serviceInvokeResp != null) s = serviceInvokeResp.toJSONString();
            }
            throw new AppException(resultObject.getString("code"), resultObject.getString("message"), s, new Exception("用户认证失败"));
        }
        JSONObject data = resultObject.getJSONObject("data");
        // On success the fields are named etasSDKString and idToken, in camelCase, unlike the
        // id_token key read by the invoke-endpoint calls.
        String etasSDKString = data.getString("etasSDKString");
        String idToken = data.getString("idToken");
        Map<String, String> keykeyMap = new HashMap<>();
        keykeyMap.put("etasSDKString", etasSDKString);
        keykeyMap.put("idToken", idToken);
        return keykeyMap;
    }

    /**
     * Builds the signed parameter set for the token request, with the app key as the HMAC secret.
     * Returns a JSONObject rather than a map because fetchAccessTokenRequest reads fields from it
     * by name.
     */
    public JSONObject buildBaseRequest(String appId, String clientSecret) {
        JSONObject clientExtendParams = new JSONObject();
        JSONObject mobileExtendParams = new JSONObject();
        mobileExtendParams.put("appId", appId);
        String version = "v1.5.2";
        mobileExtendParams.put("version", version);
        mobileExtendParams.put("appOS", "Android");
        // The millisecond timestamp makes every payload and signature unique per call, so two
        // requests built a moment apart never share a signature.
        mobileExtendParams.put("timestamp", System.currentTimeMillis());
        String mobileExtendParamsJson2 = mobileExtendParams.toString();
        // NO_WRAP keeps the Base64 output on one line, so the form field and the signed text are
        // byte-for-byte the same string.
        String mobileExtendParamsJsonBase64 = Base64.encodeToString(mobileExtendParamsJson2.getBytes(), Base64.NO_WRAP);

        JSONObject mApiRequest = new JSONObject();
        mApiRequest.put("code", "200");
        mApiRequest.put("serviceCode", "DoraemonInit");
        mApiRequest.put("action", "DoraemonFectToken");
        mApiRequest.put("XClientIp", "");
        mApiRequest.put("applicationExternalId", appId);
        // serverExtendParamsJson is an empty object serialized as "{}", since nothing is ever
        // added to clientExtendParams on this path.
        mApiRequest.put("serverExtendParamsJson", clientExtendParams.toJSONString());

        mApiRequest.put("mobileExtendParamsJson", mobileExtendParamsJsonBase64);

        String appkey = clientSecret;
        Log.i(TAG, "mobileExtendParamsJsonBase64:" + mobileExtendParamsJsonBase64);
        // The HMAC covers the Base64 text, not the raw JSON, so the server checks exactly the
        // bytes it receives whatever key order the JSON had.
        String signValue = SignUtils.hmacSha256Hex(appkey, mobileExtendParamsJsonBase64);
        Log.i(TAG, "mobileExtendParamsJsonSign:" + signValue);
        mApiRequest.put("mobileExtendParamsJsonSign", signValue);

        return mApiRequest;
    }

    /**
     * The fourth parameter is written to the "userId" field, not to applicationExternalId, and
     * callers pass a user id there. appId supplies both the applicationExternalId form field and
     * the appId inside the signed payload.
     */
    public Map<String, String> buildRequestParams(ServiceCode serviceCode, AuthAction action, String appId, String applicationExternalId, String clientSecret, Map<String, String> extendParams) {
        JSONObject clientExtendParams = new JSONObject();
        JSONObject mobileExtendParams = new JSONObject();
        JSONObject extendParamsObj = new JSONObject();
        // PHONE_VERIFICATION always nests the access token; only the VerifyPhoneNumber action adds
        // the phone number, both to the nested params and to the separate server-side params.
        if (serviceCode.equals(ServiceCode.PHONE_VERIFICATION)) {
            String accessToken = extendParams.get("accessToken");
            extendParamsObj.put("accessToken", accessToken);
            if (action == AuthAction.VerifyPhoneNumber) {
                String phoneNumber = extendParams.get("phoneNumber");
                clientExtendParams.put("phoneNumber", phoneNumber);
                extendParamsObj.put("phoneNumber", phoneNumber);
            }
        }

        // IFAA nests only etasSDKString; any other service code leaves the nested params as "{}".
        if (serviceCode.equals(ServiceCode.IFAA)) {
            extendParamsObj.put("etasSDKString", extendParams.get("etasSDKString"));
        }
        mobileExtendParams.put("appId", appId);
        String version = "v1.5.2";
        mobileExtendParams.put("version", version);
        mobileExtendParams.put("appOS", "Android");
        mobileExtendParams.put("timestamp", System.currentTimeMillis());
        // Encoding is two-layered. For example, IFAA with etasSDKString "abc" gives
        // {"etasSDKString":"abc"}, which is Base64-encoded into base64EncodedJsonParams. The whole
        // mobile JSON holding it is Base64-encoded again and then signed.
        mobileExtendParams.put("base64EncodedJsonParams", Base64.encodeToString(extendParamsObj.toJSONString().getBytes(), Base64.NO_WRAP));
        String mobileExtendParamsJson2 = mobileExtendParams.toString();

        String mobileExtendParamsJsonBase64 = Base64.encodeToString(mobileExtendParamsJson2.getBytes(), Base64.NO_WRAP);
        // serverExtendParamsJson is Base64-encoded but not covered by the signature, which is
        // computed over the mobile params alone.
        String clientExtendParamsJson = Base64.encodeToString(clientExtendParams.toJSONString().getBytes(), Base64.NO_WRAP);

        Map<String, String> mApiRequest = new HashMap<>();
        mApiRequest.put("code", "200");
        // The enum constant names are sent verbatim, for example ServiceCode.IFAA with
        // AuthAction.Update gives serviceCode "IFAA" and action "Update".
        mApiRequest.put("serviceCode", serviceCode.name());
        mApiRequest.put("action", action.name());
        mApiRequest.put("XClientIp", "");
        mApiRequest.put("applicationExternalId", appId);
        mApiRequest.put("serverExtendParamsJson", clientExtendParamsJson);

        mApiRequest.put("mobileExtendParamsJson", mobileExtendParamsJsonBase64);

        String appkey = clientSecret;
        // A null serviceCode would already have thrown at the first equals call; the signature is
        // computed only after both encodings are complete.
        String signValue = SignUtils.hmacSha256Hex(appkey, mobileExtendParamsJsonBase64);
        mApiRequest.put("mobileExtendParamsJsonSign", signValue);
        mApiRequest.put("userId", applicationExternalId);
        return mApiRequest;
    }


}
