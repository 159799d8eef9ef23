/*
 * Base callback for typed HTTP results: handleResult forwards to onSuccess, and onFailure forwards
 * its message and code to onError, dropping the object.
 */
package com.elvodex.framework.network;

/**
 * Description 请求回调
 */
public abstract class IHttpCallBack<T> extends StatisCallBack<T> implements ICommonCallBack<T> {

    /**
     * 请求结果回调
     */
    public abstract void onSuccess(int code, T obj);

    @Override
    public void onFailure(String message, int code, T obj) {
        onError(message, code);
    }

    public void handleResult(int code, T obj) {
        onSuccess(code, obj);
    }

    /**
     * 请求异常/错误回调
     */
    public abstract void onError(String message, int code);

}
