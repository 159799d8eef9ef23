/*
 * Drives the WebView's page lifecycle for one IWebViewCallback: navigations to listed schemes or
 * .apk links are refused, page and error events go to the callback, and load failures are reported
 * through SensorsManager. When the shared "resCache" value is 1, requests for files bundled under
 * the top activity's js or css assets are answered from those assets instead of the network. After
 * a fully loaded page it can also pass Tracker a javascript: URL that hands the page's HTML to
 * window.local_obj.showSource.
 */
package pp.product.credit.webview

import android.graphics.Bitmap
import android.text.TextUtils
import com.bytedance.applog.tracker.Tracker
import com.tencent.smtt.export.external.interfaces.SslError
import com.tencent.smtt.export.external.interfaces.SslErrorHandler
import com.tencent.smtt.export.external.interfaces.WebResourceError
import com.tencent.smtt.export.external.interfaces.WebResourceRequest
import com.tencent.smtt.export.external.interfaces.WebResourceResponse
import com.tencent.smtt.sdk.WebView
import com.tencent.smtt.sdk.WebViewClient
import com.elvodex.framework.share.SharedManager
import com.elvodex.framework.utils.JsonUtil
import com.elvodex.middlemodule.bean.CustomizeBean
import com.elvodex.middlemodule.sensorsdata.SensorsManager
import com.elvodex.middlemodule.sensorsdata.bean.H5ErrorBean
import com.elvodex.middlemodule.utils.StackManager
import com.elvodex.middlemodule.webview.IWebViewCallback
import com.elvodex.middlemodule.webview.WebViewConstant

/**
 * 继承 WebViewClient，处理外链拦截、页面加载回调及本地资源缓存
 */
open class BaseCustomizeX5WebViewClient(
    private val callback: IWebViewCallback,
    // false for the plain web screens (BaseX5WebViewClient), which don't report the page source
    private val reportSource: Boolean = true
) : WebViewClient() {

    //需要拦截的Url前缀、后缀列表
    private val blockedUrlPrefixes = ArrayList<String>()

    /**
     * Each entry is tested as a prefix, an exact value and a suffix, so ".apk" here catches
     * download links by their ending.
     */
    init {
        //将需要拦截的外链加进去
        addBlockedPrefix("mailto:")
        addBlockedPrefix("tel:")
        addBlockedPrefix("weixin://")
        addBlockedPrefix("alipays://")
        addBlockedPrefix("alipay://")
        addBlockedPrefix("market://")
        addBlockedPrefix("hengchang://")
        addBlockedPrefix("hellobike://")
        addBlockedPrefix(".apk")
    }

    /**
     * 是否是限制的URL链接
     */
    private fun matchesLimitUrl(url: String): Boolean {

        // 空的URL不拦截
        if (TextUtils.isEmpty(url)) {
            return false
        }
        //防止没有前缀，不拦截
        if (blockedUrlPrefixes.size == 0) {
            return false
        }
        //进行过滤
        for (blockedPrefix in blockedUrlPrefixes) {
            if (url.startsWith(blockedPrefix) || url == blockedPrefix || url.endsWith(blockedPrefix)) {
                return true
            }
        }


        return false
    }


    /**
     * 是否是配置中的App协议链接
     */
    private fun isAppProtocolUrl(url: String): Boolean {
        if (TextUtils.isEmpty(url)) {
            return false
        }
        if (!TextUtils.isEmpty(SharedManager.getString("appProtocal"))) {
            val appProtocal = SharedManager.getString("appProtocal")
            val strings = appProtocal.split(",")
            if (strings.isEmpty()) {
                return false
            }
            for (blockedPrefix in strings) {
                if (url.contains(blockedPrefix) || url == blockedPrefix) {
                    return true
                }
            }
        }
        return false
    }

    /**
     * Ignores empty strings and skips values already present, so the list holds each entry at most
     * once.
     */
    private fun addBlockedPrefix(url: String) {
        if (TextUtils.isEmpty(url)) {
            return
        }
        for (blockedPrefix in blockedUrlPrefixes) {
            if (blockedPrefix == url) {
                return
            }
        }
        blockedUrlPrefixes.add(url)
    }

    override fun onPageFinished(view: WebView?, url: String?) {
        if (view?.title != null) {
            view.title
        }
        // The callback's onTitleReceived is given the page URL, not the document title.
        callback.onTitleReceived(url)
        val customizeBean =
            JsonUtil.getInstance().fromJson(SharedManager.getString("customize_data"), CustomizeBean::class.java)

        // Runs only when reporting is on and progress is 100; a null view fails the check. The
        // script wraps the innerHTML of the first html element in head tags and passes it to
        // window.local_obj.showSource.
        if(reportSource && view?.progress == 100){
            view?.let {
                Tracker.f(
                    it,
                    "javascript:window.local_obj.showSource('<head>'+document.getElementsByTagName("
                            + "'html')[0].innerHTML+'</head>');"
                )
            }

        }

        super.onPageFinished(view, url)
    }

    override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
        super.onPageStarted(view, url, favicon)
        callback.onPageFinished()
        callback.onPageFinished()
    }

    override fun onReceivedError(
        view: WebView?,
        request: WebResourceRequest?,
        error: WebResourceError?
    ) {
        super.onReceivedError(view, request, error)
        try {
            // Tracking runs before the main-frame check, and a failure inside it is caught so
            // onPageError can still be called. Null parts become the text "null" through toString.
            SensorsManager.trackEventWithData(
                "KEY_H5_ERROR_EVENT",
                H5ErrorBean(request?.url.toString(), error?.description.toString(), error?.errorCode.toString())
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // Only main-frame failures reach the callback; failed subresources are only tracked.
        if (request?.isForMainFrame == true) {
            callback.onPageError()
        }
    }

    override fun onReceivedHttpError(
        view: WebView?,
        request: WebResourceRequest?,
        errorResponse: WebResourceResponse?
    ) {
        super.onReceivedHttpError(view, request, errorResponse)

        try {
            // Uses the same event key as load errors, carrying the reason phrase and HTTP status
            // code instead.
            SensorsManager.trackEventWithData(
                "KEY_H5_ERROR_EVENT",
                H5ErrorBean(request?.url.toString(), errorResponse?.reasonPhrase.toString(), errorResponse?.statusCode.toString())
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }

        if (request?.isForMainFrame == true) {
            callback.onPageError()
        }
    }


    override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler?, error: SslError?) {
        handler?.cancel() // 证书校验失败时取消加载

        try {
            // Reported with the fixed description "SSLError" and the primary error code; unlike
            // the other error handlers it never calls onPageError.
            SensorsManager.trackEventWithData(
                "KEY_H5_ERROR_EVENT",
                H5ErrorBean(view?.url.toString(), "SSLError", error?.primaryError.toString())
            )
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

    override fun shouldInterceptRequest(webview: WebView?, request: WebResourceRequest?): WebResourceResponse? {

        // A null request becomes the text "null" here, and that text is also what the fallback
        // calls receive.
        val filePath = request?.url.toString()
        if (SharedManager.getIntOrDefault("resCache", 0) == 1) {
            try {
                val oldRequestUrl = filePath.lastIndexOf("/") + 1
                val newRequestUrl = filePath.substring(oldRequestUrl)
                // A null top activity or asset listing makes the !! throw, and the catch below
                // turns that into the normal network load.
                val jsList =
                    StackManager.getInstance().topActivity?.assets?.list("js")?.asList()?.contains(
                        newRequestUrl
                    )
                // 不在js资源中时，再查找css资源
                if (jsList!! || StackManager.getInstance().topActivity?.assets?.list("css")?.asList()?.contains(
                        newRequestUrl
                    )!!
                ) {
                    var mimeType = ""
                    var assetsUrl = ""
                    when {
                        newRequestUrl.endsWith("js") -> {
                            mimeType = "application/javascript"
                            assetsUrl = "js/$newRequestUrl"
                        }
                        newRequestUrl.endsWith("css") -> {
                            mimeType = "text/css"
                            assetsUrl = "css/$newRequestUrl"
                        }
                        else -> {

                        }
                    }

                    WebViewConstant.cachedResources.add(newRequestUrl)

                    // The asset stream becomes the response body; a missing asset throws into the
                    // catch, which falls back to super.
                    return WebResourceResponse(
                        mimeType,
                        "UTF-8",
                        StackManager.getInstance().topActivity.assets.open(assetsUrl)
                    )
                }

            } catch (e: Exception) {
                return super.shouldInterceptRequest(webview, filePath)
            }
        }
        return super.shouldInterceptRequest(webview, filePath)
    }

    override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
        // Every navigation is reported to the callback first, refused ones included.
        callback.onUrlChanged(url)
        // Returning true stops the WebView from loading a matched URL; a null URL becomes empty
        // and is never blocked.
        return matchesLimitUrl(url ?: "")
    }

    override fun shouldInterceptRequest(webview: WebView?, url: String?): WebResourceResponse? {
        // Only converts the nullable URL to a string, so null becomes "null".
        return super.shouldInterceptRequest(webview, url.toString())
    }
}
