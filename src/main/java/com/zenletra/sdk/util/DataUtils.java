/*
 * Big-endian counterparts to ByteUtils for 32- and 64-bit values, plus little-endian int writers
 * and a hex decoder built on BigInteger. Longs are handled as two big-endian ints, high word
 * first, so readLong and writeLong invert each other.
 */
package com.zenletra.sdk.util;

import java.math.BigInteger;

public class DataUtils {
    public static int readInt(byte[] buffer, int offset) {
        // The first byte is left unmasked because shifting it to bit 24 pushes its sign extension
        // out; bytes FF FF FF FE read as -2.
        return buffer[(offset++)] << 24 | (buffer[(offset++)] & 0xFF) << 16 | (buffer[(offset++)] & 0xFF) << 8 | buffer[offset]
                & 0xFF;
    }

    public static long readLong(byte[] buffer, int offset) {
        // Each half is masked to an unsigned 32-bit value first, or a negative low word would
        // sign-extend over the high word.
        return (readInt(buffer, offset) & 0xFFFFFFFFL) << 32 | readInt(buffer, offset + 4) & 0xFFFFFFFFL;
    }

    public static byte[] fromHex(String hex) {
        // The "10" prefix keeps leading zero bytes and a high first bit from changing the array:
        // "00FF" becomes 0x1000FF, bytes 10 00 FF, and dropping the first gives 00 FF.
        byte[] binary = new BigInteger("10" + hex, 16).toByteArray();
        byte[] res = new byte[binary.length - 1];
        System.arraycopy(binary, 1, res, 0, binary.length - 1);
        return res;
    }

    public static void writeInt(int v, byte[] buffer, int offset) {
        // Unsigned shifts put the top byte first, so 1 is stored as 00 00 00 01.
        buffer[(offset++)] = ((byte) (v >>> 24));
        buffer[(offset++)] = ((byte) (v >>> 16));
        buffer[(offset++)] = ((byte) (v >>> 8));
        buffer[(offset++)] = ((byte) v);
    }

    public static byte[] intToBytes(int value) {
        byte[] result = new byte[4];
        writeInt(value, result, 0);
        return result;
    }

    public static void writeIntLittleEndian(int v, byte[] buffer, int offset) {
        // Same bytes as writeInt in reverse order, matching ByteUtils.writeInt: 1 becomes 01 00 00
        // 00.
        buffer[(offset++)] = ((byte) v);
        buffer[(offset++)] = ((byte) (v >>> 8));
        buffer[(offset++)] = ((byte) (v >>> 16));
        buffer[(offset++)] = ((byte) (v >>> 24));
    }

    public static byte[] intToBytesLittleEndian(int value) {
        byte[] result = new byte[4];
        writeIntLittleEndian(value, result, 0);
        return result;
    }

    public static void writeLong(long v, byte[] buffer, int offset) {
        // High word first, then low: longToBytes(1) is seven zero bytes then 01.
        writeInt((int) (v >>> 32), buffer, offset);
        writeInt((int) v, buffer, offset + 4);
    }

    public static byte[] longToBytes(long value) {
        byte[] result = new byte[8];
        writeLong(value, result, 0);
        return result;
    }
}
