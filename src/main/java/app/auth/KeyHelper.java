/*
 * Hex-encodes the caller's key identifier bytes into a keystore alias, then passes each operation
 * to KeystoreHelper under that alias: create, delete, import, look up and sign. Every method
 * derives the alias the same way, so an entry made by storeKeyOfType or saveKeyData is the one
 * later read, checked, signed with or deleted.
 */
package app.auth;

import logging.LogUtils;
import keys.KeyType;
import errors.CryptoException;
import util.EcUtil;
import util.HexCodec;
import util.RsaUtil;

import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.PublicKey;
import java.security.SignatureException;
import java.security.UnrecoverableEntryException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;

public class KeyHelper {
    public static void deleteKey(byte[] tokenBytes) throws CertificateException, NoSuchAlgorithmException, KeyStoreException, IOException, CryptoException {
        String alias = encodeKeyText(tokenBytes);
        KeystoreHelper.deleteKey(alias);
    }

    public static void storeKeyOfType(byte[] tokenBytes, KeyType keyType)
        throws CryptoException, CertificateException, NoSuchAlgorithmException, KeyStoreException, NoSuchProviderException, InvalidAlgorithmParameterException, IOException {
        String alias = encodeKeyText(tokenBytes);
        // Only these two key types are accepted. Any other value, including null, throws a
        // CryptoException and no entry is made.
        if (keyType == KeyType.KEY_ECDSA256) {
            KeystoreHelper.generateEcKeyPair(alias);
        } else if (keyType == KeyType.KEY_RSA2048) {
            KeystoreHelper.generateRsaKeyPair(alias);
        } else {
            throw new CryptoException("KeyType " + keyType + " not support.");
        }
    }

    /**
     * This hex text is the alias format shared by every method here. Changing it would stop
     * entries already stored under the old aliases from being found.
     */
    public static String encodeKeyText(byte[] keyBytes) {
        return HexCodec.encode(keyBytes);
    }

    public static String getKeyAlgorithm(byte[] keyBytes) throws CertificateException, NoSuchAlgorithmException, KeyStoreException, CryptoException, UnrecoverableEntryException, IOException {
        String alias = encodeKeyText(keyBytes);
        // Reads the algorithm name from the private key entry. A name containing "EC" or "RSA" is
        // what signData tests to choose how to sign.
        return KeystoreHelper.getPrivateKey(alias).getAlgorithm();
    }

    public static PublicKey loadPublicKey(byte[] keyBytes) throws UnrecoverableKeyException, CertificateException, NoSuchAlgorithmException, KeyStoreException, IOException {
        String alias = encodeKeyText(keyBytes);
        return KeystoreHelper.getPublicKey2(alias);
    }

    public static boolean saveKeyData(byte[] keyBytes, byte[] keyData) {
        String alias = encodeKeyText(keyBytes);
        // Failure shows up only as a false return, because the CryptoException is printed rather
        // than rethrown.
        try {
            KeystoreHelper.importKey(alias, keyData);
            return true;
        } catch (CryptoException e) {
            e.printStackTrace();
        }
        return false;
    }

    public static boolean checkKey(byte[] keyBytes) {
        String alias = encodeKeyText(keyBytes);
        try {
            // Any exception during the lookup is logged and treated as the key being absent.
            return KeystoreHelper.hasKeyEntry(alias);
        } catch (Exception e) {
            LogUtils.logError(e);
        }
        return false;
    }

    public static byte[] signData(String algorithm, byte[] keyBytes, byte[] data) throws NoSuchAlgorithmException, SignatureException, InvalidKeyException, UnrecoverableEntryException, CertificateException, KeyStoreException, IOException, NoSuchProviderException, CryptoException {
        String alias = encodeKeyText(keyBytes);
        // The algorithm text is matched by substring, with "EC" tested first, so a name containing
        // both selects ECDSA. A name containing neither returns null instead of throwing.
        if (algorithm.contains("EC")) {
            String signAlg = "SHA256withECDSA";
            byte[] sign1 = KeystoreHelper.signWithKey(alias, signAlg, data);
            // The DER-encoded ECDSA signature is converted to raw form, while the RSA branch
            // returns its signature bytes unchanged.
            return EcUtil.derToRaw(sign1);
        } else if (algorithm.contains("RSA")) {
            byte[] paddingValue = KeystoreHelper.signWithKey(alias, RsaUtil.SignatureAlgorithm.SHA256_PKCS1_1_5.getAlgorithm(), data);
            return paddingValue;
        }
        return null;
    }
}
