/*
 * Parses a registration request into the inherited TLV tree and adds getters for the registration
 * type and registration data. The token and challenge that RegResponseBuilder reads come from the
 * getters in BaseRequest.
 */
package protocol;

import constants.Tag;
import error.CryptoException;
import error.DecodeException;
import tlv.TlvNode;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class RegRequest extends BaseRequest {
    public RegRequest(byte[] requestBytes) throws CryptoException {
        message = new TlvNode();
        try {
            message.decode(requestBytes);
        } catch (DecodeException e) {
            e.printStackTrace();
            throw new CryptoException(1001, e);
        }

        // A zero tag, an empty value or an invalid tree is refused with code 1001, and message is
        // cleared first.
        if (message.getTag() == 0 || message.getValue().length == 0 || (!message.isValid())) {
            message = null;
            throw new CryptoException(1001, "regRequest is null");
        }
    }

    /**
     * Parse the registration type encoded in TAG_REG_TYPE
     * @return registration type
     * @throws CryptoException
     */
    public short getRegType() throws CryptoException {
        short regType = 0;
        byte[] valueBytes = message.getChildValue(Tag.TAG_REG_TYPE.getValue());
        if (valueBytes == null) {
            throw new CryptoException(1001,
                    "Failed to read TAG_REG_TYPE");
        }
        if (valueBytes.length != 4) {
            throw new CryptoException(1001,
                    "Unsupported data length " + valueBytes.length);
        }
        // Four bytes are required, but only the first two are read little-endian into a short: 03
        // 00 00 00 gives 3.
        ByteBuffer buf = ByteBuffer.wrap(valueBytes);
        buf.order(ByteOrder.LITTLE_ENDIAN);
        regType = buf.getShort();
        return regType;
    }

    /**
     * Parse the registration data encoded in TAG_REG_DATA
     * @return registration data
     * @throws CryptoException
     */
    public byte[] getRegData() throws CryptoException {
        // The registration data is returned as stored, with no length check.
        byte[] valueBytes = message.getChildValue(Tag.TAG_REG_DATA.getValue());
        if (valueBytes == null) {
            throw new CryptoException(1001,
                    "Failed to read TAG_REG_DATA");
        }
        return valueBytes;
    }

}
