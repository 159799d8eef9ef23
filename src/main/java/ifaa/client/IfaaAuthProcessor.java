/*
 * Runs the client side of checking and registering an account with an authenticator. It reads the
 * local registration status for a token, builds the JSON request for the server, and turns the
 * server's reply into an IfaaResult. buildRegisterRequest sets the needSync and hwKeyMissing
 * flags, which mean the user key or the device keys are absent. When either is set, it starts a
 * SessionKeyExchange and adds it to the request. handleSyncResponse and parseResult read those
 * flags and that exchange, so they must run on the same instance after buildRegisterRequest. They
 * derive a session key from the server's key exchange data, decrypt the returned keys, and store
 * them through DeviceKeys and KeyHelper.
 */
package ifaa.client;

import device.IfaaManagerProvider;

import model.AppCredentials;
import model.IfaaRequestData;
import model.IfaaResponse;
import model.KeyExchangeInfo;
import model.KeyExchangeRequest;
import model.RequestData;
import model.ServerResponse;
import model.SessionKey;
import model.SyncResponse;

import app.auth.AppContextHolder;
import app.auth.DeviceKeys;
import app.auth.KeyHelper;
import app.auth.RetryGuard;
import app.auth.SessionKeyExchange;

import app.log.IfaaLogger;
import app.log.IfaaUtils;
import app.log.JsonUtils;
import app.log.TokenStorage;

import android.util.Base64;

import util.StringUtils;
import util.TextUtils2;

import com.valmeza.etas.AuthConstants;
import com.valmeza.etas.AuthConstants.CipherSuite;
import com.valmeza.etas.IfaaBaseInfo;
import com.valmeza.etas.IfaaBaseInfo.IFAAAuthTypeEnum;
import com.valmeza.etas.IfaaManager;
import com.valmeza.etas.IfaaResult;

import ifaa.ResultChecker;
import ifaa.ResultChecker.ErrorCode;

import org.ifaa.android.manager.IFAAManager;

import codec.AuthDataEncoder;

/**
 * Holds the state of one request and response flow. The flags and keyExchange fields are written
 * by buildRegisterRequest and read by the two response handlers, so each instance should handle
 * one request at a time.
 */
public class IfaaAuthProcessor {

	/**
	 * Supplies the context, auth type, authenticator, user and transaction data used by every
	 * method. It stays null if the constructor got null, so callers must pass a non-null
	 * ifaaBaseInfo before calling any other method.
	 */
	public IfaaBaseInfo baseInfo = null;
	/**
	 * Stores the registered token between calls. It is built from the same base info and stays
	 * null under the same condition as baseInfo.
	 */
	public TokenStorage tokenStore = null;
	/**
	 * Created only in buildRegisterRequest, and only when a key sync is needed. The response
	 * handlers call deriveSessionKeys and decryptData on it, so they need the instance that
	 * produced the request's key exchange.
	 */
	public SessionKeyExchange keyExchange = null;
	/**
	 * True when the signature key or the hardware key, or both, were absent at the last
	 * buildRegisterRequest. Set only on the compat authenticator path.
	 */
	public boolean hwKeyMissing = false;
	/**
	 * True when no token was stored or KeyHelper found no key data for the stored token. Set only
	 * on the compat authenticator path.
	 */
	public boolean needSync = false;

	/**
	 * Construction always succeeds. A missing IfaaManager initialisation or a null ifaaBaseInfo is
	 * only logged, never thrown.
	 */
	public IfaaAuthProcessor(IfaaBaseInfo ifaaBaseInfo) {
		if (!IfaaManager.initialized) {
			IfaaLogger
					.logError("请在Application中调用ETASManager.IFAAInit(context);进行IFAA初始化，否则将会出现不可预测的异常");
		}
		if (IfaaUtils.isNull(ifaaBaseInfo)) {
			IfaaLogger.logError("传入参数错误, ifaaBaseInfo == null");
		} else {
			this.tokenStore = new TokenStorage(ifaaBaseInfo);
			this.baseInfo = ifaaBaseInfo;
		}
	}

	/**
	 * Maps the authenticator's integer status for the token to a result code. It also decides
	 * whether the stored token survives the call.
	 */
	public IfaaResult checkRegistrationStatus(String token) {
		IfaaLogger.logDebug("开始检查本地注册状态：token = " + token);
		int ifaaManager = this.baseInfo.getAuthenticator()
				.getRegisterStatus(token);
		IfaaLogger.logDebug("本地注册状态： status = " + ifaaManager);
		IfaaResult result = null;
		String message;
		// For example, status 2 returns SUCCESS carrying the token and saves it, while status 0
		// returns STATUS_NOT_REGISTERED and then clears the stored token. Status 1 or -1 returns
		// STATUS_DELETED and leaves the store as it was.
		switch (ifaaManager) {
		case 0:
			// The message is built from the auth type's display name, so it names the kind of
			// authenticator involved.
			message = new StringBuilder()
					.append("本地")
					.append(this.baseInfo.getAuthType().getDisplayName())
					.append("尚未注册").toString();
			IfaaLogger.logVerbose(message);
			result = new IfaaResult(AuthConstants.ResultCode.STATUS_NOT_REGISTERED,
					message);
			break;
		case 1:
		case -1:
			// registered locally, but the enrolled authentication data was removed
			message = new StringBuilder()
					.append("本地")
					.append(this.baseInfo.getAuthType().getDisplayName())
					.append("已经注册，但是注册的")
					.append(this.baseInfo.getAuthType().getDisplayName())
					.append("数据已经被删除").toString();
			IfaaLogger.logVerbose(message);
			result = new IfaaResult(AuthConstants.ResultCode.STATUS_DELETED,
					message);
			break;
		case 2:
			// Saving here is what lets a later buildRegisterRequest read the token back through
			// getToken.
			this.tokenStore.saveToken(token);
			IfaaLogger.logVerbose("账号本地已经注册，注册的 TOKEN 为 ： " + token);
			result = new IfaaResult(AuthConstants.ResultCode.SUCCESS,
					token);
			break;
		// Any status other than 0, 1, -1 or 2 is a client error, and the token is then cleared
		// below.
		default:
			result = new IfaaResult(AuthConstants.ResultCode.CLIENT_ERROR,
					"错误 ： 本地注册状态异常");
			break;
		}
		// the stored token is kept only while a registration still exists
		if (!(ifaaManager == 2 || ifaaManager == 1 || ifaaManager == -1)) {
			IfaaLogger.logVerbose("清除本地保存的 token 信息, token = " + token);
			this.tokenStore.saveToken(null);
		}
		return result;
	}

	/**
	 * Builds the "request/cap" JSON for the server. It returns STATUS_REGISTERED if the stored
	 * token is still registered locally, and SUCCESS otherwise. Both results carry the same JSON.
	 */
	public IfaaResult buildRegisterRequest() {
		// This check runs before the flags are reset. If it fails, needSync, hwKeyMissing and
		// keyExchange keep the values from the previous call.
		if (StringUtils
				.isEmpty(this.baseInfo.getAuthenticator().getDeviceId())) {
			IfaaLogger.logError("TEE 错误:deviceId == null");
			return new IfaaResult(AuthConstants.ResultCode.STATUS_RESULT_TEE_ERROR,
					"TEE 错误:deviceId == null");
		}
		// May be null when nothing was saved, or after an earlier call cleared it.
		String token = this.tokenStore.getToken();
		RequestData requestData = new RequestData();
		requestData.setOperation("request/cap");
		requestData.setSdkVersion(this.baseInfo.getSdkVersion());
		IfaaRequestData ifaaRequestData = new IfaaRequestData();
		ifaaRequestData.setVersion(this.baseInfo.getVersion());
		ifaaRequestData.setAuthType(this.baseInfo.getAuthType().getValue());
		ifaaRequestData.setDeviceId(this.baseInfo.getAuthenticator().getDeviceId());
		ifaaRequestData.setUserId(this.baseInfo.getUserId());
		ifaaRequestData.setAppInfo(IfaaUtils.getAppInfo(this.baseInfo.getContext()));
		// The encoder's output string is turned into bytes with the platform default charset, then
		// base64 encoded. Flag 0 is Base64.DEFAULT.
		ifaaRequestData.setAuthData(
				Base64.encodeToString(
						AuthDataEncoder.encode(this.baseInfo.getContext(), null).getBytes(), 0));
		requestData.setIfaa(ifaaRequestData);
		AppCredentials appCredentials = new AppCredentials();
		appCredentials
				.setTransactionId(this.baseInfo.getTransactionId());
		appCredentials.setChallenge(this.baseInfo.getChallenge());
		appCredentials.setProtocolName(this.baseInfo.getProtocolName());
		requestData.setAppCredentials(appCredentials);
		// These are the only places the flags and exchange are reset. A new request therefore
		// never reuses key exchange state left from an earlier one.
		this.needSync = false;
		this.hwKeyMissing = false;
		this.keyExchange = null;
		IFAAManager ifaaManager = IfaaManagerProvider
				.getIfaaManager(this.baseInfo.getContext());
		// The compat path is taken when no system IFAAManager exists, or when its supported type
		// mask lacks this auth type's bit. For example, supported types 1 and auth type value 2
		// give 1 & 2 = 0, so the compat path is taken. When the path is not taken, both flags stay
		// false and no sync request is attached.
		boolean isCompatAuthenticator = ifaaManager == null
				|| ((ifaaManager
						.getSupportBIOTypes(this.baseInfo.getContext())
						& this.baseInfo.getAuthType().getValue()) == 0);
		IfaaLogger.logDebug("查询状态 isCompatAuthenticator: " + isCompatAuthenticator);
		if (isCompatAuthenticator) {
			if (TextUtils2.isEmpty(token)) {
				this.needSync = true;
			} else {
				// Looks for stored key data under the token's bytes. If none is found, the user
				// key must be synced from the server.
				boolean isSyncUser = KeyHelper.checkKey(token.getBytes());
				IfaaLogger.logDebug("查询状态 isSyncUser: " + isSyncUser);
				if (!isSyncUser) {
					this.needSync = true;
				}
			}
			// The shared context holder is filled in just before the DeviceKeys queries below.
			AppContextHolder.getInstance().setContext(
					this.baseInfo.getContext());
			boolean isDeviceKeyExist = DeviceKeys.hasSignatureKey();
			boolean isHwKeyExist = DeviceKeys.hasHwKey();
			// Either key missing is enough. Both are then requested, and handleSyncResponse
			// expects a deviceKey and an hwKey in the reply.
			if (!(isDeviceKeyExist && isHwKeyExist)) {
				this.hwKeyMissing = true;
			}
			IfaaLogger.logDebug("查询状态 isDeviceKeyExist: " + isDeviceKeyExist);
			IfaaLogger.logDebug("查询状态 isHwKeyExist: " + isHwKeyExist);
			// missing keys are requested from the server through a key exchange
			if (this.needSync || this.hwKeyMissing) {
				// Kept in the field because the response handlers need this same exchange to
				// derive the session key.
				this.keyExchange = new SessionKeyExchange();
				KeyExchangeInfo createKeyExchange = this.keyExchange
						.createKeyExchange();
				KeyExchangeRequest keyExchangeRequest = new KeyExchangeRequest();
				keyExchangeRequest.setDeviceKeyMissing(this.hwKeyMissing);
				keyExchangeRequest.setKeyExchange(createKeyExchange);
				// Offers two cipher suites, ECDSA before RSA.
				keyExchangeRequest
						.setCipherSuites(new int[] {
								CipherSuite.ECDSA_AES256_SHA256.getSuiteId(),
								CipherSuite.RSA_AES256_SHA256.getSuiteId() });
				// The sync request is the Gson JSON of the key exchange request, base64 encoded
				// with flag 0, and sent alongside the main request.
				requestData.setSyncRequest(Base64.encodeToString(
						JsonUtils.getGson().toJson(keyExchangeRequest)
								.getBytes(),
						0));
			}
		}
		String requestJson = requestData.toJson();
		IfaaLogger.logDebug("查询状态 ifaaRequestData is : \n" + requestJson);
		// A stored token is checked again against the authenticator. Status 2 reports
		// STATUS_REGISTERED. Any other status clears the stored token and reports SUCCESS, with
		// the same request JSON in both cases.
		if (token != null) {
			if (2 == this.baseInfo.getAuthenticator().getRegisterStatus(token)) {
				return new IfaaResult(AuthConstants.ResultCode.STATUS_REGISTERED,
						requestJson);
			}
			this.tokenStore.saveToken(null);
			return new IfaaResult(AuthConstants.ResultCode.SUCCESS, requestJson);
		}
		return new IfaaResult(AuthConstants.ResultCode.SUCCESS, requestJson);
	}

	/**
	 * Processes a base64 sync response. It returns null when everything was stored, or when
	 * neither flag is set, and a SERVER_ERROR result on the first failure. When either flag is
	 * set, token must be non-null, because its bytes become the key under which the user key is
	 * saved.
	 */
	public IfaaResult handleSyncResponse(String syncData,
			String token) {
		// device keys are restored first when they are missing
		if (this.hwKeyMissing) {
			if (TextUtils2.isEmpty(syncData)) {
				IfaaLogger.logError("system error,syncResponse is null.");
				return new IfaaResult(AuthConstants.ResultCode.SERVER_ERROR,
						"system error,syncResponse is null.");
			}
			// Base64 is decoded to bytes, turned into a string with the default charset, then
			// parsed as JSON into a SyncResponse.
			String syncJson = new String(Base64.decode(syncData, 0));
			SyncResponse ourPlainGsonInstance = JsonUtils.getGson()
					.fromJson(syncJson, SyncResponse.class);
			if (ourPlainGsonInstance == null
					|| TextUtils2.isEmpty(ourPlainGsonInstance
							.getDeviceKey())
					|| TextUtils2.isEmpty(ourPlainGsonInstance
							.getHwKey())) {
				IfaaLogger.logError("system error,synchronous response parameter is empty.");
				return new IfaaResult(AuthConstants.ResultCode.SERVER_ERROR,
						"system error,synchronous response parameter is empty.");
			}
			// The key exchange data, server random and server IV are checked in that order. Only
			// the first one missing is reported.
			KeyExchangeInfo keyExchangeInfo = ourPlainGsonInstance.getKeyExchange();
			if (keyExchangeInfo == null) {
				return new IfaaResult(AuthConstants.ResultCode.SERVER_ERROR,
						"keyExchange is null");
			} else if (keyExchangeInfo.getServerRandom() == null) {
				return new IfaaResult(AuthConstants.ResultCode.SERVER_ERROR,
						"server Random is null");
			} else if (keyExchangeInfo.getServerIv() == null) {
				return new IfaaResult(AuthConstants.ResultCode.SERVER_ERROR,
						"server iv is null");
			}
			SessionKey sessionKey;
			// Any exception from key derivation becomes a SERVER_ERROR carrying the exception's
			// message.
			try {
				sessionKey = this.keyExchange
						.deriveSessionKeys(keyExchangeInfo);
			} catch (Exception e) {
				return new IfaaResult(AuthConstants.ResultCode.SERVER_ERROR,
						e.getMessage());
			}
			// A null or empty decryption result is treated as failure, as it is for every decrypt
			// in this class.
			byte[] decryptData = this.keyExchange
					.decryptData(sessionKey, Base64.decode(
							ourPlainGsonInstance.getDeviceKey(), 0));
			if (decryptData == null
					|| decryptData.length < 1) {
				IfaaLogger.logError("system error,decrypt device key failed.");
				return new IfaaResult(AuthConstants.ResultCode.SERVER_ERROR,
						"system error,decrypt device key failed.");
			}
			// A failed store returns at once. Nothing stored earlier in the flow is rolled back.
			if (!DeviceKeys.storeSignatureKey(decryptData)) {
				IfaaLogger.logError("system error,import device key failed.");
				return new IfaaResult(AuthConstants.ResultCode.SERVER_ERROR,
						"system error,import device key failed.");
			}
			decryptData = this.keyExchange
					.decryptData(
							sessionKey,
							Base64.decode(
									ourPlainGsonInstance
											.getHwKey(),
									0));
			if (decryptData == null || decryptData.length < 1) {
				IfaaLogger.logError("system error,decrypt hardware key failed.");
				return new IfaaResult(AuthConstants.ResultCode.SERVER_ERROR,
						"system error,decrypt hardware key failed.");
			}
			if (!DeviceKeys.storeHwKey(decryptData)) {
				IfaaLogger.logError("system error,import hardware key  failed.");
				return new IfaaResult(AuthConstants.ResultCode.SERVER_ERROR,
						"system error,import hardware key  failed.");
			}
		}
		// With hwKeyMissing set, both blocks run on the same syncData. This block parses it again,
		// derives the session key again, and also requires authInfo.
		if (this.needSync |
				this.hwKeyMissing) {
			if (TextUtils2.isEmpty(syncData)) {
				IfaaLogger.logError("system error,syncResponse is null.");
				return new IfaaResult(AuthConstants.ResultCode.SERVER_ERROR,
						"system error,syncResponse is null.");
			}
			String syncJson = new String(Base64.decode(syncData, 0));
			SyncResponse syncResponse = JsonUtils.getGson().fromJson(syncJson,
					SyncResponse.class);
			// This block requires deviceKey and authInfo. hwKey is only required further down,
			// when hwKeyMissing is set.
			if (syncResponse == null
					|| TextUtils2
							.isEmpty(syncResponse.getDeviceKey())
					|| TextUtils2.isEmpty(syncResponse.getAuthInfo())) {
				IfaaLogger.logError("system error,synchronous response parameter is empty.");
				return new IfaaResult(AuthConstants.ResultCode.SERVER_ERROR,
						"system error,synchronous response parameter is empty.");
			}
			KeyExchangeInfo keyExchangeInfo = syncResponse.getKeyExchange();
			if (keyExchangeInfo == null) {
				return new IfaaResult(AuthConstants.ResultCode.SERVER_ERROR,
						"keyExchange is null");
			} else if (keyExchangeInfo.getServerRandom() == null) {
				return new IfaaResult(AuthConstants.ResultCode.SERVER_ERROR,
						"server Random is null");
			} else if (keyExchangeInfo.getServerIv() == null) {
				return new IfaaResult(AuthConstants.ResultCode.SERVER_ERROR,
						"server iv is null");
			}
			SessionKey sessionKey;
			try {
				sessionKey = this.keyExchange
						.deriveSessionKeys(keyExchangeInfo);
			} catch (Exception e2) {
				return new IfaaResult(AuthConstants.ResultCode.SERVER_ERROR,
						e2.getMessage());
			}
			// This decrypted deviceKey is used twice: as the device signature key and as the user
			// key saved under the token.
			byte[] decryptData = this.keyExchange
					.decryptData(sessionKey, Base64
							.decode(syncResponse.getDeviceKey(),
									0));
			if (decryptData == null
					|| decryptData.length < 1) {
				IfaaLogger.logError("system error,decrypt user key failed.");
				return new IfaaResult(AuthConstants.ResultCode.SERVER_ERROR,
						"system error,decrypt user key failed.");
			}
			// authInfo is decrypted for every auth type, but it is only consumed for PIN and
			// gesture.
			byte[] decryptData2 = this.keyExchange
					.decryptData(sessionKey,
							Base64.decode(syncResponse.getAuthInfo(),
									0));
			if (decryptData2 == null
					|| decryptData2.length < 1) {
				IfaaLogger.logError("system error,decrypt authInfo failed.");
				return new IfaaResult(AuthConstants.ResultCode.SERVER_ERROR,
						"system error,decrypt authInfo failed.");
			}
			// In this block the hardware key is stored before the signature key.
			if (this.hwKeyMissing) {
				if (TextUtils2.isEmpty(syncResponse.getHwKey())) {
					IfaaLogger.logError("system error,synchronous hwKey is empty.");
					return new IfaaResult(AuthConstants.ResultCode.SERVER_ERROR,
							"system error,synchronous hwKey is empty.");
				}
				byte[] hwKey = this.keyExchange
						.decryptData(
								sessionKey,
								Base64.decode(
										syncResponse.getHwKey(), 0));
				if (hwKey == null
						|| hwKey.length < 1) {
					IfaaLogger.logError("system error,decrypt hardware key failed.");
					return new IfaaResult(AuthConstants.ResultCode.SERVER_ERROR,
							"system error,decrypt hardware key failed.");
				} else if (!DeviceKeys.storeHwKey(hwKey)) {
					IfaaLogger.logError("system error,import hardware key failed.");
					return new IfaaResult(AuthConstants.ResultCode.SERVER_ERROR,
							"system error,import hardware key failed.");
				}
			}
			// Stores happen in order: signature key, then the user key under the token's bytes,
			// then, for PIN or gesture only, a RetryGuard check of authInfo. The guard is built
			// from context, auth type, protocol name and user id. The first failure returns, and
			// earlier stores remain.
			if (!DeviceKeys.storeSignatureKey(decryptData)) {
				IfaaLogger.logError("system error,import device key failed.");
				return new IfaaResult(AuthConstants.ResultCode.SERVER_ERROR,
						"system error,import device key failed.");
			} else if (!KeyHelper.saveKeyData(
					token.getBytes(),
					decryptData)) {
				IfaaLogger.logError("system error,import user key failed.");
				return new IfaaResult(AuthConstants.ResultCode.SERVER_ERROR,
						"system error,import user key failed.");
			} else if ((this.baseInfo.getAuthType().getValue() == AuthType.AUTHTYPE_PIN
					.getValue()
					|| this.baseInfo.getAuthType()
							.getValue() == AuthType.AUTHTYPE_GESTURE
									.getValue())
					&& !new RetryGuard(this.baseInfo
							.getContext(), this.baseInfo
							.getAuthType().getValue(),
							this.baseInfo
									.getProtocolName(),
							this.baseInfo
									.getUserId())
											.verifyData(
													decryptData2)) {
				IfaaLogger.logError("system error,import authInfo failed.");
				return new IfaaResult(AuthConstants.ResultCode.SERVER_ERROR,
						"system error,import authInfo failed.");
			}
		}
		// Null signals success, so callers must treat a non-null result as the error.
		return null;
	}

	/**
	 * Turns the server's reply into a result. Seven specific error codes map to matching result
	 * codes with the server's message. Codes accepted by ResultChecker run the success path, which
	 * needs a token. Any other code is reported as not registered.
	 */
	public IfaaResult parseResult(String msg) {
		IfaaLogger.logDebug("parseResult msg = " + msg);
		ServerResponse serverResponse = ServerResponse.parse(msg);
		String message;
		// When parsing fails, the error message includes the raw reply so it can be inspected.
		if (serverResponse == null) {
			message = "服务器返回数据转换成 response 对象失败，返回数据如下 ： " + msg;
			IfaaLogger.logError(message);
			return new IfaaResult(AuthConstants.ResultCode.SERVER_ERROR,
					message);
		}
		IfaaResponse ifaaResponse = serverResponse.getIfaa();
		if (ifaaResponse == null) {
			IfaaLogger.logError("ifaaServerResponse.ifaa == null ");
			return new IfaaResult(AuthConstants.ResultCode.SERVER_ERROR,
					"ifaaServerResponse.ifaa == null ");
		}
		IfaaLogger.logDebug("ifaa.code = " + ifaaResponse.getCode());
		// These exact-code checks come before ResultChecker.checkErrorCode. A code listed here is
		// always reported as its rejection, whatever checkErrorCode would say about it.
		if (ifaaResponse
				.getCode() == ErrorCode.IFAA_ERR_POLICY_REJECTED
						.getCode()) {
			message = ifaaResponse.getMessage();
			IfaaLogger.logError(message);
			return new IfaaResult(AuthConstants.ResultCode.POLICY_REJECTED,
					message);
		} else if (ifaaResponse.getCode() == ErrorCode.IFAA_ERR_USER_REJECTED
						.getCode()) {
			message = ifaaResponse.getMessage();
			IfaaLogger.logError(message);
			return new IfaaResult(AuthConstants.ResultCode.USER_REJECTED,
					message);
		} else if (ifaaResponse
				.getCode() == ErrorCode.IFAA_ERR_APPID_NOT_FOUNDAPPID_NOT_FOUND
						.getCode()) {
			message = ifaaResponse.getMessage();
			IfaaLogger.logError(message);
			return new IfaaResult(AuthConstants.ResultCode.APPID_NOT_FOUNDAPPID_NOT_FOUND,
					message);
		} else if (ifaaResponse
				.getCode() == ErrorCode.IFAA_ERR_DEVICE_MODEL_NOT_FOUND
						.getCode()) {
			message = ifaaResponse.getMessage();
			IfaaLogger.logError(message);
			return new IfaaResult(AuthConstants.ResultCode.DEVICE_MODEL_NOT_FOUND,
					message);
		} else if (ifaaResponse
				.getCode() == ErrorCode.IFAA_ERR_SIGNATURE_FAIL
						.getCode()) {
			message = ifaaResponse.getMessage();
			IfaaLogger.logError(message);
			return new IfaaResult(AuthConstants.ResultCode.ERR_SIGNATURE_FAIL,
					message);
		} else if (ifaaResponse
				.getCode() == ErrorCode.IFAA_ERR_DEVICE_KEY_NOT_FOUND
						.getCode()) {
			message = ifaaResponse.getMessage();
			IfaaLogger.logError(message);
			return new IfaaResult(AuthConstants.ResultCode.DEVICE_KEY_NOT_FOUND,
					message);
		} else if (ifaaResponse
				.getCode() == ErrorCode.IFAA_ERR_PROTECT_PAYLOAD_NOT_MATCH
						.getCode()) {
			message = ifaaResponse.getMessage();
			IfaaLogger.logError(message);
			return new IfaaResult(AuthConstants.ResultCode.PROTECT_PAYLOAD_NOT_MATCH,
					message);
		} else if (ResultChecker.checkErrorCode(ifaaResponse.getCode())) {
			// The server's token, not a stored one, is used both as the result and as the key for
			// saving the user key.
			String token = ifaaResponse.getToken();
			if (StringUtils.isEmpty(token)) {
				IfaaLogger.logError("token 字段为空，参数异常");
				return new IfaaResult(AuthConstants.ResultCode.SERVER_ERROR,
						"token 字段为空，参数异常");
			}
			// Repeats the key import steps that handleSyncResponse runs when either flag is set.
			// Here the data is taken from the server response's syncResponse field.
			if (this.needSync |
					this.hwKeyMissing) {
				if (TextUtils2.isEmpty(serverResponse.getSyncResponse())) {
					IfaaLogger.logError("system error,syncResponse is null.");
					return new IfaaResult(AuthConstants.ResultCode.SERVER_ERROR,
							"system error,syncResponse is null.");
				}
				String syncJson = new String(Base64.decode(serverResponse.getSyncResponse(), 0));
				SyncResponse ourPlainGsonInstance = JsonUtils.getGson()
						.fromJson(syncJson, SyncResponse.class);
				// deviceKey and authInfo are mandatory here. hwKey is checked only when the
				// hardware key is missing.
				if (ourPlainGsonInstance == null
						|| TextUtils2
								.isEmpty(ourPlainGsonInstance
										.getDeviceKey())
						|| TextUtils2
								.isEmpty(ourPlainGsonInstance
										.getAuthInfo())) {
					IfaaLogger.logError("system error,synchronous response parameter is empty.");
					return new IfaaResult(AuthConstants.ResultCode.SERVER_ERROR,
							"system error,synchronous response parameter is empty.");
				}
				// As in handleSyncResponse, random and IV must be present before this.keyExchange
				// can derive the session key.
				KeyExchangeInfo keyExchangeInfo = ourPlainGsonInstance
						.getKeyExchange();
				if (keyExchangeInfo == null) {
					return new IfaaResult(AuthConstants.ResultCode.SERVER_ERROR,
							"keyExchange is null");
				} else if (keyExchangeInfo.getServerRandom() == null) {
					return new IfaaResult(AuthConstants.ResultCode.SERVER_ERROR,
							"server Random is null");
				} else if (keyExchangeInfo.getServerIv() == null) {
					return new IfaaResult(AuthConstants.ResultCode.SERVER_ERROR,
							"server iv is null");
				}
				SessionKey sessionKey;
				try {
					sessionKey = this.keyExchange
							.deriveSessionKeys(keyExchangeInfo);
				} catch (Exception e) {
					return new IfaaResult(AuthConstants.ResultCode.SERVER_ERROR,
							e.getMessage());
				}
				// The decrypted deviceKey serves as both the device signature key and the user
				// key.
				byte[] decryptData3 = this.keyExchange
						.decryptData(sessionKey, Base64
								.decode(ourPlainGsonInstance
										.getDeviceKey(), 0));
				if (decryptData3 == null
						|| decryptData3.length < 1) {
					IfaaLogger.logError("system error,decrypt user key failed.");
					return new IfaaResult(AuthConstants.ResultCode.SERVER_ERROR,
							"system error,decrypt user key failed.");
				}
				// The decrypted authInfo is only checked through RetryGuard for PIN and gesture
				// auth types.
				byte[] decryptData4 = this.keyExchange
						.decryptData(sessionKey,
								Base64.decode(ourPlainGsonInstance
										.getAuthInfo(), 0));
				if (decryptData4 == null
						|| decryptData4.length < 1) {
					IfaaLogger.logError("system error,decrypt authInfo failed.");
					return new IfaaResult(AuthConstants.ResultCode.SERVER_ERROR,
							"system error,decrypt authInfo failed.");
				}
				if (this.hwKeyMissing) {
					if (TextUtils2
							.isEmpty(ourPlainGsonInstance
									.getHwKey())) {
						IfaaLogger.logError("system error,synchronous hwKey is empty.");
						return new IfaaResult(AuthConstants.ResultCode.SERVER_ERROR,
								"system error,synchronous hwKey is empty.");
					}
					byte[] hwKey = this.keyExchange
							.decryptData(
									sessionKey,
									Base64.decode(
											ourPlainGsonInstance
													.getHwKey(),
											0));
					if (hwKey == null
							|| hwKey.length < 1) {
						IfaaLogger.logError("system error,decrypt hardware key failed.");
						return new IfaaResult(AuthConstants.ResultCode.SERVER_ERROR,
								"system error,decrypt hardware key failed.");
					} else if (!DeviceKeys
							.storeHwKey(hwKey)) {
						IfaaLogger.logError("system error,import hardware key failed.");
						return new IfaaResult(AuthConstants.ResultCode.SERVER_ERROR,
								"system error,import hardware key failed.");
					}
				}
				// Stores in the same order as handleSyncResponse. The first failure returns, and
				// earlier stores stay in place.
				if (!DeviceKeys.storeSignatureKey(decryptData3)) {
					IfaaLogger.logError("system error,import device key failed.");
					return new IfaaResult(AuthConstants.ResultCode.SERVER_ERROR,
							"system error,import device key failed.");
				} else if (!KeyHelper.saveKeyData(
						token.getBytes(), decryptData3)) {
					IfaaLogger.logError("system error,import user key failed.");
					return new IfaaResult(AuthConstants.ResultCode.SERVER_ERROR,
							"system error,import user key failed.");
				} else if ((this.baseInfo.getAuthType()
						.getValue() == AuthType.AUTHTYPE_PIN
								.getValue()
						|| this.baseInfo.getAuthType()
								.getValue() == AuthType.AUTHTYPE_GESTURE
										.getValue())
						&& !new RetryGuard(
								this.baseInfo.getContext(),
								this.baseInfo.getAuthType()
										.getValue(),
								this.baseInfo.getProtocolName(),
								this.baseInfo.getUserId())
										.verifyData(decryptData4)) {
					IfaaLogger.logError("system error,import authInfo failed.");
					return new IfaaResult(AuthConstants.ResultCode.SERVER_ERROR,
							"system error,import authInfo failed.");
				}
			}
			// The token is returned to the caller but is not written to tokenStore here.
			IfaaLogger.logDebug("账号服务器已经注册，注册的 TOKEN 为 ： " + token);
			return new IfaaResult(AuthConstants.ResultCode.SUCCESS, token);
		} else {
			// Any code not matched above, and not accepted by ResultChecker, is logged with the
			// server's message.
			message = ifaaResponse.getMessage();
			IfaaLogger.logError("错误，错误信息为 ： " + message);
			// The server does not know the token. It can still return device keys in this case.
			if (ifaaResponse
					.getCode() == ErrorCode.IFAA_ERR_TOKEN_NOT_FOUND
							.getCode()) {
				// If device keys were missing, a sync response is mandatory even though the user
				// is unregistered.
				if (this.hwKeyMissing
						&& TextUtils2.isEmpty(serverResponse.getSyncResponse())) {
					IfaaLogger.logError("system error,syncResponse is null.");
					return new IfaaResult(AuthConstants.ResultCode.SERVER_ERROR,
							"system error,syncResponse is null.");
				}
				// the server may still deliver the device keys for an unregistered user
				if (TextUtils2
						.isNotEmpty(serverResponse.getSyncResponse())) {
					String syncJson = new String(Base64.decode(serverResponse.getSyncResponse(), 0));
					SyncResponse ourPlainGsonInstance = JsonUtils.getGson()
							.fromJson(syncJson, SyncResponse.class);
					// Only the device keys are restored here, so deviceKey and hwKey are required.
					// authInfo and the user key are ignored.
					if (ourPlainGsonInstance == null
							|| TextUtils2
									.isEmpty(ourPlainGsonInstance
											.getDeviceKey())
							|| TextUtils2.isEmpty(ourPlainGsonInstance
											.getHwKey())) {
						IfaaLogger.logError("system error,synchronous response parameter is empty.");
						return new IfaaResult(AuthConstants.ResultCode.SERVER_ERROR,
								"system error,synchronous response parameter is empty.");
					}
					KeyExchangeInfo keyExchangeInfo = ourPlainGsonInstance
							.getKeyExchange();
					if (keyExchangeInfo == null) {
						return new IfaaResult(AuthConstants.ResultCode.SERVER_ERROR,
								"keyExchange is null");
					}
					if (keyExchangeInfo.getServerRandom() == null) {
						return new IfaaResult(AuthConstants.ResultCode.SERVER_ERROR,
								"server Random is null");
					}
					if (keyExchangeInfo.getServerIv() == null) {
						return new IfaaResult(AuthConstants.ResultCode.SERVER_ERROR,
								"server iv is null");
					}
					// Uses the exchange created by the last buildRegisterRequest, as the other key
					// import paths do.
					SessionKey sessionKey;
					try {
						sessionKey = this.keyExchange
								.deriveSessionKeys(keyExchangeInfo);
					} catch (Exception e2) {
						return new IfaaResult(AuthConstants.ResultCode.SERVER_ERROR,
								e2.getMessage());
					}
					// The signature key is decrypted and stored before the hardware key is
					// decrypted. A failure on the hardware key therefore leaves the new signature
					// key in place.
					byte[] decryptData = this.keyExchange.decryptData(
							sessionKey, Base64.decode(
									ourPlainGsonInstance.getDeviceKey(), 0));
					if (decryptData == null
							|| decryptData.length < 1) {
						IfaaLogger.logError("system error,decrypt device key failed.");
						return new IfaaResult(AuthConstants.ResultCode.SERVER_ERROR,
								"system error,decrypt device key failed.");
					} else if (!DeviceKeys.storeSignatureKey(decryptData)) {
						IfaaLogger.logError("system error,import device key failed.");
						return new IfaaResult(AuthConstants.ResultCode.SERVER_ERROR,
								"system error,import device key failed.");
					}
					decryptData = this.keyExchange
							.decryptData(
									sessionKey,
									Base64.decode(
											ourPlainGsonInstance
													.getHwKey(),
											0));
					if (decryptData == null
							|| decryptData.length < 1) {
						IfaaLogger.logError("system error,decrypt hardware key failed.");
						return new IfaaResult(AuthConstants.ResultCode.SERVER_ERROR,
								"system error,decrypt hardware key failed.");
					} else if (!DeviceKeys.storeHwKey(decryptData)) {
						IfaaLogger.logError("system error,import hardware key  failed.");
						return new IfaaResult(AuthConstants.ResultCode.SERVER_ERROR,
								"system error,import hardware key  failed.");
					}
				}
				// After any key restore, the result is always STATUS_NOT_REGISTERED with a fixed
				// message, and the stored token is cleared.
				IfaaResult result = new IfaaResult(AuthConstants.ResultCode.STATUS_NOT_REGISTERED,
						"您的设备尚未注册 :(");
				this.tokenStore.saveToken(null);
				return result;
			}
			// Other unaccepted codes also report STATUS_NOT_REGISTERED, but with the server's
			// message. The stored token is left untouched.
			return new IfaaResult(AuthConstants.ResultCode.STATUS_NOT_REGISTERED,
					message);
		}
	}
}
