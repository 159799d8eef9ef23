/*
 * Holds integer tag constants for the TLV data in this package: two class bit values and a set of
 * numbered tag IDs, most of them named only by their number. TAG_REG_RESPONSE (3) is the value
 * AuthManager compares with the first tag of a registration reply.
 */
package com.zenletra.sdk.authenticatorservice.compat.entity.tlv.normal;

/**
 * TLV命令常量类
 */
public class TLVTags {

    public static final int TAG_CLASS_APPLICATION = 0x40;
    public static final int TAG_CLASS_CONTEXT = 0x80;

    public static final int TAG_ID_01 = 1;
    public static final int TAG_ID_02 = 2;
    public static final int TAG_REG_RESPONSE = 3;

    public static final int TAG_ID_04 = 4;
    public static final int TAG_ID_05 = 5;
    public static final int TAG_ID_06 = 6;
    public static final int TAG_ID_08 = 8;
    public static final int TAG_ID_10 = 10;

    public static final int TAG_ID_12 = 12;
    /**
     * TAG_ID_16A and TAG_ID_16B share the value 16, as do TAG_ID_17A and TAG_ID_17B, so a tag
     * comparison cannot tell the paired names apart.
     */
    public static final int TAG_ID_16A = 16;
    public static final int TAG_ID_16B = 16;
    public static final int TAG_ID_17A = 17;
    public static final int TAG_ID_17B = 17;
    public static final int TAG_ID_18 = 18;
    public static final int TAG_ID_19 = 19;

    public static final int TAG_ID_20 = 20;
    public static final int TAG_ID_21 = 21;
    public static final int TAG_ID_22 = 22;
    public static final int TAG_ID_23 = 23;
    public static final int TAG_ID_24 = 24;
    public static final int TAG_ID_25 = 25;
    public static final int TAG_ID_26 = 26;

    public static final int TAG_ID_27 = 27;

    public static final int TAG_ID_28 = 28;

    public static final int TAG_ID_30 = 30;

    public static final int TAG_ID_32 = 32;
}
