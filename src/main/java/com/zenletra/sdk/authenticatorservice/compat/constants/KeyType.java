package com.zenletra.sdk.authenticatorservice.compat.constants;

/**
 * Key kinds the compat authenticator generates for a user.
 */
public enum KeyType {
    KEY_ECDSA256,
    KEY_RSA2048
}
