/*
 * Process-wide holder of one OkHttpClient and the request manager built around it. init must run
 * first. It builds the client with encryption, gzip and retry interceptors, 30-second timeouts and
 * a TLS socket factory, and registers a connectivity receiver on devices below Lollipop.
 * getManager then lazily creates an OKHttpManager around that static client, so calling it before
 * init passes a null client. The receiver and the client are static and shared by every caller.
 */
package com.elvodex.framework.network;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Build;
import android.util.Log;

import com.elvodex.framework.network.okhttp.OKHttpManager;
import com.elvodex.framework.network.security.EncryptInterceptor;
import com.elvodex.framework.network.security.GzipRequestInterceptor;
import com.elvodex.framework.network.security.RetryIntercepter;
import com.elvodex.framework.receiver.NetworkStateChangeReceiver;

import java.security.SecureRandom;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;

import okhttp3.OkHttpClient;

public class HttpManager<T extends IHttpManager> implements IIHttpManager {

    /**
     * Both timeouts are in milliseconds, 30 seconds each.
     */
    public static final long CONNECT_TIMEOUT = 30000L;
    public static final long READ_TIMEOUT = 30000L;

    /**
     * Passed to RetryIntercepter as its retry limit.
     */
    public static final int MAX_RETRY = 3;

    /**
     * Type codes for createManager; only MANAGER_OKHTTP builds a manager.
     */
    protected static final int MANAGER_NONE = 0;
    protected static final int MANAGER_OKHTTP = 1;

    protected static NetworkStateChangeReceiver networkReceiver;
    protected static OkHttpClient client;
    protected static volatile HttpManager instance;

    protected T manager = null;

    public static HttpManager getInstance() {
        if (instance == null) {
            synchronized (HttpManager.class) {
                if (instance == null) {
                    instance = new HttpManager();
                }
            }
        }
        return instance;
    }

    @Override
    @SuppressLint("TrulyRandom")
    public SSLSocketFactory createSslSocketFactory() {
        SSLSocketFactory ssfFactory = null;

        try {
            // Null key and trust managers in init make the JSSE defaults apply. If anything
            // throws, the method returns null, and init then hands that null to sslSocketFactory.
            SSLContext sc = SSLContext.getInstance("TLS");
            // 使用系统默认的证书校验
            sc.init(null, null,
                    new SecureRandom());
            ssfFactory = sc.getSocketFactory();
        } catch (Exception e) {
            Log.getStackTraceString(e);
        }
        return ssfFactory;
    }

    @Override
    public void unregisterNetworkReceiver(Context context) {
        if (null != networkReceiver) {
            try {
                context.unregisterReceiver(networkReceiver);
            } catch (Exception e) {
                Log.getStackTraceString(e);
            }
        }
        // Cleared even if unregistering throws, so the next register starts from an empty field.
        networkReceiver = null;
    }

    @Override
    public void registerNetworkReceiver(Context context) {
        // An existing receiver is unregistered first, so this class keeps at most one registered.
        if (networkReceiver != null) {
            unregisterNetworkReceiver(context);
        }
        networkReceiver = new NetworkStateChangeReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        try {
            context.registerReceiver(networkReceiver, filter);
        } catch (Exception e) {
            Log.getStackTraceString(e);
        }
    }

    @Override
    public void cancelAll() {
        if (manager != null) {
            manager.cancelAll();
        }
    }

    @Override
    public T getManager() {
        if (manager == null) {
            //默认OKHTTP
            createManager(HttpManager.MANAGER_OKHTTP);
        }

        return (T) manager;
    }

    protected void createManager(int type) {
        switch (type) {
            case 1:
                // Case 1 is MANAGER_OKHTTP; any other type leaves manager null.
                manager = (T) new OKHttpManager(client);
                break;
        }
    }

    @Override
    public void init(Context context) {
        // Interceptors run in the order added, so a request passes through encryption, then gzip,
        // then the retry interceptor.
        OkHttpClient.Builder okb = new OkHttpClient()
                .newBuilder()
                .addInterceptor(new EncryptInterceptor())
                .addInterceptor(new GzipRequestInterceptor())
                .addInterceptor(new RetryIntercepter(MAX_RETRY))
                .connectTimeout(CONNECT_TIMEOUT,
                        TimeUnit.MILLISECONDS)
                .readTimeout(READ_TIMEOUT, TimeUnit.MILLISECONDS)
                .sslSocketFactory(createSslSocketFactory());

        client = okb.build();

        // The receiver is registered only below API 21.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            registerNetworkReceiver(context);
        }
    }

}
