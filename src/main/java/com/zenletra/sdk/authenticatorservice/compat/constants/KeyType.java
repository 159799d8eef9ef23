package com.zenletra.sdk.authenticatorservice.compat.constants;

/**
 * Key kinds the compat authenticator generates for a user, with the value sent in TAG_KEY_TYPE.
 */
public enum KeyType {
    KEY_ECDSA256(1),
    KEY_RSA2048(2);

    private final int value;

    KeyType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
