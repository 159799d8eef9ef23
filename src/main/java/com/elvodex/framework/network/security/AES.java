/*
 * Symmetric encryption helper: the constructor derives the key once, the byte methods run the
 * cipher, and the String methods wrap them in Base64.
 */
package com.elvodex.framework.network.security;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES/ECB/PKCS5 with a fixed key: the key text's UTF-8 bytes, cut or zero-padded to 16, 24 or 32
 * bytes. The String forms are Base64 (no wrap) of the cipher bytes.
 */
public class AES {
    private final SecretKeySpec keySpec;

    public AES(String key) {
        byte[] raw = key.getBytes(StandardCharsets.UTF_8);
        // The key's byte length picks the AES size. A 20-byte key gives size 24, with 20 bytes
        // copied and the last 4 left zero; a 40-byte key keeps only its first 32 bytes.
        int size = raw.length >= 32 ? 32 : raw.length >= 24 ? 24 : 16;
        byte[] keyBytes = new byte[size];
        System.arraycopy(raw, 0, keyBytes, 0, Math.min(raw.length, size));
        keySpec = new SecretKeySpec(keyBytes, "AES");
    }

    public byte[] encryptToBytes(byte[] data) {
        return doFinal(Cipher.ENCRYPT_MODE, data);
    }

    public byte[] decryptToBytes(byte[] data) {
        return doFinal(Cipher.DECRYPT_MODE, data);
    }

    public String encrypt(byte[] data) {
        byte[] out = encryptToBytes(data);
        return out == null ? null : Base64.encodeToString(out, Base64.NO_WRAP);
    }

    public String decrypt(String data) {
        // Input that is not valid Base64 makes Base64.decode throw IllegalArgumentException here,
        // outside the catch in doFinal.
        byte[] out = decryptToBytes(Base64.decode(data, Base64.NO_WRAP));
        return out == null ? null : new String(out, StandardCharsets.UTF_8);
    }

    /**
     * Any cipher failure, such as bad padding or a wrong key, returns null instead of throwing. A
     * new Cipher is made on each call, so calls share no cipher state.
     */
    private byte[] doFinal(int mode, byte[] data) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(mode, keySpec);
            return cipher.doFinal(data);
        } catch (Exception e) {
            return null;
        }
    }
}
