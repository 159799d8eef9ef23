package protocol;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Little-endian layout: 4-byte version, length-prefixed data, length-prefixed label, 4-byte
 * status, then one more 4-byte field. Short or malformed input throws BufferUnderflowException.
 */
public class ResponseHeader {
    public int version = 0;
    public String label = null;
    public byte[] data = null;
    public int status = -1;
    public int offset = 0;

    public ResponseHeader(byte[] responseHeader) {
        ByteBuffer buffer = ByteBuffer.wrap(responseHeader);
        buffer.order(ByteOrder.LITTLE_ENDIAN);
        version = buffer.getInt();
        data = readLengthPrefixed(buffer);
        byte[] labelbytes = readLengthPrefixed(buffer);
        label = new String(labelbytes);
        status = buffer.getInt();
        // skip the next 4-byte field
        offset = buffer.position() + 4;
    }

    private static byte[] readLengthPrefixed(ByteBuffer buffer) {
        int length = buffer.getInt();
        // Negative or oversized lengths are rejected before allocating, so a bad length cannot
        // request an array larger than the input.
        if (length < 0 || length > buffer.remaining()) {
            throw new BufferUnderflowException();
        }
        byte[] bytes = new byte[length];
        buffer.get(bytes);
        return bytes;
    }

    /**
     * Parse the status code in ResponseHeader's status field.
     * @return status code
     */
    public int getStatus() {
        return status;
    }

    /**
     * Return how many bytes precede the message data.
     *
     * @return	the offset for the data after the header
     */
    public int getOffset()	{
        return this.offset;
    }

    /**
     * Parse the label in ResponseHeader's label field.
     * @return label
     */
    public String getLabel() {
        return label;
    }

    /**
     * Parse the data in ResponseHeader's data field.
     * @return data
     */
    public byte[] getData() {
        return data;
    }

    /**
     * Parse the version in ResponseHeader's version field.
     * @return version
     */
    public int getVersion() {
        return version;
    }


    public void setStatus(int status) {
        this.status = status;
    }
    public void setOffset(int offset) {
        this.offset = offset;
    }
    public void setLabel(String label) {
        this.label = label;
    }
    public void setData(byte[] data) {
        this.data = data;
    }
    public void setVersion(int version) {
        this.version = version;
    }
}
