/*
 * Builds the client request with path "request/addtemplateid" and turns the server's reply to it
 * into an IfaaResult. buildTemplateRequest takes only the encoded auth data from the caller and
 * reads everything else from IfaaBaseInfo. parseUpdateResponse checks the reply layer by layer,
 * then maps the server code to a result code. A successful reply returns the locally stored token
 * as its message, not data from the server.
 */
package ifaa.client;

import protocol.AppCredentials;
import protocol.IfaaRequestData;
import protocol.IfaaResponse;
import protocol.RequestData;
import protocol.ServerResponse;

import app.log.IfaaLogger;
import app.log.IfaaUtils;
import app.log.RequestTimer;
import app.log.TokenStorage;

import ifaa.ResultChecker;

import com.valmeza.etas.AuthConstants;
import com.valmeza.etas.IfaaBaseInfo;
import com.valmeza.etas.IfaaResult;

public class FingerprintUpdater {

    public IfaaBaseInfo baseInfo;

    /**
     * parseUpdateResponse only logs its describe() text; nothing in this class starts or stops it.
     */
    public RequestTimer kpiTracker = new RequestTimer("kpiBizServer");

    public FingerprintUpdater(IfaaBaseInfo ifaaBaseInfo) {
        // On a rejected baseInfo the constructor logs and leaves baseInfo null.
        // buildTemplateRequest and the success path of parseUpdateResponse both read baseInfo, so
        // callers must construct with a valid one.
        if (IfaaUtils.isBaseInfoNull(ifaaBaseInfo)) {
            IfaaLogger.logError("传入参数错误, ifaaBaseInfo == null");
            return;
        }

        baseInfo = ifaaBaseInfo;
    }

    public IfaaResult parseUpdateResponse(String ifaaMsg) {
        IfaaLogger.logVerbose(kpiTracker.describe());
        IfaaLogger.logDebug(" 服务器返回数据长度 ： " + (ifaaMsg == null ? 0 : ifaaMsg.length()));

        /**
         * 服务器返回数据为空，
         * 不进行解析，直接返回服务器错误
         */
        if (ifaaMsg == null) {
            String logMessage = "返回数据 info 为空";
            IfaaLogger.logError(logMessage);
            return new IfaaResult(AuthConstants.ResultCode.SERVER_ERROR, logMessage);
        }

        ServerResponse ifaaServerResponse = ServerResponse.parse(ifaaMsg);
        if (ifaaServerResponse == null) {
            String logMessage = "服务器返回数据转换成 response 对象失败，返回数据如下 ： " + ifaaMsg;
            IfaaLogger.logError(logMessage);
            return new IfaaResult(AuthConstants.ResultCode.SERVER_ERROR, logMessage);
        }

        // A reply that parses but has no ifaa part is also a SERVER_ERROR.
        IfaaResponse ifaaResponse = ifaaServerResponse.getIfaaResponse();
        if (ifaaResponse == null) {
            String logMessage = "ifaaServerResponse.ifaa == null ";
            IfaaLogger.logError(logMessage);
            return new IfaaResult(AuthConstants.ResultCode.SERVER_ERROR, logMessage);
        }

        IfaaLogger.logDebug("ifaa.code = " + ifaaResponse.getCode());
        // Seven specific server codes map one to one onto result codes and pass the server message
        // through unchanged. They are tested before checkErrorCode, so they take precedence even
        // if that test would accept them.
        if (ifaaResponse.getCode() == ResultChecker.ErrorCode.IFAA_ERR_POLICY_REJECTED.getCode()) {
            String logMessage = ifaaResponse.getMessage();
            IfaaLogger.logError(logMessage);
            return new IfaaResult(AuthConstants.ResultCode.POLICY_REJECTED, logMessage);
        } else if (ifaaResponse.getCode() == ResultChecker.ErrorCode.IFAA_ERR_USER_REJECTED.getCode()) {
            String logMessage = ifaaResponse.getMessage();
            IfaaLogger.logError(logMessage);
            return new IfaaResult(AuthConstants.ResultCode.USER_REJECTED, logMessage);
        } else if (ifaaResponse.getCode() == ResultChecker.ErrorCode.IFAA_ERR_APPID_NOT_FOUNDAPPID_NOT_FOUND.getCode()) {
            String logMessage = ifaaResponse.getMessage();
            IfaaLogger.logError(logMessage);
            return new IfaaResult(AuthConstants.ResultCode.APPID_NOT_FOUNDAPPID_NOT_FOUND, logMessage);
        } else if (ifaaResponse.getCode() == ResultChecker.ErrorCode.IFAA_ERR_DEVICE_MODEL_NOT_FOUND.getCode()) {
            String logMessage = ifaaResponse.getMessage();
            IfaaLogger.logError(logMessage);
            return new IfaaResult(AuthConstants.ResultCode.DEVICE_MODEL_NOT_FOUND, logMessage);
        } else if (ifaaResponse.getCode() == ResultChecker.ErrorCode.IFAA_ERR_SIGNATURE_FAIL.getCode()) {
            String logMessage = ifaaResponse.getMessage();
            IfaaLogger.logError(logMessage);
            return new IfaaResult(AuthConstants.ResultCode.ERR_SIGNATURE_FAIL, logMessage);
        } else if (ifaaResponse.getCode() == ResultChecker.ErrorCode.IFAA_ERR_DEVICE_KEY_NOT_FOUND.getCode()) {
            String logMessage = ifaaResponse.getMessage();
            IfaaLogger.logError(logMessage);
            return new IfaaResult(AuthConstants.ResultCode.DEVICE_KEY_NOT_FOUND, logMessage);
        } else if (ifaaResponse.getCode() == ResultChecker.ErrorCode.IFAA_ERR_PROTECT_PAYLOAD_NOT_MATCH.getCode()) {
            String logMessage = ifaaResponse.getMessage();
            IfaaLogger.logError(logMessage);
            return new IfaaResult(AuthConstants.ResultCode.PROTECT_PAYLOAD_NOT_MATCH, logMessage);
        } else {
            // For any other code, checkErrorCode decides: accepted codes give SUCCESS, and the
            // rest give SERVER_ERROR. The "failed" prefix goes only to the log; the result carries
            // the bare server message.
            if (ResultChecker.checkErrorCode(ifaaResponse.getCode())) {
                IfaaLogger.logDebug("指位更新操作 OK");

                // The token is read from TokenStorage for this baseInfo at the moment of success.
                TokenStorage tokenStore = new TokenStorage(baseInfo);
                String token = tokenStore.getToken();
                return new IfaaResult(AuthConstants.ResultCode.SUCCESS, token);
            } else {
                String logMessage = "指位更新失败： " + ifaaResponse.getMessage();
                IfaaLogger.logError(logMessage);
                return new IfaaResult(AuthConstants.ResultCode.SERVER_ERROR, ifaaResponse.getMessage());
            }
        }
    }

    /**
     * Stores encodedAuthData as given. Path, SDK version, credentials, user id, package, auth
     * type, device id and debug flag are read from baseInfo at call time. The result is SUCCESS
     * with the request JSON as its message.
     */
    public IfaaResult buildTemplateRequest(String encodedAuthData) {
        RequestData requestData = new RequestData();
        requestData.setPath("request/addtemplateid");
        requestData.setSdkVersion(baseInfo.getSdkVersion());

        AppCredentials appCredentials = new AppCredentials();
        appCredentials.setTransactionId(baseInfo.getTransactionId());
        appCredentials.setChallenge(baseInfo.getChallenge());
        appCredentials.setProtocolName(baseInfo.getProtocolName());

        requestData.setAppCredentials(appCredentials);

        IfaaRequestData requestData2 = new IfaaRequestData();
        requestData2.setUserId(baseInfo.getUserId());
        // The package here comes from the context, unlike the fixed value AuthFacade.fillAppInfo
        // writes.
        requestData2.setAppPackage(IfaaUtils.getAppPackage(baseInfo.getContext().getApplicationContext()));
        requestData2.setAuthType(baseInfo.getAuthType().getValue());
        requestData2.setDeviceId(baseInfo.getAuthenticator().getDeviceId());
        requestData2.setEncodedAuthData(encodedAuthData);
        requestData2.setDebugEnabled(baseInfo.getDebugEnabled());

        requestData.setIfaaRequestData(requestData2);

        String requestDataStr = requestData.toJson();
        IfaaLogger.logDebug("更新指位请求 ifaaRequestData is : \n" + requestDataStr);

        return new IfaaResult(AuthConstants.ResultCode.SUCCESS, requestDataStr);
    }
}
