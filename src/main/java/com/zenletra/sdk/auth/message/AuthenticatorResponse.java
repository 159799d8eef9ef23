package com.zenletra.sdk.auth.message;

/**
 * An authenticator's answer: the operation it answers (2 register, 3 authenticate, 4 deregister),
 * its result code (100 success, 102 canceled, 103 no match, 113 timeout, 129 system block, 405 the
 * trusted environment returned nothing), the response data for the server, and error text.
 */
public class AuthenticatorResponse {

    public static final int RESULT_SUCCESS = 100;
    public static final int RESULT_TEE_INVOKE_RETURN_NULL = 405;

    private int type;
    private int result;
    private String data;
    private String message;

    public AuthenticatorResponse() {
    }

    public AuthenticatorResponse(int result, String data, String message) {
        this.result = result;
        this.data = data;
        this.message = message;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getMessage() {
        return message;
    }

    public void setResultMessage(String message) {
        this.message = message;
    }
}
