/*
 * Cursor over a byte array: each read or write advances position by the bytes used, with ints and
 * shorts stored little-endian through ByteUtils. Nothing checks bounds, so going past the end
 * throws ArrayIndexOutOfBoundsException; isAtEnd lets readers stop before that.
 */
package com.zenletra.sdk.util;

public class ByteArray {
    protected byte[] data;
    protected int position = 0;

    public ByteArray(byte[] data) {
        this.data = data;
    }

    public static ByteArray wrap(byte[] buffer) {
        return new ByteArray(buffer);
    }

    /**
     * A null array counts as at end, so a loop guarded by isAtEnd never dereferences null data.
     */
    public boolean isAtEnd() {
        return (this.data == null) || (this.position >= this.data.length);
    }

    public byte[] getData() {
        return this.data;
    }

    public int getPosition() {
        return this.position;
    }

    public byte readByte() {
        return this.data[this.position++];
    }

    public int readInt() {
        int number = ByteUtils.readIntAt(this.data, this.position);
        this.position += 4;
        return number;
    }

    /**
     * Returns the 16-bit value unsigned, 0 to 65535; bytes FF FF read as 65535, not -1.
     */
    public int readShort() {
        int s = ByteUtils.readShortAt(this.data, this.position);
        this.position += 2;
        return s;
    }

    public void reset() {
        this.position = 0;
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void writeInt(int value) {
        ByteUtils.writeInt(value, this.data, this.position);
        this.position += 4;
    }

    /**
     * Copies the first length bytes of the argument at the cursor; length must fit both the source
     * and the room left in data.
     */
    public void writeBytes(byte[] data, int length) {
        for (int i = 0; i < length; i++) {
            this.data[(this.position++)] = data[i];
        }
    }

    public void writeShort(int value) {
        ByteUtils.writeShort(value, this.data, this.position);
        this.position += 2;
    }
}
