/*
 * Builds and reads URL query strings. appendParam adds one name=value pair, and the two public
 * append helpers chain it to add shared and account fields. getHost and getQueryParam extract
 * parts by plain string scanning.
 */
package com.elvodex.middlemodule.utils;

import android.text.TextUtils;

import com.elvodex.framework.share.SharedManager;
import com.elvodex.framework.utils.system.SystemUtil;
import com.elvodex.middlemodule.account.AccountHelper;

import java.util.regex.Pattern;

/**
 * 网址操作相关工具类
 */
public class UrlUtil {

    public static final String PLATFORM_ID = "2";//客户端
    public static final String BUSINESS_ID = "2";
    public static final String APP_KEY = "duck";
    public static final String CLIENT_ID = "2";
    /**
     * appendParam requires the whole URL to match, and the last character must come from the
     * narrower final set. A URL ending in "?" or containing a space is therefore left unchanged.
     */
    public static final String URL_PATTERN =
            "(https?|ftp|file)://[-A-Za-z0-9+&@#/%?=~_|!:,.;]+[-A-Za-z0-9+&@#/%=~_|]";

    /**
     * 获取url的host
     *
     * @param url 请求连接
     * @return host 域名
     */
    public static String getHost(String url) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        url = url.replace("https://", "");
        int hostEndIndex = url.indexOf("/");
        if (hostEndIndex < 0) {
            return url;
        }
        return url.substring(0, hostEndIndex);
    }

    /**
     * 添加公用字段
     */
    public static String appendCommonParams(String url) {
        url = appendParam(url, "ch", String.valueOf(AccountHelper.geSubChannelCode()));
        url = appendParam(url, "appver", SystemUtil.getAppInfo().versionName);
        url = appendParam(url, "t", String.valueOf(System.currentTimeMillis()));
        return url;
    }

    public static String appendUserParams(String url) {
        url = appendParam(url, "b", BUSINESS_ID);
        url = appendParam(url, "c", CLIENT_ID);
        url = appendParam(url, "ch", String.valueOf(AccountHelper.geSubChannelCode()));
        String userId, token;
        // When this stored flag is 1, the saved old user id and token are sent instead of the
        // current account's.
        if (SharedManager.getIntOrDefault("key_change_phone_statue", 0) == 1) {
            userId = SharedManager.getStringOrDefault("key_change_phone_old_user_gid", "");
            token = SharedManager.getStringOrDefault("key_change_phone_old_token", "");
        } else {
            userId = AccountHelper.getUserId();
            token = AccountHelper.getUserToken();
        }
        url = appendParam(url, "u", userId);
        // Here t carries the token, whereas appendCommonParams uses t for a timestamp.
        url = appendParam(url, "t", token);
        return url;
    }

    /**
     * 获取url中参数的值
     *
     * @param url  请求连接
     * @param name 请求字段名称
     * @return value 请求字段名称对应的值
     */
    public static String getQueryParam(String url, String name) {
        String res = "";
        // Without "?", indexOf gives -1, so the whole string is scanned.
        url = url.substring(url.indexOf("?") + 1);
        String[] split = url.split("&");
        for (String item : split) {
            // Matches the name anywhere in a pair and returns the first hit without decoding. For
            // "x?id=5&uid=7", name "uid" gives "7", but name "id" gives "5". No match gives an
            // empty string.
            if (item.contains(name)) {
                res = item.replace(name + "=", "");
                break;
            }
        }
        return res;
    }

    /**
     * 向Url末尾添加参数
     * 通用appendParam
     *
     * @param url   网址
     * @param name  参数名
     * @param value 参数值
     * @return 拼接好的网址
     */
    public static String appendParam(String url, String name, String value) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        if (!Pattern.compile(URL_PATTERN).matcher(url).matches()) {
            return url;
        }
        if (TextUtils.isEmpty(value)) {
            return url;
        }

        StringBuilder urlBuilder = new StringBuilder(url);
        if (url.contains("?")) {//指定是否包含子串
            urlBuilder.append("&");
            urlBuilder.append(name);
            urlBuilder.append("=");
            urlBuilder.append(value);
        } else {
            urlBuilder.append("?");
            urlBuilder.append(name);
            urlBuilder.append("=");
            urlBuilder.append(value);
        }

        return urlBuilder.toString();
    }
}
