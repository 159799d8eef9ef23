/*
 * Implements IHttpManager on top of OkHttp: JSON POSTs, GETs, form posts, multipart uploads and
 * file downloads are enqueued asynchronously and their outcomes are routed back to callbacks. Each
 * entry point first checks connectivity through cancelCallback, may refuse a URL that already has
 * a live call in runningCalls, registers the new call there, and removes it again in both the
 * failure and the response handler. Bodies go through parseResponse, handleCachedResponse or
 * handleError into submit for success or notifyResult/loadPage for failure, which fill the
 * callback's statistics fields and post the result with ThreadManager on MAIN_THREAD_TYPE.
 * Downloads stream to the download directory through writeResponseToFile, and resumeDownload also
 * decrypts and unzips the file.
 */
package com.elvodex.framework.network.okhttp;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.talvinia.ppjidailogutil.PPLogUtil;
import com.elvodex.framework.ThreadManager;
import com.elvodex.framework.bean.UploadBaseResp;
import com.elvodex.framework.network.HttpCode;
import com.elvodex.framework.network.HttpFormDataParams;
import com.elvodex.framework.network.ICommonCallBack;
import com.elvodex.framework.network.IHttpCallBack;
import com.elvodex.framework.network.IHttpDownCallBack;
import com.elvodex.framework.network.IHttpManager;
import com.elvodex.framework.network.IProgressRequestListener;
import com.elvodex.framework.network.StatisCallBack;
import com.elvodex.framework.network.bean.BaseReq;
import com.elvodex.framework.network.bean.BaseSeaResp;
import com.elvodex.framework.network.security.HttpContext;
import com.elvodex.framework.network.security.RetryIntercepter;
import com.elvodex.framework.utils.FileUtil;
import com.elvodex.framework.utils.FormatUtil;
import com.elvodex.framework.utils.JsonUtil;
import com.elvodex.framework.utils.NetworkUtilKotlin;
import com.elvodex.framework.utils.PathUtil;
import com.elvodex.framework.utils.ResourceUtil;
import com.elvodex.framework.utils.StringUtil;
import com.elvodex.framework.utils.Zip2Utils;
import com.elvodex.frameworkmodule.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Stateless apart from the shared OkHttpClient, the runningCalls registry and the last download
 * length, so one instance can serve many concurrent requests as long as each uses a distinct URL
 * key.
 */
public class OKHttpManager implements IHttpManager {

    /**
     * 响应的解析方式：不解析 / 按 BaseSeaResp 解析 / 原样返回
     */
    public static final int TYPE_NONE = 0;
    /**
     * Only handleCachedResponse reads these; any type value other than TYPE_RAW or TYPE_SEA_JSON
     * produces no callback at all once the body has been read.
     */
    public static final int TYPE_SEA_JSON = 1;
    public static final int TYPE_RAW = 2;

    protected static final String TAG = "OKHttpManager";
    protected static final MediaType JSON_MEDIA_TYPE = MediaType.parse("application/json; charset=utf-8");

    /**
     * Overwritten by every writeResponseToFile call, so during overlapping downloads it holds
     * whichever body length was read last; progress uses the value captured at the start of each
     * write.
     */
    private long contentLength = 0;
    private OkHttpClient client;
    /**
     * Holds the result of the most recent connectivity check made in cancelCallback.
     */
    private boolean networkAvailable = true;
    /**
     * 存放当前正在请求的事件，防止重复提交
     */
    private HashMap<String, Call> runningCalls = new HashMap<String, Call>() {
        @Override
        public synchronized Call put(String key, Call value) {
            return super.put(key, value);
        }

        @Override
        public synchronized Call get(Object key) {
            return super.get(key);
        }

        @Override
        public synchronized Call remove(Object key) {
            return super.remove(key);
        }

        @Override
        public synchronized boolean containsKey(Object key) {
            return super.containsKey(key);
        }

        @Override
        public synchronized void clear() {
            super.clear();
        }
    };

    /**
     * The shared client serves every request type except uploadFiles, which builds its own client.
     */
    public OKHttpManager(OkHttpClient httpClient) {
        this.client = httpClient;
    }

    @Override
    public void cancelAll() {
        // evictAll closes the pool's idle connections; it runs on a worker so the caller's thread
        // does no socket work.
        ThreadManager.execute(new Runnable() {
            @Override
            public void run() {
                if (client != null) {
                    client.connectionPool().evictAll();
                }
            }
        });

        // Only the registry entries are dropped, which lifts every duplicate-request block; the
        // enqueued Call objects themselves are not cancelled here and their handlers still run.
        runningCalls.clear();
    }

    @Override
    public boolean cancelCallback(ICommonCallBack iCommonCallBack) {

        // Despite its name, this method only checks connectivity: it returns true when online and,
        // when offline, reports code -2 to the callback and returns false so every caller aborts.
        networkAvailable = NetworkUtilKotlin.Companion.isNetworkConnected();
        if (!networkAvailable) {
            if (iCommonCallBack instanceof IHttpCallBack) {
                // HTTP callbacks go through notifyResult (statis 0, posted to the main thread),
                // while download callbacks receive onError directly on the calling thread.
                notifyResult(-2, "网络异常，请检查是否连接网络", 0, (IHttpCallBack) iCommonCallBack, null);
            } else if (iCommonCallBack instanceof IHttpDownCallBack) {
                ((IHttpDownCallBack) iCommonCallBack).onError("网络异常，请检查是否连接网络", -2);
            }
        }
        return networkAvailable;
    }

    @Override
    public <T> void request(final String currentUrl, BaseReq request, final Class<T> reponseType, final Type requestType, final IHttpCallBack callback) {
        // Both request overloads always enable the duplicate-URL check; the shorter one passes a
        // null Type, leaving deserialization to the Class alone.
        postRequest(currentUrl, request, reponseType, requestType, callback, true);
    }

    @Override
    public <T> void request(final String currentUrl, BaseReq request, final Class<T> reponseType, final IHttpCallBack callback) {
        postRequest(currentUrl, request, reponseType, null, callback, true);
    }

    @Override
    public <T> void postRequest(final String currentUrl, final BaseReq request, final Class<T> reponseType, final Type requestType, final IHttpCallBack callback, boolean isCheckRequest) {
        // The URL is recorded on the callback before any check, so even aborted requests carry it.
        callback.setDeviceId(currentUrl);
        if (!cancelCallback(callback)) {
            return;
        }
        // A live, uncancelled call for the same URL rejects this one with -203 (statis 1) instead
        // of enqueuing a second call.
        if (isCheckRequest && isRequestInProgress(currentUrl)) {
            storeValue(currentUrl, "", "check network  false");
            notifyResult(-203, "", 1, callback, null);
            return;
        }

        // The request object is serialized with the shared JsonUtil; an empty result is reported
        // as -101 before anything reaches the network.
        final String content = JsonUtil.getInstance().toJson(request);

        callback.setSessionId(request.getSerialNo());

        callback.setChannel(content);
        if (TextUtils.isEmpty(content)) {
            String error = ResourceUtil.getString(R.string.common_request_params_format_error);
            notifyResult(-101, error, 1, callback, null);
            storeValue(currentUrl, "", "content is empty");
            return;
        }
        PPLogUtil.debug(TAG, "###begin post:currentUrl=" + currentUrl);

        RequestBody body = RequestBody.create(JSON_MEDIA_TYPE, content);
        Request.Builder builder = new Request.Builder().url(currentUrl).post(body);
        Request request2 = builder.build();
        // Every JSON POST built from the shared client carries these two fixed headers; GETs and
        // downloads do not.
        final Request newRequest = request2.newBuilder().addHeader("security", "true").addHeader("X-Protocol-Version", "true").build();
        Call call = client.newCall(newRequest);
        // The call is registered before enqueue. From then on isRequestInProgress blocks the same
        // URL until a callback removes it.
        runningCalls.put(currentUrl, call);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                runningCalls.remove(currentUrl);
                storeValue(currentUrl, content, e.getMessage());
                notifyResult(HttpCode.getErrorCode(e), e.getMessage(), 2, callback, null);
            }

            @Override
            public void onResponse(Call call, Response response) {
                runningCalls.remove(currentUrl);
                // Only exactly 200 is accepted here; any other status, including other 2xx codes,
                // is reported with statis 3 and the HTTP code.
                if (response.code() != 200) {
                    storeValue(currentUrl, content, "response code " + response.code());
                    notifyResult(response.code(), ResourceUtil.getString(R.string.common_error_data), 3, callback, null);
                } else {
                    String temp = null;
                    try {
                        // If reading the body throws, temp stays null and parseResponse then
                        // reports -200 with statis 4.
                        temp = response.body().string();
                    } catch (IOException e) {
                        PPLogUtil.error(TAG, e.getMessage(), e);
                    }
                    storeValue(currentUrl, content, temp);
                    parseResponse(call, response.code(), temp, reponseType, requestType, callback);
                }
            }
        });
    }

    @Override
    public void postForm(final String currentUrl, final Map<Object, Object> requestMap, final IHttpCallBack callback, final boolean isPostRequest, final int type) {
        callback.setDeviceId(currentUrl);
        // Both the connectivity check and the duplicate check are always applied here. When either
        // fails, the tail of the method reports -203; when offline, the callback has then already
        // received -2 from cancelCallback as well.
        if (cancelCallback(callback) && !isRequestInProgress(currentUrl)) {
            final String content = JsonUtil.getInstance().toJson(requestMap);
            // The serial number is taken from the map's "serialNo" key and must be a String or
            // this cast throws.
            callback.setSessionId((String) requestMap.get("serialNo"));
            callback.setChannel(content);
            if (StringUtil.isEmpty(content)) {
                String error = ResourceUtil.getString(R.string.common_error_data);
                notifyResult(-101, error, 1, callback, null);
                storeValue(currentUrl, "", "content is empty");
                return;
            }
            PPLogUtil.debug(TAG, "postToServer currentUrl = " + currentUrl + " content = " + content);
            if (StringUtil.isEmpty(content)) {
                String error = ResourceUtil.getString(R.string.common_error_data);
                notifyResult(-102, error, 1, callback, null);
                return;
            }
            RequestBody body = RequestBody.create(JSON_MEDIA_TYPE, content);
            Request.Builder builder = new Request.Builder().url(currentUrl).post(body);
            Request request = builder.build();
            final Request newRequest = request.newBuilder().addHeader("security", "true").addHeader("X-Protocol-Version", "true").build();
            Call call = client.newCall(newRequest);
            runningCalls.put(currentUrl, call);
            call.enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    runningCalls.remove(currentUrl);
                    storeValue(currentUrl, content, e.getMessage());
                    notifyResult(HttpCode.getErrorCode(e), e.getMessage(), 2, callback, null);
                }

                @Override
                public void onResponse(Call call, Response response) {
                    runningCalls.remove(currentUrl);
                    // Only the status code is logged for form posts; the body is read later inside
                    // handleCachedResponse.
                    storeValue(currentUrl, content, "response code " + response.code());
                    // The response type chosen by the caller decides in handleCachedResponse
                    // whether the body is returned raw, parsed as BaseSeaResp, or dropped.
                    handleResponse(call, response, callback, isPostRequest, type);
                }
            });
            return;
        }
        storeValue(currentUrl, "", "check network  false");
        notifyResult(-203, "", 1, callback, null);
    }

    @Override
    public <T> void getData(final String currentUrl, final Class<T> reponseType, final IHttpCallBack callback, boolean isCheckRequest) {
        callback.setDeviceId(currentUrl);
        // Unlike postRequest, a duplicate GET is dropped with only a log line; the callback is
        // told nothing unless the network was offline.
        if (!cancelCallback(callback) || (isCheckRequest && isRequestInProgress(currentUrl))) {
            storeValue(currentUrl, "", "check network  false");
            return;
        }
        PPLogUtil.debug(TAG, "###begin get:currentUrl=" + currentUrl);
        Request.Builder builder = new Request.Builder().url(currentUrl);
        Request newRequest = builder.build();
        Call call = client.newCall(newRequest);
        runningCalls.put(currentUrl, call);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                runningCalls.remove(currentUrl);
                storeValue(currentUrl, "", e.getMessage());
                // The full exception string is passed here rather than its message; notifyResult
                // still detects "Failed to connect to" because it checks with contains.
                notifyResult(HttpCode.getErrorCode(e), e.toString(), 2, callback, null);
            }

            @Override
            public void onResponse(Call call, Response response) {
                runningCalls.remove(currentUrl);
                //判断是否成功
                if (response.code() != 200) {
                    storeValue(currentUrl, "", "response code " + response.code());
                    notifyResult(response.code(), ResourceUtil.getString(R.string.common_error_data), 3, callback, null);
                } else {
                    String respose = null;
                    try {
                        respose = response.body().string();
                    } catch (IOException e) {
                        PPLogUtil.error(TAG, e.getMessage(), e);
                    }
                    storeValue(currentUrl, "", respose);
                    // A null Type means the body is mapped only by reponseType.
                    parseResponse(call, response.code(), respose, reponseType, null, callback);
                }
            }
        });
    }

    @Override
    public void evictCall(String currentUrl) {
        if (!TextUtils.isEmpty(currentUrl)) {
            // Locks the same monitor as the map's synchronized methods so the lookup, cancel and
            // removal happen as one step.
            synchronized (runningCalls) {
                Call cCall = runningCalls.get(currentUrl);
                // Entries that are already cancelled are left in place; isRequestInProgress treats
                // them as not running, so they do not block new requests.
                if (cCall != null && !cCall.isCanceled()) {
                    runningCalls.get(currentUrl).cancel();
                    runningCalls.remove(currentUrl);
                }
            }
        }
    }

    @Override
    public void handleCachedResponse(Call call, Response response, IHttpCallBack iHttpCallback, boolean isPostRequest, boolean isForm, int type) {
        final IHttpCallBack callback = iHttpCallback;
        if (response.code() != 200) {
            notifyResult(response.code(), ResourceUtil.getString(R.string.common_error_data), 3, callback, null);
            return;
        }
        String jsonResponse = null;

        try {
            jsonResponse = response.body().string();
        } catch (IOException e) {
            PPLogUtil.error(TAG, e.getMessage(), e);
        }
        // An unreadable or empty body is reported as -200 with statis 4, whatever the type.
        if (TextUtils.isEmpty(jsonResponse)) {
            notifyResult(-200, ResourceUtil.getString(R.string.common_error_data), 4, callback, null);
            return;
        }

        final String jsonResponse1 = jsonResponse;
        // TYPE_RAW hands the untouched body string to onSuccess with code 0, after marking the
        // statistics as a success (statis 5, extra "200").
        if (type == TYPE_RAW) {
            callback.setPhone("1");
            callback.setAppVersion("1");
            callback.setStatisState(String.valueOf(5));
            callback.setExtra("200");
            callback.attachCallBack(callback);
            final String b = jsonResponse;
            ThreadManager.post(ThreadManager.MAIN_THREAD_TYPE, new Runnable() {
                @Override
                public void run() {
                    callback.onSuccess(0, b);
                }
            });
        } else if (type != TYPE_NONE) {
            if (type == TYPE_SEA_JSON) {
                try {
                    // The body must map to BaseSeaResp; component1() is treated as the status,
                    // where 0 means success and any other value leads to onError with component2()
                    // as the message and component1() as the code.
                    BaseSeaResp baseReutnr = JsonUtil.getInstance().fromJson(jsonResponse, BaseSeaResp.class);
                    if (baseReutnr != null) {
                        final BaseSeaResp b = baseReutnr;
                        int status = baseReutnr.component1();
                        if (status == 0) {
                            final String c = jsonResponse;
                            // Statistics fields are set inside the posted runnable here, so they
                            // are filled on the main thread just before the callback fires.
                            ThreadManager.post(ThreadManager.MAIN_THREAD_TYPE, new Runnable() {
                                @Override
                                public void run() {
                                    callback.setPhone("1");
                                    callback.setToken(b.getMessage());
                                    callback.setAppVersion("1");
                                    callback.setExtra(String.valueOf(b.getStatus()));
                                    callback.setStatisState(String.valueOf(5));
                                    callback.setOsVersion(c);
                                    StatisCallBack statisCallBack = callback;
                                    statisCallBack.attachCallBack(statisCallBack);
                                    callback.onSuccess(b.component1(), b);
                                }
                            });
                        } else {
                            final String c = jsonResponse;
                            ThreadManager.post(ThreadManager.MAIN_THREAD_TYPE, new Runnable() {
                                @Override
                                public void run() {
                                    callback.setPhone("0");
                                    callback.setToken(b.getMessage());
                                    callback.setAppVersion("0");
                                    callback.setExtra(String.valueOf(b.getStatus()));
                                    callback.setStatisState(String.valueOf(4));
                                    callback.setOsVersion(c);
                                    StatisCallBack statisCallBack = callback;
                                    statisCallBack.attachCallBack(statisCallBack);
                                    callback.onError(b.component2(), b.component1());
                                }
                            });
                        }
                    } else {
                        callback.setPhone("0");
                        callback.setToken(jsonResponse1);
                        callback.setAppVersion("0");
                        callback.setExtra("-1");
                        callback.setStatisState(String.valueOf(4));
                        callback.setOsVersion(jsonResponse1);
                        callback.attachCallBack(callback);
                        callback.onError("jsonResponse", -1);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    notifyResult(-200, ResourceUtil.getString(R.string.common_error_data), 4, callback, null);
                }
            }
        }
    }

    @Override
    public void loadPage(String message, int code, int statis, IHttpCallBack callback) {
        callback.setPhone(String.valueOf(code));
        callback.setToken(message);
        callback.setStatisState(String.valueOf(statis));
        callback.setExtra(String.valueOf(statis));
        callback.attachCallBack(callback);
        final String b = message;
        final int c = code;
        final IHttpCallBack callback1 = callback;
        ThreadManager.post(ThreadManager.MAIN_THREAD_TYPE, new Runnable() {
            @Override
            public void run() {
                callback1.onError(b, c);
            }
        });
    }

    @Override
    public <T> void submit(int statusCode, int type, T b, IHttpCallBack callback) {
        callback.setPhone("1");
        callback.setAppVersion("1");
        callback.setStatisState(String.valueOf(type));
        callback.setExtra("200");
        callback.attachCallBack(callback);
        ThreadManager.post(ThreadManager.MAIN_THREAD_TYPE, new Runnable() {
            @Override
            public void run() {
                callback.handleResult(statusCode, b);
            }
        });
    }

    @Override
    public <T> void parseResponse(Call call, int statusCode, String response, Class<T> reponseType, Type type, IHttpCallBack callback) {
        // Empty or null bodies become -200 with statis 4; otherwise the body is deserialized with
        // reponseType and the optional Type and handed to submit with statis 5.
        if (TextUtils.isEmpty(response)) {
            notifyResult(-200, ResourceUtil.getString(R.string.common_error_data), 4, callback, null);
            return;
        }
        submit(statusCode, 5, JsonUtil.getInstance().fromJsonWithType(response, reponseType, type), callback);
    }

    /**
     * @param statusCode
     * @param type
     * @param message
     * @param b
     * @param callback   @state statis 1--本地请求检查 2--网络异常 3--非正常返回200 4--服务器返回错误数据 5--成功
     */
    @Override
    public <T> void notifyResult(int statusCode, String message, int type, IHttpCallBack callback, T b) {
        // Statistics fields are filled on the calling thread before posting, so they are already
        // set when onFailure runs.
        callback.setPhone("0");
        callback.setAppVersion("0");
        callback.setToken(message);
        callback.setStatisState(String.valueOf(type));
        callback.setExtra(String.valueOf(statusCode));
        callback.attachCallBack(callback);
        ThreadManager.post(ThreadManager.MAIN_THREAD_TYPE, new Runnable() {
            @Override
            public void run() {
                String s = "";
                int code = 0;
                // Connection failures are recognised by message text: for example "Failed to
                // connect to host" becomes code -3 with the generic data-error string, while every
                // other message is translated by HttpCode.getErrorMessage with the original code.
                if (!TextUtils.isEmpty(message) && (message.startsWith("Failed to connect to") || message.contains("Failed to connect to"))) {
                    s = ResourceUtil.getString(R.string.common_error_data);
                    code = -3;
                } else {
                    s = HttpCode.getErrorMessage(statusCode, message);
                    code = statusCode;
                }
                callback.onFailure(s, code, b);
            }
        });
    }

    @Override
    public void storeValue(String currentUrl, String sendContext, String receiveContext) {
        try {
            PPLogUtil.debug(TAG, "currentUrl = " + currentUrl + "\npost = " + FormatUtil.formatJson(sendContext)
                    + "\n respose= " + FormatUtil.formatJson(receiveContext) + "\n");
        } catch (Exception e) {
            PPLogUtil.error(TAG, e.getMessage(), e);
        }
    }

    /**
     * True only when the URL has a registry entry whose call is non-null and not cancelled; any
     * exception is logged and treated as not in progress.
     */
    private boolean isRequestInProgress(String currentUrl) {
        boolean uploaded = false;
        try {
            if (runningCalls != null && runningCalls.containsKey(currentUrl)) {
                if (runningCalls.get(currentUrl) != null && !runningCalls.get(currentUrl).isCanceled()) {
                    uploaded = true;
                }
            }
        } catch (Exception e) {
            PPLogUtil.error(TAG, e.getMessage(), e);
        }
        return uploaded;
    }

    @Override
    public void handleResponse(Call call, Response response, IHttpCallBack iHttpCallback, boolean isPostRequest, int type) {
        // Form responses are processed by the same code as cached ones, with isForm fixed to
        // false.
        handleCachedResponse(call, response, iHttpCallback, isPostRequest, false, type);
    }

    @Override
    public <T> void handleError(final Call call, int statuCode, String message, Class<T> reponseType, IHttpCallBack iHttpCallback) {
        final IHttpCallBack callback = iHttpCallback;
        try {
            UploadBaseResp respons = JsonUtil.getInstance().fromJson(message, UploadBaseResp.class);
            if (respons != null) {
                if (respons.getStatus() == 0) {
                    String s = "";
                    // Content may arrive as a string or as a nested object; objects are
                    // re-serialized to JSON so both forms can be mapped to reponseType with the
                    // same call.
                    if (respons.getContent() instanceof String) {
                        s = respons.getContent().toString();
                    } else {
                        s = JsonUtil.getInstance().toJson(respons.getContent());
                    }
                    T t = null;
                    // An empty content or the literal text "null" leaves t as null instead of
                    // attempting to deserialize it.
                    if (!TextUtils.isEmpty(s) && !s.equals("null")) {
                        t = JsonUtil.getInstance().fromJson(s, reponseType);
                    }
                    callback.setOsVersion(s);
                    // The success code passed on comes from the response body, not from the HTTP
                    // status.
                    submit(respons.getCode(), 5, t, callback);
                } else {
                    String b = String.valueOf(respons.getStatus());
                    loadPage(b, statuCode, 4, callback);
                }
            } else {
                notifyResult(-201, ResourceUtil.getString(R.string.common_error_data), 4, callback, null);
            }
        } catch (Exception e) {
            PPLogUtil.exception(TAG, e, e.getMessage());
            String code = e.getMessage();
            // Any exception while parsing is reported with code -200 and the exception message.
            loadPage(code, -200, 4, callback);
        }
    }

    /**
     * @param iHttpCallback 必须参数
     * @param isCancle      是否拦截重复请求
     */
    @Override
    public <T> void uploadFiles(final String url, List<HttpFormDataParams> dataParams, final Class<T> reponseType, IHttpCallBack iHttpCallback, IProgressRequestListener iProgressRequestListener, boolean isCancle) {
        // Without a callback there is nobody to notify, so the upload is silently skipped.
        final IHttpCallBack callback = iHttpCallback;
        if (callback == null) {
            return;
        }
        callback.setDeviceId(url);
        if (StringUtil.isEmpty(url)) {
            String message = ResourceUtil.getString(R.string.common_empty_request_url);
            // An empty URL is reported directly on the current thread with -51, before the
            // connectivity check.
            callback.onError(message, -51);
            return;
        }

        if (!cancelCallback(callback)) {
            return;
        }
        // A duplicate is refused with -8 only when isCancle is true; otherwise a second upload
        // replaces the registry entry for the same URL.
        if (isRequestInProgress(url) && isCancle) {
            callback.onError("", -8);
            return;
        }
        // A fresh client is built for each upload, so the shared client's configuration is not
        // applied; this one gets a 500-second write timeout, 30-second connect and read timeouts
        // and a RetryIntercepter created with 3.
        final OkHttpClient okHttpClient = new OkHttpClient();
        MultipartBody.Builder builder = new MultipartBody.Builder();

        builder.setType(MultipartBody.FORM);
        for (HttpFormDataParams params : dataParams) {
            // Parameters with empty names are skipped; a null body adds a plain text field,
            // otherwise a part with the value and the given RequestBody.
            if (!StringUtil.isEmpty(params.getName())) {
                if (params.getBody() == null) {
                    builder.addFormDataPart(params.getName(), params.getValue());
                } else {
                    builder.addFormDataPart(params.getName(), params.getValue(),
                            params.getBody());
                }

            }
        }
        final MultipartBody requestBody = builder.build();
        Request request = new Request.Builder().url(url).post(requestBody).build();
        final Call call = okHttpClient.newBuilder().writeTimeout(500, TimeUnit.SECONDS)
                .connectTimeout(30000L, TimeUnit.MILLISECONDS)
                .readTimeout(30000L, TimeUnit.MILLISECONDS)
                .addInterceptor(new RetryIntercepter(3))
                .build().
                newCall(request);
        runningCalls.put(url, call);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                runningCalls.remove(url);
                storeValue(url, "", "e.getMessage() = " + e.getMessage()
                        + "    HttpCode.ERROR_CODE_UPLOAD = -5  HttpCode.ERROR_NETWORK_CODE = 2");
                PPLogUtil.debug("UploadManager  ", "e.getMessage() = " + e.getMessage()
                        + "    HttpCode.ERROR_CODE_UPLOAD = -5  HttpCode.ERROR_NETWORK_CODE = 2");
                // Transport failures are reported with code -5 and statis 2 through loadPage.
                loadPage(e.getMessage(), -5, 2, callback);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                runningCalls.remove(url);
                try {
                    // Non-200 replies use a fixed retry message with the HTTP code and statis 3; a
                    // 200 body is handed to handleError for parsing, and any exception there falls
                    // back to -5.
                    if (response.code() != 200) {
                        storeValue(url, "", "code:" + response.code());
                        String message = "网络异常，请重试";
                        loadPage(message, response.code(), 3, callback);
                    } else {
                        String s = response.body().string();
                        storeValue(url, "", s);
                        handleError(call, response.code(), s, reponseType, callback);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    loadPage(e.getMessage(), -5, 2, callback);
                }
            }
        });
    }

    @Override
    public void getWithParams(final String currentUrl, final Map<String, String> requestMap, final IHttpCallBack callback, boolean isEncrypt, boolean isCheckRequest) {
        callback.setDeviceId(currentUrl);
        if (!cancelCallback(callback)) {
            return;
        }
        if (isCheckRequest && isRequestInProgress(currentUrl)) {
            return;
        }
        final String requestString = JsonUtil.getInstance().toJson(requestMap);
        // The map's "serialNo" entry becomes the session id.
        callback.setSessionId(requestMap.get("serialNo"));
        callback.setChannel(requestString);
        if (StringUtil.isEmpty(requestString)) {
            String error = ResourceUtil.getString(R.string.common_error_data);
            notifyResult(-101, error, 1, callback, null);
            return;
        }
        PPLogUtil.debug(TAG, "postToServer currentUrl = " + currentUrl + " content = " + requestString);
        // With isEncrypt the JSON is transformed by HttpContext.checkRequest; an empty result
        // after this step is reported as -102 rather than -101.
        final String encryRequestString = isEncrypt ? HttpContext.checkRequest(requestString) : requestString;
        PPLogUtil.debug(TAG, "postToServer currentUrl = " + currentUrl + " content = " + encryRequestString);
        if (StringUtil.isEmpty(encryRequestString)) {
            String error = ResourceUtil.getString(R.string.common_error_data);
            notifyResult(-102, error, 1, callback, null);
            return;
        }
        RequestBody body = RequestBody.create(JSON_MEDIA_TYPE, encryRequestString);
        Request.Builder builder = new Request.Builder().url(currentUrl).post(body);
        Request request = builder.build();
        final Request newRequest = request.newBuilder().addHeader("security", "true").addHeader("X-Protocol-Version", "true").build();
        Call call = client.newCall(newRequest);
        runningCalls.put(currentUrl, call);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                runningCalls.remove(currentUrl);
                // Unlike the other request paths, failures here are not logged through storeValue.
                notifyResult(HttpCode.getErrorCode(e), e.getMessage(), 2, callback, null);
            }

            @Override
            public void onResponse(Call call1, okhttp3.Response response) {
                runningCalls.remove(currentUrl);
                if (response.code() != 200) {
                    storeValue(currentUrl, encryRequestString, "response code " + response.code());
                    notifyResult(response.code(), ResourceUtil.getString(R.string.common_error_data), 3, callback, null);
                    return;
                }
                String respose = null;
                try {
                    respose = response.body().string();
                } catch (IOException e) {
                    PPLogUtil.error(TAG, e.getMessage(), e);
                }
                storeValue(currentUrl, encryRequestString, respose);
                // The body is always deserialized as a String, so callers receive the decoded JSON
                // text.
                parseResponse(call1, response.code(), respose, String.class, new TypeToken<String>() {
                }.getType(), callback);
            }
        });
    }

    @Override
    public void download(final String url, final IHttpDownCallBack iDownCallback) {
        iDownCallback.setDeviceId(url);
        if (!cancelCallback(iDownCallback)) {
            return;
        }
        // A second download of the same URL while the first is running is ignored without any
        // callback.
        if (isRequestInProgress(url)) {
            return;
        }
        Request request = new Request.Builder().url(url).build();
        final Call call = client.newCall(request);
        runningCalls.put(url, call);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                runningCalls.remove(url);
                notifyDownloadError(iDownCallback, ResourceUtil.getString(R.string.common_download_failed), -6);
            }

            @Override
            public void onResponse(Call call, Response response) {
                runningCalls.remove(url);
                // Any 2xx status passes here, unlike the request paths that require exactly 200.
                if (!response.isSuccessful()) {
                    notifyDownloadError(iDownCallback, ResourceUtil.getString(R.string.common_download_failed), -6);
                    return;
                }
                String targetPath = PathUtil.getInstance().getDownloadDir();
                // The file name is derived from the URL by FileUtil.getFileName and written into
                // the download directory, replacing any existing file of that name.
                File targetFile = new File(targetPath, FileUtil.getFileName(url));
                boolean ok = writeResponseToFile(targetFile, response.body(), iDownCallback);
                // On success the statistics fields mark the download as completed (statis 5, extra
                // "200") before onComplete is posted.
                if (ok) {
                    iDownCallback.setAppVersion("1");
                    iDownCallback.setPhone("1");
                    iDownCallback.setStatisState(String.valueOf(5));
                    iDownCallback.setExtra("200");
                    StatisCallBack statisCallBack = iDownCallback;
                    statisCallBack.attachCallBack(statisCallBack);
                    notifyDownloadSuccess(targetFile, iDownCallback);
                } else {
                    notifyDownloadError(iDownCallback, ResourceUtil.getString(R.string.common_download_failed), -6);
                }
            }
        });
    }

    @Override
    public void resumeDownload(final String url, final IHttpDownCallBack iDownCallback) {
        iDownCallback.setDeviceId(url);
        if (!cancelCallback(iDownCallback)) {
            return;
        }
        if (isRequestInProgress(url)) {
            return;
        }
        Request request = new Request.Builder().url(url).build();
        final Call call = client.newCall(request);
        runningCalls.put(url, call);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                runningCalls.remove(url);
                notifyDownloadError(iDownCallback, ResourceUtil.getString(R.string.common_download_failed), -6);
            }

            @Override
            public void onResponse(Call call, Response response) {
                runningCalls.remove(url);
                // files[0] is the decrypted archive and files[1] first the encrypted download,
                // later the first extracted file. For a URL ending in "/xdata.zip" the names are
                // "xdata.zip" and "data.zip".
                final File[] files = new File[2];
                String targetPath = PathUtil.getInstance().getDownloadDir();
                // The name is cut after the last File.separator, which on Android is "/", matching
                // URL path separators.
                int fileS = url.lastIndexOf(File.separator) + 1;
                String tempName = url.substring(fileS);
                if (!TextUtils.isEmpty(tempName) && tempName.length() > 1) {
                    files[0] = new File(targetPath, tempName);
                    files[1] = new File(targetPath, tempName.substring(1));
                }
                boolean ok = writeResponseToFile(files[1], response.body(), iDownCallback);
                if (ok) {
                    // The encrypted copy is decrypted into files[0] and deleted whatever the
                    // outcome; a failed decryption is reported as -9.
                    boolean cOk = HttpContext.AESDecrypt(files[1], files[0], true);
                    FileUtil.delete(files[1]);
                    if (!cOk) {
                        notifyDownloadError(iDownCallback, ResourceUtil.getString(R.string.common_decrypt_failed), -9);
                        return;
                    }
                    File[] zfiles;
                    try {
                        // The archive is extracted into the download directory; a null or empty
                        // result is turned into an IOException so it takes the same -7 path, which
                        // also deletes the archive.
                        zfiles = Zip2Utils.extractZipPath(files[0].getAbsolutePath(), targetPath);
                        if (zfiles == null || zfiles.length == 0) {
                            throw new IOException();
                        }
                        files[1] = zfiles[0];
                    } catch (IOException e) {
                        PPLogUtil.exception(TAG, e, e.getMessage());
                        notifyDownloadError(iDownCallback, ResourceUtil.getString(R.string.common_zip_failed), -7);
                        FileUtil.delete(files[0]);
                        return;
                    }
                    // Only the first extracted entry is reported to onComplete; if it does not
                    // exist, onError(-7) runs directly on the current thread.
                    if (files[1].exists()) {
                        ThreadManager.post(ThreadManager.MAIN_THREAD_TYPE, new Runnable() {
                            @Override
                            public void run() {
                                iDownCallback.onComplete(files[1]);
                            }
                        });
                    } else {
                        iDownCallback.onError("", -7);
                    }
                    // The decrypted archive is removed once its contents are extracted, so only
                    // the extracted files remain.
                    FileUtil.delete(files[0]);
                } else {
                    notifyDownloadError(iDownCallback, ResourceUtil.getString(R.string.common_download_failed), -6);
                }
            }
        });
    }

    private void notifyProgress(final int progress, final long total, final boolean done, final IHttpDownCallBack callBack) {
        ThreadManager.post(ThreadManager.MAIN_THREAD_TYPE, new Runnable() {
            @Override
            public void run() {
                callBack.onProgress(progress, total, done);
            }
        });
    }

    private void notifyDownloadError(final IHttpDownCallBack callBack, final String botify, final int code) {
        // The error code is copied into setPhone, setStatisState and setExtra alike before onError
        // is posted to the main thread.
        callBack.setPhone(String.valueOf(code));
        callBack.setToken(botify);
        callBack.setStatisState(String.valueOf(code));
        callBack.setExtra(String.valueOf(code));
        callBack.attachCallBack(callBack);
        ThreadManager.post(ThreadManager.MAIN_THREAD_TYPE, new Runnable() {
            @Override
            public void run() {
                callBack.onError(botify, code);
            }
        });
    }

    private void notifyDownloadSuccess(final File file, final IHttpDownCallBack callBack) {
        ThreadManager.post(ThreadManager.MAIN_THREAD_TYPE, new Runnable() {
            @Override
            public void run() {
                callBack.onComplete(file);
            }
        });
    }

    /**
     * Streams the body into targetFile in 2048-byte chunks, posting a progress update after each
     * chunk and a final 100 with done set, and returns true only when the whole body was written.
     */
    private boolean writeResponseToFile(File targetFile, ResponseBody body, final IHttpDownCallBack callBack) {
        byte[] buf = new byte[2048];
        int len = 0;
        FileOutputStream fos = null;
        contentLength = body.contentLength();
        InputStream is = body.byteStream();
        try {
            fos = new FileOutputStream(targetFile);
            long total = 0;
            while ((len = is.read(buf)) != -1) {
                fos.write(buf, 0, len);
                total += len;
                // Progress is the written fraction of contentLength as a percentage; for example
                // 1024 of 4096 bytes gives (1024 / 4096) * 100 = 25.
                int progress = (int) ((total * 1.0f / contentLength) * 100);
                notifyProgress(progress, contentLength, false, callBack);
            }
            notifyProgress(100, contentLength, true, callBack);
            fos.flush();
            return true;
        } catch (Exception e) {
            PPLogUtil.exception(TAG, e, e.getMessage());
            String b = ResourceUtil.getString(R.string.common_download_failed);
            // Write failures are reported here as -6 before false is returned to the caller.
            notifyDownloadError(callBack, b, -6);
            return false;
        } finally {
            // Both streams are closed whether the copy succeeded or failed, so the response body
            // is always released.
            FileUtil.closeQuietly(is);
            FileUtil.closeQuietly(fos);
        }
    }

}
