/*
 * Holds a sync reply: a KeyExchange, an error message, a sync token, the server time as a string,
 * and three string fields key, hwKey and authInfo.
 */
package com.valmeza.etas.model.json;

public class SyncResponse {

    private KeyExchange keyExchange;

    private String errorMessage;

    private String syncToken;

    /**
     * Kept as a String, so the class does no time parsing.
     */
    private String serverTime;

    public String getSyncToken() {
        return syncToken;
    }

    public String getServerTime() {
        return serverTime;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public KeyExchange getKeyExchange() {
        return keyExchange;
    }

    public void setSyncToken(String syncToken) {
        this.syncToken = syncToken;
    }

    public void setServerTime(String serverTime) {
        this.serverTime = serverTime;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public void setKeyExchange(KeyExchange keyExchange) {
        this.keyExchange = keyExchange;
    }

    // 以下均为 Base64 编码、用会话密钥加密的数据
    private String key;
    private String hwKey;
    private String authInfo;

    /**
     * key, hwKey and authInfo have getters only and are filled from JSON; this class does no
     * Base64 decoding or decryption.
     */
    public String getKey() {
        return key;
    }

    public String getHwKey() {
        return hwKey;
    }

    public String getAuthInfo() {
        return authInfo;
    }
}
