/*
 * Sets up session keys from a random nonce and two device descriptions, then opens data framed as
 * a length-prefixed payload plus MAC. createKeyExchange wraps this instance's nonce with the
 * transport RSA key and packs it with the local device info. deriveSessionKeys feeds the same
 * nonce and both device infos into HKDF expansion, then slices the output into an encryption key
 * and an HMAC key. decryptData uses that SessionKey to decrypt a CBC container and checks its
 * HMAC-SHA256 before returning the payload. The nonce is drawn once per instance, so creating the
 * exchange and deriving the keys must happen on the same object.
 */
package app.auth;

import model.DeviceInfo;
import model.KeyExchangeInfo;
import model.SessionKey;

import android.util.Base64;

import logging.LogUtils;
import util.CipherUtil;
import util.ByteUtil;
import util.HkdfUtil;
import util.HmacUtil;
import util.RsaUtil;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

public class SessionKeyExchange {
    public static final int KEY_SIZE = 32;
    public static final int IV_SIZE = 16;
    public static final int MAC_SIZE = 32;
    public DeviceInfo deviceInfo = new DeviceInfo();
    /**
     * 32 random bytes fixed for the life of the object. They are sent only in wrapped form and
     * serve as the HKDF salt.
     */
    public byte[] nonce = KeystoreHelper.randomBytes(32);

    /**
     * Builds the HKDF info as "key expansion" followed by info1 and then info2, and expands size
     * bytes from salt with it. The 13 label bytes come first. With a 10-byte info1 and a 20-byte
     * info2, the info is 43 bytes: info1 sits at offsets 13 to 22 and info2 at 23 to 42.
     */
    public final byte[] deriveKeyMaterial(byte[] salt, byte[] info1, byte[] info2, int size, HmacUtil.HmacAlgorithm hmac) throws NoSuchAlgorithmException, InvalidKeyException {
        byte[] info = "key expansion".getBytes();

        byte[] hkdfInfo = new byte[(info.length + info1.length + info2.length)];
        System.arraycopy(info, 0, hkdfInfo, 0, info.length);
        System.arraycopy(info1, 0, hkdfInfo, info.length, info1.length);
        System.arraycopy(info2, 0, hkdfInfo, info.length + info1.length, info2.length);

        return HkdfUtil.expand(hmac, salt, hkdfInfo, size);
    }

    public SessionKey deriveSessionKeys(KeyExchangeInfo keyExchangeInfo) throws InvalidKeyException, NoSuchAlgorithmException {
        // The order of the device infos matters: the exchange's device info goes before this
        // object's own, and swapping them yields different keys.
        byte[] pDeviceInfo = deviceInfo.getData();
        byte[] cDeviceInfo = keyExchangeInfo.getDeviceInfo().getData();
        // The session IV is the Base64-decoded encryptedNonce field of the passed exchange info.
        byte[] iv = Base64.decode(keyExchangeInfo.getEncryptedNonce(), Base64.NO_WRAP);

        HmacUtil.HmacAlgorithm hmac = HmacUtil.HmacAlgorithm.HmacSHA256;
        // The length is two cipher key lengths plus the HMAC length. With a KEY_LENGTH of 16 and a
        // 32-byte HMAC, 64 bytes are expanded: bytes 0 to 31 become the encryption key and bytes
        // 32 to 63 the MAC key.
        int keyLen = (CipherUtil.KEY_LENGTH * 2) + hmac.getLength();
        byte[] keyMaterial = deriveKeyMaterial(nonce, cDeviceInfo, pDeviceInfo, keyLen, hmac);

        // extract encryption key
        byte[] sessEncKey = new byte[CipherUtil.KEY_LENGTH * 2];
        System.arraycopy(keyMaterial, 0, sessEncKey, 0, sessEncKey.length);

        byte[] sessHmacKey = new byte[hmac.getLength()];
        System.arraycopy(keyMaterial, sessEncKey.length, sessHmacKey, 0, sessHmacKey.length);

        SessionKey sessionKey = new SessionKey();
        sessionKey.setEncKey(sessEncKey);
        sessionKey.setIv(iv);
        sessionKey.setMacKey(sessHmacKey);
        return sessionKey;
    }

    public KeyExchangeInfo createKeyExchange() {
        KeyExchangeInfo keyExchangeInfo = new KeyExchangeInfo();
        // If wrapping fails, the exception is logged and a KeyExchangeInfo with neither field set
        // is returned, not null. This happens because setDeviceInfo only runs after the wrap
        // succeeds.
        try {
            byte[] encryptedNonce = KeystoreHelper.wrapWithTransportKey(KeystoreHelper.KeyNames.ENCRYPT_KEY_ALIAS,
                    RsaUtil.RsaPadding.PKCS1_1_5.getAlgorithm(), this.nonce);
            keyExchangeInfo.setDeviceInfo(deviceInfo);
            keyExchangeInfo.setEncryptedNonce(Base64.encodeToString(encryptedNonce, Base64.DEFAULT));
        } catch (Exception e) {
            LogUtils.warn("createKeyExchange failed, error:" + e.getMessage());
            LogUtils.logException(e);
        }

        return keyExchangeInfo;
    }

    /**
     * Decrypts data with the session key and IV, then reads the plaintext as a 4-byte payload
     * length, the payload, a 4-byte MAC length and the MAC. For a 5-byte payload with a 32-byte
     * MAC, the container is 4 + 5 + 4 + 32 = 45 bytes. It returns null if any length runs past the
     * end, the MAC differs, or anything throws.
     */
    public byte[] decryptData(SessionKey sessionKey, byte[] data) {
        try {
            byte[] container = CipherUtil.decrypt(sessionKey.getEncKey(), sessionKey.getIv(), data, CipherUtil.CipherMode.CBC.getAlgorithm());
            int index = 0;
            int containerLength = container.length;
            if (containerLength < 4) {
                LogUtils.warn("incorrect parameter length.");
                return null;
            } else {
                byte[] dataLengthBytes = new byte[4];
                System.arraycopy(container, index, dataLengthBytes, 0, 4);
                // A negative decoded length passes the bounds check but fails when the array is
                // allocated, and the catch turns that into null.
                int dataLength = ByteUtil.toInt(dataLengthBytes, 0);
                index = index + 4;
                if (containerLength < index + dataLength) {
                    LogUtils.warn("incorrect parameter length.");
                    return null;
                } else {
                    byte[] cipherData = new byte[dataLength];
                    System.arraycopy(container, index, cipherData, 0, dataLength);
                    index = index + dataLength;
                    if (containerLength < index + 4) {
                        LogUtils.warn("incorrect parameter length.");
                        return null;
                    } else {
                        byte[] macLengthBytes = new byte[4];
                        System.arraycopy(container, index, macLengthBytes, 0, 4);
                        int macLength = ByteUtil.toInt(macLengthBytes, 0);
                        index = index + 4;
                        if (containerLength < index + macLength) {
                            LogUtils.warn("incorrect parameter length.");
                            return null;
                        } else {
                            byte[] rMac = new byte[macLength];
                            System.arraycopy(container, index, rMac, 0, macLength);
                            // The MAC is HMAC-SHA256 over the decrypted payload with the session
                            // MAC key. A received MAC of another length is rejected before the
                            // bytes are compared.
                            byte[] cMac = HmacUtil.compute(sessionKey.getMacKey(), cipherData, HmacUtil.HmacAlgorithm.HmacSHA256.getAlgorithm());
                            if (macLength == cMac.length && Arrays.equals(cMac, rMac)) {
                                return cipherData;
                            } else {
                                LogUtils.warn("Mac value does not match.");
                                return null;
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            LogUtils.warn("Failure to decrypt data, error:" + e.getMessage());
            LogUtils.logException(e);
        }

        return null;
    }
}
