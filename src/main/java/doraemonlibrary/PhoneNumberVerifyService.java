package doraemonlibrary;

import com.meltera.doraemonlibrary.callback.DoraemonCallback;

/**
 * API调用结果回调接口
 */
public interface PhoneNumberVerifyService {
    /**
     * 成功回调
     * @param code 状态码
     * @param cert 证书
     * @param bizId 业务ID
     * @param authCallback 认证回调
     */
    void onSuccess(int code, String cert, String bizId, DoraemonCallback authCallback);
    
    /**
     * 失败回调
     * @param errMsg 错误信息
     */
    void onFailure(String errMsg);
}
