package app.doraemon.api;

import com.valmeza.etas.IfaaBaseInfo;
import com.valmeza.etas.c_2;

public class AuthResultMessages {
	/**
	 * resultCode must not be null, because name() is called before any comparison.
	 */
	public static String describeResult(IfaaBaseInfo.b_2 authType, c_2.c_3 resultCode) {
		// An unrecognised auth type leaves the prefix empty.
		String authTypeString = "";
		if (authType == IfaaBaseInfo.b_2.AUTHTYPE_FACE) {
			authTypeString = "人脸";
		} else if (authType == IfaaBaseInfo.b_2.AUTHTYPE_GESTURE) {
			authTypeString = "手势";
		} else if (authType == IfaaBaseInfo.b_2.AUTHTYPE_FINGERPRINT) {
			authTypeString = "指纹";
		}
		// An unmatched code falls back to the prefix plus the constant name, for example "指纹" +
		// name().
		String message = authTypeString + resultCode.name();
		if (resultCode == c_2.c_3.SUCCESS) {
			// SUCCESS and STATUS_NOT_ENROLLED ignore the auth type entirely.
			message = "成功";
		} else if (resultCode == c_2.c_3.STATUS_NOT_SUPPORT) {
			message = "设备不支持" + authTypeString;
		} else if (resultCode == c_2.c_3.STATUS_NOT_ENROLLED) {
			message = "设备系统未设置密码或未开启生物识别功能";
		} else if (resultCode == c_2.c_3.STATUS_NOT_REGISTERED) {
			message = "设备未注册" + authTypeString;
		} else if (resultCode == c_2.c_3.STATUS_DELETED) {
			message = "设备" + authTypeString + "已经删除";
		} else if (resultCode == c_2.c_3.STATUS_REGISTERED) {
			message = "设备已经注册" + authTypeString;
		} else if (resultCode == c_2.c_3.WRONG_AUTHDATAINDEX) {
			message = "设备" + authTypeString + "索引错误";
		} else if (resultCode == c_2.c_3.PERMISSION_DENIED) {
			message = authTypeString + "需要授权";
		} else if (resultCode == c_2.c_3.AUTHENTICATOR_DISABLE) {
			message = authTypeString + "已禁用";
		} else if (resultCode == c_2.c_3.AUTHENTICATOR_NOT_FOUND) {
			message = authTypeString + "设备不存在";
		} else if (resultCode == c_2.c_3.DEVICE_KEY_NOT_FOUND) {
			message = authTypeString + "秘钥不存在";
		} else if (resultCode == c_2.c_3.STATUS_RESULT_CANCELED) {
			message = authTypeString + "认证操作已取消";
		} else if (resultCode == c_2.c_3.STATUS_RESULT_AUTH_FAIL) {
			message = authTypeString + "验证失败";
		} else if (resultCode == c_2.c_3.STATUS_RESULT_SYSTEM_BLOCK) {
			message = "连续多次校验失败，" + authTypeString + "校验被暂时锁定";
		}
		return message;
	}
}
