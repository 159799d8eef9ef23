/*
 * Byte-level helpers: uppercase hex encoding and decoding, range copies, BigInteger conversion,
 * and little-endian read and write of 32-bit and 16-bit values. Each read method inverts its
 * matching write, and ByteArray builds on them. No method checks bounds or nulls.
 */
package com.zenletra.sdk.util;

import java.math.BigInteger;

public class ByteUtils {
    public static final String HEX_DIGITS = "0123456789ABCDEF";
    protected static final char[] HEX_CHARS = "0123456789ABCDEF".toCharArray();

    public static void copyRange(byte[] source, int sourcePosition, int length, byte[] target,
                                 int targetPosition) {
        for (int i = 0; i < length; i++) {
            target[(targetPosition + i)] = source[(sourcePosition + i)];
        }
    }

    /**
     * A character outside 0-9 and A-F gives -1, which hexToBytes does not reject.
     */
    private static byte hexCharToNibble(char hexChar) {
        return (byte) "0123456789ABCDEF".indexOf(hexChar);
    }

    public static byte[] hexToBytes(String hexString) {
        // An odd-length string gets a leading zero, so "ABC" is read as "0ABC" and decodes to 0A
        // BC.
        if ((hexString.length() & 0x1) != 0) {
            hexString = "0" + hexString;
        }
        // Uppercasing lets lowercase digits match the uppercase lookup string.
        hexString = hexString.toUpperCase();
        int numberOfBytes = hexString.length() / 2;
        char[] hexChars = hexString.toCharArray();
        byte[] bytes = new byte[numberOfBytes];
        for (int i = 0; i < numberOfBytes; i++) {
            bytes[i] =
                    ((byte) (hexCharToNibble(hexChars[(2 * i)]) << 4 | hexCharToNibble(hexChars[(2 * i + 1)])));
        }
        return bytes;
    }

    public static BigInteger toBigInteger(byte[] intValueBytes) {
        // BigInteger reads the bytes as big-endian two's complement, so a first byte of 0x80 or
        // above gives a negative number.
        return new BigInteger(intValueBytes);
    }

    public static BigInteger toBigInteger(byte[] intValueBytes, int offset, int length) {
        byte[] bytes = new byte[length];
        copyRange(intValueBytes, offset, length, bytes, 0);
        return new BigInteger(bytes);
    }

    public static byte[] intToBytes(int number) {
        byte[] bytes = new byte[4];
        writeInt(number, bytes, 0);
        return bytes;
    }

    public static String bytesToHex(byte[] buffer) {
        char[] hex = new char[2 * buffer.length];
        for (int i = 0; i < buffer.length; i++) {
            // Masking with 0xFF turns a negative byte into 0-255 before splitting it into nibbles;
            // byte -1 becomes 255 and prints as "FF".
            int v = buffer[i] & 0xFF;
            hex[(2 * i)] = HEX_CHARS[(v >>> 4)];
            hex[(2 * i + 1)] = HEX_CHARS[(v & 0xF)];
        }
        return new String(hex);
    }

    public static int readInt(byte[] data) {
        return readIntAt(data, 0);
    }

    public static int readIntAt(byte[] data, int offset) {
        // Little-endian: offset holds the lowest byte, so bytes 01 00 00 00 read as 1.
        return ((data[(offset + 3)] & 0xFF) << 24) + ((data[(offset + 2)] & 0xFF) << 16) + (
                (data[(offset + 1)] & 0xFF) << 8
        ) + (data[(offset + 0)] & 0xFF);
    }

    public static int readShort(byte[] data) {
        return readShortAt(data, 0);
    }

    /**
     * Unsigned 16-bit, low byte first: bytes 34 12 read as 0x1234.
     */
    public static int readShortAt(byte[] data, int offset) {
        return ((data[(offset + 1)] & 0xFF) << 8) + (data[(offset + 0)] & 0xFF);
    }

    /**
     * Inverse of readIntAt: 0x12345678 is stored as 78 56 34 12.
     */
    public static void writeInt(int number, byte[] buffer, int position) {
        buffer[(position + 0)] = ((byte) (number & 0xFF));
        buffer[(position + 1)] = ((byte) (number >> 8 & 0xFF));
        buffer[(position + 2)] = ((byte) (number >> 16 & 0xFF));
        buffer[(position + 3)] = ((byte) (number >> 24 & 0xFF));
    }

    /**
     * Unlike copyRange, always reads from the start of source.
     */
    public static void copyInto(byte[] source, int length, byte[] target, int position) {
        for (int i = 0; i < length; i++) {
            target[(position + i)] = source[i];
        }
    }

    /**
     * Keeps only the low 16 bits: 0x12345 is written as 45 23.
     */
    public static void writeShort(int number, byte[] buffer, int position) {
        buffer[(position + 0)] = ((byte) (number & 0xFF));
        buffer[(position + 1)] = ((byte) (number >> 8 & 0xFF));
    }
}
