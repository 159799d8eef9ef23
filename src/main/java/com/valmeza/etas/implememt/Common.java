/*
 * Interprets the integer result code that the IFAA back end returns. isSuccessCode compares the
 * code against the known codes, logs a Chinese diagnostic for each failure and returns true only
 * for IFAA_ERR_SUCCESS. Any value not in the enum, such as 14 or a negative number, falls to the
 * final branch. The nested enum pairs each code name with its wire value, which callers compare
 * through getValue.
 */
package com.valmeza.etas.implememt;

import com.valmeza.etas.utils.MyLog;

public class Common {

    /**
     * Values in the enum are distinct, so at most one branch matches; branch order decides nothing
     * but which message is logged.
     */
    public static boolean isSuccessCode(int code) {

        boolean result;
        if (code == IFAA_RESPONSE_CODES.IFAA_ERR_SUCCESS.getValue()) {
            MyLog.info("服务器返回成功");
            result = true;

        } else if (code == IFAA_RESPONSE_CODES.IFAA_ERR_UNKNOWN.getValue()) {
            MyLog.error("系统异常，未知错误");
            result = false;

        } else if (code == IFAA_RESPONSE_CODES.IFAA_ERR_TOKEN_NOT_FOUND.getValue()) {
            MyLog.error("没有找到请求token对应的信息");
            result = false;

        } else if (code == IFAA_RESPONSE_CODES.IFAA_ERR_WRONG_PARAM.getValue()) {
            MyLog.error("参数有误");
            result = false;

        } else if (code == IFAA_RESPONSE_CODES.IFAA_ERR_NOT_MATCH.getValue()) {
            MyLog.error("token对应的信息不匹配");
            result = false;

        } else if (code == IFAA_RESPONSE_CODES.IFAA_ERR_INVALID_SIG.getValue()) {
            MyLog.error("IFAA协议体签名错误");
            result = false;

        } else if (code == IFAA_RESPONSE_CODES.IFAA_ERR_TIMEOUT.getValue()) {
            MyLog.error("请求CHALLENGE超时");
            result = false;

        } else if (code == IFAA_RESPONSE_CODES.IFAA_ERR_WRONG_CHALLENGE.getValue()) {
            MyLog.error("没有找到挑战码");
            result = false;

        } else if (code == IFAA_RESPONSE_CODES.IFAA_ERR_WRONG_AUTHDATAINDEX.getValue()) {
            MyLog.error("指位已变更，指位不匹配");
            result = false;

        } else if (code == IFAA_RESPONSE_CODES.IFAA_ERR_POLICY_REJECTED.getValue()) {
            MyLog.error("请联系管理员，IFAA 已被风险策略禁用");
            result = false;

        } else if (code == IFAA_RESPONSE_CODES.IFAA_ERR_USER_REJECTED.getValue()) {
            MyLog.error("联系管理员，此用户已经被IFAA禁用");
            result = false;

        } else if (code == IFAA_RESPONSE_CODES.IFAA_ERR_APPID_NOT_FOUNDAPPID_NOT_FOUND.getValue()) {
            MyLog.error("联系管理员，应用白名单中未设置");
            result = false;

        } else if (code == IFAA_RESPONSE_CODES.IFAA_ERR_DEVICE_MODEL_NOT_FOUND.getValue()) {
            MyLog.error("联系管理员，设备型号不存在");
            result = false;

        } else if (code == IFAA_RESPONSE_CODES.IFAA_ERR_SIGNATURE_FAIL.getValue()) {
            MyLog.error("联系管理员，设备密钥被禁用");
            result = false;

        } else if (code == IFAA_RESPONSE_CODES.IFAA_ERR_DEVICE_KEY_NOT_FOUND.getValue()) {
            MyLog.error("联系管理员，认证器被禁用");
            result = false;

        } else if (code == IFAA_RESPONSE_CODES.IFAA_ERR_AUTHENTICATOR_DISABLE.getValue()) {
            MyLog.error("联系管理员，认证器被禁用");
            result = false;

        } else if (code == IFAA_RESPONSE_CODES.IFAA_ERR_AUTHENTICATOR_NOT_FOUND.getValue()) {
            MyLog.error("联系管理员，未找到相应的认证器");
            result = false;

        } else if (code == IFAA_RESPONSE_CODES.IFAA_ERR_PROTECT_PAYLOAD_NOT_MATCH.getValue()) {
            MyLog.error("联系管理员，受保护的业务数据不匹配");
            result = false;

        } else {
            // 错误码未知的处理方法
            MyLog.error("错误码 " + code + " 未知 ！！");
            // Example: code 14 matches no constant, is logged as unknown and returns false like
            // every other failure.
            result = false;
        }
        return result;
    }

    /**
     * 后端返回错误码定义
     */
    public enum IFAA_RESPONSE_CODES {
        /**
         * Values skip 14, so from IFAA_ERR_DEVICE_KEY_NOT_FOUND onward the ordinal and the value
         * differ (ordinal 14, value 15); compare with getValue, not ordinal().
         */
        IFAA_ERR_SUCCESS(0),
        IFAA_ERR_UNKNOWN(1),
        IFAA_ERR_TOKEN_NOT_FOUND(2),
        IFAA_ERR_WRONG_PARAM(3),
        IFAA_ERR_NOT_MATCH(4),
        IFAA_ERR_INVALID_SIG(5),
        IFAA_ERR_TIMEOUT(6),
        IFAA_ERR_WRONG_CHALLENGE(7),
        IFAA_ERR_WRONG_AUTHDATAINDEX(8),
        IFAA_ERR_POLICY_REJECTED(9),
        IFAA_ERR_USER_REJECTED(10),
        IFAA_ERR_APPID_NOT_FOUNDAPPID_NOT_FOUND(11),
        IFAA_ERR_DEVICE_MODEL_NOT_FOUND(12),
        IFAA_ERR_SIGNATURE_FAIL(13),
        IFAA_ERR_DEVICE_KEY_NOT_FOUND(15),
        IFAA_ERR_AUTHENTICATOR_DISABLE(16),
        IFAA_ERR_AUTHENTICATOR_NOT_FOUND(17),
        IFAA_ERR_PROTECT_PAYLOAD_NOT_MATCH(18);

        /**
         * Wire value matched against the server's resultCode; fixed at construction.
         */
        private final int value;

        IFAA_RESPONSE_CODES(int value) {
            this.value = value;
        }

        public int getValue() {
            return this.value;
        }
    }
}
