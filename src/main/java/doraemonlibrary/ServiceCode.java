package doraemonlibrary;

/**
 * 认证类型枚举
 */
public enum ServiceCode {
    /**
     * 手机验证
     */
    PHONE_VERIFICATION,
    
    /**
     * IFAA认证
     */
    IFAA
}
