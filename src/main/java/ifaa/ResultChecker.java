/*
 * Turns an integer status code from the server into a log message and a success flag. ErrorCode
 * pairs each named status with its number. checkErrorCode compares the given number against those
 * numbers in turn. It logs a debug line for success and an error line for every other value. No
 * state is kept between calls.
 */
package ifaa;

import app.log.IfaaLogger;

public class ResultChecker {

    // IFAA 错误码
    public enum ErrorCode {
        IFAA_ERR_SUCCESS(0),                  // 成功
        IFAA_ERR_UNKNOWN(1),                  // 未知错误
        IFAA_ERR_TOKEN_NOT_FOUND(2),          // token不存在
        IFAA_ERR_WRONG_PARAM(3),              // 参数错误
        IFAA_ERR_NOT_MATCH(4),                // token对应的信息不匹配
        IFAA_ERR_INVALID_SIG(5),              // 协议体签名错误
        IFAA_ERR_TIMEOUT(6),                  // 请求challenge超时
        IFAA_ERR_WRONG_CHALLENGE(7),          // 无效的挑战码
        IFAA_ERR_WRONG_AUTHDATAINDEX(8),      // 指位不匹配
        IFAA_ERR_POLICY_REJECTED(9),          // 风险策略拒绝
        IFAA_ERR_USER_REJECTED(10),           // 此用户禁用IFAA功能
        IFAA_ERR_APPID_NOT_FOUNDAPPID_NOT_FOUND(11),         // 应用白名单检测未通过
        IFAA_ERR_DEVICE_MODEL_NOT_FOUND(12),  // 设备型号不存在
        IFAA_ERR_SIGNATURE_FAIL(13),          // 设备签名错误
        /**
         * The numbering jumps from 13 to 15, and no constant carries 14, so checkErrorCode reports
         * 14 through its fallback branch.
         */
        IFAA_ERR_DEVICE_KEY_NOT_FOUND(15),    // 未找到设备密钥
        IFAA_ERR_AUTHENTICATOR_DISABLE(16),   // 认证器被禁用
        IFAA_ERR_AUTHENTICATOR_NOT_FOUND(17), // 未找到相应的认证器
        IFAA_ERR_PROTECT_PAYLOAD_NOT_MATCH(18); // 受保护的业务数据不匹配

        /**
         * The field is public and final, so callers can read the number directly or through
         * getCode and get the same value either way.
         */
        public final int code;

        ErrorCode(int code) {
            this.code = code;
        }

        public int getCode() {
            return code;
        }
    }

    /**
     * 根据错误码输出日志并判断是否成功。
     *
     * @param errorCode 错误码
     * @return 是否成功（true 表示成功，false 表示失败）
     */
    public static boolean checkErrorCode(int errorCode) {
        // Success is the only branch that returns true; every failure branch falls through to the
        // shared return false at the end. For example, 0 logs a debug line and returns true, while
        // 9 logs the policy message and returns false.
        if (errorCode == ErrorCode.IFAA_ERR_SUCCESS.getCode()) {
            IfaaLogger.logDebug("服务器返回成功");
            return true;
        } else if (errorCode == ErrorCode.IFAA_ERR_UNKNOWN.getCode()) {
            IfaaLogger.logError("系统异常，未知错误");
        } else if (errorCode == ErrorCode.IFAA_ERR_TOKEN_NOT_FOUND.getCode()) {
            IfaaLogger.logError("没有找到请求token对应的信息");
        } else if (errorCode == ErrorCode.IFAA_ERR_WRONG_PARAM.getCode()) {
            IfaaLogger.logError("参数有误");
        } else if (errorCode == ErrorCode.IFAA_ERR_NOT_MATCH.getCode()) {
            IfaaLogger.logError("token对应的信息不匹配");
        } else if (errorCode == ErrorCode.IFAA_ERR_INVALID_SIG.getCode()) {
            IfaaLogger.logError("IFAA协议体签名错误");
        } else if (errorCode == ErrorCode.IFAA_ERR_TIMEOUT.getCode()) {
            IfaaLogger.logError("请求CHALLENGE超时");
        } else if (errorCode == ErrorCode.IFAA_ERR_WRONG_CHALLENGE.getCode()) {
            IfaaLogger.logError("没有找到挑战码");
        } else if (errorCode == ErrorCode.IFAA_ERR_WRONG_AUTHDATAINDEX.getCode()) {
            IfaaLogger.logError("指位已变更，指位不匹配");
        } else if (errorCode == ErrorCode.IFAA_ERR_POLICY_REJECTED.getCode()) {
            IfaaLogger.logError("请联系管理员，IFAA 已被风险策略禁用");
        } else if (errorCode == ErrorCode.IFAA_ERR_USER_REJECTED.getCode()) {
            IfaaLogger.logError("联系管理员，此用户已经被IFAA禁用");
        } else if (errorCode == ErrorCode.IFAA_ERR_APPID_NOT_FOUNDAPPID_NOT_FOUND.getCode()) {
            IfaaLogger.logError("联系管理员，应用白名单中未设置");
        } else if (errorCode == ErrorCode.IFAA_ERR_DEVICE_MODEL_NOT_FOUND.getCode()) {
            IfaaLogger.logError("联系管理员，设备型号不存在");
        } else if (errorCode == ErrorCode.IFAA_ERR_SIGNATURE_FAIL.getCode()) {
            IfaaLogger.logError("联系管理员，设备密钥被禁用");
        } else if (errorCode == ErrorCode.IFAA_ERR_DEVICE_KEY_NOT_FOUND.getCode()) {
            IfaaLogger.logError("联系管理员，认证器被禁用");
        } else if (errorCode == ErrorCode.IFAA_ERR_AUTHENTICATOR_DISABLE.getCode()) {
            IfaaLogger.logError("联系管理员，认证器被禁用");
        } else if (errorCode == ErrorCode.IFAA_ERR_AUTHENTICATOR_NOT_FOUND.getCode()) {
            IfaaLogger.logError("联系管理员，未找到相应的认证器");
        } else if (errorCode == ErrorCode.IFAA_ERR_PROTECT_PAYLOAD_NOT_MATCH.getCode()) {
            IfaaLogger.logError("联系管理员，受保护的业务数据不匹配");
        } else {
            IfaaLogger.logError("错误码 " + errorCode + " 未知 ！！");
        }
        // Shared result for every non-success branch, unknown codes included.
        return false;
    }

}
