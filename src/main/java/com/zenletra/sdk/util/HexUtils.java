/*
 * Converts between byte arrays and hex text, with decoding rejecting odd lengths and non-hex
 * characters.
 */
package com.zenletra.sdk.util;

/**
 * Hex text for byte arrays, lower case, two digits a byte.
 */
public class HexUtils {

    private static final char[] DIGITS = "0123456789abcdef".toCharArray();

    public static char[] encodeHex(byte[] data) {
        char[] out = new char[data.length * 2];
        for (int i = 0; i < data.length; i++) {
            // The & 0x0F drops the sign bits that >> copies from a negative byte: 0xAB is -85, >>
            // 4 gives -6, and & 0x0F gives 10, which is digit 'a'.
            out[2 * i] = DIGITS[(data[i] >> 4) & 0x0F];
            out[2 * i + 1] = DIGITS[data[i] & 0x0F];
        }
        return out;
    }

    public static String bytesToHex(byte[] data) {
        return data == null ? null : new String(encodeHex(data));
    }

    public static String toHexString(byte[] data) {
        // Same as bytesToHex, so null in gives null out.
        return bytesToHex(data);
    }

    public static byte[] hexToBytes(String hex) {
        if (hex.length() % 2 != 0) {
            throw new IllegalArgumentException("odd hex length: " + hex.length());
        }
        byte[] out = new byte[hex.length() / 2];
        for (int i = 0; i < out.length; i++) {
            // Character.digit accepts either case and returns -1 for any other character; for
            // example, "Ff" gives 15 and 15, which is byte 0xFF.
            int hi = Character.digit(hex.charAt(2 * i), 16);
            int lo = Character.digit(hex.charAt(2 * i + 1), 16);
            if (hi < 0 || lo < 0) {
                throw new IllegalArgumentException("not a hex digit at " + (2 * i));
            }
            out[i] = (byte) ((hi << 4) | lo);
        }
        return out;
    }
}
