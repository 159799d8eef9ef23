/*
 * Wraps javax.crypto Cipher for AES: encrypt and decrypt both route to one helper that builds the
 * key, creates the cipher from the transformation string given, and processes the whole input in a
 * single doFinal call. The key must be a length the provider accepts for AES, 16, 24 or 32 bytes,
 * or init throws InvalidKeyException.
 */
package com.zenletra.sdk.util;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AESUtils {

    public static final String ALGORITHM = "AES";
    public static final int KEY_SIZE = 256;
    public static int blockSize = 16;

    /**
     * Transformation strings for Cipher.getInstance; pass getAlgorithm() as the algorithm
     * argument. ECB and CBC use PKCS5 padding, so their output is a multiple of 16 bytes; CTR and
     * GCM add no padding.
     */
    public enum AESAlgorithm {
        ECB("AES/ECB/PKCS5Padding"), CBC("AES/CBC/PKCS5Padding"), CTR("AES/CTR/NoPadding"), GCM(
                "AES/GCM/NoPadding");

        private String algorithm;

        AESAlgorithm(String algorithm) {
            this.algorithm = algorithm;
        }

        public String getAlgorithm() {
            return algorithm;
        }
    }

    /**
     * 解密
     */
    public static byte[] decrypt(byte[] key, byte[] iv, byte[] data, String algorithm)
            throws NoSuchAlgorithmException, NoSuchPaddingException, InvalidKeyException,
            IllegalBlockSizeException, BadPaddingException, InvalidAlgorithmParameterException {
        return crypt(key, iv, data, algorithm, Cipher.DECRYPT_MODE);
    }

    /**
     * 加密
     */
    public static byte[] encrypt(byte[] key, byte[] iv, byte[] data, String algorithm)
            throws NoSuchAlgorithmException, NoSuchPaddingException, InvalidKeyException,
            IllegalBlockSizeException, BadPaddingException, InvalidAlgorithmParameterException {
        return crypt(key, iv, data, algorithm, Cipher.ENCRYPT_MODE);
    }

    /**
     * mode is Cipher.ENCRYPT_MODE or Cipher.DECRYPT_MODE; provider failures surface as the
     * declared checked exceptions, for example wrong padding on decrypt as BadPaddingException.
     */
    private static byte[] crypt(byte[] key, byte[] iv, byte[] data, String algorithm, int mode)
            throws NoSuchAlgorithmException, NoSuchPaddingException, InvalidKeyException,
            IllegalBlockSizeException, BadPaddingException, InvalidAlgorithmParameterException {
        SecretKeySpec keySpec = new SecretKeySpec(key, ALGORITHM);
        Cipher cipher = Cipher.getInstance(algorithm);
        // A null or empty iv selects init without parameters, the form ECB needs since it takes no
        // IV; any non-empty iv is wrapped as an IvParameterSpec.
        if (iv != null && iv.length > 0) {
            cipher.init(mode, keySpec, new IvParameterSpec(iv));
        } else {
            cipher.init(mode, keySpec);
        }
        // The whole buffer is handled in one call; for example 20 bytes under CBC encrypt to 32
        // bytes, two 16-byte blocks after padding.
        return cipher.doFinal(data);
    }

}
