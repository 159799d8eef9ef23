/*
 * Models the server reply. parse decodes a JSON string into this class and toJson4 encodes it
 * back, both through GsonUtil's Gson. The nested IfaaResponse and the Base64 syncResponse string
 * carry the payload, while code and message report the server's result.
 */
package com.valmeza.etas.model.json;

import com.valmeza.etas.utils.GsonUtil;
import com.valmeza.etas.utils.MyLog;

/**
 *
 *  服务端Response
 *
 */
public class IfaaServerResponse {

    private String appId;

    private Transaction transaction;

    private IfaaResponse response;

    /**
     * code is a String, unlike IfaaResponse's int resultCode, so it must be compared as text.
     */
    private String code;//服务端处理结果

    private String message;

    public String getMessage() {
        return message;
    }

    public IfaaResponse getResponse() {
        return response;
    }

    public String getCode() {
        return code;
    }

    public Transaction getTransaction() {
        return transaction;
    }

    public String getAppId() {
        return appId;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setResponse(IfaaResponse response) {
        this.response = response;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setTransaction(Transaction transaction) {
        this.transaction = transaction;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    /**
     * Callers must check for null: Gson returns null for null or empty input, and this method also
     * returns null when parsing throws.
     */
    public static IfaaServerResponse parse(String jsonStr){
        // Only the response body length goes to the info log.
        MyLog.info("jsonStr length = " + (jsonStr == null ? 0 : jsonStr.length()));
        // Stays null if fromJson throws, because the exception is only logged.
        IfaaServerResponse response = null;
        try {
            response = GsonUtil.getGson().fromJson(jsonStr, IfaaServerResponse.class);
        } catch (Exception e) {
            MyLog.error("IfaaServerResponse fromJson error:" + e.getMessage());
        }
        return response;
    }

    public String toJson4(){
        return GsonUtil.getGson().toJson(this);
    }

    // Base64 编码的 SyncResponse JSON
    private String syncResponse;

    /**
     * syncResponse has no setter, so Gson fills it from the JSON.
     */
    public String getSyncResponse() {
        return syncResponse;
    }
}
