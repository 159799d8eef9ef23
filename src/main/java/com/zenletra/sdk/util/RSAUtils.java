/*
 * Names the RSA signature and encryption transformations by their JCA strings, rebuilds a public
 * key from raw modulus and exponent bytes, and checks a signature with it.
 */
package com.zenletra.sdk.util;

import java.math.BigInteger;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.RSAPublicKeySpec;

public class RSAUtils {

    public enum RSASignAlgorithm {
        SHA256_PKCS1_1_5("SHA256withRSA"), SHA256_PSS("SHA256withRSA/PSS");

        private final String algorithm;

        RSASignAlgorithm(String algorithm) {
            this.algorithm = algorithm;
        }

        public String getAlgorithm() {
            return algorithm;
        }
    }

    /**
     * These are JCA Cipher transformations; the ECB in them is only part of the name, since RSA
     * processes a single block.
     */
    public enum RSAEncryptAlgorithm {
        PKCS1_1_5("RSA/ECB/PKCS1Padding"), OAEP("RSA/ECB/OAEPWithSHA-256AndMGF1Padding");

        private final String algorithm;

        RSAEncryptAlgorithm(String algorithm) {
            this.algorithm = algorithm;
        }

        public String getAlgorithm() {
            return algorithm;
        }
    }

    /**
     * Both numbers are unsigned big-endian bytes.
     */
    public static PublicKey buildPublicKey(byte[] modulus, byte[] exponent) throws GeneralSecurityException {
        // Signum 1 keeps a leading byte of 0x80 or above positive: {0x80} reads as 128, not -128,
        // so the key stays valid without a leading zero byte.
        RSAPublicKeySpec spec = new RSAPublicKeySpec(new BigInteger(1, modulus), new BigInteger(1, exponent));
        return KeyFactory.getInstance("RSA").generatePublic(spec);
    }

    public static boolean verify(PublicKey key, byte[] message, byte[] signature, String algorithm)
            throws GeneralSecurityException {
        // algorithm is a JCA name such as RSASignAlgorithm.SHA256_PSS.getAlgorithm(); a signature
        // that does not match returns false, while an unknown algorithm or unusable key throws.
        Signature verifier = Signature.getInstance(algorithm);
        verifier.initVerify(key);
        verifier.update(message);
        return verifier.verify(signature);
    }
}
