/*
 * Checks whether the account is registered for IFAA on this device and reports the result through
 * the caller's IfaaStatusCallback. checkStatus picks the path. With a token stored in preferences,
 * it goes straight to checkLocalStatus. Otherwise sendStatusQuery posts a CHECK_REG_STATUS
 * request, and onResult validates the reply and, on a success code, hands the server's token to
 * checkLocalStatus. The serverResponse field links the two paths: checkLocalStatus forwards a
 * parsed server reply if one exists and builds a synthetic success reply otherwise.
 */
package com.valmeza.etas.implememt;

import android.util.Base64;

import com.valmeza.etas.IfaaBaseInfo;
import com.valmeza.etas.IfaaCommon;
import com.valmeza.etas.IfaaRequestBaseInfo;
import com.valmeza.etas.callback.IfaaHttpCallback;
import com.valmeza.etas.callback.IfaaStatusCallback;
import com.valmeza.etas.model.json.IfaaRequest;
import com.valmeza.etas.model.json.IfaaResponse;
import com.valmeza.etas.model.json.IfaaServerRequest;
import com.valmeza.etas.model.json.IfaaServerResponse;
import com.valmeza.etas.model.json.Transaction;
import com.valmeza.etas.utils.IfaaClient;
import com.valmeza.etas.utils.IfaaClientImpl;
import com.valmeza.etas.utils.IfaaCommonUtils;
import com.valmeza.etas.utils.IfaaSharedPreferences;
import com.valmeza.etas.utils.KPI;
import com.valmeza.etas.utils.MyLog;
import com.zenletra.sdk.api.AuthenticatorManager;
import com.zenletra.sdk.util.CommonUtils;

/**
 * Acts as its own HTTP callback, so the instance handed to sendRequest receives the server reply
 * in onResult.
 */
public class IfaaStatus implements IfaaHttpCallback {

    /**
     * Tag put on every status request; onResult rejects a reply carrying any other process with
     * CLIENT_ERROR.
     */
    private static final IfaaCommon.IFAAProcess regStatusProcess = IfaaCommon.IFAAProcess.CHECK_REG_STATUS;

    private IfaaBaseInfo baseInfo = null;
    private IfaaStatusCallback callback = null;
    private IfaaRequestBaseInfo requestInfo = null;
    /**
     * Set by onResult from the parsed reply and read by checkLocalStatus. It stays set on this
     * object, so a later local check forwards this earlier reply instead of building a synthetic
     * one.
     */
    private IfaaServerResponse serverResponse = null;
    private IfaaClient client = null;
    private IfaaSharedPreferences preferences = null;
    // 关于 KPI 统计
    private KPI kpi = new KPI("kpiBizServer");


    /**
     * A null base info or callback only logs and returns, leaving every field null, so checkStatus
     * must only be called on an instance built with both. A null client falls back to the SDK's
     * own IfaaClientImpl.
     */
    public IfaaStatus(IfaaBaseInfo ifaaBaseInfo,
                      IfaaStatusCallback ifaaStatusCallback, IfaaClient client) {
        // 检查参数
        if (IfaaCommonUtils.isNull(ifaaBaseInfo)) {
            MyLog.error("传入参数错误, ifaaBaseInfo == null");
            return;
        }
        if (IfaaCommonUtils.isNull(ifaaStatusCallback)) {
            MyLog.error("传入参数错误, ifaaStatusCallback == null");
            return;
        }
        // 保存参数
        this.preferences = new IfaaSharedPreferences(ifaaBaseInfo);
        this.baseInfo = ifaaBaseInfo;
        this.callback = ifaaStatusCallback;

        if (client == null) {
            MyLog.info("用 sdk 自带的 IfaaClientImpl");
            this.client = new IfaaClientImpl();
        } else {
            MyLog.info("用自定义的 IfaaClientImpl");
            this.client = client;
        }
    }

    /**
     * @Description: 检查本地注册状态
     */
    private void checkLocalStatus(String ifaaToken) {
        MyLog.info("开始检查本地注册状态：token = " + ifaaToken);

        // The authenticator's code for this token picks the branch below. Codes 2, 1, 0 and -1
        // have their own cases, and any other value is reported as CLIENT_ERROR.
        int status = this.baseInfo.getAuthenticator().getCode(ifaaToken);
        MyLog.info("本地注册状态： status = " + status);

        switch (status) {
            case 2:// 指纹已注册
                this.preferences.saveToken(ifaaToken);
                // 保存注册的 token 数据
                MyLog.debug("账号本地已经注册，注册的 TOKEN 为 ： " + ifaaToken);

                // A reply already parsed by onResult is forwarded unchanged. Without one, a
                // success reply is built whose message holds the token, so callers read the token
                // from the same field either way.
                if (this.serverResponse == null) {
                    // 构造一个服务器返回信息
                    this.serverResponse = new IfaaServerResponse();
                    // 构造一个IfaaResponse
                    IfaaResponse ifaaResponse = new IfaaResponse();

                    // 设置结果为成功
                    ifaaResponse
                            .setResultCode(Common.IFAA_RESPONSE_CODES.IFAA_ERR_SUCCESS
                                    .getValue());
                    // 设置注册态 token
                    ifaaResponse.setMessage(ifaaToken);
                    // 设置内部 ifaa 返回数据
                    this.serverResponse.setResponse(ifaaResponse);
                }
                // 回调 sdk 注册状态
                this.callback.onResponse(this.serverResponse);
                break;
            case 1:
                // 本地指纹已经注册
                MyLog.debug("本地指纹已经注册，但是注册的指纹模组数据已经被删除");
                this.callback.onError(IfaaCommon.IFAAErrorCodeEnum.STATUS_DELETED,
                        "本地指纹已经注册，但是注册的指纹模组数据已经被删除");
                break;
            case 0:
                // 指纹未注册
                MyLog.debug("本地指纹尚未注册");
                this.callback.onError(IfaaCommon.IFAAErrorCodeEnum.STATUS_NOT_REGISTERED,
                        "本地指纹尚未注册");
                break;
            case -1:
                // 已经注册，但是未找到在该手机上注册的指纹模组
                MyLog.debug("本地指纹已经注册，但是注册的指纹模组数据已经被删除");
                this.callback.onError(IfaaCommon.IFAAErrorCodeEnum.STATUS_DELETED,
                        "本地指纹已经注册，但是注册的指纹模组数据已经被删除");
                break;
            default:
                this.callback.onError(IfaaCommon.IFAAErrorCodeEnum.CLIENT_ERROR,
                        "错误 ： 本地注册状态异常");
                break;
        }
        // The stored token is cleared only for code 0 and unknown codes; codes 2, 1 and -1 keep
        // it. For example, status 0 first reports STATUS_NOT_REGISTERED, then saveToken(null)
        // makes the next checkStatus query the server.
        if (status != 2 && status != 1 && status != -1) {
            // 清除本地已保存的ifaaToken信息
            MyLog.debug("清除本地保存的 token 信息, token = " + ifaaToken);
            this.preferences.saveToken(null);
        }
    }

    /**
     * @Description: 进行 ifaa 服务器查询，检查注册状态
     */
    private void sendStatusQuery() {
        IfaaServerRequest reqContext = new IfaaServerRequest();
        // 设置 AppID
        reqContext.setAppId("request/cap");
        // 设置会话 ID
        reqContext.setSessionId(this.baseInfo.getTransactionId());

        // 构造 request 对象
        IfaaRequest ifaaRequest = new IfaaRequest();
        // The device id is the authenticator's tag, and the token comes from the base info, not
        // from preferences.
        ifaaRequest.setVersion(this.baseInfo.getVersion());
        ifaaRequest.setAuthType(this.baseInfo.getAuthType().getValue());
        ifaaRequest.setDeviceId(this.baseInfo.getAuthenticator().getTag());
        ifaaRequest.setToken(this.baseInfo.getToken());

        ifaaRequest
                .setAction(IfaaCommonUtils.getPackageName(this.baseInfo
                        .getContext()));
        // The authenticator info string is turned into bytes with the platform default charset,
        // then Base64-encoded with flags 0 (Base64.DEFAULT), which wraps the output into lines of
        // 76 characters.
        ifaaRequest.setData(Base64.encodeToString(AuthenticatorManager
                .getAuthenticatorInfo(this.baseInfo.getContext(), null).getBytes(), 0));
        reqContext.setRequest(ifaaRequest);

        // 设置 transaction
        Transaction transaction = new Transaction();
        transaction.setTransactionId(this.baseInfo.getTransactionId());
        transaction.setTransactionPayload(this.baseInfo.getTransactionPayload());
        transaction.setTransactionType(this.baseInfo.getTransactionType());
        reqContext.setTransaction(transaction);

        String reqStr = reqContext.toJson3();

        MyLog.info("查询状态 ifaaRequestData is : \n" + reqStr);

        // Tagging the request with regStatusProcess lets onResult check which flow a reply belongs
        // to; the server URL travels in the extra field.
        this.requestInfo = new IfaaRequestBaseInfo(reqStr, regStatusProcess);
        this.requestInfo.setExtra(this.baseInfo.getUrl());
        // The timer is stopped at the top of onResult, so the logged span runs from sending until
        // the reply arrives there.
        this.kpi.start("注册状态查询请求 ");
        IfaaCommonUtils.sendRequest(this.client, this.requestInfo, this);

    }

    /**
     * @Description: 检测注册状态
     * <p>本地有 token 时检测本地指纹注册状态，否则进行服务器查询</p>
     */
    public void checkStatus() {
        // 获取本地保存的 token 信息
        String ifaaToken = this.preferences.getToken();
        MyLog.debug("ifaaToken = " + ifaaToken);
        // 首先检测本地是否有该ifaaToken
        if (ifaaToken == null) {// 没有该令牌，则进行服务器查询
            // Only a null token triggers the server query; an empty stored string still goes
            // through the local check.
            sendStatusQuery();
        } else {
            // 检测本地指纹的注册状态是否(注册且存在)
            checkLocalStatus(ifaaToken);
        }
    }


    /**
     * Each path ends in exactly one callback call. onError handles a wrong process, a non-200
     * status, a null or unparsable body, a missing inner response and each rejection code;
     * otherwise the result comes from checkLocalStatus.
     */
    @Override
    public void onResult(int status, String info, IfaaCommon.IFAAProcess ifaaProcess) {
        MyLog.debug(this.kpi.stop());
        MyLog.info(ifaaProcess + " 服务器返回数据 ： " + info);
        MyLog.info(ifaaProcess + " 服务器返回status ： " + status);
        if (ifaaProcess == IfaaCommon.IFAAProcess.CHECK_REG_STATUS) {
            // Any status other than 200, such as a network failure, skips parsing and reports
            // NETWORK_ERROR with the raw info.
            if (status == 200) {
                if (info == null) {// 无返回数据
                    MyLog.error("返回数据 info 为空");
                    this.callback.onError(IfaaCommon.IFAAErrorCodeEnum.SERVER_ERROR, "返回数据 info 为空");
                    return;
                }
                // Keeping the parsed reply in the field lets checkLocalStatus forward it to the
                // caller if the local code is 2.
                this.serverResponse = IfaaServerResponse.parse(info);
                if (this.serverResponse == null) {
                    String errMsg = "服务器返回数据转换成 response 对象失败，返回数据如下 ： " + info;
                    MyLog.error(errMsg);
                    this.callback.onError(IfaaCommon.IFAAErrorCodeEnum.SERVER_ERROR, errMsg);
                    return;
                }
                IfaaResponse ifaa = this.serverResponse.getResponse();
                if (ifaa == null) {
                    MyLog.error("ifaaServerResponse.ifaa == null ");
                    this.callback.onError(IfaaCommon.IFAAErrorCodeEnum.SERVER_ERROR, "ifaaServerResponse.ifaa == null ");
                    return;
                }

                MyLog.info("ifaa.code = " + ifaa.getResultCode());
                // The specific rejection codes are tested before the success test. Each maps to
                // its own error kind, with the reply's request id as the message.
                if (ifaa.getResultCode() == Common.IFAA_RESPONSE_CODES.IFAA_ERR_POLICY_REJECTED
                        .getValue()) {
                    String errMsg = ifaa.getRequestId();
                    MyLog.error(errMsg);
                    this.callback.onError(IfaaCommon.IFAAErrorCodeEnum.POLICY_REJECTED, errMsg);
                    return;
                }
                if (ifaa.getResultCode() == Common.IFAA_RESPONSE_CODES.IFAA_ERR_USER_REJECTED
                        .getValue()) {
                    String errMsg = ifaa.getRequestId();
                    MyLog.error(errMsg);
                    this.callback.onError(IfaaCommon.IFAAErrorCodeEnum.USER_REJECTED, errMsg);
                    return;
                }
                if (ifaa.getResultCode() == Common.IFAA_RESPONSE_CODES.IFAA_ERR_APPID_NOT_FOUNDAPPID_NOT_FOUND
                        .getValue()) {
                    String errMsg = ifaa.getRequestId();
                    MyLog.error(errMsg);
                    this.callback.onError(IfaaCommon.IFAAErrorCodeEnum.APPID_NOT_FOUNDAPPID_NOT_FOUND, errMsg);
                    return;
                }
                if (ifaa.getResultCode() == Common.IFAA_RESPONSE_CODES.IFAA_ERR_DEVICE_MODEL_NOT_FOUND
                        .getValue()) {
                    String errMsg = ifaa.getRequestId();
                    MyLog.error(errMsg);
                    this.callback.onError(IfaaCommon.IFAAErrorCodeEnum.DEVICE_MODEL_NOT_FOUND, errMsg);
                    return;
                }

                if (ifaa.getResultCode() == Common.IFAA_RESPONSE_CODES.IFAA_ERR_SIGNATURE_FAIL
                        .getValue()) {
                    String errMsg = ifaa.getRequestId();
                    MyLog.error(errMsg);
                    this.callback.onError(IfaaCommon.IFAAErrorCodeEnum.ERR_SIGNATURE_FAIL, errMsg);
                    return;
                }
                // On success the server's message is the token. It is not saved here;
                // checkLocalStatus saves it only when the authenticator reports code 2.
                if (Common.isSuccessCode(ifaa.getResultCode())) {
                    // 获取 ifaaToken
                    String ifaaToken = ifaa.getMessage();
                    if (CommonUtils.isBlank(ifaaToken)) {
                        MyLog.error("token 字段为空，参数异常");
                        this.callback.onError(IfaaCommon.IFAAErrorCodeEnum.SERVER_ERROR,
                                "token 字段为空，参数异常");
                        return;
                    }
                    MyLog.info("账号服务器已经注册，注册的 TOKEN 为 ： " + ifaaToken);
                    // 查询本地注册状态
                    checkLocalStatus(ifaaToken);


                } else {
                    // 未注册
                    String errMsg = ifaa.getRequestId();
                    MyLog.error("错误，错误信息为 ： " + errMsg);
                    // 针对 ERR_TOKEN_NOT_FOUND的友好提示
                    if (ifaa.getResultCode() == Common.IFAA_RESPONSE_CODES.IFAA_ERR_TOKEN_NOT_FOUND
                            .getValue()) {
                        // Only TOKEN_NOT_FOUND clears the stored token. Any other failing code
                        // reports STATUS_NOT_REGISTERED with the request id and leaves the token
                        // in place.
                        this.callback.onError(IfaaCommon.IFAAErrorCodeEnum.STATUS_NOT_REGISTERED, "您的设备尚未注册 :(");
                        // 清除本地已保存的ifaaToken信息
                        this.preferences.saveToken(null);
                    } else {
                        this.callback.onError(IfaaCommon.IFAAErrorCodeEnum.STATUS_NOT_REGISTERED, errMsg);
                    }
                }

            } else {// 如果发生断网等问题，则回调该函数
                MyLog.error(ifaaProcess + " 错误，错误信息如下 ： \n" + info);
                this.callback.onError(IfaaCommon.IFAAErrorCodeEnum.NETWORK_ERROR, info);
            }
        } else {
            // 流程有问题，也进行回调
            this.callback.onError(IfaaCommon.IFAAErrorCodeEnum.CLIENT_ERROR,
                    "错误 ： ifaaProcess != IFAAProcess.CHECK_REG_STATUS");
        }
    }

}
