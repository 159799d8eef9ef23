/*
 * Static helpers that hex-encode a byte key id into a keystore alias and pass key generation,
 * lookup, deletion, certificate import and signing on to EtasKeystore. No state is kept, and the
 * same id always gives the same alias, so a key made by generateKey is found by the other methods.
 */
package com.zenletra.sdk.authenticatorservice.compat.manager;

import com.zenletra.sdk.auth.AuthenticatorLOG;
import com.zenletra.sdk.authenticatorservice.compat.constants.KeyType;
import com.zenletra.sdk.authenticatorservice.compat.exception.AuthenticatorException;
import com.zenletra.sdk.util.ECUtils;
import com.zenletra.sdk.util.HexUtils;
import com.zenletra.sdk.util.RSAUtils;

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

public class UserManager {

	public static void deleteKey(byte[] keyid)
			throws CertificateException, NoSuchAlgorithmException,
			KeyStoreException, IOException, AuthenticatorException {
		String alias = toKeyId(keyid);
		EtasKeystore.deleteKey(alias);
	}

	public static void generateKey(byte[] keyid, KeyType keyType)
			throws AuthenticatorException, CertificateException,
			NoSuchAlgorithmException, KeyStoreException,
			NoSuchProviderException, InvalidAlgorithmParameterException,
			IOException {
		String alias = toKeyId(keyid);

		// Only ECDSA256 and RSA2048 are accepted; any other type, null included, throws before the
		// keystore is touched.
		if (keyType == KeyType.KEY_ECDSA256) {
			EtasKeystore.generateEcKey(alias);
		} else if (keyType == KeyType.KEY_RSA2048) {
			EtasKeystore.generateRsaKey(alias);
		} else {
			throw new AuthenticatorException("KeyType " + keyType
					+ " not support.");
		}
	}

	// Keystore alias is the hex form of the key id
	private static String toKeyId(byte[] keyid) {
		String hx = HexUtils.toHexString(keyid);
		return hx;
	}

	public static String getKeyAlgorithm(byte[] keyid)
			throws CertificateException, NoSuchAlgorithmException,
			KeyStoreException, AuthenticatorException,
			UnrecoverableEntryException, IOException {
		String alias = toKeyId(keyid);
		// For standard keys this is "EC" or "RSA", the substrings sign looks for.
		String algo = EtasKeystore.getPrivateKey(alias).getAlgorithm();
		return algo;
	}

	public static PublicKey getPublicKey(byte[] keyid)
			throws UnrecoverableKeyException, CertificateException,
			NoSuchAlgorithmException, KeyStoreException, IOException {
		String alias = toKeyId(keyid);
		return EtasKeystore.getPublicKey(alias);
	}

	public static boolean importCertificate(byte[] keyid, byte[] certificate) {
		String alias = toKeyId(keyid);
		try {
			EtasKeystore.importCertificate(alias, certificate);
		} catch (AuthenticatorException e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}

	public static boolean keyExists(byte[] keyid) {
		boolean res = false;
		String alias = toKeyId(keyid);
		try {
			// Every exception is logged and reported as absent, so false does not tell a missing
			// key from a keystore error.
			res = EtasKeystore.containsKey(alias);
		} catch (Exception e) {
			AuthenticatorLOG.logException(e);
		}
		return res;
	}

	// Signs with the stored key; returns null when the algorithm is neither EC nor RSA.
	public static byte[] sign(String algorithm, byte[] keyid, byte[] hash) throws NoSuchAlgorithmException,
			SignatureException, InvalidKeyException,
			UnrecoverableEntryException, CertificateException,
			KeyStoreException, IOException, NoSuchProviderException,
			AuthenticatorException {
		String alias = toKeyId(keyid);
		// EC is tested first, so a name holding both substrings is signed as EC, and the match is
		// case-sensitive.
		if (algorithm.contains("EC")) {
			String ECAlgorithm = "SHA256withECDSA";
			byte[] signature = EtasKeystore.sign(alias, ECAlgorithm, hash);
			// The keystore's EC signature goes through ECUtils.concatCoordinates before return,
			// while the RSA branch returns the SHA256 PKCS#1 v1.5 signature unchanged.
			return ECUtils.concatCoordinates(signature);
		} else if (algorithm.contains("RSA")) {
			byte[] signature = EtasKeystore.sign(alias, RSAUtils.RSASignAlgorithm.SHA256_PKCS1_1_5.getAlgorithm(), hash);
			return signature;
		}
		return null;
	}

}
