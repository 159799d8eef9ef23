/*
 * Declares the server calls of the authentication flows: getting an access token, reading service
 * codes and keys, phone-number checks, and registering, updating, checking, deregistering and
 * authenticating with the IFAA authenticator. Most calls take an access token, and the
 * authenticator calls pass an etasSDKString between the local SDK and the server.
 */
package doraemonlibrary;

import com.alibaba.fastjson.JSONArray;
import com.meltera.doraemonlibrary.callback.DoraemonCallback;
import com.meltera.doraemonlibrary.dto.AccessTokenInfo;
import com.meltera.doraemonlibrary.dto.FetchAccessTokenRequest;

import java.util.Map;

/**
 * 认证服务端接口：访问令牌、服务码、手机号认证与IFAA认证器的服务端调用。
 * Every call except fetchAccessTokenRequest goes to the server and reports failure by throwing.
 */
public interface DoraemonService {

    /**
     * Declares no checked exception, unlike the server calls.
     */
    FetchAccessTokenRequest fetchAccessTokenRequest(String clientId, String appId, String userId, String appKey);

    String verifyPhoneNumber(String appId, String userId, String appKey, String accessToken, String phoneNumber, String authToken) throws Exception;

    String deregisterAuthenticator(String applicationExternalId, String authenticatorType, String userId, String userName, String userDisplayName, String credentialId, String registrationContext, String accessToken) throws Exception;

    /**
     * Returns a raw Map whose keys this interface does not name.
     */
    Map registerAuthenticatorEtas(String applicationExternalId, String authenticatorType, String userId, String authenticatorName, String registrationContext, String accessToken) throws Exception;

    JSONArray getServiceCodes(String applicationExternalId, String action) throws Exception;

    /**
     * Takes the same parameters as simpleAuth, but returns a single String instead of a map.
     */
    String initSimpleAuth(String applicationExternalId, String authenticatorType,
                          String userId, String accessToken, String appKey, String requestEtasSDKString, DoraemonCallback extendData) throws Exception;

    /**
     * Its second argument is the request type that fetchAccessTokenRequest builds, so that call
     * comes first.
     */
    AccessTokenInfo fetchAccessToken(String clientId, FetchAccessTokenRequest fetchAccessTokenRequest) throws Exception;

    String obtainPhoneNumber(String serviceCode, String appId, String userId, String appKey, String accessToken, String authToken) throws Exception;

    /**
     * The first element goes to the local finish step, the second back to the caller.
     */
    String[] updateAuthenticator(String appId, String userId, String appKey,
                                 String etasSDKString, String accessToken) throws Exception;

    /**
     * Takes an etasSDKString like updateAuthenticator, plus a service code first.
     */
    String checkAuthStatus(String serviceCode, String appId, String userId,
                           String appKey, String etasSDKString, String accessToken) throws Exception;

    /**
     * Takes an action string, as getServiceCodes does.
     */
    String obtainServiceKey(String clientId, String code, String action) throws Exception;

    /**
     * The map holds "challengeBase64" and "etasSDKString".
     */
    Map fetchAuthChallenge(String applicationExternalId, String authenticatorType, String userId, String userName, String userDisplayName, String registrationContext, String accessToken) throws Exception;

    /**
     * The map holds "etasSDKString" and "idToken".
     */
    Map<String, String> simpleAuth(String applicationExternalId, String authenticatorType,
                                   String userId, String accessToken, String appKey, String requestEtasSDKString, DoraemonCallback extendData) throws Exception;
}
