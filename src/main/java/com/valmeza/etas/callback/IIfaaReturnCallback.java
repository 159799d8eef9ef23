package com.valmeza.etas.callback;

import com.valmeza.etas.IfaaCommon;
import com.valmeza.etas.model.json.IfaaServerResponse;

/**
 * IFAA指纹命令请求结果回调
 */
interface IIfaaReturnCallback {
    /**
     * 返回请求结果
     *
     * @param serverResponse 服务器返回信息
     */
    void onResponse(IfaaServerResponse serverResponse);

    /**
     * 返回请求过程中的错误信息
     *
     * @param errorCode 错误代码
     * @param errorMsg  错误信息
     */
    void onError(IfaaCommon.IFAAErrorCodeEnum errorCode, String errorMsg);
}
