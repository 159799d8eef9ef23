package com.zenletra.sdk.util;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

/**
 * The TLS 1.2 pseudo-random function P_hash (RFC 5246 section 5), used to expand a master secret
 * into key material.
 */
public class PRFUtils {

    /**
     * P_hash(secret, seed) cut to length bytes: A(0) = seed, A(i) = HMAC(secret, A(i-1)),
     * output = HMAC(secret, A(1) + seed) + HMAC(secret, A(2) + seed) + ...
     */
    public static byte[] prf(HmacUtils.HmacAlgorithm algorithm, byte[] secret, byte[] seed, int length)
            throws NoSuchAlgorithmException, InvalidKeyException {
        String algo = algorithm.getAlgorithm();
        byte[] out = new byte[length];
        byte[] a = seed;
        int done = 0;
        while (done < length) {
            a = HmacUtils.hmac(secret, a, algo);
            byte[] input = new byte[a.length + seed.length];
            System.arraycopy(a, 0, input, 0, a.length);
            System.arraycopy(seed, 0, input, a.length, seed.length);
            byte[] block = HmacUtils.hmac(secret, input, algo);
            int n = Math.min(block.length, length - done);
            System.arraycopy(block, 0, out, done, n);
            done += n;
        }
        return out;
    }

    /**
     * A key of length bytes derived from secret and seed. An empty secret stands for a key of
     * zero bytes, which HMAC does not accept, so one zero byte is used in its place.
     */
    public static byte[] derive(HmacUtils.HmacAlgorithm algorithm, byte[] secret, byte[] seed, int length)
            throws NoSuchAlgorithmException, InvalidKeyException {
        return prf(algorithm, secret.length == 0 ? new byte[1] : secret, seed, length);
    }
}
