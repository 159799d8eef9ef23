package com.zenletra.sdk.authenticatorservice.compat.constants;

/**
 * How a public key is written in TAG_PUBKEY: an EC P-256 point as 0x04 || X || Y (X9.62,
 * uncompressed), an RSA key as its 256-byte modulus (the exponent is 65537).
 */
public enum PubkeyEncodeType {
    KEY_ENCODE_ALG_ECC_NISTP256R1_X962_RAW(1),
    KEY_ENCODE_ALG_RSA_2048_PSS_RAW(2);

    private final int value;

    PubkeyEncodeType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
