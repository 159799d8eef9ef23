/*
 * Parses a deregistration request into the inherited TLV tree, and adds getters for the auth type
 * and the deregistration data. The tree is read through a ByteReader over the raw bytes instead of
 * by decoding the array directly.
 */
package protocol;

import constants.Tag;
import error.CryptoException;
import error.DecodeException;
import tlv.TlvNode;
import util.ByteReader;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class DeregRequest extends BaseRequest {
    public DeregRequest(byte[] requestBytes) throws CryptoException {
        ByteReader in = ByteReader.of(requestBytes);
        message = new TlvNode();
        try {
            message.read(in);
        } catch (DecodeException e) {
            e.printStackTrace();
            throw new CryptoException(1001, e);
        }

        // This uses the same rejection rule as the other requests, but the exception thrown here
        // carries no error code.
        if (message.getTag() == 0 || message.getValue().length == 0 || (!message.isValid())) {
            message = null;
            throw new CryptoException("unRegRequest is null");
        }
    }

    /**
     * Parse the authentication type from the TAG_AUTH_TYPE
     * @return authentication type
     * @throws CryptoException
     */
    public short getAuthType() throws CryptoException {
        short alg = 0;
        byte[] valueBytes = message.getChildValue(Tag.TAG_AUTH_TYPE.getValue());
        if (valueBytes == null) {
            throw new CryptoException("Failed to read TAG_AUTH_TYPE");
        }
        if (valueBytes.length != 4) {
            throw new CryptoException("Unsupported data length " + valueBytes.length);
        }
        // The 4-byte field is read little-endian into a short, so only its first two bytes count:
        // 05 00 00 00 yields 5.
        ByteBuffer buf = ByteBuffer.wrap(valueBytes);
        buf.order(ByteOrder.LITTLE_ENDIAN);
        alg = buf.getShort();
        return alg;
    }

    /**
     * Parse the deregistration data from the TAG_DEREG_DATA
     * @return de-registration data
     * @throws CryptoException
     */
    public byte[] getDeregData() throws CryptoException {
        // A missing child fails without an error code, unlike the getters in BaseRequest.
        byte[] valueBytes = message.getChildValue(Tag.TAG_DEREG_DATA.getValue());
        if (valueBytes == null) {
            throw new CryptoException("Failed to read TAG_DEREG_DATA");
        }
        return valueBytes;
    }
}
