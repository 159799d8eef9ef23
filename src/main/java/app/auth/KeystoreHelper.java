/*
 * Wraps the platform AndroidKeyStore to create, import, look up, delete and use keys stored under
 * string aliases. It also has one path that encrypts with a built-in RSA public key that never
 * enters the store. Most methods open a fresh KeyStore instance and call load(null) to initialize
 * it before acting on one alias. That work runs in a block synchronized on the shared
 * KEYSTORE_LOCK, so keystore calls from different threads run one at a time. Generation and import
 * fix each key's allowed purposes, digests and paddings up front, and later sign, encrypt and
 * decrypt calls only succeed when those settings cover the requested use.
 */
package app.auth;

import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProtection;

import logging.LogUtils;
import errors.CryptoException;
import util.EcUtil;
import util.HexCodec;
import util.RsaUtil;
import util.TextUtils2;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.PrivateKey;
import java.security.Provider;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.Security;
import java.security.Signature;
import java.security.SignatureException;
import java.security.UnrecoverableEntryException;
import java.security.UnrecoverableKeyException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.security.interfaces.ECPrivateKey;
import java.security.interfaces.RSAPrivateKey;
import java.security.spec.ECGenParameterSpec;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.RSAKeyGenParameterSpec;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class KeystoreHelper {
    public static final String KEYSTORE_PROVIDER = "AndroidKeyStore";
    /**
     * Monitor shared by every method here that loads the keystore, so generation, import, deletion
     * and lookup are serialized. Java monitors are reentrant, which lets importPrivateKey call
     * derivePublicKey while it already holds this lock.
     */
    public static final Object KEYSTORE_LOCK = new Object();

    /**
     * Shared body of encrypt and decrypt. The secret key is looked up by alias under the lock,
     * then a Cipher for the given transformation runs one doFinal over all of data. opmode follows
     * the Cipher constants: 1 is ENCRYPT_MODE and 2 is DECRYPT_MODE.
     */
    public static byte[] cipherWithKey(String alias, byte[] aParams, byte[] data, String algorithm, int opmode) throws NoSuchAlgorithmException, NoSuchPaddingException, InvalidKeyException, IllegalBlockSizeException, BadPaddingException, InvalidAlgorithmParameterException, CertificateException, UnrecoverableEntryException, KeyStoreException, CryptoException, IOException {
        SecretKey key = getSecretKey(alias);
        Cipher cipher = Cipher.getInstance(algorithm);
        // A null or empty aParams initializes the cipher with the key alone, and any other value
        // becomes the IV. Decrypting CBC data therefore needs the IV that was used to encrypt it
        // passed here.
        if (aParams == null || aParams.length <= 0) {
            cipher.init(opmode, key);
        } else {
            cipher.init(opmode, key, new IvParameterSpec(aParams));
        }
        return cipher.doFinal(data);
    }

    /**
     * Decrypts with the secret key under alias, using mode 2, which is Cipher.DECRYPT_MODE.
     * transformation is a full JCA string such as "AES/CBC/PKCS7Padding".
     */
    public static byte[] decrypt(String alias, byte[] aParams, byte[] data, String transformation) throws NoSuchAlgorithmException, NoSuchPaddingException, InvalidKeyException, IllegalBlockSizeException, BadPaddingException, InvalidAlgorithmParameterException, CertificateException, UnrecoverableEntryException, KeyStoreException, CryptoException, IOException {
        return cipherWithKey(alias, aParams, data, transformation, 2);
    }

    /**
     * Removes whatever entry alias names. importKey calls this before each import so that the new
     * key takes the alias over.
     */
    public static void deleteKey(String alias) throws CertificateException, NoSuchAlgorithmException, IOException, KeyStoreException, CryptoException {
        synchronized (KEYSTORE_LOCK) {
            KeyStore store = KeyStore.getInstance("AndroidKeyStore");
            store.load(null);
            store.deleteEntry(alias);
        }
    }

    /**
     * Encrypts data with a fixed RSA public key rather than with any stored entry. alias must pass
     * TextUtils2.containsText against the ENCRYPT_KEY_ALIAS text, or a CryptoException is thrown,
     * and the store itself is never read. algorithm must be an RSA transformation, such as the
     * PKCS#1 v1.5 one that SessionKeyExchange passes.
     */
    public static byte[] wrapWithTransportKey(String alias, String algorithm, byte[] data) throws CryptoException, InvalidKeySpecException, NoSuchAlgorithmException, IllegalBlockSizeException, InvalidKeyException, BadPaddingException, NoSuchPaddingException, IOException {
        byte[] bytes;
        synchronized (KEYSTORE_LOCK) {
            if (!TextUtils2.containsText(alias, "ifaa.transport.encrypt.key")) {
                throw new CryptoException("The key " + alias + " does not exist.");
            }
            // The public key is rebuilt on every call from the hex value and the exponent F4,
            // which is 65537.
            PublicKey key = RsaUtil.generatePublicKey(HexCodec.decode("00E867232CC350608F6F524EEC3B674B1B7A0A772E503CC0E20320205AD0DB7F74FB435BA42A470D95CD931FF8B11EB0E706B27B2DC33C527D28AF5E1AF9373C68BA8ED7D188802B97CFECDE400F3CA3CA3364172060B68895E393E2EB00BB4042EA07E2A8960EC8EF7DEE0D607E67D0CBD1AC0A87B0A8347BC67388DD3B71F10500C9C76B1A75E543A15E5031591A942AE46675EFC96C71FCCB81DF25C2C0EEF63466758D0485A1F0A2D9ECBC64B2051C6650207A093426318CDE6760C1B46BF70D5785112F818AAC9DEDFEC36827D9921DF0F46E337CD7F8DDF42B61A7E31AD75E7241CD9EA0A7A0FBD041E92DAAF528C456CA051FB295B49F5E1DB9476F7245"), RSAKeyGenParameterSpec.F4.toByteArray());
            // This check runs after the key is built but before any encryption, so a non-RSA
            // transformation fails with CryptoException and data is never touched.
            if (!algorithm.contains("RSA")) {
                throw new CryptoException("Key algorithm is not supported.");
            }
            bytes = RsaUtil.encrypt(key, data, algorithm);
        }
        return bytes;
    }

    public static byte[] encrypt(String alias, byte[] aParams, byte[] data, String algorithm) throws NoSuchAlgorithmException, NoSuchPaddingException, InvalidKeyException, IllegalBlockSizeException, BadPaddingException, InvalidAlgorithmParameterException, CertificateException, UnrecoverableEntryException, KeyStoreException, CryptoException, IOException {
        return cipherWithKey(alias, aParams, data, algorithm, 1);
    }

    /**
     * Creates an AES key whose material stays in the keystore and returns a handle to it. Purpose
     * 3 is KeyProperties.PURPOSE_ENCRYPT (1) plus PURPOSE_DECRYPT (2). The key only accepts CBC
     * with PKCS7Padding, so encrypt and decrypt must be given that transformation for it.
     */
    public static Key generateAesKey(String alias) throws CryptoException, InvalidAlgorithmParameterException, NoSuchProviderException, NoSuchAlgorithmException, KeyStoreException, IOException, CertificateException {
        KeyGenerator keyGenerator;
        synchronized (KEYSTORE_LOCK) {
            // setRandomizedEncryptionRequired(false) is what lets cipherWithKey encrypt with a
            // caller-supplied IV. Without it, the keystore rejects caller IVs in encrypt mode.
            KeyGenParameterSpec spec = new KeyGenParameterSpec.Builder(alias, 3).setBlockModes("CBC").setEncryptionPaddings("PKCS7Padding").setRandomizedEncryptionRequired(false).build();
            keyGenerator = KeyGenerator.getInstance("AES", "AndroidKeyStore");
            keyGenerator.init(spec);
            return keyGenerator.generateKey();
        }
    }

    /**
     * Generates a P-256 (prime256v1) EC key pair under alias. Purpose 12 is PURPOSE_SIGN (4) plus
     * PURPOSE_VERIFY (8). Only SHA-256 and SHA-512 digests are allowed, so signWithKey must use a
     * name such as "SHA256withECDSA" with this key.
     */
    public static KeyPair generateEcKeyPair(String alias) throws CryptoException, InvalidAlgorithmParameterException, NoSuchProviderException, NoSuchAlgorithmException, KeyStoreException, IOException, CertificateException {
        synchronized (KEYSTORE_LOCK) {
            KeyStore.getInstance("AndroidKeyStore").load(null);
            KeyPairGenerator generator = KeyPairGenerator.getInstance("EC", "AndroidKeyStore");
            ECGenParameterSpec parameterSpec = new ECGenParameterSpec("prime256v1");
            KeyGenParameterSpec.Builder builder = new KeyGenParameterSpec.Builder(alias, 12);
            builder.setDigests("SHA-256", "SHA-512").setAlgorithmParameterSpec(parameterSpec);
            generator.initialize(builder.build());
            return generator.generateKeyPair();
        }
    }

    /**
     * Generates a 2048-bit RSA key pair for signing and verifying (purpose 12), with PKCS#1
     * padding and SHA-256 or SHA-512 digests. It suits "SHA256withRSA" signatures, but its
     * purposes exclude RSA encryption.
     */
    public static KeyPair generateRsaKeyPair(String alias) throws InvalidAlgorithmParameterException, NoSuchProviderException, NoSuchAlgorithmException, KeyStoreException, IOException, CertificateException {
        synchronized (KEYSTORE_LOCK) {
            KeyStore.getInstance("AndroidKeyStore").load(null);
            KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA", "AndroidKeyStore");
            KeyGenParameterSpec.Builder parameterSpec = new KeyGenParameterSpec.Builder(alias, 12);
            parameterSpec.setKeySize(2048).setSignaturePaddings("PKCS1").setDigests("SHA-256", "SHA-512");
            generator.initialize(parameterSpec.build());
            return generator.generateKeyPair();
        }
    }

    /**
     * Returns one of two fixed DER certificates, picked only by whether the public key's algorithm
     * name contains "RSA" or "EC". importPrivateKey uses it to supply the one-certificate chain
     * that KeyStore.PrivateKeyEntry requires. For any other algorithm certBytes stays null, and
     * the ByteArrayInputStream constructor throws NullPointerException.
     */
    public static Certificate createSelfSignedCertificate(PrivateKey key, PublicKey keyPair) throws CertificateException {
        byte[] certBytes = null;
        if (keyPair.getAlgorithm().contains("RSA")) {
            certBytes = new byte[]{48, -126, 2, -105, 48, -126, 1, Byte.MAX_VALUE, -96, 3, 2, 1, 2, 2, 1, 1, 48, 13, 6, 9, 42, -122, 72, -122, -9, 13, 1, 1, 13, 5, 0, 48, 15, 49, 13, 48, 11, 6, 3, 85, 4, 3, 19, 4, 102, 97, 107, 101, 48, 30, 23, 13, 55, 48, 48, 49, 48, 49, 48, 48, 48, 48, 48, 48, 90, 23, 13, 52, 56, 48, 49, 48, 49, 48, 48, 48, 48, 48, 48, 90, 48, 15, 49, 13, 48, 11, 6, 3, 85, 4, 3, 19, 4, 102, 97, 107, 101, 48, -126, 1, 34, 48, 13, 6, 9, 42, -122, 72, -122, -9, 13, 1, 1, 1, 5, 0, 3, -126, 1, 15, 0, 48, -126, 1, 10, 2, -126, 1, 1, 0, -27, 127, -57, -95, 33, -84, -128, -47, -101, -124, -19, 110, 72, 110, 55, 127, 52, -114, -54, 120, -104, 19, -118, 111, -31, -49, -125, 104, -17, -13, -52, 11, -6, 54, -94, -3, -128, -61, -79, 56, -78, -84, 16, -60, 74, 25, -34, -91, -18, 87, 27, 4, 65, -56, -87, 76, 2, 78, -120, -55, -97, 20, -76, 122, -53, -40, 49, -118, -61, 37, -114, 40, 15, -91, 81, -8, -106, 2, 41, 92, -22, 88, -82, 30, -19, 89, -10, -111, -19, -33, -43, 107, 24, 38, -39, -102, 76, 42, 21, 31, 17, -43, -125, -86, 122, 29, -95, 89, 42, -59, 109, -57, 76, 17, -4, -24, -74, -13, 71, -46, -22, -88, 101, 62, -83, -103, -63, -65, -28, 37, -13, 90, -109, 126, 10, -31, 63, 36, -42, 105, 100, 63, 48, -102, 114, 97, 49, 23, -104, -45, -10, 23, -78, -35, -117, 61, 42, -72, -81, -97, -90, -12, 6, 73, 114, -27, 76, 41, -88, -16, -22, 83, 76, -90, 18, 102, -24, -53, 28, 14, -36, -111, 10, 24, 44, -103, -78, -43, 117, -53, -99, 48, -80, 109, -51, -88, -68, 112, -86, -100, -51, -117, 44, 0, -22, -90, -104, 24, -2, -77, 19, -62, -124, 33, 82, -83, 81, -101, -22, -58, -42, -93, 35, -15, -38, 3, -3, -38, -79, 123, 42, 24, -18, -110, 27, -6, 7, 26, -29, -84, -68, -60, -67, -102, 58, -56, 73, -12, -10, -22, -81, 76, 16, -70, 78, -57, 2, 3, 1, 0, 1, 48, 13, 6, 9, 42, -122, 72, -122, -9, 13, 1, 1, 13, 5, 0, 3, -126, 1, 1, 0, -68, 107, -61, -51, -22, -126, -122, 22, 95, 97, -58, -87, 2, 39, 127, -18, -78, -124, -64, 70, 49, -60, -5, -128, -63, 110, 84, -73, -7, 126, 126, -22, 30, -108, -83, 28, -73, -90, 83, -46, 120, 62, -90, -12, -81, -49, -113, 88, 90, -96, -18, 42, 6, 27, -75, -32, 75, -82, -6, 10, -82, 37, -90, -93, -43, 62, -36, 11, 77, 95, 125, 86, 119, 97, 97, -93, -42, 107, -118, -121, 122, 48, -101, -53, -19, 56, 37, -82, 124, -77, -96, -19, -9, -96, -4, 119, -81, 80, -22, -31, 39, -39, -127, -36, -40, 82, -60, -89, -30, 65, 31, 56, -42, -87, 113, -68, 55, 122, -35, 58, -16, 13, -48, -99, 36, 33, 56, 1, 12, -21, -126, -42, 115, 6, 11, -61, 109, -124, -79, 80, 34, -72, -27, 81, 37, -102, 114, 23, 123, -46, 93, 80, 31, 75, -52, -10, -73, -102, -50, 0, -14, 103, -124, -59, -32, 61, -52, -9, 104, 30, 7, 13, 8, 106, 71, -67, 93, -24, -82, 64, 64, 87, -12, 87, 115, -38, 56, 50, -108, 21, 27, 77, -67, -66, 75, 6, -31, 76, -24, -93, 30, 14, -66, 101, 68, -106, 66, 87, -62, 78, 44, -6, 104, -21, 69, 17, -3, 93, -98, 70, -44, -16, -98, 20, 118, 52, 107, -1, -75, -125, -105, 79, -96, 59, -79, -45, 68, 77, -38, 96, 116, -89, 68, 94, -20, 127, 114, -124, 68, 96, -125, -42, 94, 21, -109, -93};
        } else if (keyPair.getAlgorithm().contains("EC")) {
            certBytes = new byte[]{48, -126, 1, 10, 48, -127, -79, -96, 3, 2, 1, 2, 2, 1, 1, 48, 10, 6, 8, 42, -122, 72, -50, 61, 4, 3, 2, 48, 15, 49, 13, 48, 11, 6, 3, 85, 4, 3, 19, 4, 102, 97, 107, 101, 48, 30, 23, 13, 55, 48, 48, 49, 48, 49, 48, 48, 48, 48, 48, 48, 90, 23, 13, 52, 56, 48, 49, 48, 49, 48, 48, 48, 48, 48, 48, 90, 48, 15, 49, 13, 48, 11, 6, 3, 85, 4, 3, 19, 4, 102, 97, 107, 101, 48, 89, 48, 19, 6, 7, 42, -122, 72, -50, 61, 2, 1, 6, 8, 42, -122, 72, -50, 61, 3, 1, 7, 3, 66, 0, 4, -72, 114, 68, 59, 7, 23, -48, -68, 85, 61, 93, 97, 88, -124, 36, 33, 7, -86, -103, -88, 28, 97, -59, 117, 74, -14, 93, -33, 47, -26, -14, 107, 68, -40, -61, 28, 4, 83, -57, -71, -43, -48, 104, -88, -123, 89, -31, -60, -57, 110, 30, -101, -117, 40, 79, -80, 4, -83, -102, 74, -39, -81, -77, -16, 48, 10, 6, 8, 42, -122, 72, -50, 61, 4, 3, 2, 3, 72, 0, 48, 69, 2, 32, 57, 93, -101, 18, -48, -101, -105, 32, -44, -42, -22, -87, -23, 42, 111, 89, 1, 45, 87, -87, 74, 3, -68, 101, -67, 63, -91, 18, 126, 57, 113, 21, 2, 33, 0, -41, -42, -43, 65, 105, 106, -97, -7, -116, -103, -28, 118, 43, -75, -92, -81, 38, -66, -104, -101, -92, 69, 31, 111, -102, 85, -39, -66, -41, 111, -113, 70};
        }
        // X.509 parsing throws CertificateException if the bytes are not a valid certificate.
        return (X509Certificate) CertificateFactory.getInstance("X.509").generateCertificate(new ByteArrayInputStream(certBytes));
    }

    /**
     * Returns the private key under alias, or null when the alias has no entry, since
     * KeyStore.getKey returns null in that case. An alias that holds a secret key fails the cast
     * with ClassCastException.
     */
    public static PrivateKey getPrivateKey(String alias) throws KeyStoreException, CertificateException, NoSuchAlgorithmException, IOException, UnrecoverableEntryException, CryptoException {
        PrivateKey privateKey;
        synchronized (KEYSTORE_LOCK) {
            KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
            keyStore.load(null);
            privateKey = (PrivateKey) keyStore.getKey(alias, null);
        }
        return privateKey;
    }

    /**
     * Reads the public key from the certificate stored under alias. For a missing alias
     * getCertificate returns null, so this throws NullPointerException.
     */
    public static PublicKey getPublicKey2(String alias) throws KeyStoreException, CertificateException, NoSuchAlgorithmException, IOException, UnrecoverableKeyException {
        PublicKey publicKey;
        synchronized (KEYSTORE_LOCK) {
            KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
            keyStore.load(null);
            publicKey = keyStore.getCertificate(alias).getPublicKey();
        }
        return publicKey;
    }

    /**
     * Computes the public half of a private key through RsaUtil or EcUtil, chosen by the key's
     * algorithm name; any other algorithm yields null. importPrivateKey feeds the result into
     * createSelfSignedCertificate.
     */
    public static PublicKey derivePublicKey(PrivateKey key) throws NoSuchAlgorithmException, InvalidKeySpecException {
        PublicKey publicKey = null;
        synchronized (KEYSTORE_LOCK) {
            if (key.getAlgorithm().contains("RSA")) {
                publicKey = RsaUtil.derivePublicKey((RSAPrivateKey) key);
            } else if (key.getAlgorithm().contains("EC")) {
                publicKey = EcUtil.derivePublicKey((ECPrivateKey) key);
            }
        }
        return publicKey;
    }

    /**
     * Same lookup as getPrivateKey, but for secret entries. It returns null when alias is missing
     * and throws ClassCastException when the alias holds a private key.
     */
    public static SecretKey getSecretKey(String alias) throws KeyStoreException, CertificateException, NoSuchAlgorithmException, IOException, UnrecoverableEntryException, CryptoException {
        SecretKey secretKey;
        synchronized (KEYSTORE_LOCK) {
            KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
            keyStore.load(null);
            secretKey = (SecretKey) keyStore.getKey(alias, null);
        }
        return secretKey;
    }

    /**
     * Parses keyData as PKCS#8 with the KeyFactory for algorithm, then builds the public key and a
     * one-certificate chain. It stores the pair under alias for signing only (purpose 4,
     * PURPOSE_SIGN) with SHA-256 or SHA-512 digests. Bytes that don't parse for the given
     * algorithm throw InvalidKeySpecException, which importKey relies on to retry with another
     * algorithm.
     */
    public static void importPrivateKey(String alias, String algorithm, byte[] keyData) throws CryptoException, KeyStoreException, CertificateException, NoSuchAlgorithmException, IOException, InvalidKeySpecException {
        synchronized (KEYSTORE_LOCK) {
            Certificate[] certs = new Certificate[1];
            PKCS8EncodedKeySpec keySpec = new PKCS8EncodedKeySpec(keyData);
            KeyFactory keyFactory = KeyFactory.getInstance(algorithm);
            PrivateKey privKey = keyFactory.generatePrivate(keySpec);
            PublicKey pubKey = derivePublicKey(privKey);
            certs[0] = createSelfSignedCertificate(privKey, pubKey);
            KeyStore store = KeyStore.getInstance("AndroidKeyStore");
            store.load(null);
            KeyStore.PrivateKeyEntry privateKeyEntry = new KeyStore.PrivateKeyEntry(privKey, certs);
            KeyProtection.Builder builder = new KeyProtection.Builder(4);
            builder.setDigests("SHA-256", "SHA-512");
            // RSA keys also need PKCS#1 signature padding allowed, or "SHA256withRSA" signing with
            // the imported key would be refused. EC signatures take no padding.
            if (pubKey.getAlgorithm().contains("RSA")) {
                builder.setSignaturePaddings("PKCS1");
            }
            store.setEntry(alias, privateKeyEntry, builder.build());
        }
    }

    /**
     * Imports a PKCS#8 private key of unknown type. It deletes the old entry, tries EC, and falls
     * back to RSA if the bytes are not an EC key. For example, RSA bytes fail EC parsing with
     * InvalidKeySpecException and land in the second branch. Other checked failures are logged and
     * rethrown as CryptoException. Because deletion comes first, a failed import leaves the alias
     * empty.
     */
    public static void importKey(String alias, byte[] keyData) throws CryptoException {
        try {
            deleteKey(alias);
            importPrivateKey(alias, "EC", keyData);
        } catch (CryptoException | KeyStoreException | CertificateException | NoSuchAlgorithmException | IOException e) {
            LogUtils.logException(e);
            throw new CryptoException(e);
        } catch (InvalidKeySpecException ec) {
            try {
                importPrivateKey(alias, "RSA", keyData);
            } catch (Exception e2) {
                LogUtils.logException(e2);
                throw new CryptoException(ec);
            }
        }
    }

    /**
     * Stores raw keyData as a secret key of the given algorithm, such as "AES" or "HmacSHA256".
     * The key is allowed only for purpose 4, PURPOSE_SIGN, and no digests or block modes are set
     * on its protection.
     */
    public static void importSecretKey(String alias, String algorithm, byte[] keyData) throws CertificateException, NoSuchAlgorithmException, IOException, KeyStoreException, CryptoException {
        synchronized (KEYSTORE_LOCK) {
            KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
            keyStore.load(null);
            SecretKeySpec secretKeySpec = new SecretKeySpec(keyData, algorithm);
            keyStore.setEntry(alias, new KeyStore.SecretKeyEntry(secretKeySpec), new KeyProtection.Builder(4).build());
        }
    }

    /**
     * True only for key entries, whether private or secret. It is false for a missing alias or an
     * entry that holds only a certificate.
     */
    public static boolean hasKeyEntry(String alias) throws KeyStoreException, CertificateException, NoSuchAlgorithmException, IOException {
        boolean isKeyEntry;
        synchronized (KEYSTORE_LOCK) {
            KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
            keyStore.load(null);
            isKeyEntry = keyStore.isKeyEntry(alias);
        }
        return isKeyEntry;
    }

    /**
     * Reports whether a security provider whose name starts with "AndroidKeyStore" is installed.
     * The keystore methods here all request that provider by name, so this can be checked before
     * using them.
     */
    public static boolean isKeyStoreSupported() {
        Provider[] providers = Security.getProviders();
        if (providers == null) {
            LogUtils.warn("no provider supported");
            return false;
        }
        for (Provider provider : providers) {
            String providerName = provider.getName();
            if (providerName != null && providerName.startsWith("AndroidKeyStore")) {
                LogUtils.info("found AndroidKeyStore provider");
                return true;
            }
        }
        LogUtils.warn("AndroidKeyStore does not support.");
        return false;
    }

    /**
     * Returns n bytes from a fresh SecureRandom. An n of 0 gives an empty array, and a negative n
     * throws NegativeArraySizeException.
     */
    public static byte[] randomBytes(int n) {
        SecureRandom rand = new SecureRandom();
        byte[] bytes = new byte[n];
        rand.nextBytes(bytes);
        return bytes;
    }

    /**
     * Signs data with the private key under alias, using a JCA signature name such as
     * "SHA256withECDSA". The key's allowed digests and paddings must cover that name, or signing
     * fails.
     */
    public static byte[] signWithKey(String alias, String algorithm, byte[] data) throws UnrecoverableEntryException, CertificateException, NoSuchAlgorithmException, KeyStoreException, IOException, InvalidKeyException, SignatureException, NoSuchProviderException {
        byte[] sign;
        synchronized (KEYSTORE_LOCK) {
            KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
            keyStore.load(null);
            PrivateKey key = (PrivateKey) keyStore.getKey(alias, null);
            Signature signer = Signature.getInstance(algorithm);
            signer.initSign(key);
            signer.update(data);
            sign = signer.sign();
        }
        return sign;
    }

    /**
     * Fixed alias strings. ENCRYPT_KEY_ALIAS is the value that wrapWithTransportKey checks for and
     * that SessionKeyExchange passes to it.
     */
    public class KeyNames {
        public static final String ENCRYPT_KEY_ALIAS = "ifaa.transport.encrypt.key";
        public static final String SIGNATURE_KEY_ALIAS = "ifaa.device.signature.key";
        public static final String HW_KEY_ALIAS = "ifaa.device.hw.key";
        public static final String STORE_KEY_ALIAS = "ifaa.device.store.key";
    }
}
