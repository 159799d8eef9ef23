/*
 * Works out whether the current user is registered for the configured authenticator and reports
 * the outcome only through the StatusCallback given to the constructor. startCheck reads the
 * stored token: with none it sends a request/cap query through the RequestSender with itself as
 * listener, so the reply arrives in onResponse; with one it goes straight to
 * checkLocalRegistration. onResponse maps the HTTP status and the server's ifaa code to failure
 * codes, and on success hands the returned token to checkLocalRegistration. That method asks the
 * authenticator for the local status, saves or clears the token and fires the final callback,
 * reusing the shared serverResponse field as the success payload.
 */
package ifaa;

import model.AppCredentials;

import model.IfaaRequestData;

import model.IfaaResponse;

import model.RequestData;

import model.ServerResponse;

import app.log.IfaaHttpClient;

import app.log.IfaaLogger;

import app.log.IfaaUtils;

import app.log.RequestSender;

import app.log.RequestTimer;

import app.log.TokenStorage;

import android.util.Base64;

import com.valmeza.etas.AuthConstants;

import com.valmeza.etas.AuthMessage;

import com.valmeza.etas.IfaaBaseInfo;

import util.StringUtils;

import device.AuthDataEncoder;

import callback.AuthStatusListener;

import callback.StatusCallback;

/*
 * 该类用于跟服务器进行沟通获取注册状态，获取注册状态的成功与失败结果通过回调的方式返回。
 */
public class RegStatusChecker implements AuthStatusListener {

    /**
     * Tag put on the outgoing AuthMessage; onResponse accepts only replies whose message type is
     * CHECK_REG_STATUS, the same value, so the two must stay in step.
     */
    public static final AuthConstants.MessageType REG_STATUS_PROCESS = AuthConstants.MessageType.CHECK_REG_STATUS;

    public IfaaBaseInfo ifaaBaseInfo = null;
    public StatusCallback statusCallback = null;

    /**
     * ifaaProcess holds the last message sent. serverResponse is filled by onResponse and read by
     * checkLocalRegistration; on the stored-token path it stays null until a synthetic one is
     * built there.
     */
    public AuthMessage ifaaProcess = null;
    public ServerResponse serverResponse = null;

    /**
     * Chosen in the constructor: the caller's sender if given, otherwise a new IfaaHttpClient.
     */
    public RequestSender client = null;
    public TokenStorage tokenStore = null;

    /**
     * finish is called just before the request is sent and describe is logged when the reply
     * arrives, so the log shows the server round trip.
     */
    public RequestTimer kpiTracker = new RequestTimer("kpiBizServer");


    /*
     * 构造函数。保存传入的引用，以便于后续异步回调调用者
     */
    public RegStatusChecker(IfaaBaseInfo ifaaBaseInfo, StatusCallback ifaaStatusCallback, RequestSender ifaaClient) {
        // Fields are assigned only when both ifaaBaseInfo and the callback are non-null; on either
        // null the constructor just logs and returns, leaving tokenStore, statusCallback and
        // client null.
        if (IfaaUtils.isNull(ifaaBaseInfo)) {
            IfaaLogger.logError("\u4f20\u5165\u53c2\u6570\u9519\u8bef, ifaaBaseInfo == null");
            return;
        }
        if (IfaaUtils.isNull(ifaaStatusCallback)) {
            IfaaLogger.logError("\u4f20\u5165\u53c2\u6570\u9519\u8bef, ifaaStatusCallback == null");
            return;
        }

        // Token cache built from the same base info; startCheck reads it, checkLocalRegistration
        // saves it on success, and saveToken(null) clears it.
        this.tokenStore = new TokenStorage(ifaaBaseInfo);
        this.ifaaBaseInfo = ifaaBaseInfo;
        this.statusCallback = ifaaStatusCallback;

        if (ifaaClient == null) {
            IfaaLogger.logDebug("\u7528 sdk \u81ea\u5e26\u7684 IfaaClientImpl");
            this.client = new IfaaHttpClient();
        } else {
            IfaaLogger.logDebug("\u7528\u81ea\u5b9a\u4e49\u7684 IfaaClientImpl");
            this.client = ifaaClient;
        }
    }

    /*
     * 启动检查注册状态：本地没有保存 token 时先向服务器查询，否则直接使用本地保存的 token 判断本地的注册状态
     */
    public void startCheck() {

        // A null token means nothing is stored, either never saved or cleared after an earlier
        // unregistered or unexpected local status, so the server must be asked first.
        String token = tokenStore.getToken();
        IfaaLogger.logVerbose("ifaaToken = " + token);
        if (token == null) {
            requestStatusQuery();
        } else {
            checkLocalRegistration(token);
        }
    }

	/*
     * http 通信结束后的函数回调，获取注册状态时进行状态信息的处理和响应，
     * 算出本地的注册状态，并且分各种异常情况进行处理回调
     */
    @Override
    public void onResponse(int httpStatus, String responseData, AuthConstants.MessageType messageType) {

        // list the server performance indicators
        IfaaLogger.logVerbose(kpiTracker.describe());

        // Check Message and related Status code
        IfaaLogger.logDebug(messageType + " \u670d\u52a1\u5668\u8fd4\u56de\u6570\u636e \uff1a " + responseData);
        IfaaLogger.logDebug(messageType + " \u670d\u52a1\u5668\u8fd4\u56destatus \uff1a " + httpStatus);

        if (messageType == AuthConstants.MessageType.CHECK_REG_STATUS) {

            // Any status other than 200 goes to the outer else and is reported as NETWORK_ERROR
            // with the raw body, possibly null, as the message.
            if (httpStatus == 200) {

                if (responseData == null) {
                    IfaaLogger.logError("\u8fd4\u56de\u6570\u636e info \u4e3a\u7a7a");
                    statusCallback.onFailure(AuthConstants.ResultCode.SERVER_ERROR, "\u8fd4\u56de\u6570\u636e info \u4e3a\u7a7a");
                    return;
                }

                // Kept in the field, not a local, so that a later success in
                // checkLocalRegistration returns the server's own response instead of a synthetic
                // one.
                serverResponse = ServerResponse.parse(responseData);
                if (null == serverResponse) {
                    String errString = "\u670d\u52a1\u5668\u8fd4\u56de\u6570\u636e\u8f6c\u6362\u6210 response \u5bf9\u8c61\u5931\u8d25\uff0c\u8fd4\u56de\u6570\u636e\u5982\u4e0b \uff1a " + responseData;
                    IfaaLogger.logError(errString);
                    statusCallback.onFailure(AuthConstants.ResultCode.SERVER_ERROR, errString);
                    return;
                }

                IfaaResponse ifaa = serverResponse.getIfaa();
                if (null == ifaa) {
                    IfaaLogger.logError("ifaaServerResponse.ifaa == null ");
                    statusCallback.onFailure(AuthConstants.ResultCode.SERVER_ERROR, "ifaaServerResponse.ifaa == null ");
                    return;
                }

                IfaaLogger.logDebug("ifaa.code = " + ifaa.getCode());
                // The five known rejection codes each map to their own ResultCode and pass the
                // server's message through unchanged; none of them touches the stored token.
                if (ifaa.getCode() == IfaaErrorCodes.IfaaError.IFAA_ERR_POLICY_REJECTED.getCode()) {
                    String errString = ifaa.getMessage();
                    IfaaLogger.logError(errString);
                    statusCallback.onFailure(AuthConstants.ResultCode.POLICY_REJECTED, errString);
                } else if (ifaa.getCode() == IfaaErrorCodes.IfaaError.IFAA_ERR_USER_REJECTED.getCode()) {
                    String errString = ifaa.getMessage();
                    IfaaLogger.logError(errString);
                    statusCallback.onFailure(AuthConstants.ResultCode.USER_REJECTED, errString);
                } else if (ifaa.getCode() == IfaaErrorCodes.IfaaError.IFAA_ERR_APPID_NOT_FOUNDAPPID_NOT_FOUND.getCode()) {
                    String errString = ifaa.getMessage();
                    IfaaLogger.logError(errString);
                    statusCallback.onFailure(AuthConstants.ResultCode.APPID_NOT_FOUNDAPPID_NOT_FOUND, errString);
                } else if (ifaa.getCode() == IfaaErrorCodes.IfaaError.IFAA_ERR_DEVICE_MODEL_NOT_FOUND.getCode()) {
                    String errString = ifaa.getMessage();
                    IfaaLogger.logError(errString);
                    statusCallback.onFailure(AuthConstants.ResultCode.DEVICE_MODEL_NOT_FOUND, errString);
                } else if (ifaa.getCode() == IfaaErrorCodes.IfaaError.IFAA_ERR_SIGNATURE_FAIL.getCode()) {
                    String errString = ifaa.getMessage();
                    IfaaLogger.logError(errString);
                    statusCallback.onFailure(AuthConstants.ResultCode.ERR_SIGNATURE_FAIL, errString);
                } else {

                    // Reached only for codes outside the five above; IfaaErrorCodes.isSuccess
                    // decides which of those count as success.
                    if (IfaaErrorCodes.isSuccess(ifaa.getCode())) {
                        String token = ifaa.getToken();
                        // A token that StringUtils.isEmpty rejects is reported as SERVER_ERROR
                        // even though the ifaa code said success.
                        if (StringUtils.isEmpty(token)) {
                            IfaaLogger.logError("token \u5b57\u6bb5\u4e3a\u7a7a\uff0c\u53c2\u6570\u5f02\u5e38");
                            statusCallback.onFailure(AuthConstants.ResultCode.SERVER_ERROR, "token \u5b57\u6bb5\u4e3a\u7a7a\uff0c\u53c2\u6570\u5f02\u5e38");
                            return;
                        }
                        IfaaLogger.logDebug("\u8d26\u53f7\u670d\u52a1\u5668\u5df2\u7ecf\u6ce8\u518c\uff0c\u6ce8\u518c\u7684 TOKEN \u4e3a \uff1a " + token);
                        // The server token is not saved here; checkLocalRegistration saves it only
                        // when the local status is 2.
                        checkLocalRegistration(token);

                    } else {
                        String errString = ifaa.getMessage();
                        IfaaLogger.logError("\u9519\u8bef\uff0c\u9519\u8bef\u4fe1\u606f\u4e3a \uff1a " + errString);
                        // TOKEN_NOT_FOUND gets a fixed message and clears the stored token; any
                        // other non-success code is still reported as STATUS_NOT_REGISTERED but
                        // with the server's message.
                        if (ifaa.getCode() == IfaaErrorCodes.IfaaError.IFAA_ERR_TOKEN_NOT_FOUND.getCode()) {
                            statusCallback.onFailure(AuthConstants.ResultCode.STATUS_NOT_REGISTERED, "\u60a8\u7684\u8bbe\u5907\u5c1a\u672a\u6ce8\u518c :(");
                            tokenStore.saveToken(null);
                        } else {
                            statusCallback.onFailure(AuthConstants.ResultCode.STATUS_NOT_REGISTERED, errString);
                        }
                    }

                }
            } else {

                IfaaLogger.logError(messageType + " \u9519\u8bef\uff0c\u9519\u8bef\u4fe1\u606f\u5982\u4e0b \uff1a \n" + responseData);

                statusCallback.onFailure(AuthConstants.ResultCode.NETWORK_ERROR, responseData);
            }
        } else {
            // Replies carrying any other message type are rejected as CLIENT_ERROR without reading
            // the body.
            statusCallback.onFailure(AuthConstants.ResultCode.CLIENT_ERROR, "\u9519\u8bef \uff1a ifaaProcess != IFAAProcess.CHECK_REG_STATUS");
        }
    }

    /*
     * 使用 token 信息来判断本地的注册状态，未注册或状态异常时清除本地保存的 token
     */
    public final void checkLocalRegistration(String token) {

        IfaaLogger.logDebug("\u5f00\u59cb\u68c0\u67e5\u672c\u5730\u6ce8\u518c\u72b6\u6001\uff1atoken = " + token);

        // The authenticator's int status selects the outcome: -1 and 1 give STATUS_DELETED, 0
        // gives STATUS_NOT_REGISTERED, 2 is success, and any other value gives CLIENT_ERROR.
        int status = (ifaaBaseInfo.getAuthenticator()).getRegStatus(token);
        IfaaLogger.logDebug("\u672c\u5730\u6ce8\u518c\u72b6\u6001\uff1a status = " + status);

        if (status == -1) {
            IfaaLogger.logVerbose("\u672c\u5730\u6307\u7eb9\u5df2\u7ecf\u6ce8\u518c\uff0c\u4f46\u662f\u6ce8\u518c\u7684\u6307\u7eb9\u6a21\u7ec4\u6570\u636e\u5df2\u7ecf\u88ab\u5220\u9664");
            statusCallback.onFailure(AuthConstants.ResultCode.STATUS_DELETED, "\u672c\u5730\u6307\u7eb9\u5df2\u7ecf\u6ce8\u518c\uff0c\u4f46\u662f\u6ce8\u518c\u7684\u6307\u7eb9\u6a21\u7ec4\u6570\u636e\u5df2\u7ecf\u88ab\u5220\u9664");

        } else if (status == 0) {
            IfaaLogger.logVerbose("\u672c\u5730\u6307\u7eb9\u5c1a\u672a\u6ce8\u518c");
            statusCallback.onFailure(AuthConstants.ResultCode.STATUS_NOT_REGISTERED, "\u672c\u5730\u6307\u7eb9\u5c1a\u672a\u6ce8\u518c");

        } else if (status == 1) {
            IfaaLogger.logVerbose("\u672c\u5730\u6307\u7eb9\u5df2\u7ecf\u6ce8\u518c\uff0c\u4f46\u662f\u6ce8\u518c\u7684\u6307\u7eb9\u6a21\u7ec4\u6570\u636e\u5df2\u7ecf\u88ab\u5220\u9664");
            statusCallback.onFailure(AuthConstants.ResultCode.STATUS_DELETED, "\u672c\u5730\u6307\u7eb9\u5df2\u7ecf\u6ce8\u518c\uff0c\u4f46\u662f\u6ce8\u518c\u7684\u6307\u7eb9\u6a21\u7ec4\u6570\u636e\u5df2\u7ecf\u88ab\u5220\u9664");

        } else if (status == 2) {

            // save the current valid token
            tokenStore.saveToken(token);
            IfaaLogger.logVerbose("\u8d26\u53f7\u672c\u5730\u5df2\u7ecf\u6ce8\u518c\uff0c\u6ce8\u518c\u7684 TOKEN \u4e3a \uff1a " + token);

            // When the token came from storage no server reply was parsed, so a response is built
            // with the success code and that token; onSuccess thus receives a non-null
            // ServerResponse carrying the token on both paths.
            if (serverResponse == null) {
                serverResponse = new ServerResponse();
                IfaaResponse ifaaResponse = new IfaaResponse();
                ifaaResponse.setCode(IfaaErrorCodes.IfaaError.IFAA_ERR_SUCCESS.getCode());
                ifaaResponse.setToken(token);
                serverResponse.setIfaa(ifaaResponse);
            }

            statusCallback.onSuccess(serverResponse);

        } else {
            statusCallback.onFailure(AuthConstants.ResultCode.CLIENT_ERROR, "\u9519\u8bef \uff1a \u672c\u5730\u6ce8\u518c\u72b6\u6001\u5f02\u5e38");
        }

        // The token survives statuses 2, 1 and -1 and is cleared for 0 and for any unexpected
        // value. For example, status 0 reports STATUS_NOT_REGISTERED and then clears the token, so
        // the next startCheck queries the server again.
        if (status != 2 && status != 1 && status != -1) {
            IfaaLogger.logVerbose("\u6e05\u9664\u672c\u5730\u4fdd\u5b58\u7684 token \u4fe1\u606f, token = " + token);
            tokenStore.saveToken(null);
        }
    }

    /*
     * 组装注册状态查询请求（request/cap），封装成可传输的数据结构 authMessage 后发送给服务器
     */
    public final void requestStatusQuery() {

        // Outer envelope: path and SDK version, the ifaa payload describing user, app and
        // authenticator, and the credentials below.
        RequestData requestData = new RequestData();
        requestData.setPath("request/cap");
        requestData.setVersion(ifaaBaseInfo.getSdkVersion());

        IfaaRequestData ifaaRequestData = new IfaaRequestData();
        ifaaRequestData.setVersion(ifaaBaseInfo.getVersion());
        ifaaRequestData.setAuthType(ifaaBaseInfo.getAuthType().getValue());
        ifaaRequestData.setAuthenticatorId(ifaaBaseInfo.getAuthenticator().getId());
        ifaaRequestData.setUserId(ifaaBaseInfo.getUserId());
        ifaaRequestData.setAppId(IfaaUtils.getAppId(ifaaBaseInfo.getContext()));

        /*
         * 获取要传递给服务器的设备数据，将其 base64 编码后放入请求
         */
        ifaaRequestData.setData(Base64.encodeToString(AuthDataEncoder.buildData(ifaaBaseInfo.getContext(), null).getBytes(), Base64.DEFAULT));

        requestData.setIfaa(ifaaRequestData);
        // Transaction id, challenge and protocol name are copied unchanged from the base info.
        AppCredentials appCredentials = new AppCredentials();
        appCredentials.setTransactionId(ifaaBaseInfo.getTransactionId());
        appCredentials.setChallenge(ifaaBaseInfo.getChallenge());
        appCredentials.setProtocolName(ifaaBaseInfo.getProtocolName());
        requestData.setCredentials(appCredentials);

        // The serialized JSON becomes the body of the AuthMessage.
        String ifaaRequestData_str = requestData.toJson();

        IfaaLogger.logDebug("\u67e5\u8be2\u72b6\u6001 ifaaRequestData is : \n" + ifaaRequestData_str);

        ifaaProcess = new AuthMessage(ifaaRequestData_str, REG_STATUS_PROCESS);
        // The extra data carries the target URL from the base info; the timer is stamped right
        // before sending so the elapsed time logged in onResponse covers only the exchange.
        ifaaProcess.setExtraData(ifaaBaseInfo.getUrl());

        // 登记服务器(BizServer)状态判断接口状态接口访问请求发起时间
        kpiTracker.finish("\u6ce8\u518c\u72b6\u6001\u67e5\u8be2\u8bf7\u6c42 ");

        // Exchange message back and forth
        IfaaUtils.sendRequest(client, ifaaProcess, this);
    }
}
