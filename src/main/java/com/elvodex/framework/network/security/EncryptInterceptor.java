/*
 * Encrypts the bodies of selected outgoing OkHttp requests. For a URL containing "harbor" or
 * "rcc-data/credit", intercept reads the original body and encrypts it under a key built from a
 * fresh random string. It sends that string in the X-DEV-ID header and replaces the body with a
 * JSON object holding the ciphertext. Credit URLs also get an X-Access-Token read from
 * SharedManager; all other requests pass through unchanged.
 */
package com.elvodex.framework.network.security;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.elvodex.framework.Md5Utils;
import com.elvodex.framework.share.SharedManager;
import com.elvodex.framework.utils.StringUtil;

import java.io.IOException;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import okio.Buffer;

public class EncryptInterceptor implements Interceptor{

    private String setUrlParam(String url, String key, String value) {
        if (TextUtils.isEmpty(url))
            return url;

        String regex = "(https?|ftp|file)://[-A-Za-z0-9+&@#/%?=~_|!:,.;]+[-A-Za-z0-9+&@#/%=~_|]";
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(url);
        if (!matcher.matches())
            return url;

        if (TextUtils.isEmpty(value))
            return url;

        StringBuilder sb = new StringBuilder(url);

        if (url.contains("?")){
            sb.append("&").append(key).append("=").append(value);
        }else {
            sb.append("?").append(key).append("=").append(value);
        }
        return sb.toString();
    }

    private String setUrlParamNew(String url) {
        if (TextUtils.isEmpty(url))
            return url;

        String regex = "(https?|ftp|file)://[-A-Za-z0-9+&@#/%?=~_|!:,.;]+[-A-Za-z0-9+&@#/%=~_|]";
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(url);
        if (!matcher.matches())
            return url;


        StringBuilder sb = new StringBuilder(url);

        if (!url.contains("?")){
            sb.append("?");
        }
        return sb.toString();
    }


    @Override
    public Response intercept(Chain chain) throws IOException {
        Request oldRequest = chain.request();
        String url = oldRequest.url().toString();
        if (!url.contains("harbor") && !url.contains("rcc-data/credit")) {
            return chain.proceed(oldRequest);
        }
        String body;
        Buffer buffer = new Buffer();
        // A matched request must carry a body, because body() is used without a check; the whole
        // body is buffered in memory.
        oldRequest.body().writeTo(buffer);
        HashMap<String,String> map = new HashMap<>();
        String rawKey = StringUtil.randomString(16);
        // The AES key is the MD5 string of a fixed prefix plus rawKey, used as raw bytes (isSeed
        // false). rawKey travels in X-DEV-ID so the receiver can rebuild the key. If encrypt
        // returns null, Gson omits the entry and the body becomes {}.
        map.put("payload",AESUtils.encrypt(buffer.readUtf8(), Md5Utils.md5String("YOUR_AES_KEY_SALT" + rawKey),false));
        Gson gson = new Gson();
        body = gson.toJson(map);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), body);
        url = setUrlParamNew(url);
        Request.Builder builder =  oldRequest
                .newBuilder()
                .header("X-DEV-ID", rawKey)
                .url(url)
                .post(requestBody);

        if (url.contains("rcc-data/credit")) {
            // A stored status of 1 selects the old token; any other value, or no value, selects
            // riskUserGid.
            if (SharedManager.getIntOrDefault("key_change_phone_statue",0) == 1) {
                builder.header("X-Access-Token", SharedManager.getStringOrDefault("key_change_phone_old_token", ""));
            } else {
                builder.header("X-Access-Token", SharedManager.getStringOrDefault("riskUserGid", ""));
            }
        }
        return chain.proceed(builder.build());
    }
}
