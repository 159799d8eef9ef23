/*
 * Deregisters the user from IFAA in two stages. start checks that the authenticator is supported,
 * that a token is stored and that a device id exists, then builds a JSON unregister request and
 * sends it with this object as listener. onServerResponse checks the HTTP status and the parsed
 * response and maps the known server error codes to result codes. For a DEREG_REQ reply it
 * Base64-decodes the server message and passes it to the authenticator, whose onResult clears the
 * stored token and reports to the callback. The token, the parsed response and the timer are
 * fields shared across these steps, so start must run before either listener method.
 */
package ifaa;

import model.AppCredentials;

import model.IfaaRequestData;

import model.IfaaResponse;

import model.RequestData;

import model.ServerResponse;

import callback.AuthStatusListener;

import callback.DeregisterCallback;

import listener.AuthListener;

import core.AuthRequest;

import core.AuthResult;

import authdata.AuthDataEncoder;

import app.log.IfaaHttpClient;

import app.log.IfaaLogger;

import app.log.IfaaUtils;

import app.log.RequestSender;

import app.log.RequestTimer;

import app.log.TokenStorage;

import util.StringUtils;

import android.util.Base64;

import com.valmeza.etas.AuthConstants;

import com.valmeza.etas.AuthConstants.MessageType;

import com.valmeza.etas.AuthConstants.ResultCode;

import com.valmeza.etas.AuthMessage;

import com.valmeza.etas.IfaaBaseInfo;

/**
 * 注销任务：向服务器发送注销请求，并在本地完成注销
 */
public class DeregisterTask  extends Thread implements AuthStatusListener, AuthListener
{
    /**
     * Each failure branch below reports to this callback and then returns, so one outcome is
     * delivered per path through the listener methods.
     */
    public DeregisterCallback callback = null;
    public IfaaBaseInfo baseInfo = null;
    /**
     * Kept from onServerResponse so that onResult can edit it and return it; it stays null until a
     * reply has been parsed.
     */
    public ServerResponse serverResponse = null;
    public RequestSender ifaaClient = null;
    public TokenStorage tokenManager = null;
    /**
     * Read from storage in start and echoed back in the success response, because storage is
     * cleared before onResult builds that response.
     */
    public String token = "";
    /**
     * Started at construction; finish is called when the request is handed off, and describe logs
     * the timing once the server answers.
     */
    public RequestTimer kpiLogger = new RequestTimer("kpiBizServer");

    /**
     * constructor
     *
     * @param baseInfo IFAA 基础信息实体
     * @param callback 处理结果的回调
     * @param ifaaClient 自定义的请求发送方，为 null 时使用 sdk 自带的实现
     */
    public DeregisterTask(IfaaBaseInfo baseInfo, DeregisterCallback callback, RequestSender ifaaClient)
    {
        // 判断参数是否为空
        if (IfaaUtils.isNull(baseInfo))
        {
            // On a null argument the constructor returns early, so every field keeps its default
            // value.
            IfaaLogger.logError("传入参数错误, ifaaBaseInfo == null");
            return;
        }
        if (IfaaUtils.isNull(callback))
        {
            IfaaLogger.logError("传入参数错误, ifaaDeregisterCallback == null");
            return;
        }

        // 给回调函数赋值
        this.callback = callback;
        this.baseInfo = baseInfo;
        this.tokenManager = new TokenStorage(baseInfo);
        // A null sender selects the built-in HTTP client; any other sender is used as given.
        if (null == ifaaClient)
        {
            IfaaLogger.logDebug("用 sdk 自带的 IfaaClientImpl");
            this.ifaaClient = new IfaaHttpClient();
        }
        else
        {
            IfaaLogger.logDebug("用自定义的 IfaaClientImpl");
            this.ifaaClient = ifaaClient;
        }
    }

    @Override
    public void onStatus(int status)
    {
        IfaaLogger.logDebug("注销 status : " + status);
    }

    @Override
    public void onServerResponse(int serverResponseCode, String serverResponseData,
            AuthConstants.MessageType messageType)
    {
        IfaaLogger.logVerbose(kpiLogger.describe());
        IfaaLogger.logDebug(messageType + " 服务器返回数据长度 ： " + (serverResponseData == null ? 0 : serverResponseData.length()));
        IfaaLogger.logDebug(messageType + " 服务器返回status ： " + serverResponseCode);
        // Only HTTP 200 is parsed; any other status, such as 404 or 500, reports NETWORK_ERROR
        // with the raw body as the message.
        if (200 == serverResponseCode)
        {
            // 获取服务器返回数据
            if (null == serverResponseData)
            {
                String errorMessage = "返回数据 info 为空";
                IfaaLogger.logError(errorMessage);
                callback.onFailure(ResultCode.SERVER_ERROR, errorMessage);
                return;
            }
            ServerResponse ifaaServerResponse = ServerResponse.parse(serverResponseData);
            // Assigned before the null check, so a failed parse leaves this field null.
            serverResponse = ifaaServerResponse;
            if(null == ifaaServerResponse)
            {
                String errorMessage = "服务器返回数据转换成 response 对象失败，返回数据如下 ： " + serverResponseData;
                IfaaLogger.logError(errorMessage);
                callback.onFailure(ResultCode.SERVER_ERROR, errorMessage);
                return;
            }
            // serverResponse.ifaa
            IfaaResponse ifaaResponse = ifaaServerResponse.getIfaa();
            if (null == ifaaResponse)
            {
                IfaaLogger.logError("ifaaServerResponse.ifaa == null ");
                callback.onFailure(ResultCode.SERVER_ERROR, "ifaaServerResponse.ifaa == null ");
                return;
            }
            // serverResponse.ifaa.code
            IfaaLogger.logDebug("ifaa.code = " + ifaaResponse.getCode());
            // These five server codes are checked before the message type, so each of them ends
            // the flow with its own result code whatever the message type is.
            if (ifaaResponse.getCode() == ResultChecker.ErrorCode.IFAA_ERR_POLICY_REJECTED.getCode())
            {
                String errorMessage = ifaaResponse.getMessage();
                IfaaLogger.logError(errorMessage);
                callback.onFailure(ResultCode.POLICY_REJECTED, errorMessage);
                return;
            }
            if (ifaaResponse.getCode() == ResultChecker.ErrorCode.IFAA_ERR_USER_REJECTED.getCode())
            {
                String errorMessage = ifaaResponse.getMessage();
                IfaaLogger.logError(errorMessage);
                callback.onFailure(ResultCode.USER_REJECTED, errorMessage);
                return;
            }
            if (ifaaResponse.getCode() == ResultChecker.ErrorCode.IFAA_ERR_APPID_NOT_FOUNDAPPID_NOT_FOUND.getCode())
            {
                String errorMessage = ifaaResponse.getMessage();
                IfaaLogger.logError(errorMessage);
                callback.onFailure(ResultCode.APPID_NOT_FOUNDAPPID_NOT_FOUND, errorMessage);
                return;
            }
            if (ifaaResponse.getCode() == ResultChecker.ErrorCode.IFAA_ERR_DEVICE_MODEL_NOT_FOUND.getCode())
            {
                String errorMessage = ifaaResponse.getMessage();
                IfaaLogger.logError(errorMessage);
                callback.onFailure(ResultCode.DEVICE_MODEL_NOT_FOUND, errorMessage);
                return;
            }
            if (ifaaResponse.getCode() == ResultChecker.ErrorCode.IFAA_ERR_SIGNATURE_FAIL.getCode())
            {
                String errorMessage = ifaaResponse.getMessage();
                IfaaLogger.logError(errorMessage);
                callback.onFailure(ResultCode.ERR_SIGNATURE_FAIL, errorMessage);
                return;
            }
            if (messageType == MessageType.DEREG_REQ)
            {
                // checkErrorCode decides success; only then is the message treated as a Base64
                // payload for the authenticator.
                if (ResultChecker.checkErrorCode(ifaaResponse.getCode()))
                {
                    String ifaaMessageBase64 = ifaaResponse.getMessage();
                    IfaaLogger.logDebug("ifaaMessageBase64 = " + ifaaMessageBase64);
                    if (null == ifaaMessageBase64)
                    {
                        IfaaLogger.logError("ifaaMessageBase64 == null ");
                        callback.onFailure(ResultCode.SERVER_ERROR, "ifaaMessageBase64 == null ");
                        return;
                    }
                    // Decodes the bytes with the platform default charset; an empty decoded string
                    // is treated as a failed decode.
                    String ifaaMessage = new String(Base64.decode(ifaaMessageBase64, Base64.DEFAULT));

                    IfaaLogger.logDebug("ifaaMessage : " + ifaaMessage);
                    if ("".equals(ifaaMessage))
                    { // 判断是否成功解码
                        IfaaLogger.logError("ifaaMessage == null ");
                        callback.onFailure(ResultCode.SERVER_ERROR, "ifaaMessage == null ");
                        return;
                    }

                    AuthRequest authMessage = new AuthRequest(4, 2);
                    authMessage.setIfaaMessage(ifaaMessage);
                    // Passes this object as the listener, so the authenticator's outcome arrives
                    // in onResult, which finishes the flow.
                    baseInfo.getAuthenticator().process(authMessage, this);
                }
                else if (ifaaResponse.getCode() == ResultChecker.ErrorCode.IFAA_ERR_TOKEN_NOT_FOUND
                        .getCode())
                {
                    // The server has no registration for this token, so local storage is cleared
                    // through a fresh TokenStorage before not registered is reported.
                    String errorMessage = "服务器端尚未注册，请注册后再发起注销操作(清空token)";
                    IfaaLogger.logError(errorMessage);
                    TokenStorage storage = new TokenStorage(baseInfo);
                    storage.saveToken(null);
                    callback.onFailure(ResultCode.STATUS_NOT_REGISTERED, errorMessage);
                }
                else
                {
                    String errorMessage = "服务器错误 ： " + ifaaResponse.getMessage();
                    IfaaLogger.logError(errorMessage);
                    callback.onFailure(ResultCode.SERVER_ERROR, ifaaResponse.getMessage());
                }
            }
            else
            {
                // Only DEREG_REQ replies are expected by this task; any other message type is
                // reported as a client error.
                String errorMessage = "传入的 ifaaProcess 有误， ifaaProcess = " + messageType;
                IfaaLogger.logError(errorMessage);
                callback.onFailure(ResultCode.CLIENT_ERROR, errorMessage);
                return;
            }
        }
        else
        {
            String errorMessage = messageType + " 错误，错误信息如下 ： \n" + serverResponseData;
            IfaaLogger.logError(errorMessage);
            callback.onFailure(ResultCode.NETWORK_ERROR, serverResponseData);
        }
    }

    @Override
    public void onResult(AuthResult CoreResult)
    {
        // 清除本地保存的 Token
        tokenManager.saveToken(null);
        // 数据返回
        if (CoreResult.getStatus() == 100)
        {
            // Status 100 is the only success value here. The Base64 message is blanked and the
            // token sent in the request is put back, because local storage was already cleared
            // above whatever the outcome.
            serverResponse.getIfaa().setMessage("");
            serverResponse.getIfaa().setToken(token);
            IfaaLogger.logDebug("注销成功 ifaaServerResponse : " + serverResponse.toJson());
            callback.onSuccess(serverResponse);
            return;
        }
        else
        {
            // Any other status reports CLIENT_ERROR, and the local token has already been cleared
            // above in this case too.
            String errorMessage = "注销失败 ： " + CoreResult.getMessage();
            IfaaLogger.logError(errorMessage);
            callback.onFailure(ResultCode.CLIENT_ERROR, errorMessage);
            return;
        }
    }

    @Override
    public void run()
    {
        // Delegates to Thread.run, which does nothing without a Runnable target; the work is done
        // in start.
        super.run();
    }

    /**
     * Does not call super.start, so no new thread begins: the checks, the request building and the
     * send all run on the caller's thread.
     */
    @Override
    public synchronized void start()
    {
        // 检查环境
        IfaaLogger.logDebug("开始检查注册环境");
        IfaaLogger.logDebug("开始检查是否支持IFAA");
        if (!baseInfo.getAuthenticator().isSupported())
        {
            IfaaLogger.logError("当前系统不支持IFAA");
            callback.onFailure(ResultCode.STATUS_NOT_SUPPORT, "当前系统不支持IFAA");
            return;
        }
        else
        {

            // An empty token means nothing is registered locally, so no request is sent and the
            // caller gets STATUS_NOT_REGISTERED.
            token = tokenManager.getToken();
            if (StringUtils.isEmpty(token))
            {
                IfaaLogger.logError("本地为未注册状态");
                callback.onFailure(ResultCode.STATUS_NOT_REGISTERED, "本地为未注册状态");
                return;
            }
            // A missing device id from the authenticator is reported as a TEE error before any
            // network call is made.
            if (StringUtils.isEmpty(baseInfo.getAuthenticator().getDeviceId()))
            {
                IfaaLogger.logError("TEE 错误:deviceId == null");
                callback.onFailure(ResultCode.STATUS_RESULT_TEE_ERROR, "TEE 错误:deviceId == null");
                return;
            }
        }

        RequestData requestData = new RequestData();
        // The action, the versions, the transaction id, the challenge and the protocol name are
        // all copied from baseInfo into the request.
        requestData.setAction("request/unregister");
        requestData.setVersion(baseInfo.getSdkVersion());
        AppCredentials appCredentials = new AppCredentials();
        appCredentials.setTransactionId(baseInfo.getTransactionId());
        appCredentials.setChallenge(baseInfo.getChallenge());
        appCredentials.setProtocolName(baseInfo.getProtocolName());
        requestData.setApp(appCredentials);
        IfaaRequestData ifaaRequestData = new IfaaRequestData();
        ifaaRequestData.setVersion(baseInfo.getVersion());
        ifaaRequestData.setToken(token);
        ifaaRequestData.setUserId(baseInfo.getUserId());
        ifaaRequestData.setAppData(IfaaUtils.getAppData(baseInfo.getContext().getApplicationContext()));

        // The auth data is encoded for the context, then Base64-encoded with DEFAULT flags, which
        // wrap the output into lines, before it is set on the request.
        String authData = AuthDataEncoder.encode(baseInfo.getContext(), null);
        String authDataBase64 = Base64.encodeToString(authData.getBytes(), Base64.DEFAULT);
        ifaaRequestData.setAuthData(authDataBase64);
        requestData.setIfaa(ifaaRequestData);

        // The whole request, including the token and the encoded auth data, is serialized to JSON
        // and logged at debug level.
        String ifaaRequestDataString = requestData.toJson();
        IfaaLogger.logDebug("注销请求 ifaaRequestData is : \n" + ifaaRequestDataString);

        // The message is tagged DEREG_REQ, the only type onServerResponse goes on to process, and
        // the URL from baseInfo is attached to it as extra data.
        AuthMessage authMessage = new AuthMessage(ifaaRequestDataString, MessageType.DEREG_REQ);
        authMessage.setExtraData(baseInfo.getUrl());
        // The timer is stopped before sending; onServerResponse logs its description when the
        // reply arrives.
        kpiLogger.finish("注销请求");
        // Passes this object as the listener for the reply, which onServerResponse then handles.
        IfaaUtils.sendRequest(ifaaClient, authMessage, this);
    }
}
