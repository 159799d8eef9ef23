/*
 * Declares the authentication operations a client calls: building an AuthContext from app, URL,
 * user and policy, opening an AuthSession from such a context, listing devices, simple and full
 * authentication, a phone-number flow of request, verification, lookup, status check and update,
 * and fetching a token from a device alias and public key pair. Every method except initAuth is
 * declared to throw Exception, so callers must handle checked failures. Most operations share the
 * userId, appId and authPolicy triple, and each phone call also carries mobile and serialNo.
 */
package app.doraemon.api;

import java.util.Map;

import listener.AuthCallback;
import session.AuthContext;
import session.AuthSession;

public interface AuthService {

	AuthContext initAuth(String appId, String url, String userId, String authPolicy);

	AuthSession createSession(String url, AuthContext authContext) throws Exception;

	String[] listDevices(String userId, String appId, String authPolicy, String userName, String data) throws Exception;

	Map<String, String> simpleAuth(String userId, String appId, String userName, String authPolicy, String callback, String data, AuthCallback authCallback) throws Exception;

	String requestPhoneNumber(String userId, String appId, String authPolicy, String mobile, String serialNo, String data) throws Exception;

	String verifyPhone(String userId, String appId, String authPolicy, String mobile, String serialNo, String captcha, String nonce, String locale) throws Exception;

	Map queryStatus(String userId, String appId, String authPolicy, String mobile, String serialNo, String passthru) throws Exception;

	String obtainPhoneNumber(String userId, String appId, String authPolicy, String mobile, String serialNo, String passthru) throws Exception;

	String checkStatus(String userId, String appId, String authPolicy, String mobile, String serialNo, String passthru) throws Exception;

	Map updateStatus(String userId, String appId, String authPolicy, String mobile, String status, String serialNo, String passthru) throws Exception;

	String authenticate(String userId, String appId, String authPolicy, String userName, String data, String callback, AuthCallback authCallback) throws Exception;

	String getToken(String deviceAlias, String publicKey, String signedPublicKey) throws Exception;

	X1.b_2 getAuthInfo(String appId, String url) throws Exception;

}
