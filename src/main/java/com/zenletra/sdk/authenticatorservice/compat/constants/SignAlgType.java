package com.zenletra.sdk.authenticatorservice.compat.constants;

/**
 * Signature algorithms in TAG_SIGN_ALGORITHM. ECDSA signatures travel as r || s, RSA ones as
 * PKCS#1 v1.5 blocks.
 */
public enum SignAlgType {
    SIGN_ALG_ECDSA_SHA256_RAW(1),
    SIGN_ALG_RSA_SHA256_RAW(2);

    private final int value;

    SignAlgType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
