package com.zenletra.sdk.auth;

import android.content.Context;

import com.zenletra.sdk.auth.message.AuthenticatorMessage;

/**
 * One authenticator (fingerprint, face, PIN, ...) of the device, as AuthenticatorManager hands it
 * out.
 */
public interface IAuthenticator {

    void init(Context context);

    boolean isEnrolled();

    int getEnrollStatus(Context context);

    AuthInfo getAuthInfo();

    boolean isSupported();

    /**
     * Releases what the last operation holds.
     */
    void reset();

    void cancel();

    int getState();

    /**
     * Runs a message that needs no user input; gives the response data, or null.
     */
    String execute(AuthenticatorMessage message);

    /**
     * Runs a message that needs the user (register, authenticate, deregister); the result goes
     * to the callback.
     */
    void authenticate(AuthenticatorMessage message, AuthenticatorCallback callback);

    /**
     * Local registration state of the user behind the token: 0 not registered, 2 registered,
     * 1 or -1 registered but the biometric data is gone.
     */
    int getCode(String token);

    int[] getSupportedTypes();

    /**
     * The device id, as hex text; null when the trusted environment gives none.
     */
    String getTag();
}
