/*
 * Runs client-side unregistration in three steps that share this object's state. checkEnvironment
 * verifies support, a stored token and a device id, then returns the unregister request JSON.
 * processServerResponse parses the server's reply and, on success, hands the decoded message to
 * the authenticator with this object as listener. onUnregisterResult then clears the local token
 * and reports the outcome. The callback saved by processServerResponse and the token read by
 * checkEnvironment are both used in that last step, so the calls must come in this order on one
 * instance.
 */
package ifaa.client;

import protocol.AppCredentials;
import protocol.IfaaRequestData;
import protocol.IfaaResponse;
import protocol.RequestData;
import protocol.ServerResponse;

import app.auth.RetryGuard;

import app.log.IfaaLogger;
import app.log.IfaaUtils;
import app.log.RequestTimer;
import app.log.TokenStorage;

import ifaa.ResultChecker;

import callback.AuthListener;

import operation.AuthRequest;
import operation.AuthResult;

import text.StringUtils;

import encoding.AuthDataEncoder;

import android.util.Base64;

import com.valmeza.etas.AuthConstants;
import com.valmeza.etas.IfaaBaseInfo;
import com.valmeza.etas.IfaaResult;

/**
 * 发起注销请求 客户端接口类
 * <p>
 * 业务方在需要注销的时候，需要实例化一个本类对象，并调用 checkEnvironment() 方法发起注销流程
 */
public class UnregisterManager implements AuthListener {

    /**
     * Stays null if the constructor rejects its argument.
     */
    public IfaaBaseInfo baseInfo = null;

    /**
     * Reads the token in checkEnvironment and clears it in onUnregisterResult; null if the
     * constructor rejected baseInfo.
     */
    public TokenStorage tokenStore = null;

    /**
     * 这里需要确保 token 是空 字符串
     */
    public String token = "";

    /**
     * Only its describe() text is logged when a reply arrives.
     */
    public RequestTimer kpiTracker = new RequestTimer("kpiBizServer");

    /**
     * 最后结果由这个对象返回给业务方
     */
    public ServerCallback callback = null;

    /**
     * 注销构造方法
     *
     * @param ifaaBaseInfo 注销基本参数
     */
    public UnregisterManager(IfaaBaseInfo ifaaBaseInfo) {
        // On rejection both baseInfo and tokenStore stay null, and every method except onStatus
        // reads one of them.
        if (IfaaUtils.isBaseInfoNull(ifaaBaseInfo)) {
            IfaaLogger.logError("传入参数错误, ifaaBaseInfo == null");
            return;
        }
        baseInfo = ifaaBaseInfo;
        tokenStore = new TokenStorage(ifaaBaseInfo);
    }

    /**
     * Status updates from the authenticator are only logged and change no state.
     */
    @Override
    public void onStatus(int i) {
        // 这里不做处理
        IfaaLogger.logDebug("注销 status : " + i);
    }

    /**
     * 解析服务器返回数据
     *
     * @param ifaaMsg  服务器返回数据
     * @param callback 最后结果由这个对象返回给业务方
     */
    public void processServerResponse(String ifaaMsg, ServerCallback callback) {

        // Saved before any check so that onUnregisterResult, which runs later through the
        // authenticator, reports to the same callback. A second call replaces it.
        this.callback = callback;

        IfaaLogger.logVerbose(kpiTracker.describe());
        IfaaLogger.logDebug("服务器返回数据长度 ： " + (ifaaMsg == null ? 0 : ifaaMsg.length()));

        // Stays null only on the path that hands off to the authenticator. Every other path sets
        // it and is reported once at the end.
        IfaaResult resultEntity = null;

        /**
         * 服务器返回数据为空，
         * 不进行解析，直接返回服务器错误
         */
        if (ifaaMsg == null) {
            String logMessage = "返回数据 ifaaMsg 为空";
            IfaaLogger.logError(logMessage);
            resultEntity = new IfaaResult(AuthConstants.ResultCode.SERVER_ERROR, logMessage);
        } else {
            ServerResponse ifaaServerResponse = ServerResponse.parse(ifaaMsg);
            if (ifaaServerResponse == null) {
                String logMessage = "服务器返回数据转换成 response 对象失败，返回数据如下 ： " + ifaaMsg;
                IfaaLogger.logError(logMessage);
                resultEntity = new IfaaResult(AuthConstants.ResultCode.SERVER_ERROR, logMessage);
            } else {
                IfaaResponse ifaaResponse = ifaaServerResponse.getIfaaResponse();
                if (ifaaResponse == null) {
                    String logMessage = "ifaaServerResponse.ifaa == null ";
                    IfaaLogger.logError(logMessage);
                    resultEntity = new IfaaResult(AuthConstants.ResultCode.SERVER_ERROR, logMessage);
                } else {
                    IfaaLogger.logDebug("ifaa.code = " + ifaaResponse.getCode());
                    // Same seven code mappings as the template update parser, each carrying the
                    // server message unchanged.
                    if (ifaaResponse.getCode() == ResultChecker.ErrorCode.IFAA_ERR_POLICY_REJECTED.getCode()) {
                        String logMessage = ifaaResponse.getMessage();
                        IfaaLogger.logError(logMessage);
                        resultEntity = new IfaaResult(AuthConstants.ResultCode.POLICY_REJECTED, logMessage);
                    } else if (ifaaResponse.getCode() == ResultChecker.ErrorCode.IFAA_ERR_USER_REJECTED.getCode()) {
                        String logMessage = ifaaResponse.getMessage();
                        IfaaLogger.logError(logMessage);
                        resultEntity = new IfaaResult(AuthConstants.ResultCode.USER_REJECTED, logMessage);
                    } else if (ifaaResponse.getCode() == ResultChecker.ErrorCode.IFAA_ERR_APPID_NOT_FOUNDAPPID_NOT_FOUND.getCode()) {
                        String logMessage = ifaaResponse.getMessage();
                        IfaaLogger.logError(logMessage);
                        resultEntity = new IfaaResult(AuthConstants.ResultCode.APPID_NOT_FOUNDAPPID_NOT_FOUND, logMessage);
                    } else if (ifaaResponse.getCode() == ResultChecker.ErrorCode.IFAA_ERR_DEVICE_MODEL_NOT_FOUND.getCode()) {
                        String logMessage = ifaaResponse.getMessage();
                        IfaaLogger.logError(logMessage);
                        resultEntity = new IfaaResult(AuthConstants.ResultCode.DEVICE_MODEL_NOT_FOUND, logMessage);
                    } else if (ifaaResponse.getCode() == ResultChecker.ErrorCode.IFAA_ERR_SIGNATURE_FAIL.getCode()) {
                        String logMessage = ifaaResponse.getMessage();
                        IfaaLogger.logError(logMessage);
                        resultEntity = new IfaaResult(AuthConstants.ResultCode.ERR_SIGNATURE_FAIL, logMessage);
                    } else if (ifaaResponse.getCode() == ResultChecker.ErrorCode.IFAA_ERR_DEVICE_KEY_NOT_FOUND.getCode()) {
                        String logMessage = ifaaResponse.getMessage();
                        IfaaLogger.logError(logMessage);
                        resultEntity = new IfaaResult(AuthConstants.ResultCode.DEVICE_KEY_NOT_FOUND, logMessage);
                    } else if (ifaaResponse.getCode() == ResultChecker.ErrorCode.IFAA_ERR_PROTECT_PAYLOAD_NOT_MATCH.getCode()) {
                        String logMessage = ifaaResponse.getMessage();
                        IfaaLogger.logError(logMessage);
                        resultEntity = new IfaaResult(AuthConstants.ResultCode.PROTECT_PAYLOAD_NOT_MATCH, logMessage);
                    } else if (!ResultChecker.checkErrorCode(ifaaResponse.getCode())) {
                        String logMessage;
                        // Besides clearing local data, this case still returns SERVER_ERROR to the
                        // caller.
                        if (ifaaResponse.getCode() == ResultChecker.ErrorCode.IFAA_ERR_TOKEN_NOT_FOUND.getCode()) {
                            logMessage = "服务器端尚未注册，请注册后再发起注销操作 (清空token)";
                            IfaaLogger.logError(logMessage);

                            // 服务器端 token已经不存在， 本地清空数据
                            TokenStorage tokenStorage = new TokenStorage(baseInfo);
                            tokenStorage.saveToken(null);

                        } else {
                            logMessage = ifaaResponse.getMessage();
                        }

                        IfaaLogger.logError("服务器错误 ： " + logMessage);
                        resultEntity = new IfaaResult(AuthConstants.ResultCode.SERVER_ERROR, logMessage);
                    } else {
                        // On an accepted code, the message field is treated as Base64 text holding
                        // the payload for the authenticator.
                        String ifaaMessageBase64 = ifaaResponse.getMessage();
                        IfaaLogger.logDebug("ifaaMessageBase64 = " + ifaaMessageBase64);
                        if (ifaaMessageBase64 == null) {
                            String logMessage = "ifaaMessageBase64 == null ";
                            IfaaLogger.logError(logMessage);
                            resultEntity = new IfaaResult(AuthConstants.ResultCode.SERVER_ERROR, logMessage);
                        } else {
                            // Decodes with Base64.DEFAULT and builds the String in the platform
                            // default charset, so "YWJj" becomes "abc". An empty result, as from
                            // an empty message, is a SERVER_ERROR.
                            String ifaaMessage = new String(Base64.decode(ifaaMessageBase64, Base64.DEFAULT));
                            IfaaLogger.logDebug("ifaaMessage : " + ifaaMessage);
                            if ("".equals(ifaaMessage)) {
                                String logMessage = "ifaaMessage == null ";

                                IfaaLogger.logError(logMessage);
                                resultEntity = new IfaaResult(AuthConstants.ResultCode.SERVER_ERROR, logMessage);
                            } else {

                                // 注销 成功前 需要删除 retry 次数
                                if (baseInfo.getAuthType().getValue() == IfaaBaseInfo.IFAAAuthTypeEnum.AUTHTYPE_PIN.getValue()
                                        || baseInfo.getAuthType().getValue() == IfaaBaseInfo.IFAAAuthTypeEnum.AUTHTYPE_GESTURE.getValue()) {
                                    // For PIN and gesture only, the retry store keyed by context,
                                    // auth type, protocol name and user id is cleared before the
                                    // authenticator runs.
                                    new RetryGuard(baseInfo.getContext(),
                                            baseInfo.getAuthType().getValue(),
                                            baseInfo.getProtocolName(),
                                            baseInfo.getUserId()).clearStore();
                                }

                                // This object is passed as the listener, and resultEntity stays
                                // null, so no callback fires here. The outcome arrives later
                                // through onUnregisterResult.
                                AuthRequest authRequest = new AuthRequest(4, 2);
                                authRequest.setMessage(ifaaMessage);
                                baseInfo.getAuthenticator().process(authRequest, this);
                            }
                        }
                    }
                }
            }
        }

        if (resultEntity != null) {
            callback.onFinish(resultEntity);
        }
    }

    /**
     * 注销 结果回调
     *
     * @param authResult 注销结果
     */
    @Override
    public void onUnregisterResult(AuthResult authResult) {

        // 注销不管成功还是失败，本地都清空数据
        tokenStore.saveToken(null);

        // Reports through the callback saved by processServerResponse, so this must not run before
        // that call.
        IfaaResult resultEntity;
        // 结果码 100 表示成功
        if (authResult.getResultCode() == 100) {
            // Success carries the token field read by checkEnvironment. Storage was cleared just
            // above, but the field still holds the token. Without a prior checkEnvironment the
            // field is the empty string.
            resultEntity = new IfaaResult(AuthConstants.ResultCode.SUCCESS, token);

            IfaaLogger.logDebug("注销成功 ：）");
        } else {
            String logMessage = "注销失败 ： " + authResult.getErrorMessage();
            IfaaLogger.logError(logMessage);
            // Any other result code is a CLIENT_ERROR with the authenticator's error message.
            resultEntity = new IfaaResult(AuthConstants.ResultCode.CLIENT_ERROR, logMessage);
        }

        callback.onFinish(resultEntity);
    }

    /**
     * 检查运行环境
     * 1. 环境支持检测
     * 2. 是否已注册检查
     * 3. 生成注销请求
     *
     * @return IfaaResult
     */
    public IfaaResult checkEnvironment() {
        // Each check returns its own status on the first failure, in this order: unsupported
        // authenticator, no stored token, no device id. The request is built only after all three
        // pass.
        IfaaLogger.logDebug("开始检查注册环境");
        IfaaLogger.logDebug("开始检查是否支持IFAA");

        if (!baseInfo.getAuthenticator().isSupported()) {
            String logMessage = "当前系统不支持IFAA";
            IfaaLogger.logError(logMessage);
            return new IfaaResult(AuthConstants.ResultCode.STATUS_NOT_SUPPORT, logMessage);
        }

        // The token read here is kept in the field, put into the request, and later returned on
        // success.
        token = tokenStore.getToken();
        if (StringUtils.isEmpty(token)) {
            String logMessage = "本地为未注册状态";
            IfaaLogger.logError(logMessage);
            return new IfaaResult(AuthConstants.ResultCode.STATUS_NOT_REGISTERED, logMessage);
        }

        if (StringUtils.isEmpty(baseInfo.getAuthenticator().getDeviceId())) {
            String logMessage = "TEE 错误:deviceId == null";
            IfaaLogger.logError(logMessage);
            return new IfaaResult(AuthConstants.ResultCode.STATUS_RESULT_TEE_ERROR, logMessage);
        }

        RequestData requestData = new RequestData();
        requestData.setPath("request/unregister");
        requestData.setSdkVersion(baseInfo.getSdkVersion());

        AppCredentials appCredentials = new AppCredentials();
        appCredentials.setTransactionId(baseInfo.getTransactionId());
        appCredentials.setChallenge(baseInfo.getChallenge());
        appCredentials.setProtocolName(baseInfo.getProtocolName());
        requestData.setAppCredentials(appCredentials);

        IfaaRequestData requestData2 = new IfaaRequestData();
        requestData2.setVersion(baseInfo.getVersion());
        requestData2.setToken(token);
        requestData2.setUserId(baseInfo.getUserId());
        requestData2.setAppPackage(IfaaUtils.getAppPackage(baseInfo.getContext().getApplicationContext()));
        requestData2.setDeviceId(baseInfo.getAuthenticator().getDeviceId());
        requestData2.setAuthType(baseInfo.getAuthType().getValue());
        // Auth data is built with a null second argument, then Base64-encoded with DEFAULT flags,
        // which append a newline. For example, "abc" becomes "YWJj" followed by a newline.
        String encodedIfaaMsg = AuthDataEncoder.encode(baseInfo.getContext(), null);
        requestData2.setEncodedAuthData(Base64.encodeToString(encodedIfaaMsg.getBytes(), Base64.DEFAULT));
        requestData.setIfaaRequestData(requestData2);

        String requestDataStr = requestData.toJson();

        IfaaLogger.logDebug("注销请求 ifaaRequestData is : \n" + requestDataStr);

        // Once all checks pass, the result is always SUCCESS, with the request JSON as its
        // message.
        return new IfaaResult(AuthConstants.ResultCode.SUCCESS, requestDataStr);
    }

}
