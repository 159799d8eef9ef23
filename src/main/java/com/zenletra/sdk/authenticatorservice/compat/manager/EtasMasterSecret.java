/*
 * Sets up an encrypted channel and opens the data sent over it. Each instance makes a 32-byte
 * master secret and a client random. createKeyExchange wraps the secret with the RSA key under a
 * fixed keystore alias and sends it with the random. deriveSessionKey mixes the server's random
 * with both values to get the AES and HMAC keys. decryptData then uses that SessionKey to AES-CBC
 * decrypt a payload and check its HMAC-SHA256. One instance must serve all these calls, because
 * the secret and the client random live only in its fields.
 */
package com.zenletra.sdk.authenticatorservice.compat.manager;

import android.util.Base64;

import com.valmeza.etas.model.json.IfaaRandom;
import com.valmeza.etas.model.json.KeyExchange;
import com.valmeza.etas.model.json.SessionKey;
import com.zenletra.sdk.auth.AuthenticatorLOG;
import com.zenletra.sdk.util.AESUtils;
import com.zenletra.sdk.util.DataUtils;
import com.zenletra.sdk.util.HmacUtils;
import com.zenletra.sdk.util.PRFUtils;
import com.zenletra.sdk.util.RSAUtils;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

public class EtasMasterSecret {
	private IfaaRandom randomGenerator;
	private byte[] masterSecret;

	private final static int KEY_LENGTH = 32;
	private final static int IV_LENGTH = 16;
	private final static int MAC_LENGTH = 32;

	public EtasMasterSecret() {
		randomGenerator = new IfaaRandom();
		// The secret is made once per instance and never replaced, so a new instance needs a new
		// key exchange.
		masterSecret = EtasKeystore.generateRandomBytes(KEY_LENGTH);
	}

	// PRF("key expansion" || serverRandom || clientRandom)
	private byte[] expandKey(byte[] masterSecret, byte[] serverRandom,
			byte[] clientRandom, int length, HmacUtils.HmacAlgorithm hmacAlgorithm)
			throws NoSuchAlgorithmException, InvalidKeyException {
		final String secretStringFormat = "key expansion";
		// The label is 13 ASCII bytes; getBytes uses the platform default charset.
		byte[] secretBytes = secretStringFormat.getBytes();
		int lenOfSum = secretBytes.length + serverRandom.length
				+ clientRandom.length;
		byte[] secret = new byte[lenOfSum];
		int index = 0;
		System.arraycopy(secretBytes, 0, secret, index, secretBytes.length);
		// index is advanced inside the argument list, so the server random starts at 13 and the
		// client random at 13 plus the server random's length; e.g. two 32-byte randoms give a
		// 77-byte seed.
		System.arraycopy(serverRandom, 0, secret, (index += secretBytes.length),
				serverRandom.length);
		System.arraycopy(clientRandom, 0, secret, index += serverRandom.length,
				clientRandom.length);
		byte[] expandkey = PRFUtils.prf(hmacAlgorithm, masterSecret, secret,
				length);
		return expandkey;
	}

	public SessionKey deriveSessionKey(KeyExchange keyExchange)
			throws InvalidKeyException, NoSuchAlgorithmException {
		// This must be the random sent by createKeyExchange, which holds because both read the
		// same randomGenerator field.
		byte[] clientRandom = randomGenerator.toByteArray();
		byte[] serverRandom = keyExchange.getRandom().toByteArray();
		// The IV is not derived; it is the Base64-decoded ciphertext field of the server's
		// KeyExchange.
		byte[] iv1 = Base64.decode(keyExchange.getCiphertext(),Base64.NO_WRAP);
		HmacUtils.HmacAlgorithm hmacAlgorithm = HmacUtils.HmacAlgorithm.HmacSHA256;
		// Asks the PRF for a two-block AES key plus one HMAC-sized MAC key; e.g. if blockSize is
		// 16 and HmacSHA256 reports 32, 64 bytes come out, with bytes 0-31 as the AES key and
		// 32-63 as the MAC key.
		byte[] key = expandKey(masterSecret, serverRandom, clientRandom, AESUtils.blockSize * 2 + hmacAlgorithm.getSize(), hmacAlgorithm);
		byte[] AESKey = new byte[AESUtils.blockSize * 2];
		System.arraycopy(key, 0, AESKey, 0, AESUtils.blockSize * 2);
		byte[] mac = new byte[hmacAlgorithm.getSize()];
		System.arraycopy(key, AESUtils.blockSize * 2 + 0, mac, 0,hmacAlgorithm.getSize());
		SessionKey sessionKey = new SessionKey();
		sessionKey.setEncryptionKey(AESKey);
		sessionKey.setIv(iv1);
		sessionKey.setMacKey(mac);
		return sessionKey;
	}

	public KeyExchange createKeyExchange() {
		KeyExchange keyExchange = new KeyExchange();
		try {
			String alias = "ifaa.transport.encrypt.key";
			String algo = RSAUtils.RSAEncryptAlgorithm.PKCS1_1_5.getAlgorithm();
			byte[] pub_de = EtasKeystore.encrypt(alias, algo, masterSecret);
			// The random is set only after encryption succeeds, so on any exception the returned
			// KeyExchange has neither a random nor a key, and the failure is only logged.
			keyExchange.setRandom(randomGenerator);
			String key_b64 = Base64.encodeToString(pub_de, Base64.DEFAULT);
			keyExchange.setPublicKey(key_b64);
		} catch (Exception e) {
			AuthenticatorLOG.error("createKeyExchange failed, error:"+e.getMessage());
			AuthenticatorLOG.logException(e);
		}
		return keyExchange;
	}

	// Decrypted layout: [4-byte length][data][4-byte length][HMAC of data]
	public byte[] decryptData(SessionKey sessionKey, byte[] raw) {
		try {
			// Any cipher or padding failure throws and is caught below, which returns null.
			byte[] raw_aes_cbc_de = AESUtils.decrypt(sessionKey.getEncryptionKey(), sessionKey.getIv(), raw,AESUtils.AESAlgorithm.CBC.getAlgorithm());
			if (raw_aes_cbc_de.length < 4) {
				AuthenticatorLOG.error("incorrect parameter length.");
				return null;
			}
			byte[] decrypt_text = null;
			byte[] len1 = new byte[4];
			System.arraycopy(raw_aes_cbc_de, 0, len1, 0, 4);
			int decryp_text_len = DataUtils.readInt(len1, 0);
			// Each bounds check guards the next arraycopy; a negative length read from the data
			// makes the array allocation throw, which also ends in null.
			if (raw_aes_cbc_de.length < 4+decryp_text_len) {
				AuthenticatorLOG.error("incorrect parameter length.");
				return null;
			}
			decrypt_text = new byte[decryp_text_len];
			System.arraycopy(raw_aes_cbc_de, 4, decrypt_text, 0, decryp_text_len);
			int offset_mac = 4+decryp_text_len;
			// Makes sure the 4-byte MAC length fits after the data; e.g. 5 data bytes put that
			// field at offset 9, so at least 13 bytes are needed.
			if (raw_aes_cbc_de.length < 4+offset_mac) {
				AuthenticatorLOG.error("incorrect parameter length.");
				return null;
			}
			byte[] len2 = new byte[4];
			System.arraycopy(raw_aes_cbc_de, offset_mac, len2, 0, 4);
			int int_mac_len = DataUtils.readInt(len2, 0);
			// With 5 data bytes and a 32-byte MAC the buffer must hold at least 45 bytes; any
			// bytes past the MAC are ignored.
			if (raw_aes_cbc_de.length < 4+offset_mac + int_mac_len) {
				AuthenticatorLOG.error("incorrect parameter length.");
				return null;
			}
			byte[] mac = new byte[int_mac_len];
			System.arraycopy(raw_aes_cbc_de, offset_mac + 4, mac, 0,int_mac_len);
			
			HmacUtils.HmacAlgorithm macAlgorithm = HmacUtils.HmacAlgorithm.HmacSHA256;
			byte[] calculatedMac = HmacUtils.hmac(sessionKey.getMacKey(),decrypt_text, macAlgorithm.getAlgorithm());
			// The length is compared first, and any mismatch returns null rather than throwing.
			if (int_mac_len != calculatedMac.length || (!Arrays.equals(calculatedMac, mac))) {
				AuthenticatorLOG.error("Mac value does not match.");
				return null;
			}
			return decrypt_text;
		} catch (Exception e) {
			AuthenticatorLOG.error("Failure to decrypt data, error:"+e.getMessage());
			AuthenticatorLOG.logException(e);
		}
		return null;
	}
}
