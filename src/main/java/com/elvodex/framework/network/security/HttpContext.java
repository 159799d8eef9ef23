/*
 * Keeps process-wide crypto state for network security in static fields and also encrypts file
 * headers. setup() takes the shared 32 random bytes and hex-encodes them into the AES key text,
 * then builds the AES instance from it. It then RSA-encrypts that hex key with the public key of
 * the embedded certificate and persists both key forms through AESUtil into SharedManager.
 * getAESKey returns the in-memory key or, when that is empty, restores it from the persisted copy,
 * so a key saved by an earlier setup survives a restart. AESDecrypt encrypts or decrypts only a
 * leading block of a file behind a 4-byte length prefix and copies the rest unchanged.
 */
package com.elvodex.framework.network.security;

import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.talvinia.ppjidailogutil.PPLogUtil;
import com.elvodex.framework.share.SharedManager;
import com.elvodex.framework.utils.AESUtil;
import com.elvodex.framework.utils.FileUtil;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.security.interfaces.RSAPublicKey;
import java.util.Arrays;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

public final class HttpContext {
    private static final String TAG = "HttpContext";

    public static final String UTF_8 = "UTF-8";

    public static final int INVALID_ARGS = 80000;
    public static final int SSL_TOKEN_EXPIRED = 80001;
    public static final int SSL_TOKEN_ID_EMPTY = 80002;
    public static final int AES_KEY_EMPTY = 80003;
    public static final int CHECK_SUM_FAILED = 80004;
    public static final int PARAMS_ANALYZE_FAILED = 80005;
    public static final int REPSONSE_BUILD_FAILED = 80006;
    public static final int APP_SERVER_SYSTEM_ERROR = 80007;

    /**
     * Preference keys under which setupSaveAesKeyToNativeCache stores the two key forms and the
     * lazy getters reload them.
     */
    private static final String KEY_AES_KEY_BY_RSA= "aesKeyByRsa";
    private static final String KEY_AES_KEY = "aesKey";

    private static String sSSLToken;
    /**
     * sAESKey holds the 64-character uppercase hex key and sAESKeyByRSA holds its RSA-encrypted
     * Base64 form; when either is null or empty, its getter reloads it from SharedManager.
     */
    private static String sAESKeyByRSA;
    private static String sAESKey;
    /**
     * Assigned only by setup(); isAESEmpty, doNDKDecrypt and doNDKEncrypt all depend on it.
     */
    private static AES mAES;
    private static AESUtil mAesUtil;

    private HttpContext() {
    }

    /**
     * Sets both fields to empty rather than null; isSSLTokenIdEmpty treats either as empty, and
     * the next tryGetAesKeyByRsa reloads the RSA-encrypted key from storage.
     */
    public static void clearSSLTokenID() {
        sSSLToken = "";
        sAESKeyByRSA = "";
    }

    public static String getSSLTokenID() {
        return sSSLToken;
    }

    public static String getAESKey() {
        return tryGetAesKeyOnNativeCache();
    }

    /**
     * 对文件头部加密或解密，其余内容原样拷贝
     * @param dataFile 源文件
     * @param outPath  输出文件
     * @param b        true 解密，false 加密
     */
    public static boolean AESDecrypt(File dataFile, File outPath,boolean b) {
        String aesKey = "AES_KEY_PLACEHOLDER";
        AES aes = new AES(aesKey);
        boolean result = false;
        FileInputStream filein = null;
        FileOutputStream fos = null;
        try {
            filein = new FileInputStream(dataFile);
            fos = new FileOutputStream(outPath);
            byte[] dataByte;
            byte[] result1;
            // Decrypt layout: a 4-byte little-endian length, that many ciphertext bytes, then
            // plain trailing data.
            if(b){
                byte[] lenth = new byte[4];
                int len = filein.read(lenth);
                int i = bytes2Int(lenth);
                int dataLen;
                // Caps the header block at 30 MiB (31457280 bytes) before allocating. A negative
                // length from a corrupt prefix passes this check, but the allocation then throws
                // and the catch turns it into false.
                if(i<=30*1024*1024){
                    dataByte = new byte[i];
                    dataLen = filein.read(dataByte);
                }else{
                    return false;
                }
                // A null result stops with false; the finally block still closes both streams on
                // these early returns.
                result1 = aes.decryptToBytes(dataByte);
                if(result1 != null){
                    fos.write(result1);
                    String s = len+" "+dataLen;
                }else {
                    return false;
                }
            }else{
                // Encrypt layout: only the first read of up to 2048 bytes is encrypted. The
                // ciphertext length, not the plaintext length, is written as the prefix, so the
                // decrypt branch knows how many bytes to read back.
                dataByte = new byte[2048];
                int len = filein.read(dataByte);
                // read returns -1 on an empty file; Math.max turns that into 0, so an empty block
                // is encrypted instead of copyOf throwing.
                result1 = aes.encryptToBytes(Arrays.copyOf(dataByte, Math.max(len, 0)));
                if(result1 != null){
                    fos.write(int2Bytes(result1.length));
                    fos.write(result1);
                }else {
                    return false;
                }

                String s = " "+len;
            }
            // Both modes end here: every byte after the header block is copied through unchanged
            // in 2048-byte chunks.
            byte[] databytex = new byte[2048];
            int len;
            while ((len = filein.read(databytex, 0, 2048)) > 0) {
                fos.write(databytex, 0, len);
            }
            result  = true;
        } catch (Exception ex) {
            ex.printStackTrace();
            Log.getStackTraceString(ex);
            PPLogUtil.error("UploadManager HttpContext", ex.getMessage());

        } finally {
            FileUtil.closeQuietly(fos);
            FileUtil.closeQuietly(filein);
        }
        return result;
    }

    /**
     * Reads 4 bytes as little-endian by reversing the array and then folding it big-endian. For
     * example, {0x10, 0, 0, 0} reverses to {0, 0, 0, 0x10} and gives 16. Needs at least 4 bytes.
     */
    private static int bytes2Int(byte[] bytes){
        byte[] reBytes = new byte[bytes.length];
        for(int i=0;i<bytes.length;i++){
            reBytes[bytes.length-1-i] = Arrays.copyOfRange(bytes,i,i+1)[0];
        }
        int sum=0;
        for(int i=0;i<4;i++){
            sum <<= 8;
            sum |= reBytes[i] & 0xff;
        }
        return sum;
    }
    /**
     * Inverse of bytes2Int: builds big-endian bytes and then reverses them, so 16 becomes {0x10,
     * 0, 0, 0}.
     */
    private static byte[] int2Bytes(int length){
        byte[] result = new byte[4];
        for(int i=0;i<result.length;i++){
            result[i] = (byte)((length>>(32-8*(i+1)))&0xff);
        }
        byte[] reResult = new byte[result.length];
        for(int i=0;i<result.length;i++){
            reResult[result.length-1-i] = Arrays.copyOfRange(result,i,i+1)[0];
        }
        return reResult;

    }

    /**
     * True until setup() has built the AES instance.
     */
    public static boolean isAESEmpty (){
        return mAES == null;
    }

    public static boolean isSSLTokenIdEmpty() {
        return TextUtils.isEmpty(sSSLToken);
    }

    public static String checkRequest(String request) {
        return "";
    }

    /**
     * Yields the same key on every call within one process because SecureBytesInstance returns one
     * fixed byte array. Returns false on any exception, such as a certificate that fails to parse
     * or a key that is not RSA. mAES and sAESKey are assigned before the RSA step and stay set if
     * that step throws.
     */
    public static boolean setup() {
        try {
            InputStream certInputStream = new ByteArrayInputStream(HttpContext.getServerCert().getBytes());
            CertificateFactory certificateFactory = CertificateFactory.getInstance("x.509");
            Certificate cerCert = certificateFactory.generateCertificate(certInputStream);
            RSAPublicKey rsaPublicKey = (RSAPublicKey) cerCert.getPublicKey();

            byte aesHexKey[] = SecureBytesInstance.getInstance().getBytes();

            // 32 bytes become a 64-character uppercase hex string, which serves as the AES key
            // text.
            String hexStr = parseByte2HexStr(aesHexKey);

            mAES = new AES(hexStr);


            sAESKey = hexStr;

            // The hex text, not the raw bytes, is RSA-encrypted; NO_WRAP keeps the Base64 output
            // on one line.
            byte []encryKey = RSAPublicKeyEncrypt(rsaPublicKey, hexStr.getBytes(UTF_8));
            sAESKeyByRSA = Base64.encodeToString(encryKey, Base64.NO_WRAP);
            // Runs last, so storage is updated only after both key forms exist.
            setupSaveAesKeyToNativeCache();
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public static String getServerCert() {
        // 服务端证书（PEM）
        final String serverCert =
                "-----BEGIN CERTIFICATE-----\n" +
                        "MIIDFzCCAf+gAwIBAgIBATANBgkqhkiG9w0BAQUFADBOMQswCQYDVQQGEwJDTjEt\n" +
                        "MCsGA1UECgwk5bm/5bee5LiH5oOg5oqV6LWE566h55CG5pyJ6ZmQ5YWs5Y+4MRAw\n" +
                        "DgYDVQQDEwdQUE1vbmV5MCAXDTE0MTAxMDAwMzUyM1oYDzIwNjQxMDEwMDAzNTIz\n" +
                        "WjBOMQswCQYDVQQGEwJDTjEtMCsGA1UECgwk5bm/5bee5LiH5oOg5oqV6LWE566h\n" +
                        "55CG5pyJ6ZmQ5YWs5Y+4MRAwDgYDVQQDEwdQUE1vbmV5MIIBIjANBgkqhkiG9w0B\n" +
                        "AQEFAAOCAQ8AMIIBCgKCAQEAjM+eZkV8+b7qJ5dZtGRUQ7gOPv+KHl3pfwPMArF3\n" +
                        "VIQGkrqN1nc9uwwN8hnmBJzkmR0559MRYsbpqkoOo9XYGyAep5io2yKAS4Fv3Xw+\n" +
                        "iD4I2v8RMw8DRRDv/S0FY0z0nwUvwKm1QUmuijv6MiGSSFbtUOuVihxGHdX3nXZq\n" +
                        "5bX+TDoudCIsOMktd5BZKbGZ64Z3bGqi4sgFw+qKBzFDaRLn2mhy6tJIhJZxO2xY\n" +
                        "Uuq0PzJHMQ59qp64HeOxwHlI6HoS8LMHdnaiY7U/gEt1kNq9nbO7Pv3xEyStOUIK\n" +
                        "V/8FlJOC/gJXv2GCrPDQN/8A6ARQAJkAUcscdBdlUT4vVwIDAQABMA0GCSqGSIb3\n" +
                        "DQEBBQUAA4IBAQBomB5FNxMHCVk5Nxed3fJurOEIjqq5S4rBGcpMPDV4VQZydIug\n" +
                        "AIbASj++Dn7hFp5bBINZFgLZcoRA+g25/PK5gFHcy3jxmE4L97U4XZ2Y6RuZGgxt\n" +
                        "Tkcnb7z1RMORxkQWYiZ11GclAfXK5UXN+SN055lukdmtGRUFd3KKdz9XX8suTijB\n" +
                        "rgxbZfQUKJ1Sd89CITKj8sdbeeErnJNYSr9iCPvJ4j7lnHzrWJP8TIlyDyOHEYoI\n" +
                        "R5/x8oCcXz2fEYubQkWUJsI+LSK3K9DYgeU3KA2YkQa3NlY90sEDbXUFvq231Zxg\n" +
                        "kStoc0LmhtiKClgVKWt9b05QB2Kv78VAUbCS\n" +
                        "-----END CERTIFICATE-----";
        return serverCert;
    }

    /**
     * Lazily restores the RSA-encrypted key from SharedManager when the field is null or empty,
     * for example after clearSSLTokenID.
     */
    private static String tryGetAesKeyByRsa() {
        if (TextUtils.isEmpty(sAESKeyByRSA)) {
            if (mAesUtil == null) {
                mAesUtil = new AESUtil();
            }
            String secureAesKey = SharedManager.getString(KEY_AES_KEY_BY_RSA);
            sAESKeyByRSA = mAesUtil.decrypt(secureAesKey);
        }

        return sAESKeyByRSA;
    }

    /**
     * Stores the AESUtil.encrypt output of each key form under its own preference key, creating
     * the AESUtil on first use.
     */
    private static void setupSaveAesKeyToNativeCache() {
        if (mAesUtil == null) {
            mAesUtil = new AESUtil();
        }

        String aesKeyByRSA = mAesUtil.encrypt(sAESKeyByRSA);
        SharedManager.putString(KEY_AES_KEY_BY_RSA, aesKeyByRSA);

        String aesKey = mAesUtil.encrypt(sAESKey);
        SharedManager.putString(KEY_AES_KEY, aesKey);
    }

    /**
     * Reads storage only when the in-memory key is null or empty; otherwise it returns the field
     * directly.
     */
    private static String tryGetAesKeyOnNativeCache() {
        if (TextUtils.isEmpty(sAESKey)) {
            if (mAesUtil == null) {
                mAesUtil = new AESUtil();
            }
            String secureAesKey = SharedManager.getString(KEY_AES_KEY);
            sAESKey = mAesUtil.decrypt(secureAesKey);
        }

        return sAESKey;
    }

    /**
     * Encrypts under the certificate's public key with a single doFinal, so srcData must fit
     * within one RSA block.
     */
    private static byte[] RSAPublicKeyEncrypt(RSAPublicKey rsaPublicKey, byte[] srcData) throws NoSuchAlgorithmException, NoSuchPaddingException, InvalidKeyException, IllegalBlockSizeException, BadPaddingException {
        byte b[] = null;
        Cipher cipher = Cipher.getInstance(CIPHER_MODE_PADDING);
        cipher.init(Cipher.ENCRYPT_MODE, rsaPublicKey);
        b = cipher.doFinal(srcData);
        return b;
    }

    /**
     * Writes two uppercase hex digits per byte, zero-padded, so {0x0A, 0xFF} gives "0AFF".
     */
    private static String parseByte2HexStr(byte buf[]) {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < buf.length; i++) {
            String hex = Integer.toHexString(buf[i] & 0xFF);
            if (hex.length() == 1) {
                hex = '0' + hex;
            }
            sb.append(hex.toUpperCase());
        }
        return sb.toString();
    }

    /**
     * Requires setup() first, because mAES is used without a null check.
     */
    private static String doNDKDecrypt(String src) throws UnsupportedEncodingException {
        return mAES.decrypt(src);
    }

    /**
     * Without an AES instance it logs a warning and returns the array's text form instead of
     * ciphertext; for example, {1, 2} gives "[1, 2]".
     */
    private static String doNDKEncrypt(byte[] src) {
        if (mAES != null) {
            return mAES.encrypt(src);
        } else {
            PPLogUtil.warn(TAG, "aes is null");
            return Arrays.toString(src);
        }
    }

    private static final String CIPHER_MODE_PADDING = "RSA/ECB/PKCS1Padding";
    final private static String serverCert =
            "-----BEGIN CERTIFICATE-----\n" +
                    "MIIDFzCCAf+gAwIBAgIBATANBgkqhkiG9w0BAQUFADBOMQswCQYDVQQGEwJDTjEt\n" +
                    "MCsGA1UECgwk5bm/5bee5LiH5oOg5oqV6LWE566h55CG5pyJ6ZmQ5YWs5Y+4MRAw\n" +
                    "DgYDVQQDEwdQUE1vbmV5MCAXDTE0MTAxMDAwMzUyM1oYDzIwNjQxMDEwMDAzNTIz\n" +
                    "WjBOMQswCQYDVQQGEwJDTjEtMCsGA1UECgwk5bm/5bee5LiH5oOg5oqV6LWE566h\n" +
                    "55CG5pyJ6ZmQ5YWs5Y+4MRAwDgYDVQQDEwdQUE1vbmV5MIIBIjANBgkqhkiG9w0B\n" +
                    "AQEFAAOCAQ8AMIIBCgKCAQEAjM+eZkV8+b7qJ5dZtGRUQ7gOPv+KHl3pfwPMArF3\n" +
                    "VIQGkrqN1nc9uwwN8hnmBJzkmR0559MRYsbpqkoOo9XYGyAep5io2yKAS4Fv3Xw+\n" +
                    "iD4I2v8RMw8DRRDv/S0FY0z0nwUvwKm1QUmuijv6MiGSSFbtUOuVihxGHdX3nXZq\n" +
                    "5bX+TDoudCIsOMktd5BZKbGZ64Z3bGqi4sgFw+qKBzFDaRLn2mhy6tJIhJZxO2xY\n" +
                    "Uuq0PzJHMQ59qp64HeOxwHlI6HoS8LMHdnaiY7U/gEt1kNq9nbO7Pv3xEyStOUIK\n" +
                    "V/8FlJOC/gJXv2GCrPDQN/8A6ARQAJkAUcscdBdlUT4vVwIDAQABMA0GCSqGSIb3\n" +
                    "DQEBBQUAA4IBAQBomB5FNxMHCVk5Nxed3fJurOEIjqq5S4rBGcpMPDV4VQZydIug\n" +
                    "AIbASj++Dn7hFp5bBINZFgLZcoRA+g25/PK5gFHcy3jxmE4L97U4XZ2Y6RuZGgxt\n" +
                    "Tkcnb7z1RMORxkQWYiZ11GclAfXK5UXN+SN055lukdmtGRUFd3KKdz9XX8suTijB\n" +
                    "rgxbZfQUKJ1Sd89CITKj8sdbeeErnJNYSr9iCPvJ4j7lnHzrWJP8TIlyDyOHEYoI\n" +
                    "R5/x8oCcXz2fEYubQkWUJsI+LSK3K9DYgeU3KA2YkQa3NlY90sEDbXUFvq231Zxg\n" +
                    "kStoc0LmhtiKClgVKWt9b05QB2Kv78VAUbCS\n" +
                    "-----END CERTIFICATE-----";
}
