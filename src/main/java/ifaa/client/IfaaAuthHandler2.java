/*
 * Runs the client side of a biometric registration exchange with a server and a local
 * authenticator. checkSupport checks the device and builds a "request/register" JSON payload.
 * handleAuthResponse parses the server's reply, decodes its base64 message and hands it to the
 * authenticator with this object as listener. The authenticator then reports progress through
 * onStatus and the outcome through onAuthResult, which builds a "response/register" payload or an
 * error result. parseServerResponse turns the server's final reply into a stored token and an
 * {"id": ...} result, and setPassword loads derived credentials into the shared AuthSession
 * singleton.
 */
package ifaa.client;

import protocol.Attestation;
import protocol.AppCredentials;
import protocol.IfaaRequestData;
import protocol.IfaaResponse;
import protocol.RequestData;
import protocol.ServerResponse;
import protocol.TbsResponse;

import app.auth.AuthSession;
import app.auth.RetryGuard;
import app.log.IfaaLogger;
import app.log.IfaaUtils;
import app.log.JsonUtils;
import app.log.TokenStorage;

import crypto.CryptoException;

import authenticator.AuthListener;

import authmessage.AuthRequest;
import authmessage.AuthResult;

import android.os.Build;
import android.util.Base64;

import util.StringUtils;
import util.TextUtils2;

import com.valmeza.etas.AuthConstants.AuthStatus;
import com.valmeza.etas.AuthConstants.ResultCode;
import com.valmeza.etas.IfaaBaseInfo;
import com.valmeza.etas.IfaaResult;
import com.valmeza.etas.activity.FaceAuthActivity;
import com.valmeza.etas.activity.FingerPrintAuthActivity;

import ifaa.ResultChecker;

import java.util.HashMap;
import java.util.Map;

import authdata.AuthDataEncoder;

/**
 * Implements AuthListener so that the instance itself can be passed to the authenticator's process
 * call and receive its status and result callbacks.
 */
public class IfaaAuthHandler2 implements AuthListener {



    /**
     * Stays null when the constructor receives null; every other method dereferences it without a
     * check, so a handler built that way fails on first use.
     */
    public IfaaBaseInfo ifaaBaseInfo = null ;

    /**
     * Receives UI status updates through onSuccess and final results through onFinish.
     * handleAuthResponse is the method here that assigns it, and onStatus and onAuthResult call it
     * without a null check, so they rely on handleAuthResponse having run first.
     */
    public ServerCallback callback = null;

    /**
     * Self-reference that handleAuthResponse passes to process as the listener; it is set only
     * when the constructor gets a non-null base info.
     */
    public IfaaAuthHandler2 listener = null;


    /**
     * A null argument is logged rather than thrown, leaving every field null.
     */
    public IfaaAuthHandler2(IfaaBaseInfo ifaaBaseInfo) {

        if (IfaaUtils.isNull(ifaaBaseInfo)) {
            IfaaLogger.logError("传入参数错误, ifaaBaseInfo == null");
        } else {
            this.ifaaBaseInfo = ifaaBaseInfo ;
            listener = this;
        }
    }



    /**
     * 注册过程中的状态回调
     */
    @Override
    public void onStatus(int statusCode) {

        // Maps authenticator status codes to UI statuses: 1 is waiting for input, 2 is inputting,
        // 103 is no match, 100 is success and 113 is timeout. Any other code is logged and dropped
        // before the callback or UI is touched.
        IfaaLogger.logDebug("注册 status : " + statusCode);
        AuthStatus status = null;
        if (statusCode == 1) {
            status = AuthStatus.STATUS_WAITING_FOR_INPUT;
        } else if (statusCode == 2) {
            status = AuthStatus.STATUS_INPUTTING;
        } else if (statusCode == 103) {
            status = AuthStatus.STATUS_NO_MATCH;
        } else if (statusCode == 100) {
            status = AuthStatus.RESULT_SUCCESS;
        } else if (statusCode == 113) {
            status = AuthStatus.RESULT_TIMEOUT;
        } else {
            IfaaLogger.logError("未知状态码 ： " + statusCode);
            return;
        }

        // This dereference requires that callback was already assigned by handleAuthResponse.
        callback.onSuccess(status);

        // The UI is updated only when base info reports ready. Fingerprint forwards the status to
        // the fingerprint activity, while face relaunches the face activity with the status and
        // the callback.
        if (ifaaBaseInfo.isReady()) {
            if (ifaaBaseInfo.getAuthType() == IfaaBaseInfo.IFAAAuthTypeEnum.AUTHTYPE_FINGERPRINT) {
                FingerPrintAuthActivity.sendStatus(ifaaBaseInfo, status, true);
            } else if (ifaaBaseInfo.getAuthType() == IfaaBaseInfo.IFAAAuthTypeEnum.AUTHTYPE_FACE) {
                FaceAuthActivity.launchAuth(true, this, null, ifaaBaseInfo, status, callback);
            }
        }

    }



    /**
     * 注册认证 (将服务器返回的 IfaaMsg 传入 auth.process 中)
     */
    public void sendAuthMessage() {
        // Resends the message stored by handleAuthResponse with the same AuthRequest(2, 2)
        // arguments but without setting user id, protocol name or auth type. It therefore needs
        // ifaaMessage to be set first.
        AuthRequest authRequest = new AuthRequest(2, 2);
        authRequest.setMessage(ifaaMessage);
        ifaaBaseInfo.getAuthenticator().process(authRequest, this);
    }


    /**
     * Decoded server message from the most recent successful handleAuthResponse, kept so that
     * sendAuthMessage can resend it.
     */
    public String ifaaMessage;

    /**
     * 注册认证结果
     */
    @Override
    public void onAuthResult(AuthResult result) {
        // Picks a status, result code and error message from the authenticator's result code.
        // Then, for any code other than 100, it closes the UI; for 100 it builds the registration
        // response payload. onFinish fires only when a result object was built.
        IfaaLogger.logDebug("注册 AUTH Result : " + result.getResultCode());

        ResultCode resultCode;
        AuthStatus authStatus;
        String errorMsg = "";

        // 认证结果回调
        if (result.getResultCode() == 103) {
            authStatus = AuthStatus.RESULT_FAIL;
            resultCode = ResultCode.STATUS_RESULT_AUTH_FAIL;
            callback.onSuccess(authStatus);
            if (ifaaBaseInfo.isReady()) {
                if (ifaaBaseInfo.getAuthType() == IfaaBaseInfo.IFAAAuthTypeEnum.AUTHTYPE_FINGERPRINT) {
                    FingerPrintAuthActivity.sendStatus(ifaaBaseInfo, authStatus, true);
                    errorMsg = "系统指纹验证失败";
                } else if (ifaaBaseInfo.getAuthType() == IfaaBaseInfo.IFAAAuthTypeEnum.AUTHTYPE_FACE) {
                    FaceAuthActivity.launchAuth(true, this, null, ifaaBaseInfo, authStatus, callback);
                    errorMsg = "系统人脸验证失败";
                }
            }
        } else if (result.getResultCode() == 102) {
            // Code 102 is a cancellation. It becomes a fallback only when the fingerprint activity
            // reports its register flag as set. The flag is cleared here so that a later cancel is
            // not taken as a fallback again.
            authStatus = AuthStatus.RESULT_CANCELED;
            resultCode = ResultCode.STATUS_RESULT_CANCELED;
            if (ifaaBaseInfo.isReady() && ifaaBaseInfo.getAuthType() == IfaaBaseInfo.IFAAAuthTypeEnum.AUTHTYPE_FINGERPRINT
                    && FingerPrintAuthActivity.getRegisterResult()) {
                authStatus = AuthStatus.RESULT_FALLBACK;
                resultCode = ResultCode.STATUS_RESULT_FALLBACK;
                FingerPrintAuthActivity.setRegisterResult(false);
                errorMsg = "认证操作已被取消并跳转到其他操作";
            } else {
                errorMsg = "认证操作已被取消";
            }
            callback.onSuccess(authStatus);
        } else if (result.getResultCode() == 129) {
            // Code 129 means the sensor is locked after repeated failures. As with 103, the
            // message is filled in only when the UI is ready.
            authStatus = AuthStatus.RESULT_SYSTEMBLOCK;
            resultCode = ResultCode.STATUS_RESULT_SYSTEM_BLOCK;
            callback.onSuccess(authStatus);
            if (ifaaBaseInfo.isReady()) {
                if (ifaaBaseInfo.getAuthType() == IfaaBaseInfo.IFAAAuthTypeEnum.AUTHTYPE_FINGERPRINT) {
                    FingerPrintAuthActivity.sendStatus(ifaaBaseInfo, authStatus, true);
                    errorMsg = "连续多次校验失败，指纹校验被暂时锁定";
                } else if (ifaaBaseInfo.getAuthType() == IfaaBaseInfo.IFAAAuthTypeEnum.AUTHTYPE_FACE) {
                    FaceAuthActivity.launchAuth(true, this, null, ifaaBaseInfo, authStatus, callback);
                    errorMsg = "连续多次校验失败，人脸校验被暂时锁定";
                }
            }
        } else if (result.getResultCode() == 113) {
            // On timeout only the fingerprint UI receives the status, but errorMsg is set for
            // every auth type.
            authStatus = AuthStatus.RESULT_TIMEOUT;
            resultCode = ResultCode.STATUS_RESULT_TIMEOUT;
            callback.onSuccess(authStatus);
            if (ifaaBaseInfo.isReady() && ifaaBaseInfo.getAuthType() == IfaaBaseInfo.IFAAAuthTypeEnum.AUTHTYPE_FINGERPRINT) {
                FingerPrintAuthActivity.sendStatus(ifaaBaseInfo, authStatus, true);
            }
            errorMsg = "认证超时";
        } else if (result.getResultCode() == 405) {
            // Code 405 skips the status callback and goes straight to the completion handling
            // below.
            IfaaLogger.logError("错误 ： RESULT_TEE_INVOKE_RETURN_NULL");
            resultCode = ResultCode.STATUS_RESULT_TEE_ERROR;
            errorMsg = "TEE调用返回空";
        } else if (result.getErrorMessage() != null && result.getErrorMessage().contains("NOT_SUPPORT_ERROR_TYPE") && "Xiaomi".equalsIgnoreCase(Build.BRAND)) {
            resultCode = ResultCode.STATUS_RESULT_SYSTEM_ERROR;
            errorMsg = "错误 : 手机系统问题, 请升级系统版本";
        } else {
            errorMsg = "错误 : TEE 认证失败. 错误信息为 " + result.getErrorMessage();
            resultCode = ResultCode.STATUS_RESULT_TEE_ERROR;
        }

        IfaaResult ifaaResult = null;
        // Failures first send RESULT_COMPLETED to the UI. A result object is built only for
        // fingerprint, PIN and gesture, so for face or any other type onFinish is not called from
        // this method.
        if (result.getResultCode() != 100) {
            notifyStatusComplete();
            if (ifaaBaseInfo.getAuthType() == IfaaBaseInfo.IFAAAuthTypeEnum.AUTHTYPE_FINGERPRINT
                    || ifaaBaseInfo.getAuthType() == IfaaBaseInfo.IFAAAuthTypeEnum.AUTHTYPE_PIN
                    || ifaaBaseInfo.getAuthType() == IfaaBaseInfo.IFAAAuthTypeEnum.AUTHTYPE_GESTURE) {
                ifaaResult = new IfaaResult(resultCode, errorMsg);
            }
        } else {
            // 注册成功, 组装 response/register 数据
            String responseData = result.getData();
            IfaaLogger.logDebug("responseData : " + responseData);
            // The authenticator output is encoded with the platform default charset and then
            // Base64.DEFAULT, which inserts line breaks into the encoded text.
            String processResultBase64 = Base64.encodeToString(responseData.getBytes(), Base64.DEFAULT);

            // Builds the registration response from the transaction id, challenge and protocol
            // name plus the auth type value, authenticator device id, user id, app id and the
            // encoded authenticator data.
            RequestData requestData = new RequestData();
            requestData.setAction("response/register");
            requestData.setVersion(ifaaBaseInfo.getSdkVersion());

            AppCredentials appCredentials = new AppCredentials();
            appCredentials.setTransactionId(ifaaBaseInfo.getTransactionId());
            appCredentials.setChallenge(ifaaBaseInfo.getChallenge());
            appCredentials.setProtocolName(ifaaBaseInfo.getProtocolName());
            requestData.setAppCredentials(appCredentials);

            IfaaRequestData ifaaRequestData = new IfaaRequestData();
            ifaaRequestData.setAuthenticatorType(ifaaBaseInfo.getAuthType().getValue()); //authenticatorType
            ifaaRequestData.setDeviceId(ifaaBaseInfo.getAuthenticator().getDeviceId());//deviceId
            ifaaRequestData.setUserId(ifaaBaseInfo.getUserId());//userId
            ifaaRequestData.setAppId(IfaaUtils.getAppId(ifaaBaseInfo.getContext()));//appId
            ifaaRequestData.setAuthData(processResultBase64);


            requestData.setIfaa(ifaaRequestData);

            String ifaaRequestStr = requestData.serialize();

            IfaaLogger.logVerbose("注册响应 ifaaRequestData is : \n" + ifaaRequestStr);
            // On success the result message carries the serialized request JSON, which the caller
            // is expected to send to the server, not a human-readable text.
            resultCode = ResultCode.SUCCESS;
            ifaaResult = new IfaaResult(resultCode, ifaaRequestStr);
        }

        if (ifaaResult != null) {
            callback.onFinish(ifaaResult);
        }
    }

    /**
     * 解析服务器返回的数据
     */
    public IfaaResult parseServerResponse(String ifaaMsg) {
        // Tells the UI that the operation is complete before any parsing, so the UI is closed even
        // when the reply is later rejected. notifyStatusComplete checks callback for null, so this
        // works even if handleAuthResponse never ran.
        IfaaLogger.logDebug("服务器返回数据长度 ： " + (ifaaMsg == null ? 0 : ifaaMsg.length()));
        notifyStatusComplete();
        IfaaResult ifaaResult = null; // 对返回数据处理后的 ifaaResult
        //ifaaMsg 是服务器返回的 ifaaMessage
        if (ifaaMsg == null) {
            String errorMsg = "返回数据 ifaaMsg 为空";
            IfaaLogger.logError(errorMsg);
            ifaaResult = new IfaaResult(ResultCode.SERVER_ERROR, errorMsg);
            return ifaaResult;
        }

        ServerResponse serverResponse = ServerResponse.parse(ifaaMsg);
        if (serverResponse == null) {
            String errorMsg = "服务器返回数据转换成 response 对象失败，返回数据如下 ： " + ifaaMsg;
            IfaaLogger.logError(errorMsg);
            ifaaResult = new IfaaResult(ResultCode.SERVER_ERROR, errorMsg);
            return ifaaResult;
        }

        IfaaResponse response = serverResponse.getIfaa();
        if (response == null) {
            String errorMsg = "ifaaServerResponse.ifaa == null ";
            IfaaLogger.logError(errorMsg);
            ifaaResult = new IfaaResult(ResultCode.SERVER_ERROR, errorMsg);
            return ifaaResult;
        }

        String messageText;
        IfaaLogger.logDebug("code = " + response.getCode());

        // Known server error codes are tested one by one before the general check, and each one
        // returns its own ResultCode together with the server's message. Unlike
        // handleAuthResponse, this list has no authenticator-disabled or authenticator-not-found
        // cases, so those codes go on to checkErrorCode.
        if (response.getCode() == ResultChecker.ErrorCode.IFAA_ERR_POLICY_REJECTED.getCode()) {
            messageText = response.getMessage();
            IfaaLogger.logError(messageText);
            ifaaResult = new IfaaResult(ResultCode.POLICY_REJECTED, messageText);
            return ifaaResult;
        }

        if (response.getCode() == ResultChecker.ErrorCode.IFAA_ERR_USER_REJECTED.getCode()) {
            messageText = response.getMessage();
            IfaaLogger.logError(messageText);
            ifaaResult = new IfaaResult(ResultCode.USER_REJECTED, messageText);
            return ifaaResult;
        }

        if (response.getCode() == ResultChecker.ErrorCode.IFAA_ERR_APPID_NOT_FOUNDAPPID_NOT_FOUND.getCode()) {
            messageText = response.getMessage();
            IfaaLogger.logError(messageText);
            ifaaResult = new IfaaResult(ResultCode.APPID_NOT_FOUNDAPPID_NOT_FOUND, messageText);
            return ifaaResult;
        }

        if (response.getCode() == ResultChecker.ErrorCode.IFAA_ERR_DEVICE_MODEL_NOT_FOUND.getCode()) {
            messageText = response.getMessage();
            IfaaLogger.logError(messageText);
            ifaaResult = new IfaaResult(ResultCode.DEVICE_MODEL_NOT_FOUND, messageText);
            return ifaaResult;
        }

        if (response.getCode() == ResultChecker.ErrorCode.IFAA_ERR_SIGNATURE_FAIL.getCode()) {
            messageText = response.getMessage();
            IfaaLogger.logError(messageText);
            ifaaResult = new IfaaResult(ResultCode.ERR_SIGNATURE_FAIL, messageText);
            return ifaaResult;
        }

        if (response.getCode() == ResultChecker.ErrorCode.IFAA_ERR_DEVICE_KEY_NOT_FOUND.getCode()) {
            messageText = response.getMessage();
            IfaaLogger.logError(messageText);
            ifaaResult = new IfaaResult(ResultCode.DEVICE_KEY_NOT_FOUND, messageText);
            return ifaaResult;
        }

        if (response.getCode() == ResultChecker.ErrorCode.IFAA_ERR_PROTECT_PAYLOAD_NOT_MATCH.getCode()) {
            messageText = response.getMessage();
            IfaaLogger.logError(messageText);
            ifaaResult = new IfaaResult(ResultCode.PROTECT_PAYLOAD_NOT_MATCH, messageText);
            return ifaaResult;
        }

        // When checkErrorCode accepts the code, the token is taken directly from the response.
        // Only if that is empty is it read from attestation.tbs, which is base64-encoded text
        // parsed as a TbsResponse.
        if (ResultChecker.checkErrorCode(response.getCode())) {
            TokenStorage tokenStorage = new TokenStorage(ifaaBaseInfo);
            String token = response.getToken();
            if (StringUtils.isEmpty(token)) {
                IfaaLogger.logDebug("从 attestation 中获取 token");
                Attestation attestation = response.getAttestation();
                if (attestation == null) {
                    String errorMsg = "ifaa.attestation == null ";
                    IfaaLogger.logError(errorMsg);
                    ifaaResult = new IfaaResult(ResultCode.SERVER_ERROR, errorMsg);
                    return ifaaResult;
                }
                String tbsResponseBase64 = attestation.getTbs();
                if (StringUtils.isEmpty(tbsResponseBase64)) {
                    String errorMsg = "tbs 字段内容为空";
                    IfaaLogger.logError(errorMsg);
                    ifaaResult = new IfaaResult(ResultCode.SERVER_ERROR, errorMsg);
                    return ifaaResult;
                }

                // Decodes with Base64.DEFAULT and the platform default charset, then parses the
                // result. A parse that returns null is reported as a failure to deserialize tbs.
                TbsResponse tbs = TbsResponse.parse(new String(Base64.decode(tbsResponseBase64.getBytes(), Base64.DEFAULT)));
                if (tbs == null) {
                    String errorMsg = "反序列化 tbs 失败";
                    IfaaLogger.logError(errorMsg);
                    ifaaResult = new IfaaResult(ResultCode.SERVER_ERROR, errorMsg);
                    return ifaaResult;
                }

                token = tbs.getIfaa().getToken();
                // Only null is rejected for the token taken from tbs, while the direct token above
                // was tested with isEmpty.
                if (token == null) {
                    String errorMsg = "tbs.ifaa.token 字段内容为空";
                    IfaaLogger.logError(errorMsg);
                    ifaaResult = new IfaaResult(ResultCode.SERVER_ERROR, errorMsg);
                    return ifaaResult;
                }
            }

            // 需要注销没完成的认证消息。
            String unRegMsgBase64 = response.getUnRegMessage();
            IfaaLogger.logDebug("ifaaMessageBase64 = " + unRegMsgBase64);
            // An empty unregister field is logged as a first registration. Otherwise the field is
            // base64-decoded, and if the decoded text is not empty it is sent to the authenticator
            // as AuthRequest(4, 2).
            if (StringUtils.isEmpty(unRegMsgBase64)) {
                IfaaLogger.logDebug("unRegMsgBase64 字段为空第一次注册");
            } else {
                String unRegMsg = new String(Base64.decode(unRegMsgBase64, Base64.DEFAULT));
                if (StringUtils.isEmpty(unRegMsg)) {
                    IfaaLogger.logError("unRegMsg 字段解码为空");
                } else {
                    // 有未完成的认证消息。
                    AuthRequest deRegRequest = new AuthRequest(4, 2);
                    deRegRequest.setMessage(unRegMsg);
                    IfaaLogger.logDebug(">> DRG TEE");
                    // The listener here only logs the outcome. Whatever the deregistration
                    // returns, the method goes on to save the token and report SUCCESS.
                    ifaaBaseInfo.getAuthenticator().process(deRegRequest, new AuthListener() {
                        @Override
                        public void onStatus(int i) {
                            IfaaLogger.logDebug("dereg onStatus: " + i);
                        }

                        @Override
                        public void onAuthResult(AuthResult result) {
                            IfaaLogger.logVerbose(">> DRG FINISH : " + result.getResultCode());
                        }
                    });
                }
            }
            IfaaLogger.logDebug("ifaaToken received: " + (token != null));
            // The token is saved only after the deregistration request has been issued, and only
            // on this success path.
            tokenStorage.saveToken(token);

            // The success result content is JSON built from a single-entry map. For example, an id
            // of "u1" gives {"id":"u1"}.
            String userId = response.getId();
            Map<String, String> map = new HashMap<String, String>();
            map.put("id", userId);


            String ifaaResultContent = JsonUtils.getObjectGson().toJson(map);
            ifaaResult = new IfaaResult(ResultCode.SUCCESS, ifaaResultContent);
        } else {
            // Codes that checkErrorCode rejects and that match none of the specific cases above
            // are reported as SERVER_ERROR with the server's message.
            messageText = response.getMessage();
            IfaaLogger.logError("服务器错误 ： " + messageText);
            ifaaResult = new IfaaResult(ResultCode.SERVER_ERROR, serverResponse.getIfaa().getMessage());
        }
        return ifaaResult;
    }


    /**
     * 检查设备是否支持 IFAA
     */
    public IfaaResult checkSupport() {
        // Checks run in a fixed order: support, then enrollment, then camera permission for face,
        // then building authData, then the device id. The first check that fails returns its own
        // result code.
        IfaaLogger.logDebug("开始检查是否支持IFAA");
        if (!ifaaBaseInfo.getAuthenticator().isSupported()) {
            IfaaLogger.logError("当前系统不支持IFAA");
            return new IfaaResult(ResultCode.STATUS_NOT_SUPPORT, "当前系统不支持IFAA");
        } else {
            IfaaLogger.logDebug("开始检查当前系统是否有录入指纹或人脸");
            // errorMsg stays null for auth types other than fingerprint and face, so the
            // NOT_ENROLLED result carries a null message for them.
            if (!ifaaBaseInfo.getAuthenticator().hasEnrolled()) {  // 没有录入指纹或人脸
                String errorMsg = null;
                if (ifaaBaseInfo.getAuthType() == IfaaBaseInfo.IFAAAuthTypeEnum.AUTHTYPE_FINGERPRINT) {
                    errorMsg = "此设备没有录入指纹，请录入指纹后继续，可引导用户跳转到指纹录入界面";
                } else if (ifaaBaseInfo.getAuthType() == IfaaBaseInfo.IFAAAuthTypeEnum.AUTHTYPE_FACE) {
                    errorMsg = "此设备没有录入人脸，请录入人脸后继续，可引导用户跳转到人脸录入界面";
                }
                IfaaLogger.logError(errorMsg);
                return new IfaaResult(ResultCode.STATUS_NOT_ENROLLED, errorMsg);
            } else {
                // 检查相机权限
                if (IfaaBaseInfo.IFAAAuthTypeEnum.AUTHTYPE_FACE == ifaaBaseInfo.getAuthType()) {
                    // Only face authentication needs the camera permission, and it is checked
                    // against the application context.
                    if (!IfaaUtils.hasPermission(ifaaBaseInfo.getContext().getApplicationContext(), "android.permission.CAMERA")) {
                        return new IfaaResult(ResultCode.PERMISSION_DENIED, "尚未获得 android.permission.CAMERA 权限");
                    }
                }

                // The encoder output is logged in plain form and then base64-encoded with
                // Base64.DEFAULT before it goes into the request.
                String authData1 = AuthDataEncoder.getAuthData(ifaaBaseInfo.getContext(), null);
                IfaaLogger.logDebug("authData = " + authData1);
                String authData = Base64.encodeToString(authData1.getBytes(), Base64.DEFAULT);
                // An empty device id is treated as a TEE error. This check runs after authData has
                // already been built.
                if (StringUtils.isEmpty(ifaaBaseInfo.getAuthenticator().getDeviceId())) {
                    String errorMsg = "TEE 错误:deviceId == null";
                    IfaaLogger.logError(errorMsg);
                    return new IfaaResult(ResultCode.STATUS_RESULT_TEE_ERROR, errorMsg);
                }

                // Builds the registration request. Unlike the response/register payload, it also
                // sets the ifaa version field from base info.
                RequestData requestData = new RequestData();
                requestData.setAction("request/register");
                requestData.setVersion(ifaaBaseInfo.getSdkVersion());
                AppCredentials appCredentials = new AppCredentials();
                appCredentials.setTransactionId(ifaaBaseInfo.getTransactionId());
                appCredentials.setChallenge(ifaaBaseInfo.getChallenge());
                appCredentials.setProtocolName(ifaaBaseInfo.getProtocolName());
                requestData.setAppCredentials(appCredentials);
                IfaaRequestData ifaaRequestData = new IfaaRequestData();
                ifaaRequestData.setVersion(ifaaBaseInfo.getVersion());
                ifaaRequestData.setAuthenticatorType(ifaaBaseInfo.getAuthType().getValue()); //authenticatorType
                ifaaRequestData.setUserId(ifaaBaseInfo.getUserId());//userId
                ifaaRequestData.setDeviceId(ifaaBaseInfo.getAuthenticator().getDeviceId());//deviceId
                ifaaRequestData.setAppId(IfaaUtils.getAppId(ifaaBaseInfo.getContext()));//appId
                ifaaRequestData.setAuthData(authData);
                requestData.setIfaa(ifaaRequestData);

                String ifaaRequestStr = requestData.serialize();
                IfaaLogger.logDebug("注册请求 ifaawsRequestStr is : \n" + ifaaRequestStr);

                // The success result carries the serialized request JSON for the caller to send to
                // the server.
                return new IfaaResult(ResultCode.SUCCESS, ifaaRequestStr);
            }
        }
    }




    /**
     * 生成认证消息
     */
    public void handleAuthResponse(String ifaaServerResponse, ServerCallback callback) {
        // Stores the callback before anything else because the authenticator's later onStatus and
        // onAuthResult calls use the field. The parameter itself is used for the onFinish at the
        // end.
        this.callback = callback;
        IfaaLogger.logDebug("服务器返回数据长度 ： " + (ifaaServerResponse == null ? 0 : ifaaServerResponse.length()));
        IfaaResult ifaaResult = null; // 对返回数据处理后的 ifaaResult

        //ifaaMsg 是服务器返回的 ifaaMessage
        if (ifaaServerResponse == null) {
            String errorMsg = "返回数据 ifaaMsg 为空";
            IfaaLogger.logError(errorMsg);
            ifaaResult = new IfaaResult(ResultCode.SERVER_ERROR, errorMsg);
        } else {
            ServerResponse serverResponse = ServerResponse.parse(ifaaServerResponse);
            if (serverResponse == null) {
                String errorMsg = "服务器返回数据转换成 response 对象失败，返回数据如下 ： " + ifaaServerResponse;
                IfaaLogger.logError(errorMsg);
                ifaaResult = new IfaaResult(ResultCode.SERVER_ERROR, errorMsg);
            } else {
                IfaaResponse response = serverResponse.getIfaa();
                if (response == null) {
                    String errorMsg = "ifaaServerResponse.ifaa == null ";
                    IfaaLogger.logError(errorMsg);
                    ifaaResult = new IfaaResult(ResultCode.SERVER_ERROR, errorMsg);
                } else {
                    String messageText;
                    IfaaLogger.logDebug("ifaa.code = " + response.getCode());

                    // Known error codes are tested first, in order, and each maps to a ResultCode
                    // with the server's message. This list adds authenticator-disabled and
                    // authenticator-not-found compared with parseServerResponse.
                    if (response.getCode() == ResultChecker.ErrorCode.IFAA_ERR_POLICY_REJECTED.getCode()) {
                        messageText = response.getMessage();
                        IfaaLogger.logError(messageText);
                        ifaaResult = new IfaaResult(ResultCode.POLICY_REJECTED, messageText);
                    } else if (response.getCode() == ResultChecker.ErrorCode.IFAA_ERR_USER_REJECTED.getCode()) {
                        messageText = response.getMessage();
                        IfaaLogger.logError(messageText);
                        ifaaResult = new IfaaResult(ResultCode.USER_REJECTED, messageText);
                    } else if (response.getCode() == ResultChecker.ErrorCode.IFAA_ERR_APPID_NOT_FOUNDAPPID_NOT_FOUND.getCode()) {
                        messageText = response.getMessage();
                        IfaaLogger.logError(messageText);
                        ifaaResult = new IfaaResult(ResultCode.APPID_NOT_FOUNDAPPID_NOT_FOUND, messageText);
                    } else if (response.getCode() == ResultChecker.ErrorCode.IFAA_ERR_DEVICE_MODEL_NOT_FOUND.getCode()) {
                        messageText = response.getMessage();
                        IfaaLogger.logError(messageText);
                        ifaaResult = new IfaaResult(ResultCode.DEVICE_MODEL_NOT_FOUND, messageText);
                    } else if (response.getCode() == ResultChecker.ErrorCode.IFAA_ERR_SIGNATURE_FAIL.getCode()) {
                        messageText = response.getMessage();
                        IfaaLogger.logError(messageText);
                        ifaaResult = new IfaaResult(ResultCode.ERR_SIGNATURE_FAIL, messageText);
                    } else if (response.getCode() == ResultChecker.ErrorCode.IFAA_ERR_AUTHENTICATOR_DISABLE.getCode()) {
                        messageText = response.getMessage();
                        IfaaLogger.logError(messageText);
                        ifaaResult = new IfaaResult(ResultCode.AUTHENTICATOR_DISABLE, messageText);
                    } else if (response.getCode() == ResultChecker.ErrorCode.IFAA_ERR_AUTHENTICATOR_NOT_FOUND.getCode()) {
                        messageText = response.getMessage();
                        IfaaLogger.logError(messageText);
                        ifaaResult = new IfaaResult(ResultCode.AUTHENTICATOR_NOT_FOUND, messageText);
                    } else if (response.getCode() == ResultChecker.ErrorCode.IFAA_ERR_DEVICE_KEY_NOT_FOUND.getCode()) {
                        messageText = response.getMessage();
                        IfaaLogger.logError(messageText);
                        ifaaResult = new IfaaResult(ResultCode.DEVICE_KEY_NOT_FOUND, messageText);
                    } else if (response.getCode() == ResultChecker.ErrorCode.IFAA_ERR_PROTECT_PAYLOAD_NOT_MATCH.getCode()) {
                        messageText = response.getMessage();
                        IfaaLogger.logError(messageText);
                        ifaaResult = new IfaaResult(ResultCode.PROTECT_PAYLOAD_NOT_MATCH, messageText);
                    } else if (ResultChecker.checkErrorCode(response.getCode())) {
                        String ifaaMessageBase64 = response.getMessage();
                        IfaaLogger.logDebug("ifaaMessageBase64 = " + ifaaMessageBase64);
                        if (ifaaMessageBase64 == null) {
                            String errorMsg = "ifaaMessageBase64 == null ";
                            IfaaLogger.logError(errorMsg);
                            ifaaResult = new IfaaResult(ResultCode.SERVER_ERROR, errorMsg);
                        } else {
                            // Android's Base64.decode throws IllegalArgumentException on malformed
                            // input, and nothing here catches it.
                            String ifaaMessage = new String(Base64.decode(ifaaMessageBase64, Base64.DEFAULT));
                            IfaaLogger.logDebug("ifaaMessage : " + ifaaMessage);
                            // A message that decodes to an empty string is reported as a
                            // SERVER_ERROR.
                            if ("".equals(ifaaMessage)) {
                                String errorMsg = "ifaaMessage == null ";
                                IfaaLogger.logError(errorMsg);
                                ifaaResult = new IfaaResult(ResultCode.SERVER_ERROR, errorMsg);
                            } else {
                                // The decoded message is kept for sendAuthMessage. ifaaResult
                                // stays null on this path, so onFinish is not called here; the
                                // outcome arrives later through onStatus and onAuthResult.
                                this.ifaaMessage = ifaaMessage;
                                // Unlike sendAuthMessage, this request also carries the user id,
                                // protocol name and auth type from base info.
                                AuthRequest authRequest = new AuthRequest(2, 2);
                                authRequest.setMessage(ifaaMessage);
                                authRequest.setUserId(ifaaBaseInfo.getUserId());
                                authRequest.setProtocolName(ifaaBaseInfo.getProtocolName());
                                authRequest.setAuthType(ifaaBaseInfo.getAuthType());
                                ifaaBaseInfo.getAuthenticator().process(authRequest, listener);
                            }
                        }
                    } else {
                        messageText = response.getMessage();
                        IfaaLogger.logError("服务器错误 ： " + messageText);
                        ifaaResult = new IfaaResult(ResultCode.SERVER_ERROR, serverResponse.getIfaa().getMessage());
                    }
                }
            }
        }
        // Called only for error outcomes, because the path that dispatches to the authenticator
        // leaves ifaaResult null.
        if (ifaaResult != null) {
            callback.onFinish(ifaaResult);
        }
    }


    /**
     * 通知UI操作完成
     */
    public void notifyStatusComplete() {
        // Sends RESULT_COMPLETED to the callback if one is set and, when the UI is ready, to the
        // fingerprint or face activity in the same way as onStatus.
        IfaaLogger.logDebug("sendAuthStatusCodeComplete");
        AuthStatus authStatus = AuthStatus.RESULT_COMPLETED;
        if (callback != null) {
            callback.onSuccess(authStatus);
        }
        if (ifaaBaseInfo.isReady()) {
            if (ifaaBaseInfo.getAuthType() == IfaaBaseInfo.IFAAAuthTypeEnum.AUTHTYPE_FINGERPRINT) {
                FingerPrintAuthActivity.sendStatus(ifaaBaseInfo, authStatus, true);
            } else if (ifaaBaseInfo.getAuthType() == IfaaBaseInfo.IFAAAuthTypeEnum.AUTHTYPE_FACE) {
                FaceAuthActivity.launchAuth(true, this, null, ifaaBaseInfo, authStatus, callback);
            }
        }
    }



    public boolean setPassword(byte[] password, boolean isEncrypted) {
        // Every one of context, auth type, protocol name, user id and a password of at least one
        // byte is required. If any is missing, the method returns false without touching the
        // session.
        if(ifaaBaseInfo.getContext() == null||ifaaBaseInfo.getAuthType() == null||TextUtils2.isEmpty(ifaaBaseInfo.getProtocolName())||TextUtils2.isEmpty(ifaaBaseInfo.getUserId())||password == null||password.length < 1) {
            IfaaLogger.logError("Failed to set password, missing parameters.");
            return false;
        } else {
            // RetryGuard is built from the context, the auth type value, the protocol name and the
            // user id taken from base info.
            RetryGuard retryGuard = new RetryGuard(ifaaBaseInfo.getContext(), ifaaBaseInfo.getAuthType().getValue(), ifaaBaseInfo.getProtocolName(), ifaaBaseInfo.getUserId());

            byte[] authInfo;
            try {
                // isEncrypted selects which conversion turns the password into auth info. A
                // CryptoException from either one makes the method return false.
                if(isEncrypted) {
                    authInfo = retryGuard.fromEncryptedPassword(password);
                } else {
                    authInfo = retryGuard.fromPassword(password, false);
                }
            } catch (CryptoException e) {
                IfaaLogger.logError("Failed to set password, error: " + e.getMessage());
                return false;
            }

            // Only non-empty auth info is stored, together with the auth mode, in the process-wide
            // AuthSession singleton. That state is then shared beyond this handler.
            if(authInfo != null && authInfo.length >= 1) {
                AuthSession session = AuthSession.getInstance();
                session.setAuthMode(ifaaBaseInfo.getAuthType().getValue());
                session.setAuthInfo(authInfo);
                return true;
            } else {
                IfaaLogger.logError("Failed to set password, authInfo is null.");
                return false;
            }
        }
    }



}
