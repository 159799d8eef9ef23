/*
 * Lazily created singleton that holds the most recently set auth info bytes and an operation code,
 * and hands the bytes out only for a short window. setAuthInfo records the current time, and
 * getAuthInfo refuses the data once 3000 ms have passed since then.
 */
package com.zenletra.sdk.authenticatorservice.compat.manager;

import com.zenletra.sdk.authenticatorservice.compat.exception.AuthenticatorException;
import com.zenletra.sdk.util.DataUtils;

public class AuthInfoManager {

  private static AuthInfoManager instance = null;

  private int operationCode;
  private byte[] authInfo;
  private long timeoutMillis;
  private long timestamp;

  private AuthInfoManager() {
    this.timeoutMillis = 3000;
  }

  public static synchronized AuthInfoManager getInstance() {
    if (instance == null) {
      instance = new AuthInfoManager();
    }
    return instance;
  }

  public byte[] getRequestData() {
    return DataUtils.intToBytes(1);
  }


  public byte[] getAuthInfo() throws AuthenticatorException {
    if (this.authInfo == null || this.authInfo.length < 1) {
      throw new AuthenticatorException("authInfo is null");
    }

    long now = System.currentTimeMillis();
    // The window ends exactly at timestamp + timeout: data set at 10000 ms is returned at 12999 ms
    // but refused at 13000 ms. Null or empty data is rejected before the time is checked.
    if ((this.timestamp + this.timeoutMillis) <= now) {
      throw new AuthenticatorException("authentication timeout");
    }

    return this.authInfo;
  }

  public int getOperationCode() {
    return this.operationCode;
  }

  public void setAuthInfo(byte[] authInfo) {
    this.authInfo = authInfo;
    this.timestamp = System.currentTimeMillis();
  }

  public void setOperationCode(int operationCode) {
    this.operationCode = operationCode;
  }
}
