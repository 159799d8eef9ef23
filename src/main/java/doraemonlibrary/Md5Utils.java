/*
 * Hashes strings with MD5 and renders byte arrays as uppercase hexadecimal, two characters per
 * byte.
 */
package doraemonlibrary;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Utils {
	public static String md5Hex(String original) throws NoSuchAlgorithmException {
		MessageDigest md = null;
		byte[] digest;
		md = MessageDigest.getInstance("MD5");
		// The input bytes come from the platform default charset, and the 16-byte digest becomes
		// 32 hex characters.
		digest = md.digest(original.getBytes());
		return toHex(digest);
	}

	public static String toHex(final byte[] original) {
		final StringBuilder builder = new StringBuilder(original.length * 2);
		for (final byte b : original) {
			// Masking with 0xff turns a signed byte such as -1 into 255, which prints as "FF".
			builder.append(String.format("%02X", Integer.valueOf(b & 0xff)));
		}
		return builder.toString();
	}
}
