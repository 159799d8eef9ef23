/*
 * Computes MD5 digests and renders them as hex. md5String hashes a String's bytes and returns
 * lowercase hex, while md5Hex hashes a byte array through md5Digest and encodes it with the
 * uppercase table through encodeWithTable. md5Hex and md5Digest return null for null input or when
 * the digest fails; md5String returns null when MD5 is unavailable.
 */
package com.elvodex.framework;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Utils {

    /**
     * Used to build output as Base16 encoded ASCII hex values
     */
    private static final char[] LOWER_HEX_DIGITS = "0123456789abcdef".toCharArray();
    private static final char[] UPPER_HEX_DIGITS = "0123456789ABCDEF".toCharArray();

    private static char[] encodeUpperHex(final byte[] data) {
        return encodeHex(data, false);
    }

    private static char[] encodeHex(final byte[] data, final boolean toLowerCase) {
        return encodeWithTable(data, toLowerCase ? LOWER_HEX_DIGITS : UPPER_HEX_DIGITS);
    }

    /**
     * Each byte gives two characters, high nibble first, so the buffer is twice the input length.
     * Masking before the shift keeps negative bytes in range: 0x3C gives 3 and 12, which is "3C",
     * and -1 gives 15 and 15.
     */
    private static char[] encodeWithTable(final byte[] data, final char[] table) {
        final int length = data.length;
        final char[] buffer = new char[length << 1];

        int index = 0;
        for (int i = 0; i < length; i++) {
            buffer[index++] = table[(0xF0 & data[i]) >>> 4];
            buffer[index++] = table[0x0F & data[i]];
        }

        return buffer;
    }

    private static String toHexString(byte[] algorithm) {
        return new String(encodeUpperHex(algorithm));
    }

    /**
     * s must be non-null because getBytes is called on it directly; the bytes use the platform
     * default charset.
     */
    public static String md5String(String s) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.update(s.getBytes());
            byte messageDigest[] = digest.digest();
            StringBuffer hexString = new StringBuffer("");
            for (int i = 0; i < messageDigest.length; i++) {
                // Bytes are signed, so adding 256 maps -1 to 255 ("ff"). Values under 16 get a
                // leading zero, so 10 becomes "0a"; this keeps every byte to two digits and the
                // 16-byte digest to 32 characters.
                int number = messageDigest[i];
                if (number < 0)
                    number += 256;
                if (number < 16)
                    hexString.append("0");
                hexString.append(Integer.toHexString(number));
            }
            return hexString.toString();
        } catch (NoSuchAlgorithmException e) {
            return null;
        }
    }

    public static String md5Hex(byte[] bytes) {
        byte[] algorithm = md5Digest(bytes);
        if (algorithm == null)
            return null;
        return toHexString(algorithm);
    }

    public static byte[] md5Digest(byte[] bytes) {
        if (bytes == null) {
            return null;
        }
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.reset();
            md.update(bytes);
            return md.digest();
        } catch (Exception e) {
            return null;
        }
    }


}
