/*
 * Lifecycle contract that HttpManager implements: set up the shared client in init, manage the
 * connectivity receiver, cancel requests, and hand out the request manager of type T.
 */
package com.elvodex.framework.network;

import android.content.Context;

import javax.net.ssl.SSLSocketFactory;

/**
 * Description 请求管理
 */
public interface IIHttpManager<T> {

    public void init(Context context);

    public SSLSocketFactory createSslSocketFactory();

    public void registerNetworkReceiver(Context context);

    public void unregisterNetworkReceiver(Context context);

    public void cancelAll();

    T getManager();

}
