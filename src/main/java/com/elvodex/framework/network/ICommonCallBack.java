package com.elvodex.framework.network;

/**
 * Common part of the request and download callbacks.
 */
public interface ICommonCallBack<T> {

    /**
     * A failed request: message and code, with the data that came with it, if any.
     */
    void onFailure(String message, int code, T obj);
}
