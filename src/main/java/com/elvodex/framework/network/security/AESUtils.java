/*
 * Encrypts and decrypts strings with AES in ECB mode with PKCS5 padding, and carries the
 * ciphertext as Base64 text. Every public entry point gets its key from generateKey. That method
 * either seeds SHA1PRNG with the key string to derive a 128-bit key, or uses the key's UTF-8 bytes
 * directly. Checked crypto failures are caught and turned into a null result, so callers must test
 * for null.
 */
package com.elvodex.framework.network.security;

import android.util.Base64;
import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

public class AESUtils {
    private AESUtils() {
        // Throwing here, not just making the constructor private, also blocks creating an instance
        // through reflection.
        throw new IllegalAccessError("Utility class");
    }
    private static final String KEY_ALGORITHM = "AES";
    private static final String DEFAULT_CIPHER_ALGORITHM = "AES/ECB/PKCS5Padding";

    /**
     * The two-argument forms use the seeded key path, so a key string of any length maps to a
     * derived 128-bit key rather than to its raw bytes.
     */
    public static String decrypt(String src, String key) {
        return decrypt(src,key,true);
    }

    public static String encrypt(String src, String key) {
        return encrypt(src,key,true);
    }

    public static String urlSafeEncrypt(String src, String key) {
        return urlSafeEncrypt(src,key,true);
    }

    /***
     * 字符串加密
     * @param src       待加密内容
     * @param key       加密钥匙
     * @param isSeed    是否伪随机
     * @return
     */
    public static String encrypt(String src, String key, boolean isSeed) {
        try {
            Cipher cipher = Cipher.getInstance(DEFAULT_CIPHER_ALGORITHM);
            byte[] srcBytes = src.getBytes(StandardCharsets.UTF_8);
            cipher.init(Cipher.ENCRYPT_MODE, generateKey(key, isSeed));
            // PKCS5 always pads to whole 16-byte blocks and adds a full padding block when the
            // input is already aligned. A 5-byte input gives 16 bytes of ciphertext; a 16-byte
            // input gives 32.
            byte[] dstBytes = cipher.doFinal(srcBytes);
            // Base64.DEFAULT wraps lines at 76 characters and ends with a newline. For example, 16
            // ciphertext bytes become 24 characters plus that newline.
            return Base64.encodeToString(dstBytes, Base64.DEFAULT);
        } catch (NoSuchAlgorithmException | NoSuchPaddingException
                | InvalidKeyException | IllegalBlockSizeException
                | BadPaddingException | UnsupportedEncodingException e) {
            Log.getStackTraceString(e);
        }
        return null;
    }

    /***
     * 字符串解密
     * @param src       待解密内容
     * @param key       解密钥匙
     * @param isSeed    是否伪随机
     * @return
     */
    public static String decrypt(String src, String key, boolean isSeed) {
        try {
            Cipher cipher = Cipher.getInstance(DEFAULT_CIPHER_ALGORITHM);
            cipher.init(Cipher.DECRYPT_MODE, generateKey(key, isSeed));
            // The Base64 text is read with the platform default charset. A null src throws
            // NullPointerException, which the catch clause does not cover.
            byte[] srcBytes = Base64.decode(src.getBytes(), Base64.DEFAULT);
            byte[] dstBytes = cipher.doFinal(srcBytes);
            return new String(dstBytes, StandardCharsets.UTF_8);
        } catch (NoSuchAlgorithmException | NoSuchPaddingException
                | InvalidKeyException | IllegalBlockSizeException
                | BadPaddingException | UnsupportedEncodingException e) {
            Log.getStackTraceString(e);
        }
        return null;
    }

    /***
     *  根据keyBytes, 生成相应的秘钥key。伪随机、明文两种
     * @param keyBytes
     * @param isSeed
     * @return
     */
    private static SecretKeySpec generateKey(String keyBytes, boolean isSeed) throws UnsupportedEncodingException {
        try {
            SecretKeySpec keySpec;
            if (isSeed){
                KeyGenerator keyGenerator = KeyGenerator.getInstance(KEY_ALGORITHM);
                // 以密钥字符串为种子，生成128位AES密钥
                SecureRandom random = SecureRandom.getInstance("SHA1PRNG");
                random.setSeed(keyBytes.getBytes(StandardCharsets.UTF_8));
                // The generator is seeded before its first use, so the derived key follows from
                // the key string.
                keyGenerator.init(128, random);
                SecretKey secretKey = keyGenerator.generateKey();
                byte[] bytes = secretKey.getEncoded();
                keySpec = new SecretKeySpec(bytes, KEY_ALGORITHM);
            }else {
                // The raw UTF-8 bytes become the key, so their length must be 16, 24 or 32. Any
                // other length makes cipher.init throw InvalidKeyException, and the caller then
                // returns null.
                keySpec = new SecretKeySpec(keyBytes.getBytes(StandardCharsets.UTF_8), KEY_ALGORITHM);
            }
            return keySpec;
        } catch (NoSuchAlgorithmException e) {
            Log.getStackTraceString(e);
        }
        return null;
    }

    /***
     *  urlEncode加密
     * @param src       待加密内容
     * @param key       加密钥匙
     * @param isSeed    是否伪随机
     * @return
     */
    private static String urlSafeEncrypt(String src, String key, boolean isSeed) {
        try {
            Cipher cipher = Cipher.getInstance(DEFAULT_CIPHER_ALGORITHM);
            byte[] srcBytes = src.getBytes(StandardCharsets.UTF_8);
            cipher.init(Cipher.ENCRYPT_MODE, generateKey(key, isSeed));
            byte[] dstBytes = cipher.doFinal(srcBytes);
            // Produces the same Base64.DEFAULT text as encrypt for the same arguments.
            return Base64.encodeToString(dstBytes, Base64.DEFAULT);
        } catch (NoSuchAlgorithmException | NoSuchPaddingException
                | InvalidKeyException | IllegalBlockSizeException
                | BadPaddingException | UnsupportedEncodingException e) {
            Log.getStackTraceString(e);
        }
        return null;
    }
}
