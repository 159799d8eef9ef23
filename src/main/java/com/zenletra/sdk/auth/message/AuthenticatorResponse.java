package com.zenletra.sdk.auth.message;

/**
 * An authenticator's answer: its result code (100 success, 102 canceled, 103 no match,
 * 113 timeout, 129 system block, 405 the trusted environment returned nothing), the response
 * data for the server, and error text.
 */
public class AuthenticatorResponse {

    public static final int RESULT_SUCCESS = 100;
    public static final int RESULT_TEE_INVOKE_RETURN_NULL = 405;

    private final int result;
    private final String data;
    private final String message;

    public AuthenticatorResponse(int result, String data, String message) {
        this.result = result;
        this.data = data;
        this.message = message;
    }

    public int getResult() {
        return result;
    }

    public String getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }
}
