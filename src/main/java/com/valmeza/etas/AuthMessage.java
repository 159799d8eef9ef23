/*
 * Holds one request or response as a message string tagged with its MessageType, plus optional
 * extra data that starts out null until setExtraData is called. Every field is public and mutable,
 * so the getters and setters are equivalent to direct field access.
 */
package com.valmeza.etas;

/**
 * 公共类，定义了请求/响应表结构
 */

public class AuthMessage {

    public AuthConstants.MessageType type;

    public String message;

    public String extraData =  null;

    public AuthMessage(String message, AuthConstants.MessageType type) {
        this.message = message;
        this.type = type;
    }

    public AuthConstants.MessageType getType() {
        return type;
    }

    public String getMessage() {
        return message;
    }

    public String getExtraData() {
        return extraData;
    }

    public void setType(AuthConstants.MessageType type) {
        this.type = type;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setExtraData(String extraData) {
        this.extraData = extraData;
    }
}
