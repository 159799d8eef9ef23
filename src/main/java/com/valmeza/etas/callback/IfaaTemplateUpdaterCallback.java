package com.valmeza.etas.callback;

import com.valmeza.etas.IfaaCommon;
import com.valmeza.etas.model.json.IfaaServerResponse;

/**
 * Callback for template update requests. It adds no status or hint methods beyond the base
 * interface.
 */
public abstract class IfaaTemplateUpdaterCallback implements IIfaaReturnCallback{
    /**
     * 获取指位更新结果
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
