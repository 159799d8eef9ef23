/*
 * Builds the JSON request that goes to the business server to add a fingerprint template, and
 * turns the server's reply into an EtasResult. Both methods read the IfaaBaseInfo given at
 * construction. buildAddTemplateRequest packs the caller's data together with transaction, token
 * and device fields. handleServerResponse parses the reply text into an IfaaServerResponse and
 * maps its result code to an error enum. On success the returned value is the token read from
 * IfaaSharedPreferences, not a value taken from the reply.
 */
package com.valmeza.etas.biz;

import com.valmeza.etas.EtasResult;
import com.valmeza.etas.IfaaBaseInfo;
import com.valmeza.etas.IfaaCommon;
import com.valmeza.etas.implememt.Common;
import com.valmeza.etas.model.json.IfaaRequest;
import com.valmeza.etas.model.json.IfaaResponse;
import com.valmeza.etas.model.json.IfaaServerRequest;
import com.valmeza.etas.model.json.IfaaServerResponse;
import com.valmeza.etas.model.json.Transaction;
import com.valmeza.etas.utils.IfaaCommonUtils;
import com.valmeza.etas.utils.IfaaSharedPreferences;
import com.valmeza.etas.utils.KPI;
import com.valmeza.etas.utils.MyLog;

/**
 * 指位更新请求的构建与服务器返回数据的处理
 *
 */

public class EtasTemplateUpdater {

    /**
     * Supplies the transaction, token, auth type, context and authenticator fields for the
     * request, and is the key for opening the stored preferences.
     */
    private IfaaBaseInfo baseInfo;
    /**
     * Named kpiBizServer; its stop() output is logged each time a reply is handled.
     */
    private KPI kpi = new KPI("kpiBizServer");

    /**
     * A null baseInfo is logged and the field is left unassigned; no exception is thrown.
     */
    public EtasTemplateUpdater(IfaaBaseInfo baseInfo) {
        if (IfaaCommonUtils.isNull(baseInfo)) {
            MyLog.error("传入参数错误, ifaaBaseInfo == null");
            return;
        }
        this.baseInfo = baseInfo;
    }

    public EtasResult handleServerResponse(String data) {
        EtasResult result;
        // Runs first, before any check, so the kpi is stopped and logged even for a null or
        // unparsable reply.
        MyLog.debug(kpi.stop());
        MyLog.info(" 服务器返回数据长度 ： " + (data == null ? 0 : data.length()));
        // A null reply is reported as SERVER_ERROR without attempting to parse it.
        if (data == null) {
            String errorMsg = "返回数据 info 为空";
            MyLog.error(errorMsg);
            result = new EtasResult(IfaaCommon.IFAAErrorCodeEnum.SERVER_ERROR, errorMsg);
            return result;
        }
        // 业务服务端返回的数据,解析成IfaaServerResponse
        IfaaServerResponse ifaaServerResponse = IfaaServerResponse.parse(data);
        // parse signals failure with null; the raw reply is copied into the message so it shows in
        // the logs.
        if (ifaaServerResponse == null) {
            String errorMsg = "服务器返回数据转换成 response 对象失败，返回数据如下 ： " + data;
            MyLog.error(errorMsg);
            result = new EtasResult(IfaaCommon.IFAAErrorCodeEnum.SERVER_ERROR, errorMsg);
            return result;
        }

        IfaaResponse ifaa = ifaaServerResponse.getResponse();
        if (ifaa == null) {
            String errorMsg = "ifaaServerResponse.ifaa == null ";
            MyLog.error(errorMsg);
            result = new EtasResult(IfaaCommon.IFAAErrorCodeEnum.SERVER_ERROR, errorMsg);
            return result;

        }

        // Seven specific rejection codes (9, 10, 11, 12, 13, 15, 18) are checked first, and each
        // maps to its own enum with the request id as the message. Only codes that pass all of
        // them reach isSuccessCode, which for those seven would only have logged.
        MyLog.info("ifaa.code = " + ifaa.getResultCode());
        if (ifaa.getResultCode() == Common.IFAA_RESPONSE_CODES.IFAA_ERR_POLICY_REJECTED.getValue()) {
            String errorMsg = ifaa.getRequestId();
            MyLog.error(errorMsg);
            result = new EtasResult(IfaaCommon.IFAAErrorCodeEnum.POLICY_REJECTED, errorMsg);
            return result;

        } else if (ifaa.getResultCode() == Common.IFAA_RESPONSE_CODES.IFAA_ERR_USER_REJECTED.getValue()) {
            String errorMsg = ifaa.getRequestId();
            MyLog.error(errorMsg);
            result = new EtasResult(IfaaCommon.IFAAErrorCodeEnum.USER_REJECTED, errorMsg);
            return result;

        } else if (ifaa.getResultCode() == Common.IFAA_RESPONSE_CODES.IFAA_ERR_APPID_NOT_FOUNDAPPID_NOT_FOUND.getValue()) {
            String errorMsg = ifaa.getRequestId();
            MyLog.error(errorMsg);
            result = new EtasResult(IfaaCommon.IFAAErrorCodeEnum.APPID_NOT_FOUNDAPPID_NOT_FOUND, errorMsg);
            return result;

        } else if (ifaa.getResultCode() == Common.IFAA_RESPONSE_CODES.IFAA_ERR_DEVICE_MODEL_NOT_FOUND.getValue()) {
            String errorMsg = ifaa.getRequestId();
            MyLog.error(errorMsg);
            result = new EtasResult(IfaaCommon.IFAAErrorCodeEnum.DEVICE_MODEL_NOT_FOUND, errorMsg);
            return result;

        } else if (ifaa.getResultCode() == Common.IFAA_RESPONSE_CODES.IFAA_ERR_SIGNATURE_FAIL.getValue()) {
            String errorMsg = ifaa.getRequestId();
            MyLog.error(errorMsg);
            result = new EtasResult(IfaaCommon.IFAAErrorCodeEnum.ERR_SIGNATURE_FAIL, errorMsg);
            return result;

        } else if (ifaa.getResultCode() == Common.IFAA_RESPONSE_CODES.IFAA_ERR_DEVICE_KEY_NOT_FOUND.getValue()) {
            String errorMsg = ifaa.getRequestId();
            MyLog.error(errorMsg);
            result = new EtasResult(IfaaCommon.IFAAErrorCodeEnum.DEVICE_KEY_NOT_FOUND, errorMsg);
            return result;

        } else if (ifaa.getResultCode() == Common.IFAA_RESPONSE_CODES.IFAA_ERR_PROTECT_PAYLOAD_NOT_MATCH.getValue()) {
            String errorMsg = ifaa.getRequestId();
            MyLog.error(errorMsg);
            result = new EtasResult(IfaaCommon.IFAAErrorCodeEnum.PROTECT_PAYLOAD_NOT_MATCH, errorMsg);
            return result;

        } else if (Common.isSuccessCode(ifaa.getResultCode())) {
            MyLog.info("指位更新操作 OK");
            IfaaSharedPreferences preferences = new IfaaSharedPreferences(baseInfo);
            result = new EtasResult(IfaaCommon.IFAAErrorCodeEnum.SUCCESS, preferences.getToken());
            return result;

        } else {
            String errorMsg = "指位更新失败： " + ifaa.getRequestId();
            MyLog.error(errorMsg);
            result = new EtasResult(IfaaCommon.IFAAErrorCodeEnum.SERVER_ERROR, ifaa.getRequestId());
            return result;
        }
    }

    /**
     * Always returns SUCCESS wrapping the JSON from toJson3; the caller's data is placed in the
     * IFAA request's data field.
     */
    public EtasResult buildAddTemplateRequest(String data) {
        EtasResult result;
        // 构建 c2s 请求数据
        IfaaServerRequest ifaaServerRequest = new IfaaServerRequest();
        // The appId slot carries a fixed route string for this operation.
        ifaaServerRequest.setAppId("request/addtemplateid");
        // The transaction id serves both as the session id and as the Transaction's own id.
        ifaaServerRequest.setSessionId(baseInfo.getTransactionId());

        // 将交易参数全部放入实例化对象
        Transaction transaction = new Transaction();
        transaction.setTransactionId(baseInfo.getTransactionId());
        transaction.setTransactionPayload(baseInfo.getTransactionPayload());
        transaction.setTransactionType(baseInfo.getTransactionType());
        ifaaServerRequest.setTransaction(transaction);

        // 构建 IFAA 请求数据
        IfaaRequest ifaaRequest = new IfaaRequest();
        ifaaRequest.setToken(baseInfo.getToken());
        // action is the app's package name, read through the application context so any context
        // passed in yields the same value.
        ifaaRequest.setAction(IfaaCommonUtils.getPackageName(baseInfo.getContext().getApplicationContext()));
        ifaaRequest.setAuthType(baseInfo.getAuthType().getValue());
        // deviceId is the authenticator's tag.
        ifaaRequest.setDeviceId(baseInfo.getAuthenticator().getTag());
        ifaaRequest.setData(data);
        ifaaRequest.setFlag(baseInfo.getFlag());

        ifaaServerRequest.setRequest(ifaaRequest);
        String ifaaRequestData = ifaaServerRequest.toJson3();
        MyLog.info("更新指位请求 ifaaRequestData is : \n" + ifaaRequestData);
        result = new EtasResult(IfaaCommon.IFAAErrorCodeEnum.SUCCESS, ifaaRequestData);
        return result;
    }
}
