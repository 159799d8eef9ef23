/*
 * Keeps one password handle and one failure counter per identity, each stored as a file encrypted
 * with DeviceManager's store key. The identity bytes are SHA-256 hashed, and the hex hash names
 * the file in both the handleStore and failureRecord folders of the app files dir. The constructor
 * loads any stored handle, and authenticate checks a password against it. recordFailure counts
 * failures in memory, persistFailureRecord writes them, and getRemainingLockoutTime turns the
 * count and the last failure time into a wait. Saving a new handle deletes the failure file.
 */
package com.zenletra.sdk.authenticatorservice.compat.manager;

import android.content.Context;

import com.zenletra.sdk.auth.AuthenticatorLOG;
import com.zenletra.sdk.authenticatorservice.compat.entity.base.PasswordFailureRecord;
import com.zenletra.sdk.authenticatorservice.compat.entity.base.PasswordHandle;
import com.zenletra.sdk.authenticatorservice.compat.exception.AuthenticatorException;
import com.zenletra.sdk.util.FileUtils;
import com.zenletra.sdk.util.HashUtils;
import com.zenletra.sdk.util.HexUtils;

import java.io.File;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

public class PwdHandleManager {

	private static final String HANDLE_STORE_NAME = "handleStore";
	private static final String FAILURE_RECORD_NAME = "failureRecord";
	private static final String SUID_PREFIX = "IFAA_SUID_";

	private static final long ONE_DAY_MILLIS = 1000L * 60 * 60 * 24;
	private static final long LOCKOUT_STEP_MILLIS = 1000L * 30;// 密码失败锁定的基础时长
	private final long defaultTimeout = 60 * 1000;

	private Context context;
	private byte[] suidHash;
	private PasswordHandle handle;
	private PasswordFailureRecord failureRecord;

	private String handleStorePath;
	private String failureRecordPath;

	public PwdHandleManager(Context context, int cmdId, String appId, String userId) {
		// The parts are joined without separators; e.g. cmdId 3, appId "a" and userId "u" give
		// "IFAA_SUID_3au".
		byte[] suid = (SUID_PREFIX + cmdId + appId + userId).getBytes();
		init(context, suid);
	}

	public PwdHandleManager(Context context, byte[] suid) {
		init(context, suid);
	}

	private String getFailureRecordPath() {
		StringBuilder builder = new StringBuilder();
		builder.append(context.getFilesDir().getPath());
		builder.append(File.separator + FAILURE_RECORD_NAME + File.separator + HexUtils.toHexString(suidHash));
		return builder.toString();
	}

	private String getHandleStorePath() {
		StringBuilder builder = new StringBuilder();
		builder.append(context.getFilesDir().getPath());
		builder.append(File.separator + HANDLE_STORE_NAME + File.separator + HexUtils.toHexString(suidHash));
		return builder.toString();
	}

	private void init(Context context, byte[] suid) {
		this.context = context;
		try {
			this.suidHash = HashUtils.hash(HashUtils.HashAlgorithm.SHA256.getAlgorithm(), suid);
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
			// Without SHA-256 the raw identity bytes are hex-encoded into the file names, so the
			// paths differ from the hashed case.
			this.suidHash = suid;
		}
		// The paths must be built after suidHash is set and before loadHandle, which reads
		// handleStorePath.
		this.handleStorePath = getHandleStorePath();
		this.failureRecordPath = getFailureRecordPath();
		loadHandle();
	}

	private boolean loadFailureRecord() {
		boolean result = false;
		try {
			byte[] bs = FileUtils.readFile(failureRecordPath);
			// A missing file gives an empty record; the return value says only whether a stored
			// record parsed, and failureRecord is non-null on every path.
			if (null != bs) {
				byte[] recordBytes = DeviceManager.decryptWithStoreKey(bs);
				this.failureRecord = new PasswordFailureRecord();
				result = this.failureRecord.parse(recordBytes);
			} else {
				this.failureRecord = new PasswordFailureRecord();
			}
		} catch (Exception e) {
			e.printStackTrace();
			this.failureRecord = new PasswordFailureRecord();
		}
		return result;
	}

	private boolean loadHandle() {
		boolean result = false;
		try {
			byte[] encrypt = FileUtils.readFile(handleStorePath);
			// With no stored file, handle stays null, so authenticate tries to load again on each
			// call.
			if (null == encrypt) {
				return false;
			}
			byte[] handleBytes = DeviceManager.decryptWithStoreKey(encrypt);
			this.handle = new PasswordHandle();
			result = this.handle.parse(handleBytes);
		} catch (Exception e) {
			AuthenticatorLOG.logException(e);
		}
		return result;
	}

	private boolean saveFailureRecord() {
		if (null == failureRecord) {
			return false;
		}
		byte[] encrypt = null;
		try {
			encrypt = DeviceManager.encryptWithStoreKey(failureRecord.toBytes());
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		return FileUtils.writeFile(failureRecordPath, encrypt);
	}

	private boolean persistHandle(byte[] _handle) throws AuthenticatorException {
		byte[] handle;
		try {
			handle = DeviceManager.encryptWithStoreKey(_handle);
		} catch (Exception e1) {
			AuthenticatorLOG.logException(e1);
			throw new AuthenticatorException("Encrypted data failed,error:" + e1.getMessage());
		}
		boolean showSuccess = FileUtils.writeFile(handleStorePath, handle);
		// A written handle starts a fresh count by deleting the stored failure file.
		if (showSuccess) {
			deleteFailureRecord();
		}
		return showSuccess;
	}

	long calculateLockoutDelay(int failureCount) {
		// Trace: counts 1-4 and 6-9 fall through to return 0, 5 and 10 give 30 s, 11-29 give 30 s,
		// 30-139 double every ten failures (45 shifts by 1 for 60 s, 139 by 10 for 30720 s), and
		// 140 or more gives one day.
		if (failureCount == 0) {
			return 0;
		} else if (failureCount > 0 && failureCount <= 10) {
			if (0 == failureCount % 5) {
				return LOCKOUT_STEP_MILLIS;
			}
		} else if (failureCount < 30) {
			return LOCKOUT_STEP_MILLIS;
		} else if (failureCount < 140) {
			return LOCKOUT_STEP_MILLIS << ((failureCount - 30) / 10);
		} else if (failureCount >= 140) {
			return ONE_DAY_MILLIS;
		}
		return 0;
	}

	public void recordFailure() {
		if (null == failureRecord) {
			// Loading first lets the count continue from the stored value; only memory changes
			// here, so persistFailureRecord must follow for the count to last.
			loadFailureRecord();
		}
		if (null == failureRecord) {
			failureRecord = new PasswordFailureRecord();
		}
		failureRecord.incrementFailureCount();
		failureRecord.setLastFailureTime(System.currentTimeMillis());
	}

	public byte[] createHandle(byte[] pwd, boolean bFromFp) throws AuthenticatorException {
		if (null == pwd || pwd.length < 1) {
			return null;
		}
		// Replaces the in-memory handle but writes nothing; registerHandle is the path that stores
		// it.
		handle = new PasswordHandle(suidHash, pwd, bFromFp);
		return handle.toBytes();
	}

	public byte[] registerHandle(byte[] pwd) throws AuthenticatorException {
		byte[] result = null;
		if (null == pwd || pwd.length < 1) {
			return null;
		}
		byte[] _handle = createHandle(pwd, true);
		// A failed file write gives null, while a failed encryption throws AuthenticatorException.
		if (persistHandle(_handle)) {
			result = _handle;
		}
		return result;
	}

	public int getFailureCount() {
		// Returns 0 until some call has loaded the record; this method does not load it.
		if (null == failureRecord) {
			return 0;
		} else {
			return failureRecord.getFailureCount();
		}
	}

	public long getRemainingLockoutTime() {
		// With no stored handle there is no lockout, whatever the count.
		if (!this.handleStoreExists()) {
			return 0;
		}
		if (null == this.failureRecord) {
			loadFailureRecord();
		}
		long lockoutDelay = calculateLockoutDelay(this.failureRecord.getFailureCount());
		if (lockoutDelay > 0) {
			long lastFailureTime = this.failureRecord.getLastFailureTime();
			long now = System.currentTimeMillis();
			// Inside the window the remainder is returned; e.g. a 30000 ms delay with the last
			// failure 10000 ms ago leaves 20000.
			if (now < lastFailureTime + lockoutDelay && now >= lastFailureTime) {
				return lockoutDelay - (now - lastFailureTime);
			} else if (now < lastFailureTime) { // time changed
				deleteFailureRecord(); // reset lockout
				return lockoutDelay;
			}
		}
		return 0;
	}

	public byte[] authenticate(byte[] pwd) {
		if (null == pwd || pwd.length < 1) {
			return null;
		}
		// This does not check lockout or record failures; those are left to the caller.
		if (null == handle) {
			if (!loadHandle()) {
				return null;
			}
		}
		try {
			byte[] result = null;
			// Recomputes a handle from the password and the stored handle; equal digests return
			// the recomputed handle's bytes, and different ones return null.
			PasswordHandle clientHandle = new PasswordHandle(suidHash, pwd, this.handle);
			if (Arrays.equals(clientHandle.getDigest(), this.handle.getDigest())) {
				result = clientHandle.toBytes();
			}
			return result;
		} catch (AuthenticatorException e) {
			e.printStackTrace();
		}
		return null;
	}

	public boolean persistHandleSafely(byte[] handle) {
		try {
			// Turns both encryption and write failures into false.
			return persistHandle(handle);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	public boolean handleStoreExists() {
		return FileUtils.exists2(handleStorePath);
	}

	public void persistFailureRecord() {
		// A zero count is never written, so any existing file is left as it is.
		if (null != this.failureRecord && this.failureRecord.getFailureCount() > 0) {
			saveFailureRecord();
		}
	}

	public boolean deleteHandle() {
		// Dropping the handle also removes its failure record, which is deleted first.
		deleteFailureRecord();
		return FileUtils.delete(handleStorePath);
	}

	public void deleteFailureRecord() {
		FileUtils.delete(failureRecordPath);
	}

}
