package com.zenletra.sdk.authenticatorservice.compat.entity.base;

import com.zenletra.sdk.authenticatorservice.compat.exception.AuthenticatorException;
import com.zenletra.sdk.util.HashUtils;

import java.nio.ByteBuffer;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

/**
 * What is kept of a PIN or gesture password: a random salt and SHA-256(salt + user hash +
 * password), never the password. Bytes: 1 flag byte (1 when set up after a fingerprint), the
 * 16-byte salt, the 32-byte digest.
 */
public class PasswordHandle {

    private static final int SALT_LENGTH = 16;
    private static final int DIGEST_LENGTH = 32;

    private boolean fromFingerprint;
    private byte[] salt;
    private byte[] digest;

    public PasswordHandle() {
    }

    /**
     * A new handle with a fresh salt.
     */
    public PasswordHandle(byte[] suidHash, byte[] pwd, boolean fromFingerprint) throws AuthenticatorException {
        this.fromFingerprint = fromFingerprint;
        this.salt = new byte[SALT_LENGTH];
        new SecureRandom().nextBytes(this.salt);
        this.digest = digest(salt, suidHash, pwd);
    }

    /**
     * The handle the password would give under a stored handle's salt, to compare digests.
     */
    public PasswordHandle(byte[] suidHash, byte[] pwd, PasswordHandle stored) throws AuthenticatorException {
        this.fromFingerprint = stored.fromFingerprint;
        this.salt = stored.salt.clone();
        this.digest = digest(salt, suidHash, pwd);
    }

    private static byte[] digest(byte[] salt, byte[] suidHash, byte[] pwd) throws AuthenticatorException {
        byte[] input = ByteBuffer.allocate(salt.length + suidHash.length + pwd.length).put(salt).put(suidHash).put(pwd).array();
        try {
            return HashUtils.hash(HashUtils.HashAlgorithm.SHA256.getAlgorithm(), input);
        } catch (NoSuchAlgorithmException e) {
            throw new AuthenticatorException(e);
        }
    }

    public byte[] getDigest() {
        return digest;
    }

    public byte[] toBytes() {
        return ByteBuffer.allocate(1 + SALT_LENGTH + DIGEST_LENGTH)
                .put((byte) (fromFingerprint ? 1 : 0)).put(salt).put(digest).array();
    }

    public boolean parse(byte[] bytes) {
        if (bytes == null || bytes.length != 1 + SALT_LENGTH + DIGEST_LENGTH) {
            return false;
        }
        ByteBuffer in = ByteBuffer.wrap(bytes);
        fromFingerprint = in.get() == 1;
        salt = new byte[SALT_LENGTH];
        in.get(salt);
        digest = new byte[DIGEST_LENGTH];
        in.get(digest);
        return true;
    }
}
