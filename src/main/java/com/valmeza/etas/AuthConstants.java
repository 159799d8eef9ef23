/*
 * Groups the SDK's shared constants as nested enums plus two version strings. It covers numeric
 * result codes, authentication progress states, and message kinds for register, authenticate,
 * deregister and status-check exchanges. It also holds protocol and key-exchange modes that pair a
 * label with a code, and cipher suites keyed by a numeric id. The enums that carry numbers expose
 * them through public fields and getters; nothing here holds state or depends on call order.
 */
package com.valmeza.etas;

public class AuthConstants {
    /**
     * Declaration order does not follow the numeric codes: STATUS_DELETED is 17 but comes before
     * STATUS_REGISTERED at 6, and 2, 3 and 7 are unused. A constant's ordinal therefore differs
     * from its code, so callers that need the numeric value must read getCode() rather than
     * ordinal().
     */
    public enum ResultCode {
        SUCCESS(0),
        STATUS_NOT_SUPPORT(1),
        STATUS_NOT_ENROLLED(4),
        STATUS_NOT_REGISTERED(5),
        STATUS_DELETED(17),
        STATUS_REGISTERED(6),
        CLIENT_ERROR(8),
        CLIENT_ERROR_MULTI_FP_NOT_SUPPORT(18),
        SERVER_ERROR(9),
        NETWORK_ERROR(10),
        WRONG_AUTHDATAINDEX(11),
        POLICY_REJECTED(12),
        USER_REJECTED(13),
        APPID_NOT_FOUNDAPPID_NOT_FOUND(14),
        DEVICE_MODEL_NOT_FOUND(15),
        ERR_SIGNATURE_FAIL(16),
        STATUS_RESULT_CANCELED(19),//取消认证
        STATUS_RESULT_TIMEOUT(20), //认证超时
        STATUS_RESULT_AUTH_FAIL(21),//认证失败
        STATUS_RESULT_SYSTEM_BLOCK(22),//系统锁定校验功能
        STATUS_RESULT_FALLBACK(23),//跳转到备用认证方式
        STATUS_RESULT_TEE_ERROR(24),//tee错误
        STATUS_RESULT_SYSTEM_ERROR(25),//系统错误
        PERMISSION_DENIED(26), //权限拒绝
        AUTHENTICATOR_DISABLE(27),//当前认证组件不可用
        AUTHENTICATOR_NOT_FOUND(28),//认证组件未找到
        DEVICE_KEY_NOT_FOUND(29),//未找到设备密钥
        PROTECT_PAYLOAD_NOT_MATCH(30);//保护数据payload不匹配

        public int code;
        ResultCode(int code) {
            this.code = code;
        }

        public int getCode() {
            return code;
        }
    }

    /**
     * Carries no explicit values, so any number derived from these states is its ordinal, which
     * shifts if constants are reordered or inserted.
     */
    public enum AuthStatus {
        //认证准备完毕，等待输入
        STATUS_WAITING_FOR_INPUT,
        //认证中
        STATUS_INPUTTING,
        //系统生物识别失败
        STATUS_NO_MATCH,

        RESULT_CANCELED, //取消认证操作
        RESULT_TIMEOUT,//超过校验服务默认时限
        RESULT_SYSTEMBLOCK, //连续多次校验失败，校验被暂时锁定
        RESULT_FAIL,//认证失败
        RESULT_SUCCESS,//认证成功
        RESULT_COMPLETED,//认证流程结束
        RESULT_FALLBACK,//跳转到备用认证方式

    }

    public enum MessageType {
        REG_GETREQ,       //注册请求
        REG_SENDRESP,     //注册回应
        AUTH_GETREQ,      //认证请求
        AUTH_SENDRESP,    //认证回应
        MUITLFINGERS_AUTH_SENDRESP, //多指纹时，认证回应
        DEREG_REQ,        //注销请求
        CHECK_REG_STATUS; //查询注册状态
    }

    public enum Protocol {
        P1("P1", 0),
        P7("P7",1);

        public int code;
        public String label;

        Protocol(String label, int code) {
            this.label = label;
            this.code = code;
        }

        public int getCode() {
            return this.code;
        }

        public String getLabel() {
            return this.label;
        }
    }

    /**
     * DEFAULT is built with a null label, so getLabel() returns null for it and callers that print
     * or compare labels must allow for that.
     */
    public enum KeyExchangeMode {
        DEFAULT(null, 0),
        HKE("HKE", 1);

        public int code;
        public String label;

        KeyExchangeMode(String label, int code) {
            this.label = label;
            this.code = code;
        }

        public int getCode() {
            return this.code;
        }

        public String getLabel() {
            return this.label;
        }
    }

    /**
     * Each suite carries its own numeric suiteId, and the two ids differ, so a suite can be told
     * apart by its id as well as by its constant.
     */
    public enum CipherSuite {
        RSA_AES256_SHA256(0xC001),
        ECDSA_AES256_SHA256(0xC002);

        public int suiteId;

        public int getSuiteId() {
            return this.suiteId;
        }

        CipherSuite(int suiteId) {
            this.suiteId = suiteId;
        }
    }

    public static final String SDK_VERSION = "1.0.0";

    public static final String PROTOCOL_VERSION = "2.0";
}
