/*
 * Computes a MAC over a byte message with a JCA Mac looked up by algorithm name; the enum pairs
 * each supported name with its output length.
 */
package com.zenletra.sdk.util;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class HmacUtils {

    public enum HmacAlgorithm {
        /**
         * Sizes are the output lengths in bytes, from 20 for SHA-1 up to 64 for SHA-512.
         */
        HmacSHA1("HmacSHA1", 20), HmacSHA256("HmacSHA256", 32), HmacSHA384("HmacSHA384", 48), HmacSHA512("HmacSHA512", 64);

        private final String algorithm;
        private final int size;

        HmacAlgorithm(String algorithm, int size) {
            this.algorithm = algorithm;
            this.size = size;
        }

        /**
         * Length of the MAC in bytes.
         */
        public int getSize() {
            return size;
        }

        public String getAlgorithm() {
            return algorithm;
        }
    }

    public static byte[] hmac(byte[] key, byte[] message, String algorithm)
            throws NoSuchAlgorithmException, InvalidKeyException {
        Mac mac = Mac.getInstance(algorithm);
        // An unknown name fails earlier at getInstance; an empty key array makes SecretKeySpec
        // throw IllegalArgumentException.
        mac.init(new SecretKeySpec(key, algorithm));
        return mac.doFinal(message);
    }
}
