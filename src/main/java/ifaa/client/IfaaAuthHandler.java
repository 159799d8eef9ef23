/*
 * Runs the client side of a device-bound authentication exchange. buildAuthRequest checks the
 * device and local token and produces a "request/auth" message. handleServerResponse decodes the
 * server's challenge and starts the on-device authenticator with this handler as its listener, so
 * progress arrives in onAuthStatus and the outcome in onAuthResult; a successful outcome becomes a
 * "response/auth" message. parseAuthEnd then reads the server's final verdict. State carries
 * across these steps: the callback, the decoded challenge used by resendAuthMessage, the encoded
 * response reused by parseAuthEnd, the token and a failure counter. Two password helpers store
 * RetryGuard output in the AuthSession singleton.
 */
package ifaa.client;

import message.AppCredentials;
import message.IfaaRequestData;
import message.IfaaResponse;
import message.RequestData;
import message.ServerResponse;

import app.auth.AuthSession;
import app.auth.RetryGuard;

import app.log.IfaaLogger;
import app.log.IfaaUtils;
import app.log.JsonUtils;
import app.log.RequestTimer;
import app.log.TokenStorage;

import android.Manifest;
import android.os.Build;
import android.util.Base64;

import text.StringUtils;
import text.TextUtils2;

import com.valmeza.etas.AuthConstants;
import com.valmeza.etas.AuthConstants.AuthStatus;
import com.valmeza.etas.AuthConstants.ResultCode;
import com.valmeza.etas.IfaaBaseInfo;
import com.valmeza.etas.IfaaResult;
import com.valmeza.etas.activity.FaceAuthActivity;
import com.valmeza.etas.activity.FingerPrintAuthActivity;

import ifaa.ResultChecker;
import ifaa.ResultChecker.ErrorCode;

import crypto.CryptoException;

import listener.AuthListener;

import auth.AuthRequest;
import auth.AuthResult;

import payload.AuthDataEncoder;

import java.util.HashMap;
import java.util.Map;

/**
 * Ifaa 操作辅助类
 */
public class IfaaAuthHandler implements AuthListener {
    /**
     * Source of context, auth type, user id, protocol name, challenge and authenticator for every
     * step. Every method except the constructor reads it, so a handler built with null info keeps
     * this null.
     */
    public IfaaBaseInfo baseInfo = null;
    /**
     * 认证响应数据 (Base64)
     */
    public String encodedResponse = null;
    /**
     * 本地token存储
     */
    public TokenStorage tokenStore = null;

    /**
     * 认证结果回调
     */
    public ServerCallback callback = null;

    /**
     * Filled from tokenStore by buildAuthRequest and set back to null at the start of each build.
     * If an earlier check fails, it stays null. onAuthResult passes it as the payload of
     * CLIENT_ERROR_MULTI_FP_NOT_SUPPORT.
     */
    public String token = null;

    /**
     * Incremented for each status 103 (no match) in onAuthStatus and set to 0 by
     * handleServerResponse after it starts authentication. onAuthResult compares it with 3 when a
     * fingerprint result has code 101.
     */
    public int failCount = 0;

    /**
     * Its describe() text is logged at the start of handleServerResponse and parseAuthEnd.
     */
    public RequestTimer bizServer = new RequestTimer("kpiBizServer");


    /**
     * Decoded challenge kept by handleServerResponse so that resendAuthMessage can authenticate
     * the same message again without a new server round trip.
     */
    public String authMessage;


    /**
     * @param ifaaBaseInfo 初始化参数
     */
    public  IfaaAuthHandler(IfaaBaseInfo ifaaBaseInfo) {
        // On null input the constructor logs and returns, leaving baseInfo and tokenStore at null
        // instead of throwing.
        if (IfaaUtils.isNull(ifaaBaseInfo)) {
            IfaaLogger.logError("传入参数错误, ifaaBaseInfo == null");
            return;
        }
        this.baseInfo = ifaaBaseInfo;
        // Token storage bound to the same info; buildAuthRequest reads the local token from it.
        this.tokenStore = new TokenStorage(ifaaBaseInfo);
    }


    /**
     * 认证状态返回
     */
    @Override
    public void onAuthStatus(int status) {
        IfaaLogger.logDebug("认证 status : " + status);
        AuthStatus callbackResult;
        // Maps authenticator progress codes to AuthStatus: 1 waiting for input, 2 inputting, 103
        // no match, 100 success, 113 timeout. Only 103 also counts a failure; for example, three
        // mismatches leave failCount at 3. Any other code is logged and dropped, with no callback
        // and no UI update.
        if (status == 1) {
            callbackResult = AuthStatus.STATUS_WAITING_FOR_INPUT;
        } else if (status == 2) {
            callbackResult = AuthStatus.STATUS_INPUTTING;
        } else if (status == 103) {
            callbackResult = AuthStatus.STATUS_NO_MATCH;
            failCount++;
        } else if (status == 100) {
            callbackResult = AuthStatus.RESULT_SUCCESS;
        } else if (status == 113){
            callbackResult = AuthStatus.RESULT_TIMEOUT;
        } else {
            IfaaLogger.logError("未知状态码 ： " + status);
            return;
        }
        // Reports to the callback stored by handleServerResponse, so that method has to run before
        // the authenticator can deliver statuses.
        callback.onSuccess(callbackResult);
        // UI forwarding happens only while baseInfo is ready. Fingerprint screens get the status
        // through sendStatus, and face goes through launchAuth with this handler and the callback.
        // Other auth types get only the callback.
        if (baseInfo.isReady()) {
            if (baseInfo.getAuthType() == IfaaBaseInfo.IFAAAuthTypeEnum.AUTHTYPE_FINGERPRINT) {
                FingerPrintAuthActivity.sendStatus(baseInfo, callbackResult, false);
            } else if (baseInfo.getAuthType() == IfaaBaseInfo.IFAAAuthTypeEnum.AUTHTYPE_FACE) {
                FaceAuthActivity.launchAuth(false, null, this, baseInfo, callbackResult, callback);
            }
        }
    }

    /**
     * 处理服务器返回
     *
     * @param serverIfaaMessage 服务器返回
     * @param callback          回调
     */
    public void handleServerResponse(final String serverIfaaMessage, final ServerCallback callback) {
        // Kept in the field because onAuthStatus, onAuthResult and notifyAuthComplete run later
        // and report to this same callback.
        this.callback = callback;
        IfaaLogger.logVerbose(bizServer.describe());
        IfaaLogger.logDebug(" 服务器返回数据长度 ： " + (serverIfaaMessage == null ? 0 : serverIfaaMessage.length()));
        IfaaResult ifaaResult = null;
        // Null input, an unparsable body and a missing ifaa section each become a SERVER_ERROR
        // result. onFinish sends it at the end of the method.
        if (serverIfaaMessage == null) {
            IfaaLogger.logError("返回数据 ifaaMsg 为空");
            ifaaResult = new IfaaResult(AuthConstants.ResultCode.SERVER_ERROR, "返回数据 ifaaMsg 为空");
        } else {
            ServerResponse ifaaServerResponse = ServerResponse.parse(serverIfaaMessage);
            if (ifaaServerResponse == null) {
                String eR = "服务器返回数据转换成 response 对象失败，返回数据如下 ： " + serverIfaaMessage;
                IfaaLogger.logError(eR);
                ifaaResult = new IfaaResult(AuthConstants.ResultCode.SERVER_ERROR, eR);
            } else {
                IfaaResponse ifaa = ifaaServerResponse.getIfaa();
                // 判断是否有结果返回
                if (ifaa == null) {
                    IfaaLogger.logError("ifaaServerResponse.ifaa == null ");
                    ifaaResult = new IfaaResult(AuthConstants.ResultCode.SERVER_ERROR, "ifaaServerResponse.ifaa == null ");
                } else {
                    IfaaLogger.logDebug("ifaa.code = " + ifaa.getCode());

                    // Known rejection codes are tested one by one before the generic
                    // checkErrorCode test. Each keeps its own ResultCode and carries the server's
                    // message text.
                    if (ifaa.getCode() == ErrorCode.IFAA_ERR_POLICY_REJECTED.getCode()) {
                        String message = ifaa.getMessage();
                        IfaaLogger.logError(message);
                        ifaaResult = new IfaaResult(AuthConstants.ResultCode.POLICY_REJECTED, message);
                    } else if (ifaa.getCode() == ErrorCode.IFAA_ERR_USER_REJECTED.getCode()) {
                        String message = ifaa.getMessage();
                        IfaaLogger.logError(message);
                        ifaaResult = new IfaaResult(AuthConstants.ResultCode.USER_REJECTED, message);
                    } else if (ifaa.getCode() == ErrorCode.IFAA_ERR_APPID_NOT_FOUNDAPPID_NOT_FOUND.getCode()) {
                        String message = ifaa.getMessage();
                        IfaaLogger.logError(message);
                        ifaaResult = new IfaaResult(AuthConstants.ResultCode.APPID_NOT_FOUNDAPPID_NOT_FOUND, message);
                    } else if (ifaa.getCode() == ErrorCode.IFAA_ERR_DEVICE_MODEL_NOT_FOUND.getCode()) {
                        String message = ifaa.getMessage();
                        IfaaLogger.logError(message);
                        ifaaResult = new IfaaResult(AuthConstants.ResultCode.DEVICE_MODEL_NOT_FOUND, message);
                    } else if (ifaa.getCode() == ErrorCode.IFAA_ERR_SIGNATURE_FAIL.getCode()) {
                        String message = ifaa.getMessage();
                        IfaaLogger.logError(message);
                        ifaaResult = new IfaaResult(AuthConstants.ResultCode.ERR_SIGNATURE_FAIL, message);
                    } else if (ifaa.getCode() == ErrorCode.IFAA_ERR_AUTHENTICATOR_DISABLE.getCode()) {
                        String message = ifaa.getMessage();
                        IfaaLogger.logError(message);
                        ifaaResult = new IfaaResult(AuthConstants.ResultCode.AUTHENTICATOR_DISABLE, message);
                    } else if (ifaa.getCode() == ErrorCode.IFAA_ERR_AUTHENTICATOR_NOT_FOUND.getCode()) {
                        String message = ifaa.getMessage();
                        IfaaLogger.logError(message);
                        ifaaResult = new IfaaResult(AuthConstants.ResultCode.AUTHENTICATOR_NOT_FOUND, message);
                    }  else if (ifaa.getCode() == ErrorCode.IFAA_ERR_DEVICE_KEY_NOT_FOUND.getCode()) {
                        String message = ifaa.getMessage();
                        IfaaLogger.logError(message);
                        ifaaResult = new IfaaResult(AuthConstants.ResultCode.DEVICE_KEY_NOT_FOUND, message);
                    }

                    else if (ifaa.getCode() == ErrorCode.IFAA_ERR_PROTECT_PAYLOAD_NOT_MATCH.getCode()) {
                        String message = ifaa.getMessage();
                        IfaaLogger.logError(message);
                        ifaaResult = new IfaaResult(AuthConstants.ResultCode.PROTECT_PAYLOAD_NOT_MATCH, message);
                    } else if (!ResultChecker.checkErrorCode(ifaa.getCode())) {

                        String message;
                        if (ifaa.getCode() == ErrorCode.IFAA_ERR_TOKEN_NOT_FOUND.getCode()) {
                            message = "服务器端尚未注册，请注册后再发起认证操作 (清空token)";
                            IfaaLogger.logError("服务器端尚未注册，请注册后再发起认证操作 (清空token)");
                            // Clearing the stored token makes the next buildAuthRequest see an
                            // empty token and return STATUS_NOT_REGISTERED until registration is
                            // done again.
                            TokenStorage tokenStore = new TokenStorage(baseInfo);
                            tokenStore.saveToken(null);
                        } else {
                            message = ifaa.getMessage();
                        }
                        IfaaLogger.logError("服务器错误 ： " + message);
                        ifaaResult = new IfaaResult(AuthConstants.ResultCode.SERVER_ERROR, message);
                    } else {
                        // On a passing code, the message field holds the Base64-encoded challenge
                        // for the local authenticator.
                        String ifaaMessageBase64 = ifaa.getMessage();
                        IfaaLogger.logDebug("ifaaMessageBase64 = " + ifaaMessageBase64);
                        // 检查服务器返回的认证消息
                        if (ifaaMessageBase64 == null) {
                            IfaaLogger.logError("ifaaMessageBase64 == null ");
                            ifaaResult = new IfaaResult(AuthConstants.ResultCode.SERVER_ERROR, "ifaaMessageBase64 == null ");
                        } else {
                            // Base64 解码
                            String ifaaMessage = new String(Base64.decode(ifaaMessageBase64, Base64.DEFAULT));
                            // new String(byte[]) decodes with the platform default charset.
                            IfaaLogger.logDebug("ifaaMessage : " + ifaaMessage);

                            // A challenge that decodes to an empty string is reported as
                            // SERVER_ERROR and never reaches the authenticator.
                            if ("".equals(ifaaMessage)) {
                                IfaaLogger.logError("ifaaMessage == null ");
                                ifaaResult = new IfaaResult(AuthConstants.ResultCode.SERVER_ERROR, "ifaaMessage == null ");
                            } else {
                                // 保存认证消息以便重新发起认证
                                authMessage = ifaaMessage;
                                // The request carries the decoded challenge plus the user,
                                // protocol and auth type from baseInfo. Passing this handler as
                                // the listener routes progress to onAuthStatus and the outcome to
                                // onAuthResult.
                                AuthRequest mAuthRequest = new AuthRequest(3, 2);
                                mAuthRequest.setMessage(ifaaMessage);
                                mAuthRequest.setUserId(baseInfo.getUserId());
                                mAuthRequest.setProtocolName(baseInfo.getProtocolName());
                                mAuthRequest.setAuthType(baseInfo.getAuthType());
                                baseInfo.getAuthenticator().authenticate(mAuthRequest, this);
                                // The counter is reset only after authenticate returns. ifaaResult
                                // stays null on this branch, so onFinish is not called here; the
                                // result comes later from onAuthResult.
                                failCount = 0;
                            }
                        }
                    }
                }
            }
        }
        // Only the error branches above set a result, so onFinish fires once per call at most.
        if (ifaaResult != null) {
            callback.onFinish(ifaaResult);
        }
    }


    /**
     * 认证返回
     *
     * @param mAuthResult 认证结果
     */
    @Override
    public void onAuthResult(AuthResult mAuthResult) {
        // Every result code except 100 ends in a failure IfaaResult for fingerprint, PIN or
        // gesture. Code 100 builds the "response/auth" message instead.
        IfaaLogger.logDebug("认证 AUTH Result : " +  mAuthResult.getResultCode());
        String message;
        ResultCode clientResultCode;
        AuthStatus callbackResult;
        // Code 103 reports RESULT_FAIL to the callback and the UI. When baseInfo is ready, the
        // message is replaced with text for the fingerprint or face type.
        if (mAuthResult.getResultCode() == 103) {
            message = mAuthResult.getErrorMessage();
            callbackResult = AuthStatus.RESULT_FAIL;
            clientResultCode = ResultCode.STATUS_RESULT_AUTH_FAIL;
            callback.onSuccess(callbackResult);
            if (baseInfo.isReady()) {
                if (baseInfo.getAuthType() == IfaaBaseInfo.IFAAAuthTypeEnum.AUTHTYPE_FINGERPRINT) {
                    FingerPrintAuthActivity.sendStatus(baseInfo, callbackResult, false);
                    message = "系统指纹验证失败";
                } else if (baseInfo.getAuthType() == IfaaBaseInfo.IFAAAuthTypeEnum.AUTHTYPE_FACE) {
                    FaceAuthActivity.launchAuth(false, null, this, baseInfo, callbackResult, callback);
                    message = "系统人脸验证失败";
                }
            }
        } else if (mAuthResult.getResultCode() == 102) {
            // Code 102 is a cancellation. It is reported to the callback but not to the
            // fingerprint or face screens.
            message = "认证操作已被取消";
            callbackResult = AuthStatus.RESULT_CANCELED;
            clientResultCode = ResultCode.STATUS_RESULT_CANCELED;
            // If the fingerprint screen set its register flag, the cancel is reported as a
            // fallback to another operation. The flag is reset so the next cancel is treated as a
            // plain one.
            if (baseInfo.isReady()
                    && baseInfo.getAuthType() == IfaaBaseInfo.IFAAAuthTypeEnum.AUTHTYPE_FINGERPRINT && FingerPrintAuthActivity
                    .getRegisterResult()) {
                message = "认证操作已被取消并跳转到其他操作";
                callbackResult = AuthStatus.RESULT_FALLBACK;
                clientResultCode = ResultCode.STATUS_RESULT_FALLBACK;
                // 重置状态
                FingerPrintAuthActivity.setRegisterResult(false);
            }
            callback.onSuccess(callbackResult);
        } else if (mAuthResult.getResultCode() == 129) {
            message = mAuthResult.getErrorMessage();
            // Code 129 reports a system block and, when ready, uses lock-out wording for the
            // current type.
            callbackResult = AuthStatus.RESULT_SYSTEMBLOCK;
            clientResultCode = ResultCode.STATUS_RESULT_SYSTEM_BLOCK;
            callback.onSuccess(callbackResult);
            if (baseInfo.isReady()) {
                if (baseInfo.getAuthType() == IfaaBaseInfo.IFAAAuthTypeEnum.AUTHTYPE_FINGERPRINT) {
                    FingerPrintAuthActivity.sendStatus(baseInfo, callbackResult, false);
                    message = "连续多次校验失败，指纹校验被暂时锁定";

                } else if (baseInfo.getAuthType() == IfaaBaseInfo.IFAAAuthTypeEnum.AUTHTYPE_FACE) {
                    FaceAuthActivity.launchAuth(false, null, this, baseInfo, callbackResult, callback);
                    message = "连续多次校验失败，人脸校验被暂时锁定";
                }
            }
        } else if (mAuthResult.getResultCode() == 113) {
            // Code 113 is a timeout. Only the fingerprint screen receives it; face gets the
            // callback alone.
            message = "认证超时";
            callbackResult = AuthStatus.RESULT_TIMEOUT;
            clientResultCode = ResultCode.STATUS_RESULT_TIMEOUT;
            callback.onSuccess(callbackResult);
            if (baseInfo.isReady() && baseInfo.getAuthType() == IfaaBaseInfo.IFAAAuthTypeEnum.AUTHTYPE_FINGERPRINT) {
                FingerPrintAuthActivity.sendStatus(baseInfo, callbackResult, false);
            }
        } else if(mAuthResult.getResultCode() == 405){
            // Code 405 yields a TEE error with no status callback.
            IfaaLogger.logError("错误 ： RESULT_TEE_INVOKE_RETURN_NULL");
            clientResultCode = ResultCode.STATUS_RESULT_TEE_ERROR;
            message = "TEE调用返回空";
        } else if (mAuthResult.getErrorMessage() != null && mAuthResult.getErrorMessage().contains("NOT_SUPPORT_ERROR_TYPE") && "Xiaomi".equalsIgnoreCase(Build.BRAND)) {
            clientResultCode = ResultCode.STATUS_RESULT_SYSTEM_ERROR;
            message = "错误 : 手机系统问题, 请升级系统版本";
        } else {
            // Every other code lands here, including 100 and 101. For 100 this message is never
            // used because the success branch below ignores it.
            message = "错误 : TEE 认证失败. 错误信息为 " + mAuthResult.getErrorMessage();
            clientResultCode = ResultCode.STATUS_RESULT_TEE_ERROR;
        }
        IfaaResult ifaaResult = null;
        // On failure, RESULT_COMPLETED is sent through notifyAuthComplete before the result is
        // built. Face type matches neither branch below, so onFinish is not called for it.
        if (mAuthResult.getResultCode() != 100) {
            IfaaLogger.logError(message);
            //重置状态
            notifyAuthComplete();
            if (baseInfo.getAuthType() == IfaaBaseInfo.IFAAAuthTypeEnum.AUTHTYPE_FINGERPRINT) {
                // Example: two mismatches followed by code 101 give failCount 2, which is below 3,
                // so the token is returned with CLIENT_ERROR_MULTI_FP_NOT_SUPPORT. After a third
                // mismatch, the same 101 yields the TEE error built above.
                if (mAuthResult.getResultCode() == 101 && failCount < 3) {
                    ifaaResult = new IfaaResult(AuthConstants.ResultCode.CLIENT_ERROR_MULTI_FP_NOT_SUPPORT, token);
                } else {
                    ifaaResult = new IfaaResult(clientResultCode, message);
                }
            } else if (baseInfo.getAuthType() == IfaaBaseInfo.IFAAAuthTypeEnum.AUTHTYPE_PIN ||
                    baseInfo.getAuthType() == IfaaBaseInfo.IFAAAuthTypeEnum.AUTHTYPE_GESTURE) {
                ifaaResult = new IfaaResult(clientResultCode, message);
            }
        } else {
            // On code 100, the response envelope reuses the same transaction id, challenge and
            // protocol name as the request, with operation "response/auth".
            RequestData ifaaRequestData = new RequestData();
            ifaaRequestData.setOperation("response/auth");
            ifaaRequestData.setVersion(baseInfo.getSdkVersion());
            AppCredentials app = new AppCredentials();
            app.setTransactionId(baseInfo.getTransactionId());
            app.setChallenge(baseInfo.getChallenge());
            app.setProtocolName(baseInfo.getProtocolName());
            ifaaRequestData.setApp(app);
            IfaaRequestData ifaaReq = new IfaaRequestData();
            String responseData = mAuthResult.getResponseData();
            IfaaLogger.logDebug("responseData = " + responseData);
            // Kept in the field so that parseAuthEnd can return it with WRONG_AUTHDATAINDEX.
            // getBytes uses the platform default charset.
            encodedResponse = Base64.encodeToString(responseData.getBytes(), Base64.DEFAULT);
            ifaaReq.setUserId(baseInfo.getUserId());
            ifaaReq.setAppInfo(IfaaUtils.getAppInfo(baseInfo.getContext().getApplicationContext()));
            ifaaReq.setAuthType(baseInfo.getAuthType().getValue());
            ifaaReq.setDeviceId(baseInfo.getAuthenticator().getDeviceId());
            ifaaReq.setAuthData(encodedResponse);
            ifaaReq.setAuthType(baseInfo.getAuthType().getValue());
            ifaaRequestData.setIfaa(ifaaReq);
            String ifaaMessage = ifaaRequestData.serialize();
            IfaaLogger.logDebug("认证响应 ifaaRequestData is : \n" + ifaaMessage);
            // The serialized envelope is the payload the caller sends to the server. Its reply
            // then goes to parseAuthEnd.
            ifaaResult = new IfaaResult(AuthConstants.ResultCode.SUCCESS, ifaaMessage);
        }
        if (ifaaResult != null) {
            callback.onFinish(ifaaResult);
        }
    }

    /**
     * Repeats the authenticate call from handleServerResponse using the stored authMessage. Unlike
     * that method, it does not reset failCount or change the callback, and it depends on an
     * earlier successful handleServerResponse having set authMessage.
     */
    public void resendAuthMessage() {
        AuthRequest mAuthRequest = new AuthRequest(3, 2);
        mAuthRequest.setMessage(authMessage);
        mAuthRequest.setUserId(baseInfo.getUserId());
        mAuthRequest.setProtocolName(baseInfo.getProtocolName());
        mAuthRequest.setAuthType(baseInfo.getAuthType());
        baseInfo.getAuthenticator().authenticate(mAuthRequest, this);

    }


    /**
     * 解析认证结果
     *
     * @param info 服务器返回
     */
    public IfaaResult parseAuthEnd(String info) {
        // Returns its result instead of calling onFinish. RESULT_COMPLETED is sent before the
        // reply is even inspected.
        IfaaLogger.logDebug("认证结束");
        //重置状态
        notifyAuthComplete();
        IfaaLogger.logVerbose(bizServer.describe());
        IfaaLogger.logDebug(" 服务器返回数据长度 ： " + (info == null ? 0 : info.length()));
        IfaaResult ifaaResult = null;
        if (info == null) {
            IfaaLogger.logError("返回数据 info 为空");
            ifaaResult = new IfaaResult(AuthConstants.ResultCode.SERVER_ERROR, "返回数据 info 为空");
        } else {
            ServerResponse ifaaServerResponse = ServerResponse.parse(info);
            if (ifaaServerResponse == null) {
                String eR = "服务器返回数据转换成 response 对象失败，返回数据如下 ： " + info;
                IfaaLogger.logError(eR);
                ifaaResult = new IfaaResult(AuthConstants.ResultCode.SERVER_ERROR, eR);
            } else {
                IfaaResponse ifaa = ifaaServerResponse.getIfaa();
                // 判断是否有结果返回
                if (ifaa == null) {
                    IfaaLogger.logError("ifaaServerResponse.ifaa == null ");
                    ifaaResult = new IfaaResult(AuthConstants.ResultCode.SERVER_ERROR, "ifaaServerResponse.ifaa == null ");
                } else {
                    IfaaLogger.logDebug("ifaa.code = " + ifaa.getCode());

                    // Uses the same specific codes as handleServerResponse except
                    // AUTHENTICATOR_DISABLE and AUTHENTICATOR_NOT_FOUND, which are not singled out
                    // here and fall to the checkErrorCode test.
                    if (ifaa.getCode() == ErrorCode.IFAA_ERR_POLICY_REJECTED.getCode()) {
                        String message = ifaa.getMessage();
                        IfaaLogger.logError(message);
                        ifaaResult = new IfaaResult(AuthConstants.ResultCode.POLICY_REJECTED, message);
                    } else if (ifaa.getCode() == ErrorCode.IFAA_ERR_USER_REJECTED.getCode()) {
                        String message = ifaa.getMessage();
                        IfaaLogger.logError(message);
                        ifaaResult = new IfaaResult(AuthConstants.ResultCode.USER_REJECTED, message);
                    } else if (ifaa.getCode() == ErrorCode.IFAA_ERR_APPID_NOT_FOUNDAPPID_NOT_FOUND.getCode()) {
                        String message = ifaa.getMessage();
                        IfaaLogger.logError(message);
                        ifaaResult = new IfaaResult(AuthConstants.ResultCode.APPID_NOT_FOUNDAPPID_NOT_FOUND, message);
                    } else if (ifaa.getCode() == ErrorCode.IFAA_ERR_DEVICE_MODEL_NOT_FOUND.getCode()) {
                        String message = ifaa.getMessage();
                        IfaaLogger.logError(message);
                        ifaaResult = new IfaaResult(AuthConstants.ResultCode.DEVICE_MODEL_NOT_FOUND, message);
                    } else if (ifaa.getCode() == ErrorCode.IFAA_ERR_SIGNATURE_FAIL.getCode()) {
                        String message = ifaa.getMessage();
                        IfaaLogger.logError(message);
                        ifaaResult = new IfaaResult(AuthConstants.ResultCode.ERR_SIGNATURE_FAIL, message);
                    }
                    else if (ifaa.getCode() == ErrorCode.IFAA_ERR_DEVICE_KEY_NOT_FOUND.getCode()) {
                        String message = ifaa.getMessage();
                        IfaaLogger.logError(message);
                        ifaaResult = new IfaaResult(AuthConstants.ResultCode.DEVICE_KEY_NOT_FOUND, message);
                    }
                    else if (ifaa.getCode() == ErrorCode.IFAA_ERR_PROTECT_PAYLOAD_NOT_MATCH.getCode()) {
                        String message = ifaa.getMessage();
                        IfaaLogger.logError(message);
                        ifaaResult = new IfaaResult(AuthConstants.ResultCode.PROTECT_PAYLOAD_NOT_MATCH, message);
                    } else if (ResultChecker.checkErrorCode(ifaa.getCode())) {
                        //认证成功
                        IfaaLogger.logDebug("bizServer认证成功");
                        String id = ifaa.getId();
                        Map<String, String> idInfoMap = new HashMap<String, String>();
                        idInfoMap.put("id", id);
                        String idInfo = JsonUtils.getSerializer().toJson(idInfoMap);
                        ifaaResult = new IfaaResult(AuthConstants.ResultCode.SUCCESS, idInfo);
                    } else {
                        // Wrong auth data index returns the encodedResponse saved by the last
                        // successful onAuthResult, so the caller has the data for an index update.
                        // It is null if no success has happened on this handler.
                        if (ifaa.getCode() == ErrorCode.IFAA_ERR_WRONG_AUTHDATAINDEX.getCode()) {
                            IfaaLogger.logVerbose("此指位服务器端尚未注册，可以做指位更新操作了：");
                            ifaaResult = new IfaaResult(AuthConstants.ResultCode.WRONG_AUTHDATAINDEX, encodedResponse);
                        } else {
                            IfaaLogger.logError("服务器错误 ： " + ifaa.getMessage());
                            ifaaResult = new IfaaResult(AuthConstants.ResultCode.SERVER_ERROR, ifaa.getMessage());
                        }
                    }
                }
            }
        }
        return ifaaResult;
    }

    /**
     * 构造获取认证请求
     *
     * @return 发送包
     */
    public IfaaResult buildAuthRequest() {
        // Reset first so that a build which fails early leaves no token from an earlier attempt
        // for onAuthResult to return.
        token = null;
        String message;
        IfaaResult ifaaResult;
        // 开始检查是否可以支持指纹或人脸
        IfaaLogger.logDebug("开始检查是否支持IFAA");
        // check ifaa
        if (!baseInfo.getAuthenticator().isSupported()) {
            IfaaLogger.logError("当前系统不支持IFAA");
            return new IfaaResult(AuthConstants.ResultCode.STATUS_NOT_SUPPORT, "当前系统不支持IFAA");
        }
        IfaaLogger.logDebug("当前系统支持 IFAA :)");
        IfaaLogger.logDebug("开始检查当前系统是否有录入指纹或人脸");
        // check it enrolled for ifaa
        if (!baseInfo.getAuthenticator().hasEnrolled()) {
            // Only fingerprint and face have enrollment text; for other types the result carries a
            // null message.
            message = null;
            if (baseInfo.getAuthType() == IfaaBaseInfo.IFAAAuthTypeEnum.AUTHTYPE_FINGERPRINT) {
                message = "此设备没有录入指纹，请录入指纹后继续，可引导用户跳转到指纹录入界面";
            } else if (baseInfo.getAuthType() == IfaaBaseInfo.IFAAAuthTypeEnum.AUTHTYPE_FACE) {
                message = "此设备没有录入人脸，请录入人脸后继续，可引导用户跳转到人脸录入界面";
            }
            IfaaLogger.logError(message);
            ifaaResult = new IfaaResult(AuthConstants.ResultCode.STATUS_NOT_ENROLLED, message);
            return ifaaResult;
        }

        //check permission
        if (IfaaBaseInfo.IFAAAuthTypeEnum.AUTHTYPE_FACE == baseInfo.getAuthType()
                && !IfaaUtils.hasPermission(baseInfo.getContext().getApplicationContext(), Manifest.permission.CAMERA)) {
            // Only the face type needs the camera permission; other types skip this check.
            String messagePer = "尚未获得 android.permission.CAMERA 权限";
            return new IfaaResult(AuthConstants.ResultCode.PERMISSION_DENIED, messagePer);
        }

        // check local token
        token = tokenStore.getToken();
        // A null or empty token counts as unregistered, which is also the state left after the
        // server reports token not found.
        if (StringUtils.isEmpty(token)) {
            IfaaLogger.logError("本地为未注册状态");
            return new IfaaResult(AuthConstants.ResultCode.STATUS_NOT_REGISTERED, "本地为未注册状态");
        }

        // 检查TEE信息
        if (StringUtils.isEmpty(baseInfo.getAuthenticator().getDeviceId())) {
            IfaaLogger.logError("TEE 错误:deviceId == null");
            return new IfaaResult(AuthConstants.ResultCode.STATUS_RESULT_TEE_ERROR, "TEE 错误:deviceId == null");
        }


        // 生成认证请求
        RequestData ifaaRequestData = new RequestData();
        // Same envelope layout as the response in onAuthResult, but with operation "request/auth",
        // the version and the token.
        ifaaRequestData.setOperation("request/auth");
        ifaaRequestData.setVersion(baseInfo.getSdkVersion());

        AppCredentials app = new AppCredentials();
        app.setTransactionId(baseInfo.getTransactionId());
        app.setChallenge(baseInfo.getChallenge());
        app.setProtocolName(baseInfo.getProtocolName());

        ifaaRequestData.setApp(app);

        IfaaRequestData ifaaReq = new IfaaRequestData();
        ifaaReq.setVersion(baseInfo.getVersion());
        ifaaReq.setToken(token);
        ifaaReq.setUserId(baseInfo.getUserId());
        ifaaReq.setAuthType(baseInfo.getAuthType().getValue());
        ifaaReq.setDeviceId(baseInfo.getAuthenticator().getDeviceId());
        ifaaReq.setAppInfo(IfaaUtils.getAppInfo(baseInfo.getContext().getApplicationContext()));
        // Auth data is the Base64 of AuthDataEncoder's output for the context, with a null second
        // argument.
        String rawData = AuthDataEncoder.encode(baseInfo.getContext(), null);
        ifaaReq.setAuthData(Base64.encodeToString(rawData.getBytes(), Base64.DEFAULT));
        ifaaReq.setAuthType(baseInfo.getAuthType().getValue());
        ifaaRequestData.setIfaa(ifaaReq);
        String ifaaMessage = ifaaRequestData.serialize();
        IfaaLogger.logDebug("认证请求 ifaaRequestData is : \n" + ifaaMessage);

        // SUCCESS carries the serialized request. The server's reply to it is meant for
        // handleServerResponse.
        return new IfaaResult(AuthConstants.ResultCode.SUCCESS, ifaaMessage);
    }


    /**
     * 认证操作结束
     */
    public void notifyAuthComplete() {
        IfaaLogger.logDebug("sendAuthStatusCodeComplete");
        AuthStatus  callbackResult = AuthStatus.RESULT_COMPLETED;
        // The callback is checked because this can run before handleServerResponse has stored one.
        // Screen forwarding below still happens when ready.
        if (callback != null) {
            callback.onSuccess(callbackResult);
        }
        if (baseInfo.isReady()) {
            if (baseInfo.getAuthType() == IfaaBaseInfo.IFAAAuthTypeEnum.AUTHTYPE_FINGERPRINT) {
                FingerPrintAuthActivity.sendStatus(baseInfo, callbackResult, false);
            } else if (baseInfo.getAuthType() == IfaaBaseInfo.IFAAAuthTypeEnum.AUTHTYPE_FACE) {
                FaceAuthActivity.launchAuth(false, null, this, baseInfo, callbackResult, callback);
            }
        }
    }




    /**
     * 加密保存密码
     * @param pwd 密码
     * @return true 设置成功 false 设置失败
     */
    public boolean setPassword(byte[] pwd) {
        // Context, auth type, protocol name and user id must all be set, and pwd must hold at
        // least one byte. Otherwise it returns false and AuthSession is left unchanged.
        if (baseInfo.getContext() == null || baseInfo.getAuthType() == null
                || TextUtils2.isBlank(baseInfo.getProtocolName())
                || TextUtils2.isBlank(baseInfo.getUserId())
                || pwd == null || pwd.length < 1) {
            IfaaLogger.logError("Failed to set password, missing parameters.");
            return false;
        }

        byte[] authInfo;
        // The guard is keyed by context, auth type value, protocol name and user id, so a
        // different user or protocol gets a separate guard.
        RetryGuard retryGuard = new RetryGuard(baseInfo.getContext(), baseInfo.getAuthType().getValue(),
                baseInfo.getProtocolName(), baseInfo.getUserId());
        try {
            // A CryptoException ends the call with false, and the session is not touched.
            authInfo = retryGuard.cryptData(pwd, false);
        } catch (CryptoException e) {
            IfaaLogger.logError("Failed to set password, error: " + e.getMessage());
            return false;
        }
        // A null or empty result from cryptData is treated as failure, the same as an exception.
        if (authInfo == null || authInfo.length < 1) {
            IfaaLogger.logError("Failed to set password, authInfo is null.");
            return false;
        }

        // Overwrites the mode and bytes in the shared AuthSession singleton. verifyPassword writes
        // the same two fields, so whichever of the two succeeds last decides what the session
        // holds.
        AuthSession session = AuthSession.getInstance();
        session.setAuthMode(baseInfo.getAuthType().getValue());
        session.setAuthInfo(authInfo);

        return true;
    }

    /**
     * 效验用户密码
     * @param pwd 密码
     * @return true 效验成功 false 效验失败
     */
    public boolean verifyPassword(byte[] pwd) {
        // Uses the same precondition check as setPassword. A missing field or an empty pwd returns
        // false before any guard is created.
        if (baseInfo.getContext() == null || baseInfo.getAuthType() == null
                || TextUtils2.isBlank(baseInfo.getProtocolName())
                || TextUtils2.isBlank(baseInfo.getUserId())
                || pwd == null || pwd.length < 1) {
            IfaaLogger.logError("Failed to verify password, missing parameters.");
            return false;
        }

        RetryGuard retryGuard = new RetryGuard(baseInfo.getContext(), baseInfo.getAuthType().getValue(),
                baseInfo.getProtocolName(), baseInfo.getUserId());
        // Null or empty bytes from validateBytes mean the check failed. Any other bytes count as
        // success and are stored in the session.
        byte[] authInfo = retryGuard.validateBytes(pwd);
        if (authInfo == null || authInfo.length < 1) {
            IfaaLogger.logError("Failed to verify password.");
            return false;
        }

        AuthSession session = AuthSession.getInstance();
        session.setAuthMode(baseInfo.getAuthType().getValue());
        session.setAuthInfo(authInfo);

        return true;
    }
}
