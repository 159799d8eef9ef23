/*
 * Parses an authentication request from raw bytes into the TLV tree held in the inherited message
 * field, and adds getters for the auth type and auth data on top of those in BaseRequest. The
 * constructor must succeed before any getter is used, because each getter reads message directly.
 */
package protocol;

import constants.Tag;
import error.CryptoException;
import error.DecodeException;
import tlv.TlvNode;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class AuthRequest extends BaseRequest {
    public AuthRequest(byte[] requestBytes) throws CryptoException {
        message = new TlvNode();
        try {
            // A decode failure is printed and rethrown as a CryptoException with code 1001, so
            // callers only have to handle one exception type.
            message.decode(requestBytes);
        } catch (DecodeException e) {
            e.printStackTrace();
            throw new CryptoException(1001, e);
        }

        // A tree with tag 0, an empty value or a failed validity check is refused, and message is
        // cleared before throwing so the field does not keep the rejected tree.
        if (message.getTag() == 0 || message.getValue().length == 0 || (!message.isValid())) {
            message = null;
            throw new CryptoException("authRequest is null");
        }
    }

    /**
     * Parse the authentication type encoded in TAG_AUTH_TYPE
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
        // Only the first two bytes of the required 4-byte field are read, little-endian, into a
        // short: bytes 02 00 00 00 give 2, and the last two bytes are ignored.
        ByteBuffer buf = ByteBuffer.wrap(valueBytes);
        buf.order(ByteOrder.LITTLE_ENDIAN);
        alg = buf.getShort();
        return alg;
    }

    /**
     * Parse the authentication data encoded in TAG_AUTH_DATA
     * @return authentication data
     * @throws CryptoException
     */
    public byte[] getAuthData() throws CryptoException {
        byte[] valueBytes = message.getChildValue(Tag.TAG_AUTH_DATA.getValue());
        if (valueBytes == null) {
            throw new CryptoException("Failed to read TAG_AUTH_DATA");
        }
        return valueBytes;
    }
}
