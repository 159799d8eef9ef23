/*
 * Wraps an IfaaRequest together with app id, session id, transaction, signature, operation,
 * version and a Base64 syncRequest string. toJson3 turns the whole object into JSON through the
 * shared Gson instance from GsonUtil.
 */
package com.valmeza.etas.model.json;

import com.valmeza.etas.utils.GsonUtil;

public class IfaaServerRequest {

    private String appId;

    private String sessionId;

    private Transaction transaction;

    private IfaaRequest request;

    private String signature;

    public String getAppId() {
        return appId;
    }

    public IfaaRequest getRequest() {
        return request;
    }

    public String getSignature() {
        return signature;
    }

    public Transaction getTransaction() {
        return transaction;
    }

    public String getSessionId(){
        return sessionId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setRequest(IfaaRequest request) {
        this.request = request;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public void setTransaction(Transaction transaction) {
        this.transaction = transaction;
    }

    public void setSessionId(String sessionId){
        this.sessionId = sessionId;
    }

    /**
     * Gson reads fields by reflection, so the setter-only operation, version and syncRequest are
     * included too. How null fields appear depends on the settings of GsonUtil's Gson.
     */
    public String toJson3(){
        return GsonUtil.getGson().toJson(this);
    }

    // 操作名，如 "request/register"、"response/auth"
    private String operation;
    private String version;
    // Base64 编码的 SyncRequest JSON
    private String syncRequest;

    public void setOperation(String operation) {
        this.operation = operation;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setSyncRequest(String syncRequest) {
        this.syncRequest = syncRequest;
    }
}
