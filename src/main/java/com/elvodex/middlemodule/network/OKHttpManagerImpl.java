/*
 * OkHttp-based manager that adds app-wide data to outgoing requests and records each exchange. GET
 * calls receive the common parameters, and their URL then goes through UrlUtil.appendUserParams.
 * With useServerCart set, the request goes to ServerCartManager.requestWithRetry, whose callback
 * runs the parent GET or reports an error. POSTs whose URL contains harbor get header fields
 * filled on the body. storeValue blanks the permission and app-list fields, saves a log line and
 * sends a tracking event.
 */
package com.elvodex.middlemodule.network;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.elvodex.framework.network.IHttpCallBack;
import com.elvodex.framework.network.ServerCartManager;
import com.elvodex.framework.network.bean.BaseReq;
import com.elvodex.framework.network.okhttp.OKHttpManager;
import com.elvodex.middlemodule.sensorsdata.SensorsManager;
import com.elvodex.middlemodule.sensorsdata.bean.ServerInfoBean;
import com.elvodex.middlemodule.utils.UrlUtil;

import java.lang.reflect.Type;
import java.util.Map;

import okhttp3.OkHttpClient;
import pp.elvodex.credit.utils.LogCollectUtil;

public class OKHttpManagerImpl extends OKHttpManager {

    public OKHttpManagerImpl(OkHttpClient client) {
        super(client);
    }

    /**
     * get请求，useServerCart 为 true 时先交给 ServerCartManager 处理
     */
    @Override
    public void getWithParams(final String url, final Map<String, String> params,
                              final IHttpCallBack cb, final boolean needBody, boolean useServerCart) {
        //add common params
        HeaderManager.addCommonParams(params);


        // Computed once and captured by the callback, so every retry reuses this URL and the same
        // params map, including its serialNo.
        final String realUrl = UrlUtil.appendUserParams(url);
        if (useServerCart) {
            ServerCartManager.getInstance().requestWithRetry("", cb,
                    new ServerCartManager.OnNextCallback() {
                        // Each call creates its own anonymous callback, so the counter starts at 0
                        // per request.
                        int retryCount = 0;

                        @Override
                        public void setRetryCount(int count) {
                            retryCount = count;
                        }

                        @Override
                        public int getRetryCount() {
                            return retryCount;
                        }

                        @Override
                        public void onNext() {
                            // Calls the parent directly with useServerCart false, which skips this
                            // override's parameter and URL steps because they were already
                            // applied.
                            OKHttpManagerImpl.super.getWithParams(realUrl, params, cb, needBody, false);
                        }

                        @Override
                        public void onError(int errorCode, String errorMsg) {
                            // Errors reach cb through notifyResult, with 2 as its third argument
                            // and no data.
                            OKHttpManagerImpl.this.notifyResult(errorCode, errorMsg, 2, cb, null);
                        }
                    });
        } else {
            super.getWithParams(realUrl, params, cb, needBody, false);
        }
    }

    @Override
    public <T> void postRequest(String url, BaseReq object, Class<T> clazz, Type type,
                                IHttpCallBack cb, boolean needBody) {
        // Only URLs containing the substring harbor get the header fields; other POST bodies are
        // sent as given.
        if (url.contains("harbor")) {
            HeaderManager.fillRequestHeaders(object);
        }

        String realUrl = UrlUtil.appendUserParams(url);
        super.postRequest(realUrl, object, clazz, type, cb, needBody);
    }

    @Override
    public void storeValue(String type, String param, String response) {
        // The parent stores the values first, before the masking below is applied.
        super.storeValue(type, param, response);
        // responseCode stays 1 unless the response is empty, when it becomes 0; a parse error
        // leaves it at 1.
        String responseCode = "1";
        String responseMessage = "";
        String responseStatus = "";
        String responseStr = "";
        String param1 = param;
        try {
            //日志里过滤权限和应用列表参数
            JSONObject jsonParam = JSON.parseObject(param);
            // Only keys that are present are blanked, so requests without them gain no new fields.
            if (jsonParam.containsKey("permissions")) {
                jsonParam.put("permissions", "");
            }
            if (jsonParam.containsKey("appList")) {
                jsonParam.put("appList", "");
            }
            if (jsonParam.containsKey("systemAppList")) {
                jsonParam.put("systemAppList", "");
            }
            // param1 replaces the raw param only after all three keys have been checked.
            param1 = jsonParam.toJSONString();

            if (!TextUtils.isEmpty(response)) {
                JSONObject jsonObject = JSON.parseObject(response);
                // A response without status leaves responseStatus empty; message is read only when
                // present.
                if (jsonObject.containsKey("status")) {
                    responseStatus = jsonObject.getString("status");
                } else {
                    responseStatus = "";
                }
                if (jsonObject.containsKey("message")) {
                    responseMessage = jsonObject.getString("message");
                }
                responseStr = response;
            } else {
                responseCode = "0";
            }


        } catch (Exception e) {
            // If the request parse failed, param1 still holds the original param; if the response
            // parse failed, it already holds the masked copy.
            responseStr = response;
            e.printStackTrace();
        }
        LogCollectUtil.INSTANCE.saveLog(type, "请求：" + param1 + "\n返回：" + responseStr);
        // Types containing metrics or behavior are saved to the local log but not tracked, e.g. a
        // type ending in _metrics.
        if (!type.contains("metrics") && !type.contains("behavior")) {
            // The fifth ServerInfoBean argument is always an empty string here.
            SensorsManager.INSTANCE.trackEventWithData("server_info_galrirex",
                    new ServerInfoBean(type, param1, responseStr, responseCode, "", responseStatus, responseMessage));
        }
    }
}
