/*
 * Five string fields that are filled through setters and have no getters; a field whose setter is
 * never called stays null.
 */
package com.valmeza.etas.model.json;

/**
 * The business transaction an IFAA request belongs to, sent inside IfaaServerRequest.
 */
public class Transaction {

    /**
     * The setters do no checking, so null or empty values are stored exactly as passed.
     */
    private String appId;
    private String userId;
    private String transactionId;
    private String transactionType;
    private String transactionPayload;

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }

    public void setTransactionType(String transactionType) {
        this.transactionType = transactionType;
    }

    public void setTransactionPayload(String transactionPayload) {
        this.transactionPayload = transactionPayload;
    }
}
