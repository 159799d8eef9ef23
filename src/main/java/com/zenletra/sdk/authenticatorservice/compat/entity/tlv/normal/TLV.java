package com.zenletra.sdk.authenticatorservice.compat.entity.tlv.normal;

/**
 * One tag-length-value item as TLVUtil reads it: the tag number and the value bytes.
 */
public class TLV {

    private final int tag;
    private final byte[] value;

    public TLV(int tag, byte[] value) {
        this.tag = tag;
        this.value = value;
    }

    public int getTag() {
        return tag;
    }

    public byte[] getValue() {
        return value;
    }
}
