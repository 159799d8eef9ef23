/*
 * Singleton that runs the setup request for encrypted traffic before other work continues. If
 * HttpContext already holds an SSL token id, the listener proceeds at once. Otherwise
 * HttpContext.setup runs, an empty BaseReq is posted to the given URL or the callback's request
 * tag, and success calls onNext. On error the method calls itself again, counting attempts in the
 * listener, and gives up once the count passes MAX_RETRY_COUNT.
 */
package com.elvodex.framework.network;

import android.text.TextUtils;

import com.elvodex.framework.network.bean.BaseReq;
import com.elvodex.framework.network.bean.BaseResp;
import com.elvodex.framework.network.security.HttpContext;

public class ServerCartManager {

    private static final String TAG = "ServerCartManager";

    public static final int MAX_RETRY_COUNT = 2;

    private static ServerCartManager instance;

    private ServerCartManager() {

    }

    public synchronized static ServerCartManager getInstance() {
        if (instance == null) {
            instance = new ServerCartManager();
        }
        return instance;
    }

    /**
     * 请求加解密 url，失败时按 OnNextCallback 记录的次数重试
     */
    public void requestWithRetry(String url, IHttpCallBack callback, final OnNextCallback listener) {
        // Both shortcuts need a non-null listener; with a null listener, setup still runs and the
        // request is still sent.
        if (!HttpContext.isSSLTokenIdEmpty() && listener != null) {
            listener.onNext();
            return;
        }

        if (!HttpContext.setup() && listener != null) {
            listener.onError(HttpCode.NETWORK_ERROR, "AES 初始化失败");
            return;
        }

        // The URL is the argument if non-empty, then the callback's request tag; with neither,
        // error −100 is reported and nothing is sent.
        String targetUrl = null;
        if (!TextUtils.isEmpty(url)) {
            targetUrl = url;
        } else if (callback != null) {
            targetUrl = callback.getRequestTag();
        } else {
            if (listener != null) {
                listener.onError(-100, "没有配置加解密url");
            }
            return;
        }
        // Posts an empty BaseReq with no target Type and with caching on, which is the final
        // argument.
        HttpManager.getInstance().getManager().postRequest(targetUrl, new BaseReq(), BaseResp.class, null, new IHttpCallBack<BaseResp>() {
            @Override
            public void onError(String errorMessage, int errorCode) {
                if (listener == null) {
                    return;
                }
                // Starting from 0, errors at counts 0, 1 and 2 each retry and raise the count, up
                // to 3. The next error, at 3 > 2, is reported, so at most four requests are sent.
                // Each retry first re-checks the token and may continue without sending.
                if (listener.getRetryCount() > MAX_RETRY_COUNT) {
                    listener.onError(errorCode, errorMessage);
                } else {
                    listener.setRetryCount(listener.getRetryCount() + 1);
                    requestWithRetry(url, callback, listener);
                }
            }

            @Override
            public void onSuccess(int code, BaseResp baseResp) {
                // OKHttpManager hands an answered request on with its HTTP status, 200; any other
                // code is reported as an error.
                if (code == HttpCode.STATUS_OK || code == 200) {
                    if (listener != null) {
                        listener.onNext();
                    }
                } else if (listener != null) {
                    listener.onError(code, "加解密请求失败");
                }
            }
        }, true);
    }

    /**
     * The listener carries the retry count, so the same instance must be passed through the
     * recursive calls for the limit to hold.
     */
    public interface OnNextCallback {
        void setRetryCount(int count);

        int getRetryCount();

        void onError(int code, String msg);

        void onNext();
    }
}
