/*
 * Holds a decoded TLV request tree and offers getters that each look up one child by tag and turn
 * its value into a Java value. Subclasses fill message in their own constructors, and the
 * byte-array constructor here performs the same decode and checks. Every getter throws a
 * CryptoException with code 1001 when its child is missing. The numeric getters also require an
 * exact byte length before they read the value little-endian.
 */
package protocol;

import constants.Tag;
import error.CryptoException;
import error.DecodeException;
import keys.CertChain;
import tlv.TlvNode;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class BaseRequest {
    /**
     * This stays null until a constructor decodes successfully. A getter called while it is null
     * throws a NullPointerException rather than a CryptoException.
     */
    public TlvNode message = null;

    /**
     * Leaves message null so that subclass constructors can fill it themselves.
     */
    public BaseRequest()
    {
    }

    /**
     * Parse the algorithm encoded in TAG_CERT_ALG_ENCODE
     * @return algorithm
     * @throws CryptoException
     */
    public short getCertAlgorithm() throws CryptoException {
        short alg_encode = 0;
        byte[] valueBytes = message.getChildValue(Tag.TAG_CERT_ALG_ENCODE.getValue());
        if (valueBytes == null) {
            throw new CryptoException(1001,
                    "Failed to read TAG_CERT_ALG_ENCODE");
        }
        // Exactly two bytes are required. For example, 01 00 reads as 1 because the buffer is
        // little-endian.
        if (valueBytes.length != 2) {
            throw new CryptoException(1001,
                    "Unsupported data length " + valueBytes.length);
        }
        ByteBuffer buf = ByteBuffer.wrap(valueBytes);
        buf.order(ByteOrder.LITTLE_ENDIAN);
        alg_encode = buf.getShort();
        return alg_encode;
    }

    /**
     * Parse the certifcate chain encoded in TAG_CERT_CHAIN
     * @return certificate chain (CertChain)
     * @throws CryptoException
     */
    public CertChain getCertChain() throws CryptoException {
        byte[] valueBytes = message.getChildValue(Tag.TAG_CERT_CHAIN.getValue());
        if (valueBytes == null) {
            throw new CryptoException(1001,
                    "Failed to read TAG_CERT_CHAIN");
        }
        // The raw bytes are handed to CertChain as they are, and any parsing is left to its
        // constructor.
        CertChain chain = new CertChain(valueBytes);
        return chain;
    }

    /**
     * Parse the challenge encoded in TAG_CHALLENGE
     * @return challenge
     * @throws CryptoException
     */
    public byte[] getChallenge() throws CryptoException {
        byte[] valueBytes = message.getChildValue(Tag.TAG_CHALLENGE.getValue());
        if (valueBytes == null) {
            throw new CryptoException(1001,
                    "Failed to read TAG_CHALLENGE");
        }
        // The challenge is returned as stored in the tree, and no length check is made.
        return valueBytes;
    }

    /**
     * Parse the level encoded in TAG_LEVEL
     * @return level
     * @throws CryptoException
     */
    public int getLevel() throws CryptoException {
        int level = 0;
        byte[] valueBytes = message.getChildValue(Tag.TAG_LEVEL.getValue());
        if (valueBytes == null) {
            throw new CryptoException(1001,
                    "Failed to read TAG_LEVEL");
        }
        // The level needs all four bytes, read as a little-endian int, so 00 01 00 00 gives 256.
        if (valueBytes.length != 4) {
            throw new CryptoException(1001,
                    "Unsupported data length " + valueBytes.length);
        }
        ByteBuffer buf = ByteBuffer.wrap(valueBytes);
        buf.order(ByteOrder.LITTLE_ENDIAN);
        level = buf.getInt();
        return level;
    }

    /**
     * Parse the signature encoded in TAG_SIGNATURE
     * @return signature
     * @throws CryptoException
     */
    public byte[] getSignature() throws CryptoException {
        byte[] valueBytes = message.getChildValue(Tag.TAG_SIGNATURE.getValue());
        if (valueBytes == null) {
            throw new CryptoException(1001,
                    "Failed to read TAG_SIGNATURE");
        }
        return valueBytes;
    }

    /**
     * Parse the signature algorithm encoded in TAG_SIGN_ALGORITHM
     * @return signature algorithm (SignAlgorithm)
     * @throws CryptoException
     */
    public short getSignAlgorithm() throws CryptoException {
        short alg = 0;
        byte[] valueBytes = message.getChildValue(Tag.TAG_SIGN_ALGORITHM.getValue());
        if (valueBytes == null) {
            throw new CryptoException(1001,
                    "Failed to read TAG_SIGN_ALGORITHM");
        }
        // The same two-byte, little-endian rule applies here as for the certificate algorithm.
        if (valueBytes.length != 2) {
            throw new CryptoException(1001,
                    "Unsupported data length " + valueBytes.length);
        }
        ByteBuffer buf = ByteBuffer.wrap(valueBytes);
        buf.order(ByteOrder.LITTLE_ENDIAN);
        alg = buf.getShort();
        return alg;
    }

    /**
     * Parse the token encoded in TAG_TOKEN
     * @return token
     * @throws CryptoException
     */
    public byte[] getToken() throws CryptoException {
        byte[] valueBytes = message.getChildValue(Tag.TAG_TOKEN.getValue());
        if (valueBytes == null) {
            throw new CryptoException(1001,
                    "Failed to read TAG_TOKEN");
        }
        return valueBytes;
    }

    public BaseRequest(byte[] requestBytes) throws CryptoException {
        message = new TlvNode();
        try {
            // Decode errors are printed and wrapped with code 1001.
            message.decode(requestBytes);
        } catch (DecodeException e) {
            e.printStackTrace();
            throw new CryptoException(1001, e);
        }

        // Rejects a tag of 0, an empty value or a tree that fails isValid, and clears message
        // before throwing.
        if (message.getTag() == 0 || message.getValue().length == 0 || (!message.isValid())) {
            message = null;
            throw new CryptoException(1001, "request is null");
        }
    }

}
