package app.doraemon.api;

/**
 * Token相关常量Key类
 */
public class TokenKeys {
    // ID令牌键
    public static String ID_TOKEN_KEY = "ID_TOKEN";
}
