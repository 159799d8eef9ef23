package protocol;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class TlvEntry {
    /**
     * The tag identifier.
     */
    public int tag;
    /**
     * The value of TLV entry.
     */
    public byte[] value = null;

    /**
     * Constructor for TlvEntry with identifier tag and bytes value.
     *
     * @param tag   the tag identifier.
     * @param value the value of TLV entry.
     */
    public TlvEntry(int tag, byte[] value) {
        this.tag = tag;
        // A null value is stored as empty, so a newly built entry encodes a zero length.
        if (value == null) {
            this.value = new byte[0];
        } else {
            this.value = value;
        }
    }

    public byte[] encode() {
        // Eight header bytes: tag 5 with a 3-byte value encodes to 11 bytes, the tag and then the
        // length as little-endian ints.
        ByteBuffer buffer = ByteBuffer.allocate(value.length + 8);
        buffer.order(ByteOrder.LITTLE_ENDIAN);
        buffer.putInt(tag);
        buffer.putInt(value.length);
        buffer.put(value);
        return buffer.array();
    }
}
