/*
 * Reads fields, strings and vectors in place from a little-endian FlatBuffers-style byte buffer
 * without copying. A table is a position in the buffer whose leading 32-bit value, subtracted from
 * that position, gives its vtable. The vtable starts with a short holding its own size in bytes,
 * followed by 16-bit field offsets relative to the table start, with 0 meaning absent. init must
 * bind a buffer and table position before the instance accessors are used, because offset, vector
 * and vectorLength all read through the position and vtable fields it sets. The static helpers
 * take absolute positions and follow 32-bit relative offsets to strings and sub-tables.
 */
package buffer.table;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;
import java.util.Comparator;

public class BufferTable {

    /**
     * Bytes every offset indexes into; null after clear.
     */
    public ByteBuffer buffer;

    /**
     * Absolute position of the current table's vtable.
     */
    public int vtableStart;

    /**
     * Vtable size in bytes, taken from the vtable's first short; offset returns 0 for any field
     * byte offset at or beyond it.
     */
    public int vtableLength;

    /**
     * Absolute position of the current table.
     */
    public int position;

    /**
     * Decoder getString hands each string's start and byte length to.
     */
    public Utf8Decoder utf8 = Utf8Decoder.getDefault();

    /**
     * Compares the four bytes stored at position+4 through position+7 with the identifier
     * characters, byte by byte; an identifier of any other length throws AssertionError rather
     * than returning false.
     */
    public static boolean hasIdentifier(ByteBuffer byteBuffer, String str) {
        if (str.length() != 4) {
            throw new AssertionError("FlatBuffers: file identifier must be length 4");
        } else {
            for (int i = 0; i < 4; ++i) {
                if (str.charAt(i) != (char) byteBuffer.get(byteBuffer.position() + 4 + i)) return false;
            }
            return true;
        }
    }

    /**
     * Follows the 32-bit relative offset stored at i, e.g. i=40 holding 16 gives 56.
     */
    public static int readIndirect(int i, ByteBuffer byteBuffer) {
        return i + byteBuffer.getInt(i);
    }

    /**
     * Locates a table i2 bytes from the buffer's end, finds its vtable and returns that table's
     * position plus the vtable entry at i. With capacity 100, i2=40 and 12 stored at 60, the
     * vtable is at 48 and the short is read from 48+i.
     */
    public static int readShortFromEnd(int i, int i2, ByteBuffer byteBuffer) {
        int i3 = byteBuffer.capacity() - i2;
        return i3 + byteBuffer.getShort(i3 - byteBuffer.getInt(i3) + i);
    }

    /**
     * The string's 32-bit byte length sits at the target and its bytes follow directly, so
     * decoding starts 4 bytes past it.
     */
    public static String readString(int i, ByteBuffer byteBuffer, Utf8Decoder utf8Decoder) {
        int indirect = readIndirect(i, byteBuffer);
        return utf8Decoder.decode(byteBuffer, indirect + 4, byteBuffer.getInt(indirect));
    }

    /**
     * Points the given table at the target of the offset at i and returns that same instance.
     */
    public static BufferTable initAt(BufferTable table, int i, ByteBuffer byteBuffer) {
        table.init(readIndirect(i, byteBuffer), byteBuffer);
        return table;
    }

    /**
     * Byte-wise ordering of two strings reached through offsets; bytes are signed, so values from
     * 0x80 up sort below ASCII. When one is a prefix of the other the lengths decide, e.g. "ab"
     * against "abc" gives 2-3 = -1.
     */
    public static int compareStrings(int i, int i2, ByteBuffer byteBuffer) {
        int indirect = readIndirect(i, byteBuffer);
        int indirect2 = readIndirect(i2, byteBuffer);
        int i3 = byteBuffer.getInt(indirect);
        int i4 = byteBuffer.getInt(indirect2);
        int i5 = indirect + 4;
        int i6 = indirect2 + 4;
        int min = Math.min(i3, i4);

        for (int k = 0; k < min; ++k) {
            int i7 = k + i5;
            byte b = byteBuffer.get(i7);
            int i8 = k + i6;
            if (b != byteBuffer.get(i8)) return byteBuffer.get(i7) - byteBuffer.get(i8);
        }
        return i3 - i4;
    }

    /**
     * Same ordering as compareStrings, with the right-hand side given as raw bytes instead of a
     * buffer offset.
     */
    public static int compareStringToBytes(int i, byte[] bArr, ByteBuffer byteBuffer) {
        int indirect = readIndirect(i, byteBuffer);
        int i2 = byteBuffer.getInt(indirect);
        int length = bArr.length;
        int i3 = indirect + 4;
        int min = Math.min(i2, length);

        for (int k = 0; k < min; ++k) {
            int i4 = k + i3;
            if (byteBuffer.get(i4) != bArr[k]) return byteBuffer.get(i4) - bArr[k];
        }

        return i2 - length;
    }

    /**
     * Instance form of readIndirect over the bound buffer.
     */
    public int indirect(int i) {
        return i + this.buffer.getInt(i);
    }

    // Vtable entry for the given field, or 0 when the field is absent
    public int offset(int i) {
        if (i < this.vtableLength) {
            return this.buffer.getShort(this.vtableStart + i);
        }
        return 0;
    }

    /**
     * Drops the buffer and zeroes position and vtable fields, so offset returns 0 for every field
     * afterwards.
     */
    public void clear() {
        this.init(0, null);
    }

    public void init(int tablePos, ByteBuffer byteBuffer) {
        this.buffer = byteBuffer;
        if (byteBuffer != null) {
            this.position = tablePos;
            // The table stores a signed distance back to its vtable, e.g. tablePos 40 holding 12
            // gives vtableStart 28.
            int vtableStart = tablePos - byteBuffer.getInt(tablePos);
            this.vtableStart = vtableStart;
            this.vtableLength = this.buffer.getShort(vtableStart);
        } else {
            this.position = 0;
            this.vtableStart = 0;
            this.vtableLength = 0;
        }
    }

    /**
     * stringOffset is the absolute position of the offset field, such as position plus a value
     * from offset.
     */
    public String getString(int stringOffset) {
        return BufferTable.readString(stringOffset, this.buffer, this.utf8);
    }

    /**
     * Resolves a sub-table through this table's buffer into the supplied instance.
     */
    public BufferTable initFrom(BufferTable table, int i) {
        return BufferTable.initAt(table, i, this.buffer);
    }

    // Start of the vector's elements, just past its length prefix
    public int vector(int offset) {
        // offset is relative to the table, as returned by offset; the value stored there points to
        // the vector's length prefix.
        int i = offset + this.position;
        return i + this.buffer.getInt(i) + 4;
    }

    /**
     * Returns a little-endian view covering only the vector's bytes, or null when the field is
     * absent. Duplicating leaves the shared buffer's position and limit untouched; e.g. 3 elements
     * of 8 bytes give a 24-byte window.
     */
    public ByteBuffer vectorAsByteBuffer(int i, int objectSize) {
        int fieldOffset = this.offset(i);
        if (fieldOffset == 0) {
            return null;
        }
        ByteBuffer result = this.buffer.duplicate().order(ByteOrder.LITTLE_ENDIAN);
        int vector = vector(fieldOffset);
        ((Buffer)result).position(vector);
        ((Buffer)result).limit(vector + vectorLength(fieldOffset) * objectSize);
        return result;
    }

    /**
     * Reuses the caller's buffer as the view instead of allocating one; offsets come from
     * this.buffer, so bb must hold the same bytes. Rewinding first and setting the limit before
     * the position keeps the position within the limit at each step, so neither call throws or
     * clamps.
     */
    public ByteBuffer vectorInPlace(ByteBuffer bb, int vectorOffset, int elementSize) {
        int fieldOffset = this.offset(vectorOffset);
        if (fieldOffset == 0) {
            return null;
        }
        int vector = this.vector(fieldOffset);
        ((Buffer)bb).rewind();
        ((Buffer)bb).limit(vector + this.vectorLength(fieldOffset) * elementSize);
        ((Buffer)bb).position(vector);
        return bb;
    }

    /**
     * Reads the 32-bit element count at the vector's start, using the same indirection as vector.
     */
    public int vectorLength(int i) {
        int i4 = i + this.position;
        return this.buffer.getInt(i4 + this.buffer.getInt(i4));
    }

    public ByteBuffer getByteBuffer() {
        return this.buffer;
    }

    public int compareKeys(Integer key1, Integer key2, final ByteBuffer buffer) {
        return 0;
    }

    /**
     * Boxes the keys so they can be sorted with a comparator built on compareKeys, then writes the
     * sorted order back into the same array; Arrays.sort on objects keeps equal keys in their
     * original order.
     */
    public void sortByKey(int[] keys, final ByteBuffer buffer) {
        Integer[] intObjects = new Integer[keys.length];
        for (int i = 0; i < keys.length; i++) {
            intObjects[i] = Integer.valueOf(keys[i]);
        }
        Arrays.sort(intObjects, new Comparator<Integer>() {
            @Override
            public int compare(Integer integer1, Integer integer2) {
                return compareKeys(integer1, integer2, buffer);
            }
        });
        for (int i = 0; i < keys.length; i++) {
            keys[i] = intObjects[i];
        }
    }
}
