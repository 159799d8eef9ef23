/*
 * Sends the given token to the server's request/addtemplateid path and reports the result through
 * the TemplateCallback given to the constructor. start builds the request envelope from
 * IfaaBaseInfo, tags it MUITLFINGERS_AUTH_SENDRESP and hands it to the RequestSender with itself
 * as listener. onResponse then checks the HTTP status, body, parsing, message type and the
 * server's ifaa code in that order, calling onFailure with a matching ResultCode or onSuccess with
 * the parsed response. start is overridden without calling super.start, so although the class
 * extends Thread, the work runs on the caller's thread.
 */
package ifaa;

import callback.TemplateCallback;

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

import com.valmeza.etas.AuthConstants;

import com.valmeza.etas.AuthMessage;

import com.valmeza.etas.IfaaBaseInfo;

import callback.AuthStatusListener;

/*
 * 该类用于跟服务器进行沟通，通知指位更新，更新的成功与失败结果通过回调的方式返回。
 */
public class TemplateUpdater extends Thread implements AuthStatusListener {
    public IfaaBaseInfo ifaaBaseInfo;
    public TemplateCallback templateCallback;

    /**
     * Sent unchanged as the ifaa data field; it is not checked for null or empty here.
     */
    public String token = null;
    public RequestSender client = null;
    public RequestTimer kpiTracker = new RequestTimer("kpiBizServer");

    public TemplateUpdater(IfaaBaseInfo ifaaBaseInfo, TemplateCallback ifaaTemplateUpdaterCallback, String token,
                           RequestSender ifaaClient) {
        // Fields are assigned only when both the base info and the callback are non-null;
        // otherwise the constructor logs and returns with them left null.
        if (IfaaUtils.isNull(ifaaBaseInfo)) {
            IfaaLogger.logError("\u4f20\u5165\u53c2\u6570\u9519\u8bef, ifaaBaseInfo == null");
            return;
        }
        if (IfaaUtils.isNull(ifaaTemplateUpdaterCallback)) {
            IfaaLogger.logError("\u4f20\u5165\u53c2\u6570\u9519\u8bef, ifaaTemplateUpdaterCallback == null");
            return;
        }

        this.ifaaBaseInfo = ifaaBaseInfo;
        this.templateCallback = ifaaTemplateUpdaterCallback;
        this.token = token;

        // Caller's sender if given, otherwise a new IfaaHttpClient.
        if (ifaaClient == null) {
            IfaaLogger.logDebug("\u7528 sdk \u81ea\u5e26\u7684 IfaaClientImpl");
            this.client = new IfaaHttpClient();
        } else {
            IfaaLogger.logDebug("\u7528\u81ea\u5b9a\u4e49\u7684 IfaaClientImpl");
            this.client = ifaaClient;
        }
    }

    // http 通信结束后的函数回调，处理指位更新请求的响应，并且分各种异常情况进行处理回调
    @Override
    public void onResponse(int httpStatus, String responseData, AuthConstants.MessageType messageType) {
        // list the server performance indicators
        IfaaLogger.logVerbose(kpiTracker.describe());

        // Check Message and related Status code
        IfaaLogger.logDebug(messageType + " \u670d\u52a1\u5668\u8fd4\u56de\u6570\u636e \uff1a " + responseData);
        IfaaLogger.logDebug(messageType + " \u670d\u52a1\u5668\u8fd4\u56destatus \uff1a " + httpStatus);

        // The body is parsed before the message type is checked, so a reply with the wrong type
        // and an unparsable body is reported as SERVER_ERROR rather than CLIENT_ERROR.
        if (httpStatus == 200) {
            if (responseData == null) {
                IfaaLogger.logError("\u8fd4\u56de\u6570\u636e info \u4e3a\u7a7a");
                templateCallback.onFailure(AuthConstants.ResultCode.SERVER_ERROR, "\u8fd4\u56de\u6570\u636e info \u4e3a\u7a7a");
                return;
            }
            ServerResponse serverResponse = ServerResponse
                    .parse(responseData);

            if (null == serverResponse) {
                String str = "\u670d\u52a1\u5668\u8fd4\u56de\u6570\u636e\u8f6c\u6362\u6210 response \u5bf9\u8c61\u5931\u8d25\uff0c\u8fd4\u56de\u6570\u636e\u5982\u4e0b \uff1a " + responseData;
                IfaaLogger.logError(str);
                templateCallback.onFailure(AuthConstants.ResultCode.SERVER_ERROR, str);
                return;
            }

            // Only replies tagged with the type set in start are handled; any other type falls
            // through to the CLIENT_ERROR below.
            if (messageType == AuthConstants.MessageType.MUITLFINGERS_AUTH_SENDRESP) {

                IfaaResponse ifaa = serverResponse.getIfaa();
                if (null == ifaa) {
                    IfaaLogger.logError("ifaaServerResponse.ifaa == null ");
                    templateCallback.onFailure(AuthConstants.ResultCode.SERVER_ERROR, "ifaaServerResponse.ifaa == null ");
                    return;
                }

                IfaaLogger.logDebug("ifaa.code = " + ifaa.getCode());

                // These branches send fixed local messages instead of the server's; the APPID case
                // appends the app id read from the context.
                if (ifaa.getCode() == IfaaErrorCodes.IfaaError.IFAA_ERR_POLICY_REJECTED.getCode()) {
                    IfaaLogger.logError("\u8bf7\u8054\u7cfb\u7ba1\u7406\u5458\uff0cIFAA \u5df2\u88ab\u98ce\u9669\u7b56\u7565\u7981\u7528");
                    templateCallback.onFailure(AuthConstants.ResultCode.POLICY_REJECTED, "\u8bf7\u8054\u7cfb\u7ba1\u7406\u5458\uff0cIFAA \u5df2\u88ab\u98ce\u9669\u7b56\u7565\u7981\u7528");
                } else if (ifaa.getCode() == IfaaErrorCodes.IfaaError.IFAA_ERR_USER_REJECTED.getCode()) {
                    IfaaLogger.logError("\u8054\u7cfb\u7ba1\u7406\u5458\uff0c\u6b64\u7528\u6237\u5df2\u7ecf\u88abIFAA\u7981\u7528");
                    templateCallback.onFailure(AuthConstants.ResultCode.USER_REJECTED, "\u8054\u7cfb\u7ba1\u7406\u5458\uff0c\u6b64\u7528\u6237\u5df2\u7ecf\u88abIFAA\u7981\u7528");
                } else if (ifaa.getCode() == IfaaErrorCodes.IfaaError.IFAA_ERR_APPID_NOT_FOUNDAPPID_NOT_FOUND.getCode()) {
                    String errString = "\u5e94\u7528\u767d\u540d\u5355\u4e2d\u672a\u8bbe\u7f6e.\u5e94\u7528\u6807\u8bc6:" + IfaaUtils.getAppId(ifaaBaseInfo.getContext());
                    IfaaLogger.logError(errString);
                    templateCallback.onFailure(AuthConstants.ResultCode.APPID_NOT_FOUNDAPPID_NOT_FOUND, errString);
                } else if (ifaa.getCode() == IfaaErrorCodes.IfaaError.IFAA_ERR_DEVICE_MODEL_NOT_FOUND.getCode()) {
                    IfaaLogger.logError("\u8bbe\u5907\u578b\u53f7\u4e0d\u5b58\u5728");
                    templateCallback.onFailure(AuthConstants.ResultCode.DEVICE_MODEL_NOT_FOUND, "\u8bbe\u5907\u578b\u53f7\u4e0d\u5b58\u5728");
                } else if (ifaa.getCode() == IfaaErrorCodes.IfaaError.IFAA_ERR_SIGNATURE_FAIL.getCode()) {
                    IfaaLogger.logError("\u672a\u83b7\u53d6\u5230\u7b7e\u540d\u6570\u636e");
                    templateCallback.onFailure(AuthConstants.ResultCode.ERR_SIGNATURE_FAIL, "\u672a\u83b7\u53d6\u5230\u7b7e\u540d\u6570\u636e");
                } else {
                    // Success hands over the whole parsed response; no token is stored by this
                    // class.
                    if (IfaaErrorCodes.isSuccess(ifaa.getCode())) {
                        IfaaLogger.logDebug("\u6307\u4f4d\u66f4\u65b0\u64cd\u4f5c OK");
                        templateCallback.onSuccess(serverResponse);
                    } else {
                        IfaaLogger.logError("\u6307\u4f4d\u66f4\u65b0\u5931\u8d25\uff1a " + ifaa.getMessage());
                        // Any other non-success code is reported as SERVER_ERROR with the server's
                        // message.
                        templateCallback.onFailure(AuthConstants.ResultCode.SERVER_ERROR, ifaa.getMessage());
                    }
                }
                return;
            }
            String str = "\u9519\u8bef \uff1a \u4f20\u5165\u7684 ifaaProcess \u6709\u8bef\uff0c ifaaProcess = " + messageType;
            IfaaLogger.logError(str);
            templateCallback.onFailure(AuthConstants.ResultCode.CLIENT_ERROR, str);
            return;
        }

        // Reached only for a status other than 200; the raw body, possibly null, becomes the
        // message.
        IfaaLogger.logError(messageType + " \u9519\u8bef\uff0c\u9519\u8bef\u4fe1\u606f\u5982\u4e0b \uff1a \n" + responseData);

        templateCallback.onFailure(AuthConstants.ResultCode.NETWORK_ERROR, responseData);
    }

    /**
     * Thread.run with no Runnable target does nothing, and the overridden start never leads here.
     */
    @Override
    public void run() {
        super.run();
    }

    // 生成符合规定的数据格式（request/addtemplateid），用于跟服务器进行沟通，通知指位更新
    @Override
    public synchronized void start() {
        // Builds the request/addtemplateid envelope with the SDK version and credentials copied
        // from the base info.
        RequestData requestData = new RequestData();
        requestData.setPath("request/addtemplateid");
        requestData.setVersion(ifaaBaseInfo.getSdkVersion());

        AppCredentials appCredentials = new AppCredentials();
        appCredentials.setTransactionId(ifaaBaseInfo.getTransactionId());
        appCredentials.setChallenge(ifaaBaseInfo.getChallenge());
        appCredentials.setProtocolName(ifaaBaseInfo.getProtocolName());
        requestData.setCredentials(appCredentials);

        IfaaRequestData ifaaRequestData = new IfaaRequestData();
        ifaaRequestData.setUserId(ifaaBaseInfo.getUserId());
        // The app id is read from the application context; the token is placed as data without
        // encoding.
        ifaaRequestData.setAppId(IfaaUtils.getAppId(ifaaBaseInfo.getContext().getApplicationContext()));
        ifaaRequestData.setData(token);
        requestData.setIfaa(ifaaRequestData);

        String ifaaRequestData_str = requestData.toJson();

        IfaaLogger.logDebug("\u66f4\u65b0\u6307\u4f4d\u8bf7\u6c42 ifaaRequestData is : \n" + ifaaRequestData_str);

        // This type must match the one onResponse checks, or every reply is rejected as
        // CLIENT_ERROR.
        AuthMessage ifaaProcess = new AuthMessage(ifaaRequestData_str, AuthConstants.MessageType.MUITLFINGERS_AUTH_SENDRESP);
        // Carries the target URL; the timer is stamped next, just before sending, so the time
        // logged in onResponse covers the exchange.
        ifaaProcess.setExtraData(ifaaBaseInfo.getUrl());

        // 登记服务器(BizServer)指位更新接口访问请求发起时间
        kpiTracker.finish("\u6307\u4f4d\u66f4\u65b0\u8bf7\u6c42 ");
        // Exchange message back and forth
        IfaaUtils.sendRequest(client, ifaaProcess, this);
    }
}
