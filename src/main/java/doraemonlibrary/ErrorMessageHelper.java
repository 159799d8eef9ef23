/*
 * Turns an authentication type and an IFAA result code into a Chinese message for display. The
 * auth type picks a word for face, gesture or fingerprint, and a chain of checks on the result
 * code builds a message around it.
 */
package doraemonlibrary;

import com.valmeza.etas.IfaaBaseInfo;
import com.valmeza.etas.IfaaCommon;

public class ErrorMessageHelper {
	/**
	 * resultCode must not be null, because name() is called before any comparison.
	 */
	public static String describeResult(IfaaBaseInfo.IFAAAuthTypeEnum authType, IfaaCommon.IFAAErrorCodeEnum resultCode) {
		// An unrecognised auth type leaves the prefix empty.
		String authTypeString = "";
		// Enum constants are compared with ==, so a null authType matches none of them and leaves
		// the prefix empty without throwing.
		if (authType == IfaaBaseInfo.IFAAAuthTypeEnum.AUTHTYPE_FACE) {
			authTypeString = "人脸";
		} else if (authType == IfaaBaseInfo.IFAAAuthTypeEnum.AUTHTYPE_GESTURE) {
			authTypeString = "手势";
		} else if (authType == IfaaBaseInfo.IFAAAuthTypeEnum.AUTHTYPE_FINGERPRINT) {
			authTypeString = "指纹";
		}
		// An unmatched code falls back to the prefix plus the constant name, for example "指纹" +
		// name().
		String message = authTypeString + resultCode.name();
		// For example, STATUS_NOT_SUPPORT with AUTHTYPE_FACE gives "设备不支持人脸", and with a null
		// authType gives "设备不支持".
		if (resultCode == IfaaCommon.IFAAErrorCodeEnum.SUCCESS) {
			// SUCCESS and STATUS_NOT_ENROLLED ignore the auth type entirely.
			message = "成功";
		} else if (resultCode == IfaaCommon.IFAAErrorCodeEnum.STATUS_NOT_SUPPORT) {
			// Here the auth type goes after the text, while most other branches put it first.
			message = "设备不支持" + authTypeString;
		} else if (resultCode == IfaaCommon.IFAAErrorCodeEnum.STATUS_NOT_ENROLLED) {
			message = "设备系统未设置密码或未开启生物识别功能";
		} else if (resultCode == IfaaCommon.IFAAErrorCodeEnum.STATUS_NOT_REGISTERED) {
			message = "设备未注册" + authTypeString;
		} else if (resultCode == IfaaCommon.IFAAErrorCodeEnum.STATUS_DELETED) {
			// Some branches, such as this one, place the auth type in the middle of the text.
			message = "设备" + authTypeString + "已经删除";
		} else if (resultCode == IfaaCommon.IFAAErrorCodeEnum.STATUS_REGISTERED) {
			message = "设备已经注册" + authTypeString;
		} else if (resultCode == IfaaCommon.IFAAErrorCodeEnum.WRONG_AUTHDATAINDEX) {
			message = "设备" + authTypeString + "索引错误";
		} else if (resultCode == IfaaCommon.IFAAErrorCodeEnum.PERMISSION_DENIED) {
			message = authTypeString + "需要授权";
		} else if (resultCode == IfaaCommon.IFAAErrorCodeEnum.AUTHENTICATOR_DISABLE) {
			message = authTypeString + "已禁用";
		} else if (resultCode == IfaaCommon.IFAAErrorCodeEnum.AUTHENTICATOR_NOT_FOUND) {
			message = authTypeString + "设备不存在";
		} else if (resultCode == IfaaCommon.IFAAErrorCodeEnum.DEVICE_KEY_NOT_FOUND) {
			message = authTypeString + "秘钥不存在";
		} else if (resultCode == IfaaCommon.IFAAErrorCodeEnum.STATUS_RESULT_CANCELED) {
			message = authTypeString + "认证操作已取消";
		} else if (resultCode == IfaaCommon.IFAAErrorCodeEnum.STATUS_RESULT_AUTH_FAIL) {
			message = authTypeString + "验证失败";
		} else if (resultCode == IfaaCommon.IFAAErrorCodeEnum.STATUS_RESULT_SYSTEM_BLOCK) {
			// For AUTHTYPE_FINGERPRINT this gives "连续多次校验失败，指纹校验被暂时锁定".
			message = "连续多次校验失败，" + authTypeString + "校验被暂时锁定";
		}
		// The result is never null: every branch, and the fallback, produces text.
		return message;
	}
}
