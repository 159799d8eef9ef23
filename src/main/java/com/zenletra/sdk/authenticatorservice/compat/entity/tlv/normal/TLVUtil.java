package com.zenletra.sdk.authenticatorservice.compat.entity.tlv.normal;

import com.zenletra.sdk.authenticatorservice.compat.exception.TLVException;
import com.zenletra.sdk.util.HexUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class TLVUtil {

    /**
     * Reads one TLV from the stream's current position and skips 0x00/0xff padding before and
     * after it. The stream is left at the next tag or at its end. Throws TLVException when fewer
     * than 2 bytes remain.
     */
    public static TLV parseTlv(ByteArrayInputStream bais) {
        // We need at least 2 bytes available in order to parse a TLV
        if (bais.available() < 2) {
            throw new TLVException("Error parsing data. Available bytes < 2 . Length=" + bais.available());
        }

        // Skip bytes until we reach a non-zero/non-ff byte
        bais.mark(0);
        int read = bais.read();
        byte tagByte = (byte) read;
        while (read != -1 && (tagByte == (byte) 0xff || tagByte == (byte) 0x00)) {
            bais.mark(0);
            read = bais.read();
            tagByte = (byte) read;
        }

        // Reset to the last byte we read (the non-zero/non-ff byte)
        bais.reset();

        // If there are less than 2 bytes available, fail
        if (bais.available() < 2) {
            throw new TLVException("Error parsing data. Available bytes < 2 . Length=" + bais.available());
        }

        // Read the tag and convert
        byte[] tagBytes = readTag(bais);
        // Tag bytes are read as one big-endian number, e.g. {0x9F, 0x1A} gives "9f1a", which is
        // 0x9F1A = 40730.
        Integer tag = Integer.valueOf(new String(HexUtils.encodeHex(tagBytes)), 16);

        // Read the length byte(s)
        bais.mark(0);
        int startLength = bais.available();
        int length = readLength(bais);
        int endLength = bais.available();
        bais.reset();
        byte[] lengthBytes = new byte[startLength - endLength];
        // A first byte of 0x84 gives the largest allowed size: 1 + 4 bytes.
        if ((lengthBytes.length < 1) || (lengthBytes.length > 5)) {
            throw new TLVException("Number of length bytes must be from 1 to 5. Found " + lengthBytes.length);
        }
        bais.read(lengthBytes, 0, lengthBytes.length);

        // Calculate the number of value bytes from the length bytes and read
        // them
        byte[] valueBytes;

        // A single length byte of 0x80 means an indefinite length terminated by 0x0000
        if (lengthBytes.length == 1 && length == 0x80) {

            // Read from the input stream one byte at a time until we find 0x0000
            bais.mark(0);
            // Counts every byte read, including both terminating zeros. marker starts non-zero so
            // a lone leading 0x00 does not end the value. E.g. 0A 0B 00 00 counts 4, minus 2
            // leaves 2 value bytes.
            int valueLength = 0;
            int marker = 1;
            boolean foundEnd = false;
            while (true) {
                valueLength++;
                int b = bais.read();
                if (b < 0) {
                    break;
                }
                if ((marker == 0) && (b == 0x00)) {
                    foundEnd = true;
                    break;
                }
                marker = b;
            }
            if (!foundEnd) {
                throw new TLVException(
                        "Error parsing data. TLV length byte indicated indefinite length, " + "but EOS was reached before 0x0000 was found"
                                + bais.available());
            }
            valueLength = valueLength - 2;
            valueBytes = new byte[valueLength];
            bais.reset();
            bais.read(valueBytes, 0, valueBytes.length);

        } else {
            // A long-form length can exceed what is left, so it is checked before allocating.
            if (bais.available() < length) {
                throw new TLVException("Length byte(s) indicated " + length + " value bytes, but only " + bais.available() + " " + (bais.available() > 1 ? "are" : "is")
                        + " available");
            }
            valueBytes = new byte[length];
            bais.read(valueBytes, 0, valueBytes.length);
        }

        // Skip any 0x00 or 0xff bytes until we reach the next tag field if
        // there are any
        bais.mark(0);
        read = bais.read();
        tagByte = (byte) read;
        while (read != -1 && (tagByte == (byte) 0xff || tagByte == (byte) 0x00)) {
            bais.mark(0);
            read = bais.read();
            tagByte = (byte) read;
        }

        // Reset to the last byte we read (the non-zero/non-ff byte)
        bais.reset();

        return new TLV(tag, valueBytes);

    }

    /**
     * Parses only the first TLV. Any bytes after it are ignored.
     */
    public static TLV parseTlvBytes(byte[] data) {
        ByteArrayInputStream bais = new ByteArrayInputStream(data);
        TLV result = parseTlv(bais);
        try {
            bais.close();
        } catch (IOException e) {
            throw new TLVException("InputStream close Error");
        } finally {
            try {
                bais.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Each parseTlv call consumes at least one TLV. A single stray trailing byte makes it throw.
     */
    public static List<TLV> parseTlvList(byte[] data) {
        ByteArrayInputStream bais = new ByteArrayInputStream(data);
        List<TLV> list = new ArrayList<TLV>();

        while (bais.available() > 0) {
            list.add(parseTlv(bais));
        }

        return list;
    }

    /*
     * Returns whether or not the bit at position bitPos is 1. bitPos must be from 1 to 8.
     */
    private static boolean getBit(byte b, int bitPos) {

        // Make sure bitPos is from 1 to 8
        if (bitPos < 1 || bitPos > 8) {
            throw new IllegalArgumentException("parameter 'bitPos' must be between 1 and 8. bitPos=" + bitPos);
        }

        // The cast binds tighter than the minus, so the shift is bitPos - 1. bitPos 1 is the least
        // significant bit.
        return ((b >>> (byte) bitPos - 1) & 1) == 1;
    }

    /**
     * 0x00–0x7F is the length itself. 0x80 is returned unchanged to mark an indefinite length.
     * 0x81–0xFF is followed by (byte & 0x7f) big-endian length bytes.
     */
    private static int readLength(ByteArrayInputStream bais) {
        int length = bais.read();
        if (length < 0) {
            throw new TLVException("Negative length: " + length);
        } else if (length > 0x7f && length != 0x80) {
            // Bit 8 of the first byte is 1. Bits 1-7 of the first byte denote
            // the number of additional bytes needed to properly read length
            int numLengthBytes = length & 0x7f;

            // Reset the length to 0 and read each byte, shifting bytes 8 bits
            // at a time.
            length = 0;
            for (int i = 0; i < numLengthBytes; i++) {
                int b = bais.read();
                if (b < 0) {
                    throw new TLVException("EOS when reading length bytes");
                }
                // E.g. 0x82 0x01 0x2C gives 0x012C = 300.
                length = (length << 8) | b; // bit-shift by 8 and bitwise-OR with b
            }
        }
        return length;
    }

    /**
     * A tag is one byte, or two when the low five bits of the first are all 1. At most one extra
     * byte is read.
     */
    private static byte[] readTag(ByteArrayInputStream bais) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();

        // Read the first tag byte
        byte b = (byte) bais.read();
        baos.write(b);

        // Bits 1-5 of the first byte are all 1, indicating that there is
        // another tag byte
        if ((b & 0x1F) == 0x1F) {
            b = (byte) bais.read();
            baos.write(b);
        }

        return baos.toByteArray();
    }
}
