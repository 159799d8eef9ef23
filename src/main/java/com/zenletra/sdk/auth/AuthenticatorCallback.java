package com.zenletra.sdk.auth;

import com.zenletra.sdk.auth.message.AuthenticatorResponse;

public interface AuthenticatorCallback {

    void onResult(AuthenticatorResponse response);

    /**
     * Progress while the user is asked (waiting for input, inputting, no match, ...).
     */
    void onStatus(int status);
}
