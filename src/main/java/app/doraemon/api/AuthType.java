package app.doraemon.api;

/**
 * 认证类型枚举
 */
public enum AuthType {
    /**
     * 手机验证
     */
    PHONE_VERIFICATION,
    
    /**
     * IFAA认证
     */
    IFAA
}
