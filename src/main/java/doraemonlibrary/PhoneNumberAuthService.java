package doraemonlibrary;

import android.app.Activity;

import com.meltera.doraemonlibrary.config.BaseUIConfig;
import com.meltera.doraemonlibrary.callback.DoraemonCallback;

/**
 * 认证结果回调接口
 */
public interface PhoneNumberAuthService {
    /**
     * 认证/验证结果回调
     * @param type 验证类型
     * @param authCallback 原始回调
     */
    void onResult(int type, DoraemonCallback authCallback);

    /**
     * 认证/验证异常回调
     * @param errMsg 错误信息
     */
    void onError(String errMsg);

    /**
     * 取消验证回调
     */
    void onCancel();

    /**
     * 启动验证方法
     * @param activity Activity上下文
     * @param idToken ID令牌
     * @param originalCallback 原始SDK回调
     * @param authPageController 认证页面控制器
     * @throws Exception 可能抛出的异常
     */
    void startVerification(Activity activity, String idToken, DoraemonCallback originalCallback, BaseUIConfig authPageController) throws Exception;
}
