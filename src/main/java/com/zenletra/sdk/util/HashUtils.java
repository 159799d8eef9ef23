/*
 * Names the standard hash algorithms by their JCA MessageDigest names and digests a byte array in
 * one call; hash takes the name string, such as HashAlgorithm.SHA256.getAlgorithm().
 */
package com.zenletra.sdk.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class HashUtils {

    public enum HashAlgorithm {
        SHA1("SHA-1"), SHA256("SHA-256"), SHA384("SHA-384"), SHA512("SHA-512");

        private final String algorithm;

        HashAlgorithm(String algorithm) {
            this.algorithm = algorithm;
        }

        public String getAlgorithm() {
            return algorithm;
        }
    }

    public static byte[] hash(String algorithm, byte[] data) throws NoSuchAlgorithmException {
        // Each call gets a fresh MessageDigest, so no digest state is shared between calls; an
        // unknown name throws NoSuchAlgorithmException.
        return MessageDigest.getInstance(algorithm).digest(data);
    }
}
