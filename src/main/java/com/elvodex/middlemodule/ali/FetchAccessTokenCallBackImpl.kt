/*
 * Exchanges the SDK's FetchAccessTokenRequest for an access token with one blocking HTTP POST,
 * then maps the JSON reply into an AccessTokenInfoResult. fetchAccessToken picks the endpoint and
 * wraps the request fields plus a fresh random id in an AccessTokenBean. For harbor URLs it first
 * passes the bean to HeaderManager. It serializes the bean and posts it through a newly built
 * OkHttpClient. Only an HTTP 200 with a non-empty body yields a success result; other replies
 * return the result as constructed, and any exception sets success to false with the exception's
 * message.
 */
package com.elvodex.middlemodule.ali

import android.text.TextUtils
import com.google.gson.reflect.TypeToken
import com.meltera.doraemonlibrary.callback.FetchAccessTokenCallBack
import com.meltera.doraemonlibrary.dto.AccessTokenInfo
import com.meltera.doraemonlibrary.dto.AccessTokenInfoResult
import com.meltera.doraemonlibrary.dto.FetchAccessTokenRequest
import com.talvinia.ppjidailogutil.PPLogUtil
import com.elvodex.framework.network.HttpManager
import com.elvodex.framework.network.security.EncryptInterceptor
import com.elvodex.framework.network.security.GzipRequestInterceptor
import com.elvodex.framework.network.security.RetryIntercepter
import com.elvodex.framework.utils.FormatUtil
import com.elvodex.framework.utils.JsonUtil
import com.elvodex.middlemodule.bean.AccessTokenBean
import com.elvodex.middlemodule.bean.AccessTokenResp
import com.elvodex.middlemodule.bean.BaseLoanResp
import com.elvodex.middlemodule.network.HeaderManager
import com.elvodex.middlemodule.utils.HttpUtils
import com.elvodex.middlemodule.utils.UrlUtil
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import java.io.IOException
import java.util.UUID
import java.util.concurrent.TimeUnit

/** Fetches the token from [tokenUrl], or from the app's harbor token URL when none is given. */
class FetchAccessTokenCallBackImpl(private val tokenUrl: String? = null) : FetchAccessTokenCallBack {
    private val logTag = FetchAccessTokenCallBackImpl::class.java.simpleName

    /**
     * 返回access_token
     */
    override fun fetchAccessToken(request: FetchAccessTokenRequest?): AccessTokenInfoResult {
        // The result is returned as constructed unless the 200 path fills it, so a null request
        // gets this bare object back.
        val result = AccessTokenInfoResult()
        try {
            if (request == null) {
                return result
            }

            // The constructor URL wins whenever it is non-null, even if empty; loginTokenGetUrl()
            // is used only when none was given.
            val loginTokenUrl = tokenUrl ?: HttpUtils.loginTokenGetUrl()

            // The last argument is a UUID with its dashes stripped, i.e. 32 hex characters,
            // generated fresh on every call.
            val accessTokenBean = AccessTokenBean(
                request.applicationExternalId,
                request.mobileExtendParamsJson,
                request.mobileExtendParamsJsonSign,
                UUID.randomUUID()
                    .toString()
                    .replace("-", "")
            )

            // This is a plain substring test, so "harbor" anywhere in the URL, query included,
            // triggers it; it runs before serialization so anything filled into the bean ends up
            // in the posted JSON.
            if (loginTokenUrl.contains("harbor")) {
                //harbor环境添加请求头
                HeaderManager.fillRequestHeaders(accessTokenBean)
            }

            // This URL, with the common parameters appended, is the one both posted to and logged.
            val currentUrl: String = UrlUtil.appendCommonParams(loginTokenUrl)
            // This local shadows the method parameter, so from here on `request` is the JSON
            // string that is sent and logged.
            val request = JsonUtil.getInstance().toJson(accessTokenBean)
            var requestBody = RequestBody.create(MediaType.parse("application/json"), request)
            var builderRequest = Request.Builder()
                .post(requestBody)
                .addHeader("Content-Type", "application/json")
                .url(currentUrl)
                .build()

            // A new client is built per call; OkHttp runs application interceptors in the order
            // added, so encryption sees the request before gzip and the retry wrapper.
            var builder = OkHttpClient.Builder()
            builder.addInterceptor(EncryptInterceptor())
            builder.addInterceptor(GzipRequestInterceptor())
            builder.addInterceptor(RetryIntercepter(3))
            // Both connect and read are capped at 30 000 ms, i.e. 30 seconds each.
            builder.connectTimeout((30000L), TimeUnit.MILLISECONDS)
                .readTimeout((30000L), TimeUnit.MILLISECONDS)
                .sslSocketFactory(HttpManager.getInstance().createSslSocketFactory())
            var okHttpClient = builder.build()
            // execute() blocks the calling thread until the reply arrives, so callers must invoke
            // fetchAccessToken off the Android main thread.
            var response = okHttpClient.newCall(builderRequest).execute()
            // Only exactly 200 is handled; any other status, 2xx included, leaves the default
            // result.
            if (response.code() == 200) {
                var responseBody: String?
                try {
                    // A read failure is logged and treated as a null body, which skips parsing
                    // below.
                    responseBody = response.body()!!.string()
                } catch (e: IOException) {
                    PPLogUtil.c(logTag, e.message, e)
                    responseBody = null
                }

                try {
                    // Logging has its own try so a formatting failure cannot abort parsing; a null
                    // body is reported as length 0.
                    PPLogUtil.a(
                        logTag,
                        "currentUrl = " + currentUrl + " post = " + FormatUtil.formatForLog(request)
                                + " respose length= " + (responseBody?.length ?: 0)
                    )
                } catch (e: Exception) {
                    PPLogUtil.c(logTag, e.message, e)
                }

                if (!TextUtils.isEmpty(responseBody)) {
                    // The anonymous TypeToken subclass carries the full generic type, so content
                    // can be parsed as AccessTokenResp instead of an untyped map.
                    val typeToken = object : TypeToken<BaseLoanResp<AccessTokenResp>>() {}
                    var baseLoanResp = JsonUtil.getInstance()
                        .fromJsonWithType(responseBody, BaseLoanResp<AccessTokenResp>().javaClass, typeToken.type)
                    var accessTokenInfo = AccessTokenInfo()
                    // Success is set as soon as the body is non-empty, even if content or the
                    // token inside it is null.
                    result.setSuccess(true)
                    result.setMessage("获取accessToken成功")
                    // A null content or expiresIn leaves the expire time null rather than failing.
                    var resp = baseLoanResp?.content as AccessTokenResp?
                    accessTokenInfo.setExpireTime(
                            resp?.expiresIn?.toLong())
                    accessTokenInfo.setAccessToken(
                            (baseLoanResp?.content as AccessTokenResp?)?.accessToken)
                    accessTokenInfo.getAccessToken()
                    result.setAccessTokenInfo(accessTokenInfo)
                }
            }
        } catch (e: Exception) {
            val error = "ERROR:" + e.message
            // Network, retry, parsing and cast errors all end here; the message can be null.
            result.setSuccess(false)
            result.setMessage(e.message)
        }

        return result
    }
}
