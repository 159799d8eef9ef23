/*
 * Static helpers for the device's identity and keys. The device id comes from the TA, with one
 * retry after 500 ms, falls back to DeviceIdUtil and is cached in a static field. Keys are reached
 * through KeystoreHelper under fixed aliases: a signature key for EC or RSA signing, an
 * HMAC-SHA256 hw key, and an AES store key that encrypts stored data and is created on first use.
 * Root signatures are checked against two built-in RSA public keys in turn, accepting either.
 */
package app.auth;

import android.content.Context;

import base.LogUtils;
import device.DeviceConfig;
import exception.CryptoException;
import exception.SignException;
import response.TaResult;
import tee.TaClient;
import tee.TaCommand;
import util.DeviceIdUtil;
import util.DigestUtils;
import util.DigestUtils.DigestAlgorithm;
import util.EcUtil;
import util.HexCodec;
import util.HmacUtil.HmacAlgorithm;
import util.RsaUtil;
import util.RsaUtil.SignatureAlgorithm;

import java.io.File;
import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.PublicKey;
import java.security.SignatureException;
import java.security.UnrecoverableEntryException;
import java.security.cert.CertificateException;
import java.security.spec.RSAKeyGenParameterSpec;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.Mac;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;

public class DeviceKeys {
    /**
     * Never used as a directory name directly; getStorePath hashes it into the name.
     */
    public static final String DEVICE_STORE_DIR = "deviceStore";

    /**
     * The first non-empty id, from the TA or the fallback, is kept for the life of the process, so
     * a later TA success is never seen.
     */
    public static byte[] cachedDeviceId;

    /**
     * Makes at most two attempts; a non-zero status or an invalid result counts as failure. The
     * 500 ms sleep blocks the calling thread, and an interrupt is printed while the retry still
     * goes ahead. Returns null after the second failure.
     */
    public static byte[] readDeviceIdWithRetry(Context context) {
        DeviceConfig deviceInfo = DeviceConfig.getInstance(context);
        TaResult getDeviceIdRet = TaClient.sendCommand(context, deviceInfo.getTaId(), TaCommand.GET_DEVICE_ID);
        if (getDeviceIdRet.getStatus() != 0 || getDeviceIdRet.isInvalid()) {
            try {
                Thread.sleep(500);
            } catch (InterruptedException ex) {
                ex.printStackTrace();
            }
            getDeviceIdRet = TaClient.sendCommand(context, deviceInfo.getTaId(), TaCommand.GET_DEVICE_ID);
            if (getDeviceIdRet.getStatus() != 0 || getDeviceIdRet.isInvalid()) {
                LogUtils.error("get DeviceId Failed");
                return null;
            }
        }
        return getDeviceIdRet.getData();
    }

    /**
     * The TA is asked only when DeviceConfig reports it available; a null or empty answer falls
     * back to the generated id. An empty fallback is cached but fails the length check, so the
     * next call computes it again.
     */
    public static byte[] getDeviceId(Context context) {
        if (cachedDeviceId != null && cachedDeviceId.length > 0) {
            return cachedDeviceId;
        }
        DeviceConfig deviceInfo = DeviceConfig.getInstance(context);
        byte[] deviceId = null;
        if (deviceInfo.isTeeAvailable()) {
            deviceId = readDeviceIdWithRetry(context);
        }
        // fall back to a device id computed without the TA
        if (deviceId == null || deviceId.length <= 0) {
            deviceId = DeviceIdUtil.generate(context);
        }
        cachedDeviceId = deviceId;
        return deviceId;
    }

    /**
     * Both path parts are hex SHA-256 digests, of the store directory constant and of the device
     * id, giving filesDir/<store hash>/<device hash>. Only the path is built; no directory is
     * created.
     */
    public static String getStorePath(Context context, String deviceId) throws NoSuchAlgorithmException {
        DigestAlgorithm digestAlgorithm = DigestAlgorithm.SHA256;
        String storeName = HexCodec.toHex(DigestUtils.digest(digestAlgorithm.getAlgorithm(), DEVICE_STORE_DIR.getBytes()));
        String deviceName = HexCodec.toHex(DigestUtils.digest(digestAlgorithm.getAlgorithm(), deviceId.getBytes()));
        return context.getFilesDir().getPath() + File.separator + storeName + File.separator + deviceName;
    }

    /**
     * The returned name is what signData matches on "EC" or "RSA"; keystore errors propagate to
     * the caller.
     */
    public static String getSignatureAlgorithm() throws CertificateException, NoSuchAlgorithmException,
            KeyStoreException, CryptoException, UnrecoverableEntryException, IOException {
        Key key = KeystoreHelper.getKey("ifaa.device.signature.key");
        return key.getAlgorithm();
    }

    /**
     * Returns false only for CryptoException; other runtime exceptions propagate.
     */
    public static boolean storeSignatureKey(byte[] blob) {
        try {
            KeystoreHelper.storeKeyBlob("ifaa.device.signature.key", blob);
            return true;
        } catch (CryptoException ex) {
            ex.printStackTrace();
        }
        return false;
    }

    /**
     * The old entry is deleted before the import, so an import that fails afterwards leaves no hw
     * key and returns false.
     */
    public static boolean storeHwKey(byte[] keyBlob) {
        try {
            String keyAlgorithm = HmacAlgorithm.HmacSHA256.getAlgorithm();
            KeystoreHelper.deleteEntry("ifaa.device.hw.key");
            KeystoreHelper.importSecretKey("ifaa.device.hw.key", keyAlgorithm, keyBlob);
            return true;
        } catch (Exception e) {
            LogUtils.exception(e);
            e.printStackTrace();
        }
        return false;
    }

    /**
     * A lookup that throws reads as false, the same as an absent key.
     */
    public static boolean hasSignatureKey() {
        try {
            return KeystoreHelper.containsAlias("ifaa.device.signature.key");
        } catch (Exception ex) {
            LogUtils.exception(ex);
        }
        return false;
    }

    /**
     * A lookup that throws reads as false, the same as an absent key.
     */
    public static boolean hasHwKey() {
        try {
            return KeystoreHelper.containsAlias("ifaa.device.hw.key");
        } catch (Exception ex) {
            ex.printStackTrace();
            LogUtils.exception(ex);
        }
        return false;
    }

    /**
     * Needs a key imported by storeHwKey. HMAC-SHA256 always yields a 32-byte tag, whatever the
     * input length.
     */
    public static byte[] hmacWithHwKey(byte[] data) throws NoSuchAlgorithmException,
            InvalidKeyException, UnrecoverableEntryException, CertificateException, KeyStoreException,
            IOException, CryptoException {
        String algorithm = HmacAlgorithm.HmacSHA256.getAlgorithm();
        SecretKey key = KeystoreHelper.getSecretKey("ifaa.device.hw.key");
        Mac mac = Mac.getInstance(algorithm);
        mac.init(key);
        return mac.doFinal(data);
    }

    /**
     * "EC" is checked first, and since the match uses contains, names such as "ECDSA" take that
     * branch. The EC result is converted from DER form by EcUtil, the RSA result is returned as
     * is, and any other algorithm gives null.
     */
    public static byte[] signData(String keyAlgorithm, byte[] data) throws NoSuchAlgorithmException,
            SignatureException, InvalidKeyException, UnrecoverableEntryException, CertificateException,
            KeyStoreException, IOException, NoSuchProviderException, CryptoException, SignException {

        if (keyAlgorithm.contains("EC")) {
            byte[] derSignature = KeystoreHelper.sign(
                    "ifaa.device.signature.key",
                    "SHA256withECDSA", data);
            return EcUtil.convertSignature(derSignature);
        } else if (keyAlgorithm.contains("RSA")) {
            return KeystoreHelper.sign("ifaa.device.signature.key",
                    SignatureAlgorithm.SHA256_PKCS1_1_5.getAlgorithm(), data);
        }
        return null;
    }

    public static byte[] cryptStoreData(int mode, byte[] data) throws IOException, CertificateException,
            NoSuchAlgorithmException, CryptoException, InvalidKeyException, UnrecoverableEntryException,
            InvalidAlgorithmParameterException, NoSuchPaddingException, BadPaddingException,
            KeyStoreException, IllegalBlockSizeException, NoSuchProviderException {
        // fixed IV used with the store key
        byte[] iv = {0x21, (byte) 0x96, 0x40, 0x73, (byte) 0x94, 0x06, 0x35, 0x02,
                (byte) 0x90, 0x09, 0x55, 0x34, 0x12, 0x54, 0x18, 0x45};
        // Creating the store key on first use lets encryption run before any setup; decrypting
        // with a newly created key cannot recover data written under an earlier one.
        if (!KeystoreHelper.containsAlias("ifaa.device.store.key")) {
            KeystoreHelper.generateKey("ifaa.device.store.key");
        }
        // Any mode other than ENCRYPT_MODE decrypts. Both directions use the same IV, so decrypt
        // reverses encrypt. PKCS7 padding rounds output up to whole 16-byte blocks: 20 bytes
        // encrypt to 32, and a full 16 bytes also grow to 32.
        if (mode == Cipher.ENCRYPT_MODE) {
            return KeystoreHelper.encrypt("ifaa.device.store.key", iv, data, "AES/CBC/PKCS7Padding");
        } else {
            return KeystoreHelper.decrypt("ifaa.device.store.key", iv, data, "AES/CBC/PKCS7Padding");
        }
    }

    /**
     * Reverses encryptStoreData; data not produced by it fails with a padding or block-size
     * exception.
     */
    public static byte[] decryptStoreData(byte[] data) throws IOException, CertificateException,
            NoSuchAlgorithmException, CryptoException, InvalidKeyException, UnrecoverableEntryException,
            InvalidAlgorithmParameterException, NoSuchPaddingException, BadPaddingException,
            KeyStoreException, IllegalBlockSizeException, NoSuchProviderException {
        return cryptStoreData(Cipher.DECRYPT_MODE, data);
    }

    public static byte[] encryptStoreData(byte[] data) throws CertificateException,
            NoSuchAlgorithmException, KeyStoreException, IOException, InvalidAlgorithmParameterException,
            CryptoException, NoSuchProviderException, IllegalBlockSizeException, NoSuchPaddingException,
            BadPaddingException, UnrecoverableEntryException, InvalidKeyException {
        return cryptStoreData(Cipher.ENCRYPT_MODE, data);
    }

    /**
     * Builds an RSA public key from the built-in hex modulus and exponent F4 (65537, encoded as
     * bytes 01 00 01) and checks a SHA-256 PKCS#1 v1.5 signature. Any exception, from key building
     * or verifying, is logged and yields false.
     */
    public static boolean verifyVendorRootSignature(byte[] src, byte[] sign) {
        boolean isVerfiySuc = false;

        String moduleStr = "B7EE282B1D38633E6C984AC5147C0CECB1D87B0FF660D1D4F730900DE722F0252345BC6AD04C5A1EBC6873A9EDEE21B5BFDA88B7923A395AEC077C3A74B9B43A2FBBD13BD10CC6484C633D7EC3A641A82B5CC3CE5624F75D009EB6167B4FAB460836C60E3EF64220A6D0F9F48D566798A1593974D2B2C248ABCF5750ACEC717A6C600BC2CE88433C4D4A9EB4A7A9F5C87FA1ED08A62BFD4CA222234695DF0C39DEF5DE673C6A899F65A0FBE42A79CCBD2916512552173A9980A90705D2E5F2C6E4CEBDBFC2B3670D208D53A7F1A4517B58078A0C700426939FE2FDC36ABF8C0BE79E10CECBDE44DCDE5510D2DF17017D71D63C57B8F210B43046F036FC74E16D";

        try {
            byte[] module = HexCodec.fromHex(moduleStr);
            byte[] derbyte = RSAKeyGenParameterSpec.F4.toByteArray();

            PublicKey pubKey = RsaUtil.createPublicKey(module, derbyte);

            isVerfiySuc = RsaUtil.verify(pubKey, src, sign, SignatureAlgorithm.SHA256_PKCS1_1_5.getAlgorithm());
        } catch (Exception e) {
            LogUtils.exception(e);
            isVerfiySuc = false;
        }
        return isVerfiySuc;
    }

    /**
     * Same check as verifyVendorRootSignature, with the modulus given as a byte array.
     */
    public static boolean verifyIfaaRootSignature(byte[] src, byte[] sign) {
        boolean isVerfiySuc = false;

        byte[] derbyte = RSAKeyGenParameterSpec.F4.toByteArray();
        byte[] module = {
                (byte) 0x89, (byte) 0x91, (byte) 0xC3, (byte) 0xF, (byte) 0x87, (byte) 0x19, (byte) 0xEF, (byte) 0xBF,
                (byte) 0xEC, (byte) 0x56, (byte) 0xB6, (byte) 0x14, (byte) 0x33, (byte) 0x6F, (byte) 0xD9, (byte) 0x6B,
                (byte) 0xBD, (byte) 0xC8, (byte) 0x6, (byte) 0x9, (byte) 0x3A, (byte) 0x42, (byte) 0xA4, (byte) 0x76,
                (byte) 0xCD, (byte) 0x1, (byte) 0x26, (byte) 0x6, (byte) 0x44, (byte) 0xFE, (byte) 0x88, (byte) 0x5C,
                (byte) 0x59, (byte) 0xC9, (byte) 0xEF, (byte) 0x12, (byte) 0xEA, (byte) 0xDD, (byte) 0x2D, (byte) 0xF3,
                (byte) 0x77, (byte) 0xAA, (byte) 0xD, (byte) 0xF2, (byte) 0x95, (byte) 0x60, (byte) 0x8, (byte) 0x2A,
                (byte) 0xD7, (byte) 0x75, (byte) 0x3C, (byte) 0x96, (byte) 0x9F, (byte) 0xD6, (byte) 0x62, (byte) 0xD8,
                (byte) 0xE4, (byte) 0xA8, (byte) 0xA2, (byte) 0x12, (byte) 0xB6, (byte) 0x1, (byte) 0x78, (byte) 0x2A,
                (byte) 0x55, (byte) 0x82, (byte) 0x4F, (byte) 0x76, (byte) 0x4D, (byte) 0x91, (byte) 0x0, (byte) 0xA2,
                (byte) 0x42, (byte) 0xB6, (byte) 0x8E, (byte) 0x30, (byte) 0xF0, (byte) 0xB6, (byte) 0x5C, (byte) 0x5A,
                (byte) 0x5C, (byte) 0x3D, (byte) 0xB3, (byte) 0xB0, (byte) 0x93, (byte) 0xB9, (byte) 0xCB, (byte) 0x6,
                (byte) 0xAA, (byte) 0xC0, (byte) 0x29, (byte) 0x5F, (byte) 0xE, (byte) 0xC2, (byte) 0x4A, (byte) 0x23,
                (byte) 0xCA, (byte) 0xBE, (byte) 0x15, (byte) 0xF1, (byte) 0x64, (byte) 0x98, (byte) 0xAD, (byte) 0xFA,
                (byte) 0xD5, (byte) 0x87, (byte) 0xED, (byte) 0x72, (byte) 0x5B, (byte) 0x3, (byte) 0xEC, (byte) 0xB4,
                (byte) 0xB6, (byte) 0x44, (byte) 0xFE, (byte) 0x1C, (byte) 0x35, (byte) 0xF, (byte) 0x89, (byte) 0xAA,
                (byte) 0xA5, (byte) 0xF0, (byte) 0x31, (byte) 0x2A, (byte) 0xB0, (byte) 0x24, (byte) 0xCC, (byte) 0x42,
                (byte) 0xA5, (byte) 0x41, (byte) 0x8E, (byte) 0x9D, (byte) 0xEB, (byte) 0x91, (byte) 0xB2, (byte) 0xE,
                (byte) 0xF3, (byte) 0xDB, (byte) 0x8E, (byte) 0x25, (byte) 0x1B, (byte) 0xF5, (byte) 0x72, (byte) 0x35,
                (byte) 0xA9, (byte) 0x41, (byte) 0xA2, (byte) 0x91, (byte) 0x13, (byte) 0xA1, (byte) 0x4D, (byte) 0x74,
                (byte) 0xE4, (byte) 0xA3, (byte) 0x4A, (byte) 0x6C, (byte) 0xA6, (byte) 0x83, (byte) 0xEF, (byte) 0xC9,
                (byte) 0x71, (byte) 0x26, (byte) 0x8B, (byte) 0xA9, (byte) 0x81, (byte) 0x58, (byte) 0x73, (byte) 0xFE,
                (byte) 0xF1, (byte) 0x21, (byte) 0x20, (byte) 0x35, (byte) 0x62, (byte) 0x80, (byte) 0x2D, (byte) 0x7F,
                (byte) 0xB3, (byte) 0x50, (byte) 0xBF, (byte) 0x6A, (byte) 0x85, (byte) 0xB, (byte) 0x38, (byte) 0xC,
                (byte) 0xA9, (byte) 0xA4, (byte) 0xD5, (byte) 0x97, (byte) 0x71, (byte) 0x24, (byte) 0x3C, (byte) 0xFD,
                (byte) 0x6E, (byte) 0x77, (byte) 0x1, (byte) 0x3, (byte) 0xDB, (byte) 0x1A, (byte) 0x9D, (byte) 0x5B,
                (byte) 0xA3, (byte) 0xFA, (byte) 0x15, (byte) 0xAD, (byte) 0x5A, (byte) 0x78, (byte) 0xCD, (byte) 0x4D,
                (byte) 0x53, (byte) 0xAD, (byte) 0xED, (byte) 0x81, (byte) 0x20, (byte) 0x4A, (byte) 0x8D, (byte) 0x22,
                (byte) 0x3D, (byte) 0xFD, (byte) 0xB8, (byte) 0x8E, (byte) 0x6A, (byte) 0x13, (byte) 0x41, (byte) 0xDB,
                (byte) 0xE9, (byte) 0xE2, (byte) 0xA8, (byte) 0x28, (byte) 0x78, (byte) 0x5C, (byte) 0xF1, (byte) 0x6A,
                (byte) 0x5E, (byte) 0x83, (byte) 0x19, (byte) 0xB4, (byte) 0xD, (byte) 0xF5, (byte) 0xF8, (byte) 0xFE,
                (byte) 0x27, (byte) 0x90, (byte) 0xAF, (byte) 0xBD, (byte) 0x25, (byte) 0xA6, (byte) 0x89, (byte) 0x84,
                (byte) 0xB1, (byte) 0xB9, (byte) 0xDC, (byte) 0xE5, (byte) 0x9E, (byte) 0x0, (byte) 0x38, (byte) 0x27
        };

        try {
            PublicKey pubKey = RsaUtil.createPublicKey(module, derbyte);

            isVerfiySuc = RsaUtil.verify(pubKey, src, sign, SignatureAlgorithm.SHA256_PKCS1_1_5.getAlgorithm());
        } catch (Exception e) {
            LogUtils.exception(e);
            isVerfiySuc = false;
        }
        return isVerfiySuc;
    }

    /**
     * Tries the verifyIfaaRootSignature key first and the vendor key second, accepting either. The
     * log line records which key matched, and false means neither did.
     */
    public static boolean verifyRootSignature(byte[] src, byte[] sign) {
        boolean result = verifyIfaaRootSignature(src, sign);
        if (result) {
            LogUtils.info("use ifaa root key");
            return result;
        }
        result = verifyVendorRootSignature(src, sign);
        if (result) {
            LogUtils.info("use acmesoft root key");
        }

        return result;
    }
}
