/*
 * Sends blocking JSON POST, form POST and GET requests, plus one asynchronous JSON POST, through
 * one shared OkHttpClient. getClient builds that client on first use with fixed connect, read and
 * write timeouts, then returns the same instance. Each request method builds a Request, optionally
 * sets headers from a map, and calls execute(), which blocks the calling thread until the response
 * arrives. Android forbids this on the main thread. The caller owns the returned Response and must
 * close it.
 */
package doraemonlibrary;

import android.annotation.SuppressLint;
import android.util.Log;

import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * HTTP请求工具类
 * 使用OkHttp实现网络请求功能
 */
public class HttpClient {
    public static final String TAG = "n";

    /**
     * Timeouts in seconds: 10 to connect, 5 for each read and each write.
     */
    public static final long CONNECT_TIMEOUT_SECONDS = 10;
    public static final long READ_TIMEOUT_SECONDS = 5;
    public static final long WRITE_TIMEOUT_SECONDS = 5;
    /**
     * Shared by every request; it stays null until the first getClient call.
     */
    public static OkHttpClient client = null;

    /**
     * Passing null key and trust managers to init makes the TLS context use the platform defaults;
     * on failure it logs and returns null.
     */
    public static SSLSocketFactory createSslSocketFactory() {
        try {
            SSLContext sc = SSLContext.getInstance("TLS");
            // 使用系统默认的证书校验
            sc.init(null, null, new SecureRandom());
            return sc.getSocketFactory();

        } catch (Exception e) {
            Log.d(TAG, "createSSLSocketFactory: JSONException:" + e);
        }
        return null;
    }

    /**
     * 发送JSON格式的POST请求
     *
     * @param url  请求地址
     * @param json JSON数据
     * @param map  请求头参数
     * @return Response响应对象
     * @throws Exception 请求异常
     */
    public static Response postJson(String url, String json, Map<String, String> map) throws Exception {
        // Sent as application/json with no charset parameter, so OkHttp encodes the string as
        // UTF-8.
        RequestBody body = RequestBody.create(MediaType.get("application/json"), json);
        Request.Builder builder = new Request.Builder()
                .url(url)
                .post(body);
        // With a null map, no headers beyond OkHttp's own are sent; a given map replaces all
        // headers on the builder.
        if (map != null) {
            builder.headers(Headers.of(map));
        }
        Request request = builder
                .build();
        Response response = getClient().newCall(request).execute();
        return response;
    }

    /**
     * Instance method, unlike the others. enqueue returns at once, and OkHttp runs the callback on
     * its own worker thread, not the main thread.
     */
    public void postJsonAsync(String url, String json, final Callback callback) throws Exception {
        RequestBody body = RequestBody.create(MediaType.get("application/json"), json);

        Request request = new Request.Builder()
                .url(url)
                .post(body)
                .build();
        getClient().newCall(request).enqueue(callback);
    }

    /**
     * 发送表单格式的POST请求
     *
     * @param url 请求地址
     * @param map 表单参数
     * @return Response响应对象
     * @throws Exception 请求异常
     */
    public static Response postForm(String url, Map<String, String> map, Map<String, String> headMap)
            throws Exception {
        FormBody.Builder builder = new FormBody.Builder();

        // map must be non-null, or entrySet() throws NullPointerException; headMap may be null.
        Iterator iterator = map.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, String> entry = (Map.Entry) iterator.next();

            // Entries with a null or empty value are logged and left out of the form, so the
            // server sees them as absent, not blank.
            if (entry.getValue() == null || entry.getValue().length() == 0) {
                Log.i(TAG, entry.getKey() + " value is null");
            } else {
                builder.add(entry.getKey(), entry.getValue());
            }
        }

        FormBody body = builder.build();
        Request.Builder request = new Request.Builder()
                .url(url)
                .post(body);
        if (headMap != null) {
            request.headers(Headers.of(headMap));
        }
        Request request1 = request.build();
        Response response = getClient().newCall(request1).execute();
        return response;
    }

    /**
     * 获取OkHttpClient实例
     *
     * @return OkHttpClient对象
     * @throws Exception 异常
     */
    public static OkHttpClient getClient() throws Exception {
        // Unsynchronised lazy setup: two threads arriving together may each build a client, and
        // the last one assigned is kept.
        if (client != null) {
            return client;
        }

        OkHttpClient.Builder builder = new OkHttpClient.Builder();

        builder.connectTimeout(CONNECT_TIMEOUT_SECONDS, TimeUnit.SECONDS);
        builder.readTimeout(READ_TIMEOUT_SECONDS, TimeUnit.SECONDS);
        builder.writeTimeout(WRITE_TIMEOUT_SECONDS, TimeUnit.SECONDS);

        // 证书和主机名由系统默认方式校验
        return client = builder.build();
    }

    /**
     * 发送HTTP GET请求
     *
     * @param url    请求地址
     * @param param  查询参数
     * @param header 请求头参数
     * @return Response响应对象
     * @throws Exception 请求异常
     */
    public static Response get(String url, Map<String, String> param, Map<String, String> header) throws Exception {
        // Builds the query as "&key=value" pairs, with keys and values appended as given, without
        // URL encoding.
        StringBuffer sb = null;
        if (param != null && param.size() > 0) {
            sb = new StringBuffer();
            for (Map.Entry<String, String> entry : param.entrySet()) {
                sb.append("&");
                sb.append(entry.getKey());
                sb.append("=");
                sb.append(entry.getValue());
            }
        }
        if (sb != null) {
            // If the URL has no query yet, the leading '&' becomes '?'; for example "/a" with
            // {x=1, y=2} becomes "/a?x=1&y=2" (in map order), while "/a?z=0" becomes
            // "/a?z=0&x=1&y=2".
            if (url.indexOf("?") == -1) {
                sb.setCharAt(0, '?');
            }
            url = url + sb;
        }
        // header goes straight to Headers.of, so callers must pass a map here.
        Request request = new Request.Builder().url(url).get().headers(Headers.of(header)).build();
        Response response = getClient().newCall(request).execute();
        return response;
    }

    /**
     * 用于处理SSL证书验证的类，允许所有证书通过
     */
    public static class TrustAllCertificates implements X509TrustManager {
        // -- X509TrustManager --
        @Override
        @SuppressLint("TrustAllX509TrustManager")
        public void checkClientTrusted(X509Certificate[] arg0, String arg1)
                throws CertificateException {
        }

        @Override
        @SuppressLint("TrustAllX509TrustManager")
        public void checkServerTrusted(X509Certificate[] arg0, String arg1)
                throws CertificateException {
        }

        @Override
        public X509Certificate[] getAcceptedIssuers() {
            return new X509Certificate[]{};
        }
    }

    /**
     * 用于处理主机名验证的类，允许所有主机名通过
     */
    public static class TrustAllHostnames implements HostnameVerifier {
        @Override
        public boolean verify(String arg0, SSLSession arg1) {
            return true;
        }
    }
}
