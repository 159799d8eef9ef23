package com.zenletra.sdk.auth.message;

import com.valmeza.etas.IfaaBaseInfo;

/**
 * A request to an authenticator: its operation type (2 register, 3 authenticate, 4 deregister),
 * protocol version, and the server's IFAA message with the user it is for.
 */
public class AuthenticatorMessage {

    private final int type;
    private final int version;
    private String data;
    private String token;
    private String userId;
    private String protocolName;
    private IfaaBaseInfo.IFAAAuthTypeEnum authType;

    public AuthenticatorMessage(int type, int version) {
        this.type = type;
        this.version = version;
    }

    public int getType() {
        return type;
    }

    public int getVersion() {
        return version;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * The business protocol the user's PIN or gesture is kept for.
     */
    public String getProtocolName() {
        return protocolName;
    }

    public void setProtocolName(String protocolName) {
        this.protocolName = protocolName;
    }

    public IfaaBaseInfo.IFAAAuthTypeEnum getAuthType() {
        return authType;
    }

    public void setAuthType(IfaaBaseInfo.IFAAAuthTypeEnum authType) {
        this.authType = authType;
    }
}
