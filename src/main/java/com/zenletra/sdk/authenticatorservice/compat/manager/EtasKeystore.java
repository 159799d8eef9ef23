/*
 * Holds keys in two static in-memory maps and runs JCA signing and encryption on them by alias, so
 * callers pass names rather than key objects. One map is filled at runtime by the generate and
 * import methods, and the other is preset when the class loads. Every lookup goes through entry,
 * which prefers the runtime map. The typed getters then pick the private, public or secret key.
 * Sign, encrypt and decrypt each build a fresh Signature or Cipher per call. The methods that
 * touch the maps are synchronized on the class, but the crypto work after a lookup runs outside
 * that lock.
 */
package com.zenletra.sdk.authenticatorservice.compat.manager;

import com.zenletra.sdk.authenticatorservice.compat.exception.AuthenticatorException;

import java.io.ByteArrayInputStream;
import java.security.GeneralSecurityException;
import java.security.Key;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStoreException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.Signature;
import java.security.cert.CertificateFactory;
import java.security.spec.ECGenParameterSpec;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.HashMap;
import java.util.Map;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * The authenticator's key store: keys by alias that never leave it; callers sign, encrypt and
 * decrypt through it. Keys are held for the life of the process.
 */
public class EtasKeystore {

    /**
     * The IFAA server's transport key (RSA, X.509), which the device's key store holds from the
     * start: the SDK encrypts its key-exchange secret to it (EtasMasterSecret). This is the backend
     * stand-in's (stubs/standin/server/IfaaApi), whose private half opens the secret; a device for
     * another IFAA server holds that server's.
     */
    private static final String TRANSPORT_KEY = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAsNogN0j38IrieB409RRjC7/m2oirIXD+CCwJV/cZsWwR"
            + "6XkkZ3g6/C1dlFkSKcx3JRTNMrlDu1Q7DJZBnQ4/qa5Trd1Pf/dKkXf9m0roBrp8fXjCKqQY1SB5gZxdmFf0SDGf"
            + "NE6d8AfaPosonTyWkBNAfTh2ZlmhvgfPJ+uQVclJfyBey0I408ZDZGcxkUYxCA5s8q1tZjNwltCxMh18i5xxr+et"
            + "KJqYE3YYhy04MvBzZUAWqbL0D1/f0hvE5WOm2va1tCCovFoKdQToMQRCeIa/affiyqkev0+Lit9V3alfzogSQgXR"
            + "uEDx9ZLhifJusq9e6mVZRHVsEx57KisG4QIDAQAB";

    /**
     * Runtime keys by alias, each a KeyPair, PrivateKey, PublicKey or SecretKey; generating or
     * importing under an existing alias replaces its entry.
     */
    private static final Map<String, Object> entries = new HashMap<>();
    /**
     * Filled only by the static block and never written afterwards, so deleteKey cannot remove
     * these keys, and an alias present in both maps resolves to the runtime entry.
     */
    private static final Map<String, Object> provisioned = new HashMap<>();

    static {
        try {
            // Decodes the Base64 text to X.509 SubjectPublicKeyInfo bytes and builds an RSA
            // PublicKey, so getPublicKey and the public-key encrypt treat this alias like an
            // imported certificate key.
            provisioned.put("ifaa.transport.encrypt.key", KeyFactory.getInstance("RSA")
                    .generatePublic(new X509EncodedKeySpec(Base64.decode(TRANSPORT_KEY, Base64.DEFAULT))));
        } catch (GeneralSecurityException e) {
            // A key that fails to parse here makes class initialisation fail, so every later use
            // of the class throws instead of running without this key.
            throw new IllegalStateException(e);
        }
    }

    /**
     * Initialised after the static block above, so that block must not use it; it is shared by key
     * generation and generateRandomBytes.
     */
    private static final SecureRandom random = new SecureRandom();

    public static synchronized boolean containsKey(String alias) {
        // Also true for a provisioned alias, so it stays true after deleteKey for such an alias.
        return entries.containsKey(alias) || provisioned.containsKey(alias);
    }

    public static synchronized void deleteKey(String alias) {
        // Removing a missing alias does nothing; if the alias also exists in provisioned, that key
        // becomes visible again.
        entries.remove(alias);
    }

    /**
     * Zero returns an empty array, and a negative length throws NegativeArraySizeException; this
     * method is not synchronized.
     */
    public static byte[] generateRandomBytes(int length) {
        byte[] bytes = new byte[length];
        random.nextBytes(bytes);
        return bytes;
    }

    /**
     * ECDSA on P-256.
     */
    public static synchronized void generateEcKey(String alias) throws KeyStoreException {
        try {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("EC");
            generator.initialize(new ECGenParameterSpec("secp256r1"), random);
            // Stores the whole KeyPair, so both getPrivateKey and getPublicKey resolve this alias.
            entries.put(alias, generator.generateKeyPair());
        } catch (GeneralSecurityException e) {
            throw new KeyStoreException(e);
        }
    }

    public static synchronized void generateRsaKey(String alias) throws KeyStoreException {
        try {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
            // 2048-bit modulus with the provider's default public exponent.
            generator.initialize(2048, random);
            entries.put(alias, generator.generateKeyPair());
        } catch (GeneralSecurityException e) {
            throw new KeyStoreException(e);
        }
    }

    /**
     * AES-256.
     */
    public static synchronized void generateAesKey(String alias) throws KeyStoreException {
        try {
            KeyGenerator generator = KeyGenerator.getInstance("AES");
            generator.init(256, random);
            entries.put(alias, generator.generateKey());
        } catch (GeneralSecurityException e) {
            throw new KeyStoreException(e);
        }
    }

    public static synchronized void importSecretKey(String alias, String algorithm, byte[] key) {
        // The key bytes are not checked here; a wrong size only fails later, when crypt
        // initialises a Cipher with the key and throws KeyStoreException.
        entries.put(alias, new SecretKeySpec(key, algorithm));
    }

    /**
     * A PKCS#8 RSA or EC private key.
     */
    public static synchronized void importPrivateKey(String alias, byte[] pkcs8) throws AuthenticatorException {
        // RSA is tried first, and a spec the RSA factory rejects falls through to EC. Only when
        // both reject it is AuthenticatorException thrown, and the entry is written only on
        // success, so a failed import keeps any previous key under the alias.
        for (String algorithm : new String[]{"RSA", "EC"}) {
            try {
                entries.put(alias, KeyFactory.getInstance(algorithm).generatePrivate(new PKCS8EncodedKeySpec(pkcs8)));
                return;
            } catch (GeneralSecurityException e) {
                // try the next algorithm
            }
        }
        throw new AuthenticatorException("not a PKCS#8 RSA or EC private key: " + alias);
    }

    /**
     * An X.509 certificate; its public key is stored under the alias.
     */
    public static synchronized void importCertificate(String alias, byte[] certificate) throws AuthenticatorException {
        try {
            PublicKey key = CertificateFactory.getInstance("X.509")
                    .generateCertificate(new ByteArrayInputStream(certificate)).getPublicKey();
            // Only the public key is kept, so this alias serves getPublicKey and RSA encrypt but
            // has no private key for sign.
            entries.put(alias, key);
        } catch (GeneralSecurityException e) {
            throw new AuthenticatorException("not an X.509 certificate: " + alias, e);
        }
    }

    private static Object entry(String alias) throws KeyStoreException {
        // containsKey, not a null check on get, chooses the map, so a runtime entry shadows a
        // provisioned one with the same alias.
        Object entry = entries.containsKey(alias) ? entries.get(alias) : provisioned.get(alias);
        if (entry == null) {
            throw new KeyStoreException("no key " + alias);
        }
        return entry;
    }

    public static synchronized PrivateKey getPrivateKey(String alias) throws KeyStoreException {
        Object entry = entry(alias);
        // Both KeyPair entries and bare PrivateKey imports resolve here; a PublicKey or SecretKey
        // under the alias throws.
        if (entry instanceof KeyPair) {
            return ((KeyPair) entry).getPrivate();
        }
        if (entry instanceof PrivateKey) {
            return (PrivateKey) entry;
        }
        throw new KeyStoreException("no private key " + alias);
    }

    public static synchronized PublicKey getPublicKey(String alias) throws KeyStoreException {
        Object entry = entry(alias);
        if (entry instanceof KeyPair) {
            return ((KeyPair) entry).getPublic();
        }
        if (entry instanceof PublicKey) {
            return (PublicKey) entry;
        }
        throw new KeyStoreException("no public key " + alias);
    }

    public static synchronized SecretKey getSecretKey(String alias) throws KeyStoreException {
        Object entry = entry(alias);
        // Keys from importSecretKey (SecretKeySpec) and from generateAesKey both implement
        // SecretKey and pass this check.
        if (entry instanceof SecretKey) {
            return (SecretKey) entry;
        }
        throw new KeyStoreException("no secret key " + alias);
    }

    /**
     * algorithm is a JCA signature name such as SHA256withECDSA for a generateEcKey alias; a name
     * that does not fit the key type fails in initSign and comes out as KeyStoreException.
     */
    public static byte[] sign(String alias, String algorithm, byte[] data) throws KeyStoreException {
        try {
            Signature signature = Signature.getInstance(algorithm);
            signature.initSign(getPrivateKey(alias));
            signature.update(data);
            return signature.sign();
        } catch (GeneralSecurityException e) {
            throw new KeyStoreException(e);
        }
    }

    /**
     * Encrypts with the alias's public key (RSA).
     */
    public static byte[] encrypt(String alias, String algorithm, byte[] data) throws KeyStoreException {
        // The null iv sends crypt down its no-IV branch.
        return crypt(Cipher.ENCRYPT_MODE, getPublicKey(alias), null, data, algorithm);
    }

    /**
     * Encrypts with the alias's secret key; an empty iv stands for an iv of zeros.
     */
    public static byte[] encrypt(String alias, byte[] iv, byte[] data, String algorithm) throws KeyStoreException {
        return crypt(Cipher.ENCRYPT_MODE, getSecretKey(alias), iv, data, algorithm);
    }

    public static byte[] decrypt(String alias, byte[] iv, byte[] data, String algorithm) throws KeyStoreException {
        return crypt(Cipher.DECRYPT_MODE, getSecretKey(alias), iv, data, algorithm);
    }

    private static byte[] crypt(int mode, Key key, byte[] iv, byte[] data, String algorithm) throws KeyStoreException {
        try {
            // Android names PKCS#7 padding what the JDK calls PKCS5Padding for AES.
            Cipher cipher = Cipher.getInstance(algorithm.replace("PKCS7Padding", "PKCS5Padding"));
            // No IV is passed when none is given, when the mode is ECB, or when the transformation
            // names no mode at all, as in plain "AES"; for example, "AES/CBC/PKCS7Padding" with an
            // iv takes the else branch.
            if (iv == null || algorithm.contains("/ECB/") || !algorithm.contains("/")) {
                cipher.init(mode, key);
            } else {
                // An empty iv becomes zeros of the cipher's block size, which is 16 bytes for AES;
                // any other length is passed as given, and the Cipher rejects one that does not
                // fit.
                cipher.init(mode, key, new IvParameterSpec(iv.length == 0 ? new byte[cipher.getBlockSize()] : iv));
            }
            // The whole input goes through one doFinal, which adds padding or checks and strips
            // it; a padding failure on decrypt becomes KeyStoreException.
            return cipher.doFinal(data);
        } catch (GeneralSecurityException e) {
            throw new KeyStoreException(e);
        }
    }
}
