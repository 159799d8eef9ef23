/*
 * Holds the service base URL and the endpoint URLs for the service-code, service-key, invoke,
 * authenticator register and deregister, and user-authentication calls. Each endpoint is built by
 * joining BASE_URL with a path when the class is initialised. The fields are non-final, so
 * changing BASE_URL later leaves the endpoint strings already built unchanged.
 */
package doraemonlibrary;

/**
 * API请求地址类
 * 包含所有API请求所需的URL地址常量
 */
public class ApiUrls {
    // 基础URL
    public static String BASE_URL = "https://callalia-auth.aliyuncs.com";
    
    // 获取应用服务代码
    public static String OBTAIN_APP_SERVICE_CODE_URL = BASE_URL + "/api/doraemon/v1/service/obtain_app_service_code";
    
    // 获取应用服务密钥
    public static String OBTAIN_APP_SERVICE_KEY_URL = BASE_URL + "/api/doraemon/v1/service/new/obtain_app_service_key";
    
    // 调用服务
    public static String INVOKE_SERVICE_URL = BASE_URL + "/api/doraemon/v1/service/invoke";
    
    // 注册初始化
    public static String REGISTER_INIT_URL = BASE_URL + "/api/doraemon/v1/authenticator/register/init";
    
    // 注册验证
    public static String REGISTER_VERIFY_URL = BASE_URL + "/api/doraemon/v1/authenticator/register/verify";
    
    // 验证用户认证
    public static String VERIFY_USER_AUTHENTICATION_URL = BASE_URL + "/api/doraemon/v1/userauthenticate/verifyUserAuthentication";
    /**
     * Built from BASE_URL like its siblings, so it changes only if reassigned directly.
     */
    public static String CREATE_USER_AUTHENTICATE_OPTIONS_URL = BASE_URL + "/api/doraemon/v1/userauthenticate/createUserAuthenticateOptions";
    // 注销认证器
    public static String DEREGISTER_AUTHENTICATOR_URL = BASE_URL + "/api/doraemon/v1/authenticator/deregister";
}
