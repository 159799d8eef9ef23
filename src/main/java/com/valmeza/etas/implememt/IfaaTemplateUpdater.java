/*
 * Sends a template update request that carries a given IFAA token to the server and reports the
 * result through an IfaaTemplateUpdaterCallback. Callers use start(), which builds the request
 * from the base info and hands it to sendRequest with this object as the HTTP callback. The reply
 * comes back in onResult, tagged MUITLFINGERS_AUTH_SENDRESP. The class extends Thread, but the
 * overridden start never calls super.start, so this class creates no thread and never calls run
 * itself.
 */
package com.valmeza.etas.implememt;

import com.valmeza.etas.IfaaBaseInfo;
import com.valmeza.etas.IfaaCommon;
import com.valmeza.etas.IfaaRequestBaseInfo;
import com.valmeza.etas.callback.IfaaHttpCallback;
import com.valmeza.etas.callback.IfaaTemplateUpdaterCallback;
import com.valmeza.etas.model.json.IfaaRequest;
import com.valmeza.etas.model.json.IfaaResponse;
import com.valmeza.etas.model.json.IfaaServerRequest;
import com.valmeza.etas.model.json.IfaaServerResponse;
import com.valmeza.etas.model.json.Transaction;
import com.valmeza.etas.utils.IfaaClient;
import com.valmeza.etas.utils.IfaaClientImpl;
import com.valmeza.etas.utils.IfaaCommonUtils;
import com.valmeza.etas.utils.KPI;
import com.valmeza.etas.utils.MyLog;

public class IfaaTemplateUpdater extends Thread implements IfaaHttpCallback {
    private IfaaBaseInfo baseInfo = null;
    private IfaaTemplateUpdaterCallback callback = null;
    private String token = null;
    private IfaaClient client = null;

    // 关于 KPI 统计
    private KPI kpi = new KPI("kpiBizServer");

    /**
     * As with the status checker, a null base info or callback only logs and returns, so start
     * must only be called when both were supplied. The token may be null and is put into the
     * request unchanged.
     */
    public IfaaTemplateUpdater(IfaaBaseInfo ifaaBaseInfo,
                               IfaaTemplateUpdaterCallback ifaaTemplateUpdaterCallback, String ifaaToken,
                               IfaaClient client) {
        // 检查参数
        if (IfaaCommonUtils.isNull(ifaaBaseInfo)) {
            MyLog.error("传入参数错误, ifaaBaseInfo == null");
            return;
        }
        if (IfaaCommonUtils.isNull(ifaaTemplateUpdaterCallback)) {
            MyLog.error("传入参数错误, ifaaTemplateUpdaterCallback == null");
            return;
        }
        // 保存参数
        this.baseInfo = ifaaBaseInfo;
        this.callback = ifaaTemplateUpdaterCallback;
        this.token = ifaaToken;
        if (client == null) {
            MyLog.info("用 sdk 自带的 IfaaClientImpl");
            this.client = new IfaaClientImpl();
        } else {
            MyLog.info("用自定义的 IfaaClientImpl");
            this.client = client;
        }

    }

    // 服务器网络查询状态的回调接口
    @Override
    public void onResult(int status, String info, IfaaCommon.IFAAProcess ifaaProcess) {
        MyLog.debug(this.kpi.stop());
        MyLog.info(ifaaProcess + " 服务器返回数据 ： " + info);
        MyLog.info(ifaaProcess + " 服务器返回status ： " + status);
        // The status is checked and the body parsed before the process tag is compared, so a wrong
        // tag is reported only for a 200 reply that parsed.
        if (status == 200) {
            if (info == null) {// 无返回数据
                MyLog.error("返回数据 info 为空");
                this.callback.onError(IfaaCommon.IFAAErrorCodeEnum.SERVER_ERROR, "返回数据 info 为空");
                return;
            }

            IfaaServerResponse serverResponse = IfaaServerResponse
                    .parse(info);
            if (serverResponse == null) {
                String errMsg = "服务器返回数据转换成 response 对象失败，返回数据如下 ： " + info;
                MyLog.error(errMsg);
                this.callback.onError(IfaaCommon.IFAAErrorCodeEnum.SERVER_ERROR, errMsg);
                return;
            }
            // 如果是指纹更新的请求的回调。
            if (ifaaProcess == IfaaCommon.IFAAProcess.MUITLFINGERS_AUTH_SENDRESP) {
                IfaaResponse ifaa = serverResponse.getResponse();
                if (ifaa == null) {
                    MyLog.error("ifaaServerResponse.ifaa == null ");
                    this.callback.onError(IfaaCommon.IFAAErrorCodeEnum.SERVER_ERROR, "ifaaServerResponse.ifaa == null ");
                    return;
                }

                MyLog.info("ifaa.code = " + ifaa.getResultCode());
                // Rejection codes here are reported with fixed messages rather than the request
                // id; only the generic failure below passes the request id on.
                if (ifaa.getResultCode() == Common.IFAA_RESPONSE_CODES.IFAA_ERR_POLICY_REJECTED
                        .getValue()) {
                    MyLog.error("请联系管理员，IFAA 已被风险策略禁用");
                    this.callback.onError(IfaaCommon.IFAAErrorCodeEnum.POLICY_REJECTED, "请联系管理员，IFAA 已被风险策略禁用");
                    return;
                }

                if (ifaa.getResultCode() == Common.IFAA_RESPONSE_CODES.IFAA_ERR_USER_REJECTED
                        .getValue()) {
                    MyLog.error("联系管理员，此用户已经被IFAA禁用");
                    this.callback.onError(IfaaCommon.IFAAErrorCodeEnum.USER_REJECTED, "联系管理员，此用户已经被IFAA禁用");
                    return;
                }

                if (ifaa.getResultCode() == Common.IFAA_RESPONSE_CODES.IFAA_ERR_APPID_NOT_FOUNDAPPID_NOT_FOUND
                        .getValue()) {
                    // The message names the package of the base info's context, so the missing
                    // whitelist entry can be identified.
                    String errMsg = "应用白名单中未设置.应用标识:" + IfaaCommonUtils.getPackageName(this.baseInfo.getContext());
                    MyLog.error(errMsg);
                    this.callback.onError(IfaaCommon.IFAAErrorCodeEnum.APPID_NOT_FOUNDAPPID_NOT_FOUND, errMsg);
                    return;
                }

                if (ifaa.getResultCode() == Common.IFAA_RESPONSE_CODES.IFAA_ERR_DEVICE_MODEL_NOT_FOUND
                        .getValue()) {
                    MyLog.error("设备型号不存在");
                    this.callback.onError(IfaaCommon.IFAAErrorCodeEnum.DEVICE_MODEL_NOT_FOUND, "设备型号不存在");
                    return;
                }

                if (ifaa.getResultCode() == Common.IFAA_RESPONSE_CODES.IFAA_ERR_SIGNATURE_FAIL
                        .getValue()) {
                    MyLog.error("未获取到签名数据");
                    this.callback.onError(IfaaCommon.IFAAErrorCodeEnum.ERR_SIGNATURE_FAIL, "未获取到签名数据");
                    return;
                }

                // 判断状态
                if (Common.isSuccessCode(ifaa.getResultCode())) {
                    // On success the whole parsed reply goes to onResponse, not just its inner
                    // response.
                    MyLog.info("指位更新操作 OK");
                    this.callback.onResponse(serverResponse);
                } else {
                    MyLog.error("指位更新失败： " + ifaa.getRequestId());
                    // Any other code is reported as SERVER_ERROR with the request id as the
                    // message.
                    this.callback.onError(IfaaCommon.IFAAErrorCodeEnum.SERVER_ERROR, ifaa.getRequestId());
                }
            } else {
                // 流程有问题，也进行回调
                String errMsg = "错误 ： " + "传入的 ifaaProcess 有误， ifaaProcess = "
                        + ifaaProcess;
                MyLog.error(errMsg);
                this.callback.onError(IfaaCommon.IFAAErrorCodeEnum.CLIENT_ERROR, errMsg);
            }
        } else {// 如果发生断网等问题，则回调该函数
            MyLog.error(ifaaProcess + " 错误，错误信息如下 ： \n" + info);
            this.callback.onError(IfaaCommon.IFAAErrorCodeEnum.NETWORK_ERROR, info);
        }
    }

    /**
     * Does nothing beyond Thread.run, which returns at once because this thread has no Runnable
     * target; all the work is done in start.
     */
    @Override
    public void run() {
        super.run();
    }

    /* 不启动线程，直接发送指位更新请求 */
    @Override
    synchronized public void start() {
        // 构造上传请求数据
        IfaaServerRequest reqContext = new IfaaServerRequest();
        // 设置 AppID
        reqContext.setAppId("request/addtemplateid");
        // 设置会话 ID
        reqContext.setSessionId(this.baseInfo.getTransactionId());
        // 设置 transaction
        Transaction transaction = new Transaction();
        transaction.setTransactionId(this.baseInfo.getTransactionId());
        transaction.setTransactionPayload(this.baseInfo.getTransactionPayload());
        transaction.setTransactionType(this.baseInfo.getTransactionType());
        reqContext.setTransaction(transaction);

        // 设置 request
        IfaaRequest ifaaRequest = new IfaaRequest();
        // The base info token goes in the token field, while the token given to the constructor
        // goes in the data field.
        ifaaRequest.setToken(this.baseInfo.getToken());
        // The action is the package name read through the application context.
        ifaaRequest
                .setAction(IfaaCommonUtils.getPackageName(this.baseInfo
                        .getContext().getApplicationContext()));
        ifaaRequest.setData(this.token);
        reqContext.setRequest(ifaaRequest);

        String request = reqContext.toJson3();
        MyLog.info("更新指位请求 ifaaRequestData is : \n" + request);
        IfaaRequestBaseInfo requestInfo = new IfaaRequestBaseInfo(request,
                IfaaCommon.IFAAProcess.MUITLFINGERS_AUTH_SENDRESP);
        requestInfo.setExtra(this.baseInfo.getUrl());
        // The timer is stopped at the top of onResult, so the logged span covers the time from
        // sending until the reply arrives.
        this.kpi.start("指位更新请求 ");
        IfaaCommonUtils.sendRequest(this.client, requestInfo, this);
    }

}
