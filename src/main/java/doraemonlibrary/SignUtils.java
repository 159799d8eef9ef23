/*
 * Builds a device key string from the request section of a JSON auth policy, and computes
 * HMAC-SHA256 signatures encoded two characters per byte.
 */
package doraemonlibrary;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class SignUtils {
	/**
	 * Joins three fields of the "request" entry (IfaaServerRequest's IfaaRequest) with "$$", in
	 * this order: device-id, userId, auth-type.
	 */
	public static String buildDeviceKey(String authPolicy) {
		// With device-id "d1", userId "u1" and auth-type "fp", the key is "d1$$u1$$fp"; a missing
		// field appears as "null".
		com.alibaba.fastjson.JSONObject jsonObject = (com.alibaba.fastjson.JSONObject) com.alibaba.fastjson.JSON.parseObject(authPolicy).get("request");
		return jsonObject.getString("device-id") + "$$" + jsonObject.getString("userId") + "$$" +
				jsonObject.getString("auth-type");
	}

	public static String hmacSha256Hex(String secretKey, String data) {
		try {
			// The key is encoded in the platform default charset, while the data is encoded as
			// UTF-8.
			SecretKeySpec keySpec = new SecretKeySpec(secretKey.getBytes(), "HmacSHA256");
			Mac mac = Mac.getInstance("HmacSHA256");
			mac.init(keySpec);
			byte[] digest = mac.doFinal(data.getBytes("UTF-8"));
			// Two output characters are written per digest byte, so a 32-byte HMAC-SHA256 digest
			// gives 64 characters.
			byte[] encoded = new byte[digest.length * 2];
			final byte[] bytesKey = new byte[]{(byte) 0x30, (byte) 0x31, (byte) 0x32, (byte) 0x33, (byte) 0x34,
					(byte) 0x35, (byte) 0x36, (byte) 0x37, (byte) 0x38, (byte) 0x39, (byte) 0x61, (byte) 0x62,
					(byte) 0x63, (byte) 0x64, (byte) 0x65, (byte) 0x66};

			for (int i = 0; i < digest.length; ++i) {
				// The 0xFF mask stops a negative byte from becoming a negative int whose shifted
				// value would fall outside the 16-entry table; for example, 0xA7 gives indices 10
				// and 7.
				int byt = digest[i] & 0xFF;
				encoded[2 * i] = bytesKey[(byt >>> 4)];
				encoded[2 * i + 1] = bytesKey[(byt & 0xF)];
			}
			return new String(encoded);
		} catch (Exception ex) {
			// Any failure, such as an unavailable algorithm, is rethrown as an unchecked
			// exception.
			throw new RuntimeException(ex);
		}
	}
}
