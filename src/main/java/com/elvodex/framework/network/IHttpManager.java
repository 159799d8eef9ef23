/*
 * Contract for the object that performs HTTP work, as returned by HttpManager.getManager. The
 * public part covers cancelling all requests or one callback, and GET and POST variants that parse
 * the response into a given Class or Type and report through IHttpCallBack. It also covers
 * multipart uploads with a progress listener, plain and resumable downloads reported through
 * IHttpDownCallBack, paged loading, and storing a value with an expiry. The lower group declares
 * the steps an implementation uses to turn an OkHttp call and response into a result: error
 * handling, parsing, notifying the callback, and response handling with or without the cache.
 */
package com.elvodex.framework.network;

import com.elvodex.framework.network.bean.BaseReq;

import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

public interface IHttpManager {

    /**
     * 取消所有请求
     */
    void cancelAll();

    /**
     * 取消某个请求回调
     */
    boolean cancelCallback(ICommonCallBack callBack);

    /**
     * evict url call("GET","POST" call)
     */
    void evictCall(String url);

    /**
     * Http  字符串 post
     */
    void postForm(String url, Map<Object, Object> params, IHttpCallBack callBack, boolean eviceCache, int reqCode);

    /**
     * get params
     */
    void getWithParams(String url, Map<String, String> params,
                       IHttpCallBack callBack, boolean isPrivate,
                       boolean forceCache);

    /**
     * get data
     */
    public <T> void getData(String url,
                            Class<T> clz,
                            IHttpCallBack callBack,
                            boolean shouldCache);

    /**
     * post simple
     */
    public <T> void submit(int action,
                           int svrNumber,
                           T protocolBuf,
                           IHttpCallBack callBack);

    /**
     * post request
     */
    public <T> void request(String url,
                            BaseReq baseRq,
                            Class<T> targetClass,
                            IHttpCallBack callBack);

    /**
     * post request
     */
    <T> void request(String url,
                   BaseReq reqData,
                   Class<T> clz,
                   Type targetType,
                   IHttpCallBack callBack);

    /**
     * post request
     */
    public <T> void postRequest(String url,
                                BaseReq reqData,
                                Class<T> clz,
                                Type targetType,
                                IHttpCallBack callBack,
                                boolean shouldCache);

    /**
     * upload file
     */
    public <T> void uploadFiles(String url,
                                List<HttpFormDataParams> formDataParams,
                                Class<T> clz,
                                IHttpCallBack callBack,
                                IProgressRequestListener progressRequestListener,
                                boolean shouldCache);

    /**
     * download and Resume from breakpoint 断点续传下载
     */
    void resumeDownload(String url,
                        IHttpDownCallBack callBack);

    /**
     * download
     */
    void download(String url,
                  IHttpDownCallBack callBack);

    /**
     * request paging data
     */
    void loadPage(String url,
                  int seq,
                  int pageSize,
                  IHttpCallBack callBack);

    /**
     * store data
     */
    void storeValue(String key, String value, String expireTime);

    // --------------private--------------------------------------------------------------------------------------------------------------------------------------
    <T> void handleError(Call call, int code,
                         String msg, Class<T> clz,
                         IHttpCallBack callBack);

    <T> void parseResponse(Call call, int code, String explain, Class<T> clz, Type targetType, IHttpCallBack callBack);

    <T> void notifyResult(int code, String msg, int reqCode, IHttpCallBack callBack, T data);

    /**
     * Takes the raw OkHttp call and response with the cache flag and a request code;
     * handleCachedResponse below adds a flag for clearing the cache.
     */
    public void handleResponse(Call call,
                               final Response response,
                               IHttpCallBack iHttpCallBack,
                               boolean shouldCache,
                               int reqCode);

    public void handleCachedResponse(Call call,
                                     final Response response,
                                     IHttpCallBack callback,
                                     boolean shouldCache,
                                     boolean clearCache,
                                     int reqCode);
}
