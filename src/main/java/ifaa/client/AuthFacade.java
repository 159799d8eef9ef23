/*
 * Fronts the client side of register and auth exchanges. The constructor wires one IfaaBaseInfo
 * into three handlers. checkAvailability picks which request to send. dispatchResponse and
 * parseResponse route a server reply to the handler for its path, and both treat a null or
 * unparseable reply as SERVER_ERROR before routing. Every result returned by checkAvailability and
 * every onFinish result from dispatchResponse goes through fillAppInfo, which rewrites the message
 * JSON so its app package holds a fixed value.
 */
package ifaa.client;

import protocol.RequestData;
import protocol.ServerResponse;

import app.log.IfaaLogger;
import app.log.IfaaUtils;
import app.log.JsonUtils;

import android.content.Context;

import com.valmeza.etas.AuthConstants;
import com.valmeza.etas.IfaaBaseInfo;
import com.valmeza.etas.IfaaManager;
import com.valmeza.etas.IfaaResult;

public class AuthFacade {

    public IfaaBaseInfo baseInfo;

    public IfaaAuthHandler2 registerManager;
    public IfaaAuthHandler authManager;
    public IfaaAuthProcessor deviceManager;

    public AuthFacade(Context context, IfaaBaseInfo.IFAAAuthTypeEnum authType, String appid, String appkey) {
        // Stores the application context rather than the one passed in. User id, transaction id
        // and protocol name are the same fixed string for every instance.
        baseInfo = new IfaaBaseInfo(context.getApplicationContext());
        baseInfo.setAuthType(authType);
        baseInfo.setCredentials(appid, appkey);
        baseInfo.setUserId("sIFAA-Android");
        baseInfo.setTransactionId("sIFAA-Android");
        baseInfo.setProtocolName("sIFAA-Android");

        // All three handlers are built from this same baseInfo object.
        registerManager = new IfaaAuthHandler2(baseInfo);
        authManager = new IfaaAuthHandler(baseInfo);
        deviceManager = new IfaaAuthProcessor(baseInfo);
    }

    /**
     * Parses the result message as RequestData JSON, overwrites the inner request's app package
     * with a fixed name, and writes the JSON back into the same result object, which is then
     * returned. Precondition: the message must parse into a RequestData with a non-null inner
     * request.
     */
    public final IfaaResult fillAppInfo(IfaaResult result) {
        String rawMessage = result.getMessage();
        RequestData requestData = JsonUtils.getObjectGson().fromJson(rawMessage, RequestData.class);
        requestData.getRequestData().setAppPackage("com.example.simpleIFAA");
        result.setMessage(JsonUtils.getObjectGson().toJson(requestData));

        return result;
    }

    public void dispatchResponse(String ifaaMsg, final ServerCallback callback) {
        IfaaLogger.logDebug(" 服务器返回数据长度 ： " + (ifaaMsg == null ? 0 : ifaaMsg.length()));

        // A null reply is reported through onFinish as SERVER_ERROR and nothing is routed.
        if (ifaaMsg == null) {
            IfaaLogger.logError("返回数据 ifaaMsg 为空");
            callback.onFinish(new IfaaResult(AuthConstants.ResultCode.SERVER_ERROR, "返回数据 ifaaMsg 为空"));
            return;
        }

        ServerResponse serverResponse = ServerResponse.parse(ifaaMsg);
        if (serverResponse == null) {
            String logMessage = "服务器返回数据转换成 response 对象失败，返回数据如下 ： " + ifaaMsg;
            IfaaLogger.logError(logMessage);
            callback.onFinish(new IfaaResult(AuthConstants.ResultCode.SERVER_ERROR, logMessage));
            return;
        }

        // deviceId
        // 服务器返回 出现空字符串的时候，则透传原有的 deviceId 作为当前的 deviceId
        if (!IfaaUtils.isEmpty(serverResponse.getDeviceId())) {
            // Device sync runs before routing by path, and it also reads the key exchange from the
            // ifaa part of the response.
            deviceManager.handleSyncResponse(serverResponse.getDeviceId(),
                    serverResponse.getIfaaResponse().getKeyExchange());
        }

        // Only "request/register" and "request/auth" are routed. Each goes to its handler through
        // a wrapper that forwards onSuccess unchanged and passes the onFinish result through
        // fillAppInfo. Any other path reaches no handler, and the callback is never called.
        String requestPath = serverResponse.getRequestPath();
        if ("request/register".equals(requestPath)) {
            registerManager.handleAuthResponse(ifaaMsg, new ServerCallback() {
                @Override
                public void onSuccess(AuthConstants.AuthStatus authStatus) {
                    callback.onSuccess(authStatus);
                }

                @Override
                public void onFinish(IfaaResult ifaaResult) {
                    IfaaResult result = fillAppInfo(ifaaResult);
                    callback.onFinish(result);
                }
            });
        } else if ("request/auth".equals(requestPath)) {
            authManager.handleServerResponse(ifaaMsg, new ServerCallback() {
                @Override
                public void onSuccess(AuthConstants.AuthStatus authStatus) {
                    callback.onSuccess(authStatus);
                }

                @Override
                public void onFinish(IfaaResult ifaaResult) {
                    IfaaResult result = fillAppInfo(ifaaResult);
                    callback.onFinish(result);
                }
            });
        }
    }

    /**
     * Synchronous variant for final replies. It keys on "response/register" and "response/auth"
     * instead of the request paths and applies no fillAppInfo. It returns null for any other path.
     */
    public IfaaResult parseResponse(String ifaaMsg) {
        IfaaLogger.logDebug(" 服务器返回数据长度 ： " + (ifaaMsg == null ? 0 : ifaaMsg.length()));

        if (ifaaMsg == null) {
            IfaaLogger.logError("返回数据 ifaaMsg 为空");
            return new IfaaResult(AuthConstants.ResultCode.SERVER_ERROR, "返回数据 ifaaMsg 为空");
        }

        ServerResponse serverResponse = ServerResponse.parse(ifaaMsg);
        if (serverResponse == null) {
            String logMessage = "服务器返回数据转换成 response 对象失败，返回数据如下 ： " + ifaaMsg;
            IfaaLogger.logError(logMessage);
            return new IfaaResult(AuthConstants.ResultCode.SERVER_ERROR, logMessage);
        }

        IfaaResult result = null;

        String requestPath = serverResponse.getRequestPath();
        if ("response/register".equals(requestPath)) {
            result = registerManager.parseServerResponse(ifaaMsg);
        } else if ("response/auth".equals(requestPath)) {
            result = authManager.parseAuthEnd(ifaaMsg);
        }

        return result;
    }

    /**
     * Runs the checks in a fixed order and returns the first failure: IFAA enabled for the auth
     * type, then biometrics enrolled, then camera permission (face only), then the choice of
     * request.
     */
    public IfaaResult checkAvailability() {
        // if current device enable ifaa
        if (!IfaaManager.isAuthTypeEnabled(baseInfo.getContext(), baseInfo.getAuthType())) {
            String logMessage = "终端不支持 IFAA";
            IfaaLogger.logError("终端不支持 IFAA");
            return new IfaaResult(AuthConstants.ResultCode.STATUS_NOT_SUPPORT, logMessage);
        }

        // if biometrics have been enrolled on the device
        if (!baseInfo.getAuthenticator().hasEnrolled()) {
            // Only fingerprint and face get a text; any other auth type returns
            // STATUS_NOT_ENROLLED with a null message.
            String logMessage = null;
            if (baseInfo.getAuthType() == IfaaBaseInfo.IFAAAuthTypeEnum.AUTHTYPE_FINGERPRINT) {
                logMessage = "此设备没有录入指纹，请录入指纹后继续，可引导用户跳转到指纹录入界面";
            } else if (baseInfo.getAuthType() == IfaaBaseInfo.IFAAAuthTypeEnum.AUTHTYPE_FACE) {
                logMessage = "此设备没有录入人脸，请录入人脸后继续，可引导用户跳转到人脸录入界面";
            }

            IfaaLogger.logError(logMessage);
            return new IfaaResult(AuthConstants.ResultCode.STATUS_NOT_ENROLLED, logMessage);
        }

        if (IfaaBaseInfo.IFAAAuthTypeEnum.AUTHTYPE_FACE == baseInfo.getAuthType()
                && !IfaaUtils.checkPermission(baseInfo.getContext().getApplicationContext(), "android.permission.CAMERA")) {
            String logMessage = "尚未获得 android.permission.CAMERA 权限";
            IfaaLogger.logError(logMessage);
            return new IfaaResult(AuthConstants.ResultCode.PERMISSION_DENIED, logMessage);
        }

        // The device handler's register request decides the outcome. SUCCESS returns that request,
        // and STATUS_REGISTERED switches to an auth request. Any other code falls back to
        // registerManager.checkSupport.
        IfaaResult checkResult = deviceManager.buildRegisterRequest();
        int statusCode = checkResult.getStatus().getCode();
        if (AuthConstants.ResultCode.SUCCESS.getCode() == statusCode) {
            return fillAppInfo(checkResult);
        } else if (AuthConstants.ResultCode.STATUS_REGISTERED.getCode() == statusCode) {
            return fillAppInfo(authManager.buildAuthRequest());
        } else {
            return fillAppInfo(registerManager.checkSupport());
        }
    }

}
