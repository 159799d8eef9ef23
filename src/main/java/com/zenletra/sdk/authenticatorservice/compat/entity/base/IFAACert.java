package com.zenletra.sdk.authenticatorservice.compat.entity.base;

/**
 * The certificate chain a request carries (TAG_CERT_CHAIN), as its bytes.
 */
public class IFAACert {

    private final byte[] data;

    public IFAACert(byte[] data) {
        this.data = data;
    }
}
