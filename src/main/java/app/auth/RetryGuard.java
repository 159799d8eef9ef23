/*
 * Keeps a failed-attempt lockout counter and an encrypted stored blob, each in its own per-key
 * file under the app's files directory. initialize hashes the given bytes with SHA-256 into key,
 * names both files from its hex form, and loads the stored blob into cipherSession. Callers count
 * failures with recordAttempt, persist them with flushRecord, and ask getRemainingDelay before
 * another try. verifyAndStore writes data to the handle store and removes the failure file. File
 * contents pass through DeviceKeys encryption, and cipherSession is replaced by cryptData and
 * compared against by validateBytes.
 */
package app.auth;

import android.content.Context;

import logging.LogUtils;
import store.CipherSession;
import store.RetryRecord;
import errors.CryptoException;
import util.DigestUtils;
import util.FileUtils;
import util.HexCodec;

import java.io.File;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

public class RetryGuard {
    public static final String HANDLE_STORE_DIR = "handleStore";
    public static final String FAILURE_RECORD_DIR = "failureRecord";
    public static final String SUID_PREFIX = "IFAA_SUID_";
    public static final long ONE_DAY_MILLIS = 24 * 60 * 60 * 1000;
    public static final long THIRTY_SECONDS_MILLIS = 30 * 1000;
    public final long MIN_INTERVAL_MILLIS = 60 * 1000;

    public Context context;
    public CipherSession cipherSession;
    /**
     * Holds the SHA-256 digest of the constructor's bytes, or the raw bytes if SHA-256 is
     * unavailable.
     */
    public byte[] key;
    public String failureRecordPath;
    public String handleStorePath;
    /**
     * Null until loaded. recordAttempt and getRemainingDelay fall back to a new RetryRecord if
     * loading leaves it null.
     */
    public RetryRecord retryRecord;

    public RetryGuard(Context context, byte[] keyBytes) {
        initialize(context, keyBytes);
    }

    public RetryGuard(Context context, int fixedValue, String productModel, String sdkVersion) {
        String stringValue = SUID_PREFIX + fixedValue + productModel + sdkVersion;
        // Uses the platform default charset, so the derived key and both file names depend on it.
        byte[] keyBytes = stringValue.getBytes();

        initialize(context, keyBytes);
    }

    public void recordAttempt() {
        // Only the in-memory record changes here; nothing reaches disk until flushRecord or
        // saveRecord runs.
        if (retryRecord == null) {
            loadRecord();
        }
        if (retryRecord == null) {
            retryRecord = new RetryRecord();
        }
        retryRecord.increment();
        retryRecord.setLastAttempt(System.currentTimeMillis());
    }

    public byte[] cryptData(byte[] data, boolean doCrypt) throws CryptoException {
        if ((data == null) || (data.length < 1)) {
            return null;
        }
        // Replaces the shared session, so a session loaded from the handle store is no longer the
        // one validateBytes compares against.
        cipherSession = new CipherSession(key, data, doCrypt);
        return cipherSession.getResult();
    }

    // Lockout delay for a failure count: 30 s on every fifth of the first ten,
    // doubled every ten failures from 30 on, one day from 140 on.
    public long delayForCount(int count) {
        if (count == 0) {
            return 0L;
        }

        if (count > 0 && count <= 10) {
            if (count % 5 != 0) {
                return 0L;
            }
            return THIRTY_SECONDS_MILLIS;
        }

        if (count < 30) {
            return THIRTY_SECONDS_MILLIS;
        }
        if (count < 140) {
            // For count 45, (45 - 30) / 10 = 1 gives 60 s. For count 139 the shift is 10, giving
            // 30 s times 1024, which is 30720 s.
            int timesOfThirtySeconds = (count - 30) / 10;
            return THIRTY_SECONDS_MILLIS << timesOfThirtySeconds;
        }
        return ONE_DAY_MILLIS;
    }

    public byte[] decryptVerified(byte[] data) throws CryptoException {
        if ((data == null) || (data.length < 1)) {
            return null;
        }
        byte[] decryptedData = cryptData(data, /* doCrypt */true);
        // The result is returned only if it was also written to the handle store; a failed write
        // yields null.
        if (!verifyAndStore(decryptedData)) {
            return null;
        }
        return decryptedData;
    }

    public int getRecordCount() {
        return retryRecord == null ? 0 : retryRecord.getCount();
    }

    public final String getFailureRecordPath() {
        String filesDir = context.getFilesDir().getPath();
        return filesDir + File.separator + FAILURE_RECORD_DIR
            + File.separator + HexCodec.encode(key);
    }

    public final String getHandleStorePath() {
        String filesDir = context.getFilesDir().getPath();
        return filesDir + File.separator + HANDLE_STORE_DIR
            + File.separator + HexCodec.encode(key);
    }

    public long getRemainingDelay() {
        // Without a handle store file no lockout applies, whatever the failure count.
        if (!hasHandleStore()) {
            return 0L;
        }
        if (retryRecord == null) {
            loadRecord();
        }
        if (retryRecord == null) {
            retryRecord = new RetryRecord();
        }
        long delayToWait = delayForCount(retryRecord.getCount());
        if (delayToWait <= 0) {
            return 0L;
        }

        long lastAttempt = retryRecord.getLastAttempt();
        long now = System.currentTimeMillis();

        // For example, count 5 gives 30000 ms; with the last attempt at 1000 and now at 11000,
        // 20000 ms remain.
        if (now < lastAttempt + delayToWait && now >= lastAttempt) {
            return delayToWait - (now - lastAttempt);
        } else if (now < lastAttempt) {
            deleteRecordFile();
            return delayToWait;
        }
        return 0L;
    }

    public boolean verifyData(byte[] plainData) {
        try {
            return verifyAndStore(plainData);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return false;
    }

    public final void initialize(Context context, byte[] keyBytes) {
        this.context = context;
        try {
            this.key = DigestUtils.digest(DigestUtils.DigestAlgorithm.SHA256.getAlgorithm(), keyBytes);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            this.key = keyBytes;
        }

        // The key must be set before these paths, because both are named from its hex encoding.
        this.handleStorePath = getHandleStorePath();
        this.failureRecordPath = getFailureRecordPath();

        // A missing or unreadable handle store leaves cipherSession null, and validateBytes tries
        // the load again later.
        loadHandleStore();
    }

    public boolean hasHandleStore() {
        return FileUtils.fileExists(handleStorePath);
    }

    public final boolean loadRecord() {
        try {
            byte[] fileData = FileUtils.readFile(failureRecordPath);
            // A missing failure file yields an empty RetryRecord but still returns false.
            if (fileData == null) {
                this.retryRecord = new RetryRecord();
                return false;
            }
            // If decryption throws here, retryRecord keeps its previous value and false is
            // returned.
            byte[] recordData = DeviceKeys.decryptStoreData(fileData);

            this.retryRecord = new RetryRecord();
            return this.retryRecord.load(recordData);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return false;
    }

    public final boolean loadHandleStore() {
        try {
            byte[] sotreData = FileUtils.readFile(this.handleStorePath);
            if (sotreData == null) {
                return false;
            }
            byte[] handleData = DeviceKeys.decryptStoreData(sotreData);
            this.cipherSession = new CipherSession();
            return this.cipherSession.load(handleData);
        } catch (Exception ex) {
            LogUtils.logError(ex);
        }
        return false;
    }

    public void flushRecord() {
        // A zero count is never written, so a guard with no recorded failures creates no failure
        // file.
        if ((retryRecord != null) && (retryRecord.getCount() > 0)) {
            saveRecord();
        }
    }

    public boolean clearStore() {
        deleteRecordFile();
        // The return value reflects only the handle store deletion; whether the failure file was
        // deleted is ignored.
        return FileUtils.deleteFile(this.handleStorePath);
    }

    public void deleteRecordFile() {
        FileUtils.deleteFile(this.failureRecordPath);
    }

    public final boolean saveRecord() {
        if (retryRecord == null) {
            return false;
        }
        byte[] recordData;
        try {
            recordData = DeviceKeys.encryptStoreData(retryRecord.toBytes());
        } catch (Exception ex) {
            ex.printStackTrace();
            return false;
        }
        return FileUtils.writeFile(this.failureRecordPath, recordData);
    }

    public byte[] validateBytes(byte[] data) {
        if ((data == null) || (data.length < 1)) {
            return null;
        }

        try {
            if ((this.cipherSession == null) && !loadHandleStore()) {
                return null;
            }

            CipherSession currentCipherSession = this.cipherSession;
            // Rebuilds a session from the key, the input and the stored session. Its result is
            // returned only if its tag equals the stored session's tag; otherwise the method
            // returns null.
            CipherSession tempCipherSession = new CipherSession(this.key, data, currentCipherSession);
            if (Arrays.equals(tempCipherSession.getTag(), currentCipherSession.getTag())) {
                return tempCipherSession.getResult();
            }
        } catch (CryptoException e) {
            e.printStackTrace();
        }
        return null;
    }

    public final boolean verifyAndStore(byte[] recordData) throws CryptoException {
        byte[] data;
        try {
            data = DeviceKeys.encryptStoreData(recordData);
        } catch (Exception ex) {
            LogUtils.logError(ex);
            // Encryption failures are rethrown as CryptoException, which verifyData turns into
            // false.
            throw new CryptoException("Encrypted data failed,error:" + ex.getMessage());
        }
        boolean isSaved = FileUtils.writeFile(this.handleStorePath, data);
        if (isSaved) {
            // A successful write clears the persisted failure count, while the in-memory
            // retryRecord keeps its value.
            deleteRecordFile();
        }
        return isSaved;
    }
}
