/*
 * Runs client-side fingerprint registration as a two-round exchange with the server, driven by
 * callbacks on this object. start() checks the device, sends a REG_GETREQ request and hands the
 * reply to onServerResponse. That method decodes the server's message and asks the authenticator
 * to verify a fingerprint; progress arrives through onStatus and the outcome through onAuthResult.
 * On success, onAuthResult sends a REG_SENDRESP request, and the second onServerResponse stores
 * the returned token and reports success. Every outcome reaches registerCallback, and the default
 * fingerprint screen is updated only when baseInfo asks for it.
 */
package ifaa;

import auth.AuthRequest;
import auth.AuthResult;
import authdata.AuthDataEncoder;
import callback.AuthStatusListener;
import callback.RegisterCallback;
import listener.AuthListener;
import model.AppCredentials;
import model.Attestation;
import model.IfaaRequestData;
import model.IfaaResponse;
import model.RequestData;
import model.ServerResponse;
import model.TbsResponse;
import app.log.IfaaHttpClient;
import app.log.IfaaLogger;
import app.log.IfaaUtils;
import app.log.RequestSender;
import app.log.RequestTimer;
import app.log.TokenStorage;

import android.util.Base64;

import utils.StringUtils;

import com.valmeza.etas.AuthMessage;
import com.valmeza.etas.IfaaBaseInfo;
import com.valmeza.etas.activity.FingerPrintAuthActivity;
import com.valmeza.etas.AuthStatus;
import com.valmeza.etas.MessageType;
import com.valmeza.etas.AuthConstants.ResultCode;

/**
 * Implements both listener interfaces so the same instance receives authenticator events and
 * server replies. The shared baseInfo, registerCallback, ifaaClient and kpiReporter carry state
 * across the two rounds.
 */
public class RegisterThread extends Thread implements AuthStatusListener, AuthListener {
    public RegisterCallback registerCallback = null;
    public IfaaBaseInfo baseInfo = null;
    public RequestSender ifaaClient = null;
    /**
     * The timer's finish is called with a label just before each of the two requests, and
     * describe() is logged as each server reply arrives.
     */
    public RequestTimer kpiReporter = new RequestTimer("kpiBizServer");
    /**
     * If either required argument is null, it logs and returns early, so baseInfo and
     * registerCallback stay null. Callers must pass both as non-null before calling start(), which
     * dereferences them without checking.
     */
    public RegisterThread(IfaaBaseInfo ifaaBaseInfo, RegisterCallback ifaaCallback, RequestSender ifaaClient) {
        if (IfaaUtils.isNull(ifaaBaseInfo)) {
            IfaaLogger.logError("传入参数错误, ifaaBaseInfo == null");
            return;
        }
        if (IfaaUtils.isNull(ifaaCallback)) {
            IfaaLogger.logError("传入参数错误, ifaaRegisterCallback == null");
            return;
        }

        this.registerCallback = ifaaCallback;
        this.baseInfo = ifaaBaseInfo;

        // A null sender selects the built-in IfaaHttpClient, so ifaaClient is non-null whenever
        // the constructor gets past the argument checks.
        if (ifaaClient == null) {
            IfaaLogger.logDebug("用 sdk 自带的 IfaaClientImpl");
            this.ifaaClient = new IfaaHttpClient();
        } else {
            IfaaLogger.logDebug("用自定义的 IfaaClientImpl");
            this.ifaaClient = ifaaClient;
        }
    }

    /**
     * Only defers to Thread.run. The registration work lives in start(), which does not call
     * super.start(), so it runs on whichever thread calls start().
     */
    @Override
    public void run() {
        super.run();
    }

    @Override
    public synchronized void start() {
        IfaaLogger.logDebug("开始检查注册环境");

        IfaaLogger.logDebug("开始检查是否支持IFAA");
        if (!baseInfo.getAuthenticator().isSupported()) {// 判断是否支持IFAA
            IfaaLogger.logError("当前系统不支持IFAA");
            registerCallback.onFail(ResultCode.STATUS_NOT_SUPPORT, "当前系统不支持IFAA");
            return;
        }
        IfaaLogger.logDebug("当前系统支持 IFAA :)");

        IfaaLogger.logDebug("开始检查当前系统是否有录入指纹");
        if (!baseInfo.getAuthenticator().hasEnrolledFingerprint()) {// 判断指纹是否存在
            IfaaLogger.logError("此设备没有录入指纹，请录入指纹后继续，可引导用户跳转到指纹录入界面");
            registerCallback.onFail(ResultCode.STATUS_NOT_ENROLLED, "此设备没有录入指纹，请录入指纹后继续，可引导用户跳转到指纹录入界面");
            return;
        }

        if (StringUtils.isEmpty(baseInfo.getAuthenticator().getDeviceId())) {
            IfaaLogger.logError("TEE 错误:deviceId == null");
            registerCallback.onFail(ResultCode.STATUS_RESULT_TEE_ERROR, "TEE 错误:deviceId == null");
            return;
        }

        // 调用指纹SDK获取AuthData
        String authData = AuthDataEncoder.encode(baseInfo.getContext(), null);
        IfaaLogger.logDebug("authData = " + authData);
        // 创建请求（获取TBS）
        String authDataBase64 = Base64.encodeToString(authData.getBytes(), Base64.DEFAULT);
        // The first-round request carries the method name "request/register", the app credentials
        // and the user, auth type, transaction and device details. The second round in
        // onAuthResult reuses the same shape but omits the user and auth type.
        RequestData requestData = new RequestData();
        requestData.setMethod("request/register");
        requestData.setVersion(baseInfo.getVersion());
        AppCredentials appCredentials = new AppCredentials();
        appCredentials.setAppId(baseInfo.getAppId());
        appCredentials.setAppKey(baseInfo.getAppKey());
        appCredentials.setAppSecret(baseInfo.getAppSecret());
        requestData.setApp(appCredentials);

        IfaaRequestData ifaaRequestData = new IfaaRequestData();
        ifaaRequestData.setUserId(baseInfo.getUserId());
        ifaaRequestData.setAuthType(baseInfo.getAuthType().getValue());
        ifaaRequestData.setTransactionId(baseInfo.getTransactionId());
        ifaaRequestData.setDeviceInfo(IfaaUtils.getDeviceInfo(baseInfo.getContext()));
        ifaaRequestData.setMessage(authDataBase64);
        requestData.setIfaa(ifaaRequestData);

        // 发送到服务端
        String ifaawsRequestStr = requestData.toJson();
        IfaaLogger.logDebug("注册请求 ifaawsRequestStr is : \n" + ifaawsRequestStr);

        // The REG_GETREQ type tags this message so that onServerResponse can tell the reply apart
        // from the second-round one.
        AuthMessage authMessage = new AuthMessage(ifaawsRequestStr, MessageType.REG_GETREQ);
        authMessage.setRequestId(baseInfo.getRequestId());// 请求数据编号
        kpiReporter.finish("注册请求 ");
        // Passes this as the listener, so the server's answer is handled by onServerResponse with
        // MessageType.REG_GETREQ.
        IfaaUtils.sendRequest(ifaaClient, authMessage, this);
    }

    @Override
    public void onStatus(int status) {
        IfaaLogger.logDebug("注册 status : " + status);

        AuthStatus authStatus = null;
        switch (status) {

            case 1:
                // 等待指纹按压
                authStatus = AuthStatus.STATUS_WAITING_FOR_INPUT;
                break;

            case 2:
                // 指纹正在录入
                authStatus = AuthStatus.STATUS_INPUTTING;
                break;

            case 103:
                // 指纹验证失败
                authStatus = AuthStatus.STATUS_NO_MATCH;
                break;

            case 100:
                authStatus = AuthStatus.RESULT_SUCCESS;
                break;

            default:
                IfaaLogger.logError("未知状态码 ： " + status);
                return;
        }
        registerCallback.onStatusChanged(authStatus);
        if (baseInfo.isShowDefaultUi()) {
            FingerPrintAuthActivity.sendStatus(baseInfo, authStatus, true);
        }
    }

    @Override
    public void onAuthResult(AuthResult result) {
        IfaaLogger.logDebug("注册 AUTH Result : " + result.getResultCode());

        String info;
        ResultCode resultCode;
        AuthStatus authStatus = null;
        // The branches below only pick the status, ResultCode and text for known failure codes.
        // 405 and unknown codes set no interim status, and the shared non-100 block after them
        // does the final reporting.
        if (result.getResultCode() == 103) {
            // 指纹验证失败
            authStatus = AuthStatus.RESULT_FAIL;
            resultCode = ResultCode.STATUS_RESULT_AUTH_FAIL;
            info = "系统指纹验证失败";
            registerCallback.onStatusChanged(authStatus);
            // 手机默认指纹成功失败弹窗
            if (baseInfo.isShowDefaultUi()) {
                FingerPrintAuthActivity.sendStatus(baseInfo, authStatus, true);
            }
        } else if (result.getResultCode() == 102) {
            authStatus = AuthStatus.RESULT_CANCELED;
            resultCode = ResultCode.STATUS_RESULT_CANCELED;
            info = "认证操作已被取消";

            // With the default UI shown and a fallback chosen there, a cancel (102) is reported as
            // RESULT_FALLBACK instead of RESULT_CANCELED. In that case the default UI receives no
            // status here and only gets RESULT_COMPLETED below.
            if (baseInfo.isShowDefaultUi() && FingerPrintAuthActivity.isFallback()) {
                // Fallback到其他操作
                authStatus = AuthStatus.RESULT_FALLBACK;
                resultCode = ResultCode.STATUS_RESULT_FALLBACK;
                FingerPrintAuthActivity.setRegisterResult(false);
                info = "认证操作已被取消并跳转到其他操作";
            }
            registerCallback.onStatusChanged(authStatus);

        } else if (result.getResultCode() == 129) {
            authStatus = AuthStatus.RESULT_SYSTEMBLOCK;
            resultCode = ResultCode.STATUS_RESULT_SYSTEM_BLOCK;
            info = "连续多次校验失败，指纹校验被暂时锁定";
            registerCallback.onStatusChanged(authStatus);
            // 手机默认指纹锁定弹窗
            if (baseInfo.isShowDefaultUi()) {
                FingerPrintAuthActivity.sendStatus(baseInfo, authStatus, true);
            }
        } else if (result.getResultCode() == 113) {
            authStatus = AuthStatus.RESULT_TIMEOUT;
            resultCode = ResultCode.STATUS_RESULT_TIMEOUT;
            info = "认证超时";
            registerCallback.onStatusChanged(authStatus);
            // 手机默认指纹超时弹窗
            if (baseInfo.isShowDefaultUi()) {
                FingerPrintAuthActivity.sendStatus(baseInfo, authStatus, true);
            }
        } else if (result.getResultCode() == 405) {
            IfaaLogger.logError("错误 ： RESULT_TEE_INVOKE_RETURN_NULL");
            info = "TEE调用返回空";
            resultCode = ResultCode.STATUS_RESULT_TEE_ERROR;
        } else {
            info = "错误 : TEE 认证失败. 错误信息为 " + result.getErrorMessage();
            resultCode = ResultCode.STATUS_RESULT_TEE_ERROR;
        }

        // Every failure ends with RESULT_COMPLETED and then onFail. For example, code 129 gives
        // onStatusChanged(RESULT_SYSTEMBLOCK), then onStatusChanged(RESULT_COMPLETED), then
        // onFail(STATUS_RESULT_SYSTEM_BLOCK, "连续多次校验失败…").
        if (result.getResultCode() != 100) {
            IfaaLogger.logError(info);
            authStatus = AuthStatus.RESULT_COMPLETED;
            registerCallback.onStatusChanged(authStatus);
            if (baseInfo.isShowDefaultUi()) {
                FingerPrintAuthActivity.sendStatus(baseInfo, authStatus, true);
            }
            registerCallback.onFail(resultCode, info);
            return;
        }

        // 1. 获取Response
        String responseData = result.getData();
        IfaaLogger.logDebug("responseData : " + responseData);
        String responseStrBase64 = Base64.encodeToString(responseData.getBytes(), Base64.DEFAULT);
        // 2. 构造请求参数
        RequestData requestData = new RequestData();
        requestData.setMethod("response/register");
        requestData.setVersion(baseInfo.getVersion());
        AppCredentials appCredentials = new AppCredentials();
        appCredentials.setAppId(baseInfo.getAppId());
        appCredentials.setAppKey(baseInfo.getAppKey());
        appCredentials.setAppSecret(baseInfo.getAppSecret());
        requestData.setApp(appCredentials);

        IfaaRequestData ifaaRequestData = new IfaaRequestData();
        ifaaRequestData.setTransactionId(baseInfo.getTransactionId());
        ifaaRequestData.setDeviceInfo(IfaaUtils.getDeviceInfo(baseInfo.getContext()));
        ifaaRequestData.setMessage(responseStrBase64);
        requestData.setIfaa(ifaaRequestData);

        // 3. 发送返回值
        String ifaaRequestDataStr = requestData.toJson();
        IfaaLogger.logVerbose("注册响应 ifaaRequestData is : \n" + ifaaRequestDataStr);

        // Tagging the message REG_SENDRESP routes the reply into the final-step branch of
        // onServerResponse.
        AuthMessage authMessage = new AuthMessage(ifaaRequestDataStr, MessageType.REG_SENDRESP);
        authMessage.setRequestId(baseInfo.getRequestId());
        kpiReporter.finish("注册响应 ");
        IfaaUtils.sendRequest(ifaaClient, authMessage, this);
    }

    @Override
    public void onServerResponse(int resultCode, String info, MessageType messageType) {
        IfaaLogger.logVerbose(kpiReporter.describe());
        // For the final round, RESULT_COMPLETED is emitted before the result code is looked at. As
        // a result, even a failed second round reports completed before onFail.
        if (messageType == MessageType.REG_SENDRESP) {// 最后一步 返回验证结果
            IfaaLogger.logDebug("认证结束");
            AuthStatus authStatus;
            authStatus = AuthStatus.RESULT_COMPLETED;
            registerCallback.onStatusChanged(authStatus);
            // 手机默认指纹通过弹窗向界面返回信息
            if (baseInfo.isShowDefaultUi()) {
                FingerPrintAuthActivity.sendStatus(baseInfo, authStatus, true);
            }
        }

        IfaaLogger.logDebug(messageType + " 服务器返回数据长度 ： " + (info == null ? 0 : info.length()));
        IfaaLogger.logDebug(messageType + " 服务器返回status ： " + resultCode);
        // Only 200 counts as a transport success. Any other code is passed straight to onFail as
        // NETWORK_ERROR with the raw info text.
        if (resultCode == 200) {
            if (info == null) {
                IfaaLogger.logError("返回数据 info 为空");
                registerCallback.onFail(ResultCode.SERVER_ERROR, "返回数据 info 为空");
                return;
            }

            // 验证/解析
            ServerResponse ifaaServerResponse = ServerResponse.parse(info);
            String message;
            if (ifaaServerResponse == null) {
                message = "服务器返回数据转换成 response 对象失败，返回数据如下 ： " + info;
                IfaaLogger.logError(message);
                registerCallback.onFail(ResultCode.SERVER_ERROR, message);
                return;
            }

            IfaaResponse ifaa = ifaaServerResponse.getIfaa();
            if (ifaa == null) {
                message = "ifaaServerResponse.ifaa == null ";
                IfaaLogger.logError(message);
                registerCallback.onFail(ResultCode.SERVER_ERROR, message);
                return;
            }

            IfaaLogger.logDebug("ifaa.code = " + ifaa.getCode());
            // Each of these five server codes maps to its own ResultCode and uses the server's
            // message as the failure text. They are checked before the round, so they end either
            // round.
            if (ifaa.getCode() == IfaaErrorCodes.IfaaError.IFAA_ERR_POLICY_REJECTED.getCode()) {
                message = ifaa.getMessage();
                IfaaLogger.logError(message);
                registerCallback.onFail(ResultCode.POLICY_REJECTED, message);
                return;
            }
            if (ifaa.getCode() == IfaaErrorCodes.IfaaError.IFAA_ERR_USER_REJECTED.getCode()) {
                message = ifaa.getMessage();
                IfaaLogger.logError(message);
                registerCallback.onFail(ResultCode.USER_REJECTED, message);
                return;
            }

            if (ifaa.getCode() == IfaaErrorCodes.IfaaError.IFAA_ERR_APPID_NOT_FOUNDAPPID_NOT_FOUND.getCode()) {
                message = ifaa.getMessage();
                IfaaLogger.logError(message);
                registerCallback.onFail(ResultCode.APPID_NOT_FOUNDAPPID_NOT_FOUND, message);
                return;
            }

            if (ifaa.getCode() == IfaaErrorCodes.IfaaError.IFAA_ERR_DEVICE_MODEL_NOT_FOUND.getCode()) {
                message = ifaa.getMessage();
                IfaaLogger.logError(message);
                registerCallback.onFail(ResultCode.DEVICE_MODEL_NOT_FOUND, message);
                return;
            }

            if (ifaa.getCode() == IfaaErrorCodes.IfaaError.IFAA_ERR_SIGNATURE_FAIL.getCode()) {
                message = ifaa.getMessage();
                IfaaLogger.logError(message);
                registerCallback.onFail(ResultCode.ERR_SIGNATURE_FAIL, message);
                return;
            }


            if (messageType == MessageType.REG_GETREQ) {// 1. 获取请求
                // On success, the server's ifaa message is Base64 text. It is decoded and handed
                // to the authenticator as the AuthRequest message.
                if (IfaaErrorCodes.isSuccess(ifaa.getCode())) {
                    String ifaaMessageBase64 = ifaa.getMessage();
                    IfaaLogger.logDebug("ifaaMessageBase64 = " + ifaaMessageBase64);
                    if (ifaaMessageBase64 == null) {
                        message = "ifaaMessageBase64 == null ";
                        IfaaLogger.logError(message);
                        registerCallback.onFail(ResultCode.SERVER_ERROR, message);
                        return;
                    }

                    String ifaaMessage = new String(Base64.decode(ifaaMessageBase64, Base64.DEFAULT));
                    IfaaLogger.logDebug("ifaaMessage : " + ifaaMessage);
                    // A message that decodes to an empty string is treated as a server error, and
                    // no fingerprint prompt is started.
                    if ("".equals(ifaaMessage)) {
                        message = "ifaaMessage == null ";
                        IfaaLogger.logError(message);
                        registerCallback.onFail(ResultCode.SERVER_ERROR, message);
                        return;
                    }

                    // 请求指纹sdk
                    AuthRequest authRequest = new AuthRequest(2, 2);
                    authRequest.setMessage(ifaaMessage);

                    // 拿手机校验，返回的信息在onAuthResult
                    baseInfo.getAuthenticator().authenticate(authRequest, this);// 拿指纹验证

                } else {
                    message = "服务器错误 ： " + ifaa.getMessage();
                    IfaaLogger.logError(message);
                    // The logged text adds a prefix, but the callback receives only the server's
                    // own message.
                    registerCallback.onFail(ResultCode.SERVER_ERROR, ifaaServerResponse.getIfaa().getMessage());
                }

            } else if (messageType == MessageType.REG_SENDRESP){// 完成指纹验证后，处理返回信息
                // The token is taken from ifaa.token when that is non-empty. Otherwise it is read
                // from the attestation: its tbs field is Base64-decoded and parsed as a
                // TbsResponse, and the token comes from that.
                if (IfaaErrorCodes.isSuccess(ifaa.getCode())) {
                    TokenStorage storage = new TokenStorage(baseInfo);
                    String ifaaToken = ifaa.getToken();
                    // A missing attestation, an empty tbs, an unparseable tbs or a null token each
                    // fail with SERVER_ERROR. No token is stored in any of those cases.
                    if (StringUtils.isEmpty(ifaaToken)) {
                        IfaaLogger.logDebug("从 attestation 中获取 token");
                        Attestation attestation = ifaa.getAttestation();
                        if (attestation == null) {
                            message = "ifaa.attestation == null ";
                            IfaaLogger.logError(message);
                            registerCallback.onFail(ResultCode.SERVER_ERROR, message);
                            return;
                        }
                        String tbsBase64 = attestation.getTbs();
                        if (StringUtils.isEmpty(tbsBase64)) {
                            message = "tbs 字段内容为空";
                            IfaaLogger.logError(message);
                            registerCallback.onFail(ResultCode.SERVER_ERROR, message);
                            return;
                        }

                        TbsResponse tbsResponse = TbsResponse.parse(new String(Base64.decode(tbsBase64.getBytes(), Base64.DEFAULT)));
                        if (tbsResponse == null) {
                            message = "反序列化 tbs 失败";
                            IfaaLogger.logError(message);
                            registerCallback.onFail(ResultCode.SERVER_ERROR, message);
                            return;
                        }

                        ifaaToken = tbsResponse.getIfaa().getToken();
                        if (ifaaToken == null) {
                            message = "tbs.ifaa.token 字段内容为空";
                            IfaaLogger.logError(message);
                            registerCallback.onFail(ResultCode.SERVER_ERROR, message);
                            return;
                        }
                    }
                    IfaaLogger.logDebug("ifaaToken 已获取");
                    // The token is saved through TokenStorage, built from baseInfo, before
                    // onSuccess runs. The callback receives the whole parsed server response.
                    storage.saveToken(ifaaToken);
                    registerCallback.onSuccess(ifaaServerResponse);// 返回结束信息

                } else {
                    registerCallback.onFail(ResultCode.SERVER_ERROR, ifaaServerResponse.getIfaa().getMessage());
                }

            } else {
                message = "传入的 ifaaProcess 有误， ifaaProcess = " + messageType;
                IfaaLogger.logError(message);
                registerCallback.onFail(ResultCode.CLIENT_ERROR, message);
            }

        } else {
            IfaaLogger.logError(messageType + " 错误，错误信息如下 ： " + "\n" + info);
            registerCallback.onFail(ResultCode.NETWORK_ERROR, info);
        }
    }
}
