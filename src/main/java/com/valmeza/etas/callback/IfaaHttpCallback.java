package com.valmeza.etas.callback;

import com.valmeza.etas.IfaaCommon;

/**
 * 跟后台交互回调
 */
public interface IfaaHttpCallback {
    /**
     * 返回后台请求结果
     * @param errorCode 错误码
     * @param errorMsg  错误信息
     * @param process 数据
     */
    void onResult(int errorCode, String errorMsg, IfaaCommon.IFAAProcess process);
}
