package com.elvodex.framework.imageload.glide;

import com.bumptech.glide.load.Key;

import java.security.MessageDigest;

/**
 * The file name Glide 3's disk cache gives a key: the lower-case hex SHA-256 of the key's bytes.
 */
public class SafeKeyGenerator {

    public String getSafeKey(Key key) {
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            key.updateDiskCacheKey(digest);
            StringBuilder sb = new StringBuilder();
            for (byte b : digest.digest()) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            return null;
        }
    }
}
