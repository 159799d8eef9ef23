/*
 * Checked exception that carries an integer error code along with the usual message and cause.
 * Constructors without an int argument leave the code at ERROR_CODE_1000; the ones that take an
 * int store it, and getErrCode reads it back.
 */
package com.zenletra.sdk.authenticatorservice.compat.exception;

public class AuthenticatorException extends Exception {
  private static final long serialVersionUID = 1L;
  private int errCode = AuthError.ERROR_CODE_1000;


  public int getErrCode() {
    return this.errCode;
  }

  public AuthenticatorException() {
  }

  public AuthenticatorException(String message, Throwable throwable) {
    super(message, throwable);
  }
  
  public AuthenticatorException(String message) {
    super(message);
  }

  public AuthenticatorException(Throwable throwable) {
    super(throwable);
  }
  
  public AuthenticatorException(int val, String message, Throwable throwable) {
    super(message, throwable);
    this.errCode = val;
  }
  
  public AuthenticatorException(int val, String message) {
    super(message);
    this.errCode = val;
  }
  
  public AuthenticatorException(int val, Throwable throwable) {
    super(throwable);
    this.errCode = val;
  }

  /**
   * The constants are compile-time static finals, so they can be read as
   * AuthenticatorException.AuthError.ERROR_CODE_1000 without an enclosing instance.
   */
  public class AuthError {
    public static final int ERROR_CODE_1000 = 1000;
    public static final int ERROR_CODE_1001 = 1001;
    public static final int ERROR_CODE_1002 = 1002;
    public static final int ERROR_CODE_1003 = 1003;
    public static final int ERROR_CODE_1004 = 1004;
    public static final int ERROR_CODE_1005 = 1005;
    public static final int ERROR_CODE_1006 = 1006;
  }

}
