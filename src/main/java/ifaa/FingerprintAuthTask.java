/*
 * Runs a two-round fingerprint authentication against a business server. start() checks the
 * device, the stored token and the TEE device id, then builds a "request/auth" message tagged
 * AUTH_GETREQ and passes it to IfaaUtils.sendMessage with this task as the listener. The answer
 * arrives in onServerResponse, which decodes the Base64 challenge and hands it to the
 * authenticator, again with this task as listener. Progress comes back through onAuthStatus and
 * the outcome through onAuthResult, which on code 100 sends a "response/auth" message tagged
 * AUTH_SENDRESP whose answer ends in onSuccess, onRetry or onFailure. noMatchCount and
 * encodedResponse carry state between these callbacks.
 */
package ifaa;

import protocol.AppCredentials;
import protocol.IfaaRequestData;
import protocol.IfaaResponse;
import protocol.RequestData;
import protocol.ServerResponse;

import app.log.IfaaHttpClient;
import app.log.IfaaLogger;
import app.log.IfaaUtils;
import app.log.RequestSender;
import app.log.RequestTimer;
import app.log.TokenStorage;

import callback.AuthCallback;
import callback.AuthStatusListener;

import authenticator.AuthListener;

import authdata.AuthRequest;
import authdata.AuthResult;

import android.util.Base64;

import com.valmeza.etas.AuthConstants.AuthStatus;
import com.valmeza.etas.AuthConstants.MessageType;
import com.valmeza.etas.AuthConstants.ResultCode;
import com.valmeza.etas.AuthMessage;
import com.valmeza.etas.IfaaBaseInfo;
import com.valmeza.etas.activity.FingerPrintAuthActivity;

import util.StringUtils;

import encoder.AuthDataEncoder;

/**
 * Although it extends Thread, its start() override never calls super.start(), so the checks and
 * the first request run on the caller's thread.
 */
public class FingerprintAuthTask extends Thread implements AuthStatusListener, AuthListener {

    /**
     * Stays null if the constructor returns early on a null argument, as do ifaaBaseInfo,
     * tokenStore and ifaaClient.
     */
    public AuthCallback callback = null;
    public IfaaBaseInfo ifaaBaseInfo = null;

    public RequestSender ifaaClient = null;
    /**
     * Base64 form of the authenticator's result data, set in onAuthResult and handed to onRetry if
     * the server reports a wrong auth data index.
     */
    public String encodedResponse = null;

    public TokenStorage tokenStore = null;
    /**
     * Its describe() output is logged on every server response, and finish() is called just before
     * each of the two sends.
     */
    public RequestTimer logger = new RequestTimer("kpiBizServer");

    /**
     * Counts status 103 reports; it is reset to 0 after a challenge goes to the authenticator and
     * read in onAuthResult to pick the error for result code 101.
     */
    public int noMatchCount = 0;


    /**
     * FingerprintAuthTask构造方法
     */
    public FingerprintAuthTask(IfaaBaseInfo ifaaBaseInfo, AuthCallback callback, RequestSender ifaaClient) {

        // Both null checks only log and return, so a task built with a null argument has no
        // callback and fails on its first use.
        if (IfaaUtils.isNull(ifaaBaseInfo)) {
            IfaaLogger.logError("传入参数错误, ifaaBaseInfo == null");
            return;
        }

        if (IfaaUtils.isNull(callback)) {
            IfaaLogger.logError("传入参数错误, ifaaAuthenticationCallback == null");
            return;
        }

        this.callback = callback;
        this.ifaaBaseInfo = ifaaBaseInfo;
        // The token read in start() comes from this store, keyed by the given base info.
        this.tokenStore = new TokenStorage(ifaaBaseInfo);

        // 用户没有自己设置网络框架，就用sdk自带自的框架
        if (ifaaClient == null) {
            IfaaLogger.logDebug("用 sdk 自带的 IfaaClientImpl");
            this.ifaaClient = new IfaaHttpClient();
        } else {
            IfaaLogger.logDebug("用自定义的 IfaaClientImpl");
            this.ifaaClient = ifaaClient;
        }
    }

    /**
     * Maps raw authenticator status codes: 1 waiting for input, 2 inputting, 103 no match (also
     * counted), 100 success; any other code is logged and dropped without a callback.
     */
    @Override
    public void onAuthStatus(int statusCode) {
        IfaaLogger.logDebug("认证 status : " + statusCode);
        AuthStatus status = null;
        if (statusCode == 1) {
            status = AuthStatus.STATUS_WAITING_FOR_INPUT;
        } else if (statusCode == 2) {
            status = AuthStatus.STATUS_INPUTTING;
        } else if (statusCode == 103) {
            status = AuthStatus.STATUS_NO_MATCH;
            noMatchCount++;
        } else if (statusCode == 100) {
            status = AuthStatus.RESULT_SUCCESS;

        } else {
            IfaaLogger.logError("未知状态码 ： " + statusCode);
            return;
        }
        callback.onStatus(status);
        // The activity gets the status only while the base info reports ready; the callback always
        // gets it.
        if (ifaaBaseInfo.isReady()) {
            FingerPrintAuthActivity.sendStatus(ifaaBaseInfo, status, false);
        }
    }

    /**
     * Handles both rounds: messageType tells whether info answers the challenge request or the
     * signed response.
     */
    @Override
    public void onServerResponse(int status, String info, MessageType ifaaProcess) {
        IfaaLogger.logVerbose(logger.describe());
        
        // For the second round, COMPLETED is sent before the HTTP status is checked, so the caller
        // sees it even when the round then fails.
        if (ifaaProcess == MessageType.AUTH_SENDRESP) {
            IfaaLogger.logDebug("认证结束");
            final AuthStatus authStatus = AuthStatus.RESULT_COMPLETED;
            callback.onStatus(authStatus);
            if (ifaaBaseInfo.isReady()) {
                FingerPrintAuthActivity.sendStatus(ifaaBaseInfo, authStatus, false);
            }
        }

        IfaaLogger.logDebug(ifaaProcess + " 服务器返回数据长度 ： " + (info == null ? 0 : info.length()));
        IfaaLogger.logDebug(ifaaProcess + " 服务器返回status ： " + status);

        // Only HTTP 200 is parsed; any other status reports NETWORK_ERROR with the raw body as the
        // message.
        if (status == 200) {
            if (info == null) {
                IfaaLogger.logError("返回数据 info 为空");
                callback.onFailure(ResultCode.SERVER_ERROR, "返回数据 info 为空");
                return;
            }

            // 解析服务器返回字符串
            ServerResponse resp = ServerResponse.parse(info);
            if (resp == null) {
                String errMsg = "服务器返回数据转换成 response 对象失败，返回数据如下 ： " + info;
                IfaaLogger.logError(errMsg);
                callback.onFailure(ResultCode.SERVER_ERROR, errMsg);
                return;
            }

            IfaaResponse ifaa = resp.getIfaa();
            if (ifaa == null) {
                IfaaLogger.logError("ifaaServerResponse.ifaa == null ");
                callback.onFailure(ResultCode.SERVER_ERROR, "ifaaServerResponse.ifaa == null ");
                return;
            }
            IfaaLogger.logDebug("ifaa.code = " + ifaa.getCode());

            // These five rejection codes are checked for both rounds before any round-specific
            // handling, each ending the flow with its own ResultCode and the server's message.
            if (ifaa.getCode() == ResultChecker.ErrorCode.IFAA_ERR_POLICY_REJECTED.getCode()) {
                // 策略拒绝
                String errMsg = ifaa.getMessage();
                IfaaLogger.logError(errMsg);
                callback.onFailure(ResultCode.POLICY_REJECTED, errMsg);
                return;
            } else if (ifaa.getCode() == ResultChecker.ErrorCode.IFAA_ERR_USER_REJECTED.getCode()) {
                // 用户拒绝
                String errMsg = ifaa.getMessage();
                IfaaLogger.logError(errMsg);
                callback.onFailure(ResultCode.USER_REJECTED, errMsg);
                return;
            } else if (ifaa.getCode() == ResultChecker.ErrorCode.IFAA_ERR_APPID_NOT_FOUNDAPPID_NOT_FOUND.getCode()) {
                // appId不存在
                String errMsg = ifaa.getMessage();
                IfaaLogger.logError(errMsg);
                callback.onFailure(ResultCode.APPID_NOT_FOUNDAPPID_NOT_FOUND, errMsg);
                return;
            } else if (ifaa.getCode() == ResultChecker.ErrorCode.IFAA_ERR_DEVICE_MODEL_NOT_FOUND.getCode()) {
                // deviceModel不存在
                String errMsg = ifaa.getMessage();
                IfaaLogger.logError(errMsg);
                callback.onFailure(ResultCode.DEVICE_MODEL_NOT_FOUND, errMsg);
                return;
            } else if (ifaa.getCode() == ResultChecker.ErrorCode.IFAA_ERR_SIGNATURE_FAIL.getCode()) {
                // 验签错误
                String errMsg = ifaa.getMessage();
                IfaaLogger.logError(errMsg);
                callback.onFailure(ResultCode.ERR_SIGNATURE_FAIL, errMsg);
                return;
            }

            // First round: when ResultChecker.checkErrorCode accepts the code, the message field
            // holds the Base64 challenge for the authenticator.
            if (ifaaProcess == MessageType.AUTH_GETREQ) {
                if (ResultChecker.checkErrorCode(ifaa.getCode())) {
                    String ifaaMessageBase64 = ifaa.getMessage();
                    IfaaLogger.logDebug("ifaaMessageBase64 = " + ifaaMessageBase64);
                    if (ifaaMessageBase64 == null) {
                        IfaaLogger.logError("ifaaMessageBase64 == null ");
                        callback.onFailure(ResultCode.SERVER_ERROR, "ifaaMessageBase64 == null ");
                        return;
                    }

                    // Decodes with the platform default charset; an empty decoded result is
                    // treated like a missing message.
                    String ifaaMessage = new String(Base64.decode(ifaaMessageBase64, Base64.DEFAULT));
                    IfaaLogger.logDebug("ifaaMessage : " + ifaaMessage);
                    if ("".equals(ifaaMessage)) {
                        IfaaLogger.logError("ifaaMessage == null ");
                        callback.onFailure(ResultCode.SERVER_ERROR, "ifaaMessage == null ");
                        return;
                    }

                    AuthRequest authRequest = new AuthRequest(3, 2);
                    authRequest.setPayload(ifaaMessage);
                    // Passing this as the AuthListener routes the authenticator's progress and
                    // result back to onAuthStatus and onAuthResult.
                    ifaaBaseInfo.getAuthenticator().authenticate(authRequest, this);
                    noMatchCount = 0;
                } else if (ifaa.getCode() == ResultChecker.ErrorCode.IFAA_ERR_TOKEN_NOT_FOUND
                        .getCode()) {
                    IfaaLogger.logError("服务器端尚未注册，请注册后再发起认证操作 (清空token)");
                    TokenStorage tokenStorage = new TokenStorage(ifaaBaseInfo);
                    tokenStorage.saveToken(null);
                    callback.onFailure(ResultCode.STATUS_NOT_REGISTERED, "服务器端尚未注册，请注册后再发起认证操作 (清空token)");
                } else {
                    IfaaLogger.logError("服务器错误 ： " + ifaa.getMessage());
                    callback.onFailure(ResultCode.SERVER_ERROR, ifaa.getMessage());
                }

            } else if (ifaaProcess == MessageType.AUTH_SENDRESP) {
                // Second round: an accepted code passes the whole parsed response to onSuccess.
                if (ResultChecker.checkErrorCode(ifaa.getCode())) {
                    IfaaLogger.logDebug("bizServer认证成功");
                    callback.onSuccess(resp);
                    return;
                } else if (ifaa.getCode() == ResultChecker.ErrorCode.IFAA_ERR_WRONG_AUTHDATAINDEX.getCode()) {
                    IfaaLogger.logVerbose("此指位服务器端尚未注册，可以做指位更新操作了：");
                    callback.onRetry(encodedResponse);
                    return;
                }
                IfaaLogger.logError("服务器错误 ： " + ifaa.getMessage());
                callback.onFailure(ResultCode.SERVER_ERROR, ifaa.getMessage());
            } else {
                String errMsg = "错误 ： 传入的 ifaaProcess 有误， ifaaProcess = " + ifaaProcess;
                IfaaLogger.logError(errMsg);
                callback.onFailure(ResultCode.CLIENT_ERROR, errMsg);
            }
        } else {
            IfaaLogger.logError(ifaaProcess + " 错误，错误信息如下 ： \n" + info);
            callback.onFailure(ResultCode.NETWORK_ERROR, info);
        }
    }

    /**
     * Translates the authenticator's result code into a status and a ResultCode; every code except
     * 100 ends the flow with COMPLETED and onFailure, while 100 starts the second round.
     */
    @Override
    public void onAuthResult(AuthResult authResult) {
        IfaaLogger.logDebug("认证 AUTH Result : " + authResult.getResultCode());
        String message = null;
        ResultCode code = null;
        if (authResult.getResultCode() == 103) {
            AuthStatus status = AuthStatus.RESULT_FAIL;
            code = ResultCode.STATUS_RESULT_AUTH_FAIL;
            callback.onStatus(status);
            if (ifaaBaseInfo.isReady()) {
                FingerPrintAuthActivity.sendStatus(ifaaBaseInfo, status, false);
            }
            message = "系统指纹验证失败";
        } else if (authResult.getResultCode() == 102) {
            AuthStatus status = AuthStatus.RESULT_CANCELED;
            code = ResultCode.STATUS_RESULT_CANCELED;
            if (ifaaBaseInfo.isReady() && FingerPrintAuthActivity.getRegisterResult()) {
                status = AuthStatus.RESULT_FALLBACK;
                code = ResultCode.STATUS_RESULT_FALLBACK;
                FingerPrintAuthActivity.setRegisterResult(false);
                message = "认证操作已被取消并跳转到其他操作";
            } else {
                message = "认证操作已被取消";
            }

            callback.onStatus(status);
        } else if (authResult.getResultCode() == 129) {
            AuthStatus status = AuthStatus.RESULT_SYSTEMBLOCK;
            code = ResultCode.STATUS_RESULT_SYSTEM_BLOCK;
            callback.onStatus(status);
            if (ifaaBaseInfo.isReady()) {
                FingerPrintAuthActivity.sendStatus(ifaaBaseInfo, status, false);
            }
            message = "连续多次校验失败，指纹校验被暂时锁定";
        } else if (authResult.getResultCode() == 113) {
            AuthStatus status = AuthStatus.RESULT_TIMEOUT;
            code = ResultCode.STATUS_RESULT_TIMEOUT;
            callback.onStatus(status);
            if (ifaaBaseInfo.isReady()) {
                FingerPrintAuthActivity.sendStatus(ifaaBaseInfo, status, false);
            }
            message = "认证超时";
        } else if (authResult.getResultCode() == 405) {
            IfaaLogger.logError("错误 ： RESULT_TEE_INVOKE_RETURN_NULL");
            code = ResultCode.STATUS_RESULT_TEE_ERROR;
            message = "TEE调用返回空";
        } else {
            message = "错误 : TEE 认证失败. 错误信息为 " + authResult.getErrorMessage();
            code = ResultCode.STATUS_RESULT_TEE_ERROR;
        }

        if (authResult.getResultCode() != 100) {
            IfaaLogger.logError(message);
            final AuthStatus authStatus = AuthStatus.RESULT_COMPLETED;
            callback.onStatus(authStatus);
            if (ifaaBaseInfo.isReady()) {
                FingerPrintAuthActivity.sendStatus(ifaaBaseInfo, authStatus, false);
            }
            // Code 101 maps to a TEE error above, but is reported as no multi-finger support while
            // fewer than three no-match statuses were counted: e.g. noMatchCount 1 gives
            // CLIENT_ERROR_MULTI_FP_NOT_SUPPORT, noMatchCount 3 gives STATUS_RESULT_TEE_ERROR.
            if (authResult.getResultCode() == 101
                    && noMatchCount < 3) {
                String errMsg = "此手机不支持多指位，" + " 请用注册的那根手指进行认证";
                callback.onFailure(ResultCode.CLIENT_ERROR_MULTI_FP_NOT_SUPPORT, errMsg);
                return;
            }

            callback.onFailure(code, message);
            return;
        }

        // 客户端 sdk 校验成功
        // 发起请求到请求发送到业务服务器，进行验签
        RequestData requestData = new RequestData();
        requestData.setPath("response/auth");
        requestData.setSdkVersion(ifaaBaseInfo.getSdkVersion());
        AppCredentials credentials = new AppCredentials();
        credentials.setTransactionId(ifaaBaseInfo.getTransactionId());
        credentials.setChallenge(ifaaBaseInfo.getChallenge());
        credentials.setProtocolName(ifaaBaseInfo.getProtocolName());
        requestData.setCredentials(credentials);
        IfaaRequestData ifaaRequestData = new IfaaRequestData();
        String authData = authResult.getData();
        IfaaLogger.logDebug("responseData = " + authData);
        // Kept in the field as well as sent, because the wrong-auth-data-index answer passes it to
        // onRetry; Base64.DEFAULT inserts line breaks in long output.
        encodedResponse = Base64.encodeToString(authData.getBytes(), Base64.DEFAULT);
        ifaaRequestData.setUserId(ifaaBaseInfo.getUserId());
        ifaaRequestData.setDeviceId(IfaaUtils.getDeviceId(ifaaBaseInfo.getContext()
                .getApplicationContext()));
        ifaaRequestData.setEncodedData(encodedResponse);
        requestData.setData(ifaaRequestData);

        String ifaaRequestInfo = requestData.toJson();

        IfaaLogger.logDebug("认证响应 ifaaRequestData is : \n" + ifaaRequestInfo);

        // Tagging the message AUTH_SENDRESP makes its answer take the second-round branch of
        // onServerResponse.
        AuthMessage authMessage = new AuthMessage(ifaaRequestInfo, MessageType.AUTH_SENDRESP);
        authMessage.setExtraData(ifaaBaseInfo.getUrl());
        
        logger.finish("认证响应 ");
        IfaaUtils.sendMessage(ifaaClient, authMessage, FingerprintAuthTask.this);
    }

    /**
     * Only calls Thread.run, which does nothing here since no Runnable was given.
     */
    @Override
    public void run() {
        super.run();
    }

    /**
     * Checks run in order (IFAA support, enrolled fingerprints, local token, TEE device id), and
     * the first failing one reports its ResultCode once and returns without sending anything.
     */
    @Override
    public synchronized void start() {

        IfaaLogger.logDebug("开始检查注册环境");

        IfaaLogger.logDebug("开始检查是否支持IFAA");
        if (!ifaaBaseInfo.getAuthenticator().isSupported()) {
            IfaaLogger.logError("当前系统不支持IFAA");
            callback.onFailure(ResultCode.STATUS_NOT_SUPPORT, "当前系统不支持IFAA");
            return;
        }
        IfaaLogger.logDebug("当前系统支持 IFAA :)");

        IfaaLogger.logDebug("开始检查当前系统是否有录入指纹");
        if (!ifaaBaseInfo.getAuthenticator().hasEnrolledFingerprint()) {
            IfaaLogger.logError("此设备没有录入指纹，请录入指纹后继续，可引导用户跳转到指纹录入界面");
            callback.onFailure(ResultCode.STATUS_NOT_ENROLLED,
                    "此设备没有录入指纹，请录入指纹后继续，可引导用户跳转到指纹录入界面");
            return;
        }

        // An empty or missing token means this device never registered or was cleared after a
        // token-not-found answer.
        String token = tokenStore.getToken();
        if (StringUtils.isEmpty(token)) {
            IfaaLogger.logError("本地为未注册状态");
            callback.onFailure(ResultCode.STATUS_NOT_REGISTERED, "本地为未注册状态");
            return;
        }

        // The TEE device id is only checked for presence; the request carries the id from
        // IfaaUtils.getDeviceId on the application context instead.
        String deviceId = ifaaBaseInfo.getAuthenticator().getDeviceId();
        if (StringUtils.isEmpty(deviceId)) {
            IfaaLogger.logError("TEE 错误:deviceId == null");
            callback.onFailure(ResultCode.STATUS_RESULT_TEE_ERROR, "TEE 错误:deviceId == null");
            return;
        }

        RequestData requestData = new RequestData();
        requestData.setPath("request/auth");
        requestData.setSdkVersion(ifaaBaseInfo.getSdkVersion());

        AppCredentials credentials = new AppCredentials();
        credentials.setTransactionId(ifaaBaseInfo.getTransactionId());
        credentials.setChallenge(ifaaBaseInfo.getChallenge());
        credentials.setProtocolName(ifaaBaseInfo.getProtocolName());
        requestData.setCredentials(credentials);

        IfaaRequestData ifaaRequestData = new IfaaRequestData();
        ifaaRequestData.setVersion(ifaaBaseInfo.getVersion());
        ifaaRequestData.setToken(token);
        ifaaRequestData.setUserId(ifaaBaseInfo.getUserId());
        ifaaRequestData.setDeviceId(IfaaUtils.getDeviceId(ifaaBaseInfo.getContext()
                .getApplicationContext()));

        // The encoded auth data is Base64 encoded again from its default-charset bytes before it
        // is put into the request.
        String auth_data = AuthDataEncoder.encode(ifaaBaseInfo.getContext(), null);
        String requestInfodata = Base64.encodeToString(auth_data.getBytes(), Base64.DEFAULT);
        ifaaRequestData.setEncodedData(requestInfodata);
        requestData.setData(ifaaRequestData);

        String ifaaRequestInfo = requestData.toJson();

        IfaaLogger.logDebug("认证请求 ifaaRequestData is : \n" + ifaaRequestInfo);

        // Tagged AUTH_GETREQ, so the server's answer takes the first-round branch that extracts
        // the challenge.
        AuthMessage authMessage = new AuthMessage(ifaaRequestInfo, MessageType.AUTH_GETREQ);
        authMessage.setExtraData(ifaaBaseInfo.getUrl());
        logger.finish("认证请求");
        IfaaUtils.sendMessage(ifaaClient, authMessage, FingerprintAuthTask.this);

    }
}
