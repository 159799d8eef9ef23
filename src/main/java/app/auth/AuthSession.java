/*
 * Holds authentication bytes and a mode in a lazily created singleton. setAuthInfo stamps the
 * current time, and getAuthInfo throws CryptoException when the bytes are empty or the stamp is
 * stale.
 */
package app.auth;

import exception.CryptoException;
import util.ByteUtil;

public class AuthSession {
    public static AuthSession instance;

    public long authTime;
    public long timeoutMillis = (long) 3000;

    public byte[] authInfo;
    public int authMode;

    public synchronized static AuthSession getInstance() {
        if (instance == null) {
            instance = new AuthSession();
        }
        return instance;
    }

    public byte[] getKeyBlob() {
        return ByteUtil.toBytes(1);
    }

    public byte[] getAuthInfo() throws CryptoException {
        if (null == this.authInfo || this.authInfo.length < 1) {
            throw new CryptoException("authInfo is null");
        }
        long curMillis = System.currentTimeMillis();
        // auth info is only valid for timeoutMillis after it was set
        if (authTime + timeoutMillis <= curMillis) {
            throw new CryptoException("authentication timeout");
        }
        return authInfo;
    }

    public int getAuthMode() {
        return authMode;
    }

    public void setAuthInfo(byte[] authInfo) {
        this.authInfo = authInfo;
        authTime = System.currentTimeMillis();
    }


    public void setAuthMode(int authMode) {
        this.authMode = authMode;
    }
}
