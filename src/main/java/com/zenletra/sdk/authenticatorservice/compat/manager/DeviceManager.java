/*
 * Manages the device identity and the keys held for it. It gets a device id from the TA, retrying
 * once, falls back to DeviceUtils, and caches the result for the whole process. It stores and uses
 * a signature private key and an HMAC-SHA256 hardware key through EtasKeystore, and checks
 * signatures against two RSA root keys in turn. On API 23 and above the hardware key lives in
 * EtasKeystore; below 23 it is encrypted with the store key and written to a hashed path under the
 * app's files directory, so saveHwKey, hasHwKey and hmacWithHwKey must agree on that path. The
 * pre-23 branches take their Context from EtasContextManager, which must have received one first.
 */
package com.zenletra.sdk.authenticatorservice.compat.manager;

import android.content.Context;
import android.os.Build;

import com.zenletra.sdk.auth.AuthenticatorLOG;
import com.zenletra.sdk.authenticatorservice.common.manager.IFAAManagerSystem;
import com.zenletra.sdk.authenticatorservice.common.message.Result;
import com.zenletra.sdk.authenticatorservice.common.ta.TACommands;
import com.zenletra.sdk.authenticatorservice.common.ta.TAInterationV1;
import com.zenletra.sdk.authenticatorservice.compat.exception.AuthenticatorException;
import com.zenletra.sdk.authenticatorservice.compat.exception.TLVException;
import com.zenletra.sdk.util.AESUtils;
import com.zenletra.sdk.util.DeviceUtils;
import com.zenletra.sdk.util.ECUtils;
import com.zenletra.sdk.util.FileUtils;
import com.zenletra.sdk.util.HashUtils;
import com.zenletra.sdk.util.HexUtils;
import com.zenletra.sdk.util.HmacUtils;
import com.zenletra.sdk.util.PRFUtils;
import com.zenletra.sdk.util.RSAUtils;

import java.io.File;
import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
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

public class DeviceManager {

    /**
     * Hashed with SHA-256 to name the directory that holds the pre-23 encrypted key files.
     */
    private static final String deviceStoreName = "deviceStore";
    /**
     * Filled by getDeviceId and never cleared here, so once it holds a non-empty id every later
     * call returns this same array without contacting the TA or DeviceUtils.
     */
    private static byte[] cachedDeviceId;

    /**
     * Sends GET_DEVICE_ID through the TA handle from IFAAManagerSystem. A non-zero status or empty
     * data triggers exactly one retry after 500 ms, and a second failure logs and returns null.
     */
    private static byte[] readDeviceIdFromTa(Context context) {
        IFAAManagerSystem manager = IFAAManagerSystem.getInstance(context);
        Result result = TAInterationV1.sendCommand(context, manager.getTaHandle(), TACommands.GET_DEVICE_ID);
        if (result.getStatus() != 0 || result.isDataEmpty()) {
            // retry deviceid get
            try {
                Thread.sleep(500L);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            result = TAInterationV1.sendCommand(context, manager.getTaHandle(), TACommands.GET_DEVICE_ID);
            if (result.getStatus() != 0 || result.isDataEmpty()) {
                AuthenticatorLOG.error("get DeviceId Failed");
                return null;
            }

        }
        return result.getData();
    }

    /**
     * Returns the cached id when it is non-empty. Otherwise it asks the TA only when the TA is
     * supported, and builds the id with DeviceUtils when that yields null or an empty array.
     */
    public static byte[] getDeviceId(Context context) {

        if (cachedDeviceId != null && cachedDeviceId.length > 0) {
            return cachedDeviceId;
        }
        byte[] deviceId = null;

        IFAAManagerSystem manager = IFAAManagerSystem.getInstance(context);
        if (manager.isTaSupported()) {
            deviceId = readDeviceIdFromTa(context);
        }
        if (deviceId == null || deviceId.length <= 0) {
            deviceId = DeviceUtils.buildDeviceId(context);
        }

        // A null or empty result is cached too, but the check at the top rejects it, so the next
        // call repeats the whole lookup.
        cachedDeviceId = deviceId;

        return deviceId;
    }

    /**
     * Builds filesDir/hex(SHA-256("deviceStore"))/hex(SHA-256(alias)), so the same alias always
     * maps to the same file, and the alias itself never appears on disk.
     */
    private static String buildKeyFilePath(Context context, String keyAlias) throws NoSuchAlgorithmException {
        String filesDir = context.getFilesDir().getPath();
        String deviceStoreNameHash = HexUtils.bytesToHex(HashUtils.hash(HashUtils.HashAlgorithm.SHA256.getAlgorithm(), deviceStoreName.getBytes()));
        String keyAliasHash = HexUtils.bytesToHex(HashUtils.hash(HashUtils.HashAlgorithm.SHA256.getAlgorithm(), keyAlias.getBytes()));

        String keyFilePath = filesDir + File.separator + deviceStoreNameHash + File.separator + keyAliasHash;
        return keyFilePath;
    }


    /**
     * Reports the algorithm of the key stored under the signature alias, which a caller can pass
     * to signWithSignatureKey to choose EC or RSA signing.
     */
    public static String getSignatureKeyAlgorithm()
            throws CertificateException, NoSuchAlgorithmException, KeyStoreException,
            AuthenticatorException, UnrecoverableEntryException, IOException {

        String algorithm = EtasKeystore.getPrivateKey("ifaa.device.signature.key").getAlgorithm();

        return algorithm;
    }

    /**
     * Imports PKCS#8 bytes under the signature alias; returns false only when EtasKeystore throws
     * AuthenticatorException.
     */
    public static boolean storeSignatureKey(byte[] pkcs8PrivateKey) {
        boolean result = true;
        try {
            String alias = "ifaa.device.signature.key";
            EtasKeystore.importPrivateKey(alias, pkcs8PrivateKey);
        } catch (AuthenticatorException e) {
            result = false;
            e.printStackTrace();
        }
        return result;
    }

    /**
     * On API 23+ any existing entry is deleted before the bytes are imported as an HmacSHA256
     * secret key, so a second call replaces the key. Below 23 the bytes are encrypted with the
     * store key and written to the hashed key file. Any exception is logged and gives false.
     */
    public static boolean saveHwKey(byte[] hwKey) {
        boolean result = false;
        try {
            if (android.os.Build.VERSION.SDK_INT >= 23) {
                String hmacAlgo = HmacUtils.HmacAlgorithm.HmacSHA256.getAlgorithm();
                EtasKeystore.deleteKey("ifaa.device.hw.key");
                EtasKeystore.importSecretKey("ifaa.device.hw.key", hmacAlgo, hwKey);
                result = true;
            } else {
                byte[] encryptHwKey = DeviceManager.encryptWithStoreKey(hwKey);
                Context context = EtasContextManager.getInstance().getContext();
                String keyFilePath = buildKeyFilePath(context, "ifaa.device.hw.key");
                result = FileUtils.writeFile(keyFilePath, encryptHwKey);
            }
        } catch (Exception e) {
            AuthenticatorLOG.logException(e);
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Keystore exceptions are logged and reported as false, so false means absent or unreadable.
     */
    public static boolean hasSignatureKey() {
        boolean result = false;
        try {
            result = EtasKeystore.containsKey("ifaa.device.signature.key");
        } catch (Exception e) {
            AuthenticatorLOG.logException(e);
        }
        return result;
    }

    /**
     * Checks the same storage that saveHwKey writes for this API level: the keystore entry on 23+,
     * the hashed key file below 23.
     */
    public static boolean hasHwKey() {
        boolean result = false;
        try {
            if (android.os.Build.VERSION.SDK_INT >= 23) {
                result = EtasKeystore.containsKey("ifaa.device.hw.key");
            } else {
                final Context context = EtasContextManager.getInstance().getContext();
                String keyFilePath = buildKeyFilePath(context, "ifaa.device.hw.key");
                result = FileUtils.exists2(keyFilePath);
            }
        } catch (Exception e) {
            e.printStackTrace();
            AuthenticatorLOG.logException(e);
        }
        return result;
    }

    /**
     * Computes HMAC-SHA256 over message with the hardware key. On 23+ the keystore key goes
     * through javax.crypto.Mac. Below 23 the key file must exist; it is decrypted with the store
     * key and the raw bytes go to HmacUtils.
     */
    public static byte[] hmacWithHwKey(byte[] message)
            throws NoSuchAlgorithmException, InvalidKeyException, UnrecoverableEntryException,
            CertificateException, KeyStoreException, IOException, AuthenticatorException {
        byte[] hmac = null;
        byte[] keyBytes = null;
        if (android.os.Build.VERSION.SDK_INT >= 23) {
            String hmacAlgo = HmacUtils.HmacAlgorithm.HmacSHA256.getAlgorithm();
            SecretKey key = EtasKeystore.getSecretKey("ifaa.device.hw.key");
            Mac mac = Mac.getInstance(hmacAlgo);
            mac.init(key);
            hmac = mac.doFinal(message);
        } else {
            Context context = EtasContextManager.getInstance().getContext();
            String keyFilePath = buildKeyFilePath(context, "ifaa.device.hw.key");
            // A missing file is reported as AuthenticatorException rather than left to fail later
            // inside readFile.
            if (!FileUtils.exists2(keyFilePath)) {
                throw new AuthenticatorException("key " + "ifaa.device.hw.key" + " does not exist");
            }
            byte[] encryptHwKey = FileUtils.readFile(keyFilePath);
            // Any decryption failure, such as bad padding from a damaged file, is rethrown as
            // AuthenticatorException carrying the original message.
            try {
                keyBytes = DeviceManager.decryptWithStoreKey(encryptHwKey);
            } catch (Exception e) {
                e.printStackTrace();
                throw new AuthenticatorException("Decrypted data failed,error:" + e.getMessage());
            }
            hmac = HmacUtils.hmac(keyBytes, message, HmacUtils.HmacAlgorithm.HmacSHA256.getAlgorithm());
        }
        return hmac;
    }

    /**
     * Picks the scheme by substring. A name containing "EC" signs with SHA256withECDSA and passes
     * the signature through ECUtils.concatCoordinates. A name containing "RSA" uses SHA-256 with
     * PKCS#1 v1.5. EC is tested first, and a name with neither returns null.
     */
    public static byte[] signWithSignatureKey(String signAlgo, byte[] message)
            throws NoSuchAlgorithmException, SignatureException, InvalidKeyException,
            UnrecoverableEntryException, CertificateException, KeyStoreException, IOException,
            NoSuchProviderException, AuthenticatorException, TLVException {
        byte[] rlt = null;
        if (signAlgo.contains("EC")) {
            String EC_SignAlgo = "SHA256withECDSA";
            byte[] sig = EtasKeystore.sign("ifaa.device.signature.key", EC_SignAlgo, message);
            rlt = ECUtils.concatCoordinates(sig);

        } else if (signAlgo.contains("RSA")) {
            String sigAlgo = RSAUtils.RSASignAlgorithm.SHA256_PKCS1_1_5.getAlgorithm();
            rlt = EtasKeystore.sign("ifaa.device.signature.key", sigAlgo, message);
        }
        return rlt;
    }

    /**
     * Serves both encryptWithStoreKey and decryptWithStoreKey; any mode other than ENCRYPT_MODE
     * decrypts. Both branches use AES/CBC/PKCS7Padding with the same iv array, so data can only be
     * decrypted on the same API branch that encrypted it.
     */
    private static byte[] cryptWithStoreKey(int mode, byte[] toCrypt) throws IOException,
            CertificateException, NoSuchAlgorithmException, AuthenticatorException, InvalidKeyException,
            UnrecoverableEntryException, InvalidAlgorithmParameterException, NoSuchPaddingException, BadPaddingException,
            KeyStoreException, IllegalBlockSizeException, NoSuchProviderException {

        byte[] iv = new byte[0];
        byte[] encryptData = null;

        if (android.os.Build.VERSION.SDK_INT >= 23) {
            String alias = "ifaa.device.store.key";
            String algo = "AES/CBC/PKCS7Padding";
            // Created on first use and then reused. Deleting this alias leaves anything encrypted
            // under it unreadable.
            if (!EtasKeystore.containsKey(alias)) {
                EtasKeystore.generateAesKey(alias);
            }
            if (Cipher.ENCRYPT_MODE == mode) {
                encryptData = EtasKeystore.encrypt(alias, iv, toCrypt, algo);
            } else {
                encryptData = EtasKeystore.decrypt(alias, iv, toCrypt, algo);
            }
        } else {
            // Below 23 a 32-byte key is derived with PRFUtils using HmacSHA256 on every call
            // instead of being stored anywhere.
            byte[] deviceStoreAESKey = PRFUtils.derive(HmacUtils.HmacAlgorithm.HmacSHA256,
                    new byte[0], new byte[0], 32);

            if (Cipher.ENCRYPT_MODE == mode) {
                encryptData = AESUtils.encrypt(deviceStoreAESKey,
                        iv, toCrypt, "AES/CBC/PKCS7Padding");
            } else {
                encryptData = AESUtils.decrypt(deviceStoreAESKey,
                        iv, toCrypt, "AES/CBC/PKCS7Padding");
            }
        }

        return encryptData;
    }

    public static byte[] decryptWithStoreKey(byte toCrypt[]) throws IOException, CertificateException,
            NoSuchAlgorithmException, AuthenticatorException, InvalidKeyException, UnrecoverableEntryException,
            InvalidAlgorithmParameterException, NoSuchPaddingException, BadPaddingException,
            KeyStoreException, IllegalBlockSizeException, NoSuchProviderException {
        return cryptWithStoreKey(Cipher.DECRYPT_MODE, toCrypt);
    }

    public static byte[] encryptWithStoreKey(byte toCrypt[]) throws CertificateException,
            NoSuchAlgorithmException, KeyStoreException, IOException, InvalidAlgorithmParameterException,
            AuthenticatorException, NoSuchProviderException, IllegalBlockSizeException, NoSuchPaddingException,
            BadPaddingException, UnrecoverableEntryException, InvalidKeyException {
        return cryptWithStoreKey(Cipher.ENCRYPT_MODE, toCrypt);
    }

    /**
     * Builds an RSA public key from a hex-decoded modulus and the F4 exponent (65537) and verifies
     * with SHA-256 and PKCS#1 v1.5. Any exception, including one from building the key, is logged
     * and yields false.
     */
    private static boolean verifyWithSecondaryRootKey(byte[] message, byte[] signature) {
        boolean result = false;
        try {
            result = RSAUtils.verify(RSAUtils.buildPublicKey(HexUtils.hexToBytes(""),
                    RSAKeyGenParameterSpec.F4.toByteArray()), message, signature,
                    RSAUtils.RSASignAlgorithm.SHA256_PKCS1_1_5.getAlgorithm());
        } catch (Exception e) {
            result = false;
            AuthenticatorLOG.logException(e);
        }
        return result;
    }

    /**
     * The same check as the secondary key, but with an inline modulus array. Exceptions are logged
     * and give false.
     */
    private static boolean verifyWithIfaaRootKey(byte[] message, byte[] signature) {
        boolean result = false;
        try {
            byte[] modulusBytes = new byte[]{};
            result = RSAUtils.verify(RSAUtils.buildPublicKey(modulusBytes,
                    RSAKeyGenParameterSpec.F4.toByteArray()), message, signature,
                    RSAUtils.RSASignAlgorithm.SHA256_PKCS1_1_5.getAlgorithm());
        } catch (Exception e) {
            AuthenticatorLOG.logException(e);
        }
        return result;
    }

    /**
     * Tries the primary root key first and falls back to the secondary one only when that fails,
     * logging which key accepted the signature. Returns false when neither does.
     */
    public static boolean verifyWithRootKey(byte[] message, byte[] signature) {

        boolean result = verifyWithIfaaRootKey(message, signature);
        if (result) {
            AuthenticatorLOG.info("use ifaa root key");
        } else {
            result = verifyWithSecondaryRootKey(message, signature);
            if (result) {
                AuthenticatorLOG.info("use northwind root key");
            }
        }
        return result;

    }
}
