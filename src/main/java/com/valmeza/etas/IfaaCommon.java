/*
 * Holds constants and enums shared across the ETAS classes: protocol version, operation codes,
 * transaction signing and transaction types, authentication progress states, numeric error codes
 * and cipher-suite ids. The enums that carry numbers keep them in a private field read through a
 * getter, and those numbers differ from the enum's declaration position. Nothing here holds state
 * beyond these fixed values.
 */
package com.valmeza.etas;

/**
 * IFAA公共信息
 *
 *
 */
public class IfaaCommon {

    /**
     * Protected, so these are visible within com.valmeza.etas and to subclasses of IfaaCommon.
     */
    protected static final String SDK_VERSION = "1.0.0";
    protected static final String PROTOCOL_VERSION = "2.0";

    /**
     * 操作码
     */
    public enum IFAAProcess {
        /**
         * REG and AUTH each split into getting a request and sending the response;
         * IfaaRequestBaseInfo carries one of these codes with its URL.
         */
        REG_GETREQ, REG_SENDRESP, AUTH_GETREQ, AUTH_SENDRESP, MUITLFINGERS_AUTH_SENDRESP, DEREG_REQ, CHECK_REG_STATUS
    }

    public enum TRANSACTION_SIGN_TYPE {
        /**
         * Here the index matches declaration order: P1 is 0 and P7 is 1.
         */
        P1("P1", 0),
        P7("P7", 1);

        private String name;
        private int index;

        TRANSACTION_SIGN_TYPE(String name, int index) {
            this.name = name;
            this.index = index;
        }

        public int getIndex() {
            return index;
        }

        public String getName() {
            return name;
        }
    }

    /**
     * 交易类型
     */
    public enum TRANSACTION_TYPE {
        /**
         * DEFAULT has a null name, so getName() returns null for it, and any text built from it
         * must allow for that.
         */
        DEFAULT(null, 0),
        HKE("HKE", 1);

        private String name;
        private int index;

        TRANSACTION_TYPE(String name, int index) {
            this.name = name;
            this.index = index;
        }

        public int getIndex() {
            return index;
        }

        public String getName() {
            return name;
        }
    }

    /**
     * 认证状态码
     *
     *
     */
    public enum AuthStatusCode {
        /**
         * 请根据提示输入
         */
        STATUS_WAITING_FOR_INPUT,
        /**
         * 继续采集指纹
         */
        STATUS_INPUTTING,
        /**
         * 未能识别
         */
        STATUS_NO_MATCH,
        /**
         * 认证被取消
         */
        RESULT_CANCELED,
        /**
         * 超时
         */
        RESULT_TIMEOUT,
        /**
         * 传感器等待时间过长
         */
        RESULT_SYSTEMBLOCK,
        /**
         * 认证失败
         */
        RESULT_FAIL,
        /**
         * 认证成功
         */
        RESULT_SUCCESS,
        /**
         * 采集结束
         */
        RESULT_COMPLETED,
        /**
         * 后备认证方式
         */
        RESULT_FALLBACK
    }

    /**
     * 常用错误码
     *
     */
    public enum IFAAErrorCodeEnum {
        /**
         * The numbers are not in declaration order (STATUS_DELETED 17 comes before
         * STATUS_REGISTERED 6) and skip 2, 3 and 7. Use getValue() rather than ordinal(), and map
         * a number back by scanning values().
         */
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

        /**
         * 用户取消
         */
        STATUS_RESULT_CANCELED(19),

        /**
         * 超时
         */
        STATUS_RESULT_TIMEOUT(20),

        /**
         * 身份验证失败
         */
        STATUS_RESULT_AUTH_FAIL(21),

        /**
         * 传感器错误
         */
        STATUS_RESULT_SYSTEM_BLOCK(22),

        STATUS_RESULT_FALLBACK(23),

        /**
         * TEE错误
         */
        STATUS_RESULT_TEE_ERROR(24),

        /**
         * 系统错误
         */
        STATUS_RESULT_SYSTEM_ERROR(25),

        /**
         * 未授权
         */
        PERMISSION_DENIED(26),

        /**
         * avoid the case: has biologic authenticator, but switch is close.
         * if close, it can not be queried out;
         */
        AUTHENTICATOR_DISABLE(27),

        /**
         * avoid the case: this device do not has biologic authenticator;
         */
        AUTHENTICATOR_NOT_FOUND(28),

        /**
         * Device key is not exist.
         * Please do App registration again.
         */
        DEVICE_KEY_NOT_FOUND(29),

        /**
         * Protect Payload Not Match
         */
        PROTECT_PAYLOAD_NOT_MATCH(30);

        private int value;

        private IFAAErrorCodeEnum(int value) {
            this.value = value;
        }

        public int getValue() {
            return this.value;
        }
    }

    public enum EtasCipherSuite {
        /**
         * Both constants use the int constructor; the no-argument constructor would leave value at
         * 0, but neither constant calls it.
         */
        RSA_AES256_SHA256(0xC001), ECDSA_AES256_SHA256(0xC002);
        private int value;

        private EtasCipherSuite() {
        }

        public int getValue() {
            return value;
        }
        private EtasCipherSuite(int value) {
            this.value = value;
        }
    }
}
