package com.valmeza.etas.callback;

import com.valmeza.etas.IfaaCommon;
import com.valmeza.etas.model.json.IfaaServerResponse;

/**
 * 指纹注销命令请求结果回调
 */
public abstract class IfaaDeregisterCallback implements IIfaaReturnCallback{

    /**
     * 获取请求结果回调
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
}
