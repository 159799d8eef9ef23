/*
 * Turns a user's public key into the raw bytes TAG_PUBKEY carries. encode picks the layout from
 * the requested encoding and the key's class, and unsigned writes each number big-endian into a
 * fixed width.
 */
package com.zenletra.sdk.authenticatorservice.compat.entity.base;

import com.zenletra.sdk.authenticatorservice.compat.constants.PubkeyEncodeType;
import com.zenletra.sdk.authenticatorservice.compat.exception.AuthenticatorException;

import java.math.BigInteger;
import java.security.PublicKey;
import java.security.interfaces.ECPublicKey;
import java.security.interfaces.RSAPublicKey;

/**
 * A user's public key as TAG_PUBKEY carries it (PubkeyEncodeType).
 */
public class IFAAPubkey {

    private static final int EC_COORDINATE_LENGTH = 32;
    private static final int RSA_MODULUS_LENGTH = 256;

    private final PublicKey publicKey;

    public IFAAPubkey(PublicKey publicKey) {
        this.publicKey = publicKey;
    }

    /**
     * The encoding must match the key's kind; any other pairing, such as an EC key with the RSA
     * encoding, throws code 1002.
     */
    public byte[] encode(int pubAlgEncode) throws AuthenticatorException {
        if (pubAlgEncode == PubkeyEncodeType.KEY_ENCODE_ALG_ECC_NISTP256R1_X962_RAW.getValue()
                && publicKey instanceof ECPublicKey) {
            ECPublicKey key = (ECPublicKey) publicKey;
            // 65 bytes: the 0x04 marker, then X and Y in 32 bytes each.
            byte[] out = new byte[1 + 2 * EC_COORDINATE_LENGTH];
            out[0] = 0x04;
            unsigned(key.getW().getAffineX(), out, 1, EC_COORDINATE_LENGTH);
            unsigned(key.getW().getAffineY(), out, 1 + EC_COORDINATE_LENGTH, EC_COORDINATE_LENGTH);
            return out;
        }
        if (pubAlgEncode == PubkeyEncodeType.KEY_ENCODE_ALG_RSA_2048_PSS_RAW.getValue()
                && publicKey instanceof RSAPublicKey) {
            // Only the modulus is written; a 2048-bit modulus fills exactly 256 bytes.
            byte[] out = new byte[RSA_MODULUS_LENGTH];
            unsigned(((RSAPublicKey) publicKey).getModulus(), out, 0, RSA_MODULUS_LENGTH);
            return out;
        }
        throw new AuthenticatorException(1002, "Encoding " + pubAlgEncode + " does not fit a " + publicKey.getAlgorithm() + " key");
    }

    /**
     * The number, big-endian and left-padded, in length bytes at offset.
     */
    private static void unsigned(BigInteger number, byte[] out, int offset, int length) {
        // toByteArray is signed, so a 32-byte coordinate whose top bit is set comes back as 33
        // bytes with a leading zero; skip is then 1 and 32 bytes are copied to offset. A 31-byte
        // value gets skip 0 and lands at offset + 1, leaving the first byte zero.
        byte[] bytes = number.toByteArray();
        int skip = bytes.length > length ? bytes.length - length : 0;
        System.arraycopy(bytes, skip, out, offset + length - (bytes.length - skip), bytes.length - skip);
    }
}
