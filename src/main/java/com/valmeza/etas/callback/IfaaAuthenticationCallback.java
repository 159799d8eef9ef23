package com.valmeza.etas.callback;

import com.valmeza.etas.IfaaCommon;
import com.valmeza.etas.model.json.IfaaServerResponse;

/**
 * 指纹认证命令请求结果回调
 */
public abstract class IfaaAuthenticationCallback implements IIfaaReturnCallback {
    /**
     * 获取认证后传输的数据
     * @param serverResponse 数据
     */
    @Override
    public abstract void onResponse(IfaaServerResponse serverResponse);

    /**
     * 获取错误数据
     * @param errorCode 错误码
     * @param errorMsg 错误信息
     */
    @Override
    public abstract void onError(IfaaCommon.IFAAErrorCodeEnum errorCode, String errorMsg);

    /**
     * 获取认证结果状态
     * @param code 认证状态码
     */
    public abstract void onAuthStatus(IfaaCommon.AuthStatusCode code);

    /**
     * 获取认证提示信息
     * @param errorMsg 提示信息
     */
    public abstract void onAuthHint(String errorMsg);
}
