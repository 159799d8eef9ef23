package com.zenletra.sdk.authenticatorservice.compat.constants;

/**
 * Tags of the IFAA messages between the server and an authenticator. The request and response
 * tags and the signed parts hold other TLVs; the rest hold bytes. A response's tag is what
 * AuthManager reads from its first two bytes (3 register, 7 authenticate).
 */
public enum TagType {
    TAG_REG_REQUEST(0x01, true),
    TAG_REG_RESPONSE(0x03, true),
    TAG_AUTH_REQUEST(0x05, true),
    TAG_AUTH_RESPONSE(0x07, true),
    TAG_DEREG_REQUEST(0x09, true),
    TAG_KRD(0x0B, true),
    TAG_SIGNED_DATA(0x0D, true),
    TAG_AUTH_VERSION(0x10, false),
    TAG_TOKEN(0x11, false),
    TAG_CHALLENGE(0x12, false),
    TAG_DEVICE_ID(0x13, false),
    TAG_REG_TYPE(0x14, false),
    TAG_REG_DATA(0x15, false),
    TAG_REGINFO(0x16, false),
    TAG_AUTH_TYPE(0x17, false),
    TAG_AUTH_DATA(0x18, false),
    TAG_AUTHINFO(0x19, false),
    TAG_DEREG_DATA(0x1A, false),
    TAG_KEY_TYPE(0x1B, false),
    TAG_PUB_ALG_ENCODE(0x1C, false),
    TAG_PUBKEY(0x1D, false),
    TAG_LEVEL(0x1E, false),
    TAG_SIGNATURE(0x1F, false),
    TAG_SIGN_ALGORITHM(0x20, false),
    TAG_CERT_CHAIN(0x21, false),
    TAG_CERT_ALG_ENCODE(0x22, false);

    private final int value;
    private final boolean composite;

    TagType(int value, boolean composite) {
        this.value = value;
        this.composite = composite;
    }

    public int getValue() {
        return value;
    }

    /**
     * Whether a TLV with this tag holds other TLVs.
     */
    public static boolean isComposite(int tag) {
        for (TagType type : values()) {
            if (type.value == tag) {
                return type.composite;
            }
        }
        return false;
    }
}
