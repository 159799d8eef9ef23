/*
 * Decides which URLs the app takes over from the WebView, can serve js and css from the app's
 * assets, and reports failed loads to analytics. Navigation calls callback.onUrlChanged and then
 * checks the URL against limitUrls, which init fills before any callback can run. When the
 * "resCache" shared setting is 1, subresource requests whose file name is in the top activity's
 * "js" or "css" asset folders are answered from those assets. Load, HTTP and SSL errors are each
 * tracked as a KEY_H5_ERROR_EVENT, and only main-frame load and HTTP failures call
 * callback.onPageError.
 */
package pp.product.credit.webview

import android.graphics.Bitmap
import android.net.http.SslError
import android.text.TextUtils
import android.webkit.SslErrorHandler
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import com.elvodex.framework.share.SharedManager
import com.elvodex.middlemodule.sensorsdata.SensorsManager
import com.elvodex.middlemodule.sensorsdata.bean.H5ErrorBean
import com.elvodex.middlemodule.utils.StackManager
import com.elvodex.middlemodule.webview.IWebViewCallback
import com.elvodex.middlemodule.webview.WebViewConstant
import java.io.InputStream

class BaseNativeWebViewClient(private val callback: IWebViewCallback) : WebViewClient(){

    /**
     * Holds the prefixes and suffixes that mark a URL for the app to handle. addLimitUrl keeps out
     * empty and duplicate entries.
     */
    private val limitUrls = ArrayList<String>()

    init {
        addLimitUrl("mailto:")
        addLimitUrl("tel:")
        addLimitUrl("weixin://")
        addLimitUrl("alipays://")
        addLimitUrl("alipay://")
        addLimitUrl("market://")
        addLimitUrl("hengchang://")
        addLimitUrl("hellobike://")
        addLimitUrl(".apk")
    }

    /**
     * 当加载的网页需要重定向的时候就会回调这个函数告知我们应用程序是否需要接管控制网页加载，
     * 命中限制地址时返回true由应用程序接管，否则返回false由WebView继续加载
     */
    override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
        // The callback is told of every URL before the decision. A null URL becomes "", which
        // matchesLimitUrl treats as no match, so the WebView keeps loading.
        callback.onUrlChanged(url)
        return matchesLimitUrl(url?:"")
    }

    override fun shouldInterceptRequest(webview: WebView?, url: String?): WebResourceResponse? {
        return super.shouldInterceptRequest(webview, url.toString())
    }

    override fun shouldInterceptRequest(webview: WebView?, request: WebResourceRequest?): WebResourceResponse? {
        val url = request?.url.toString()
        // 开启资源缓存时，assets中存在的js/css直接从本地读取
        if(SharedManager.getIntOrDefault("resCache",0) == 1){
            try {
                val index = url.lastIndexOf("/")+1
                val name = url.substring(index)
                // If there is no top activity or no asset listing, the !! throws. The catch below
                // then falls back to a normal network load.
                if (StackManager.getInstance().topActivity?.assets?.list("js")?.asList()?.contains(name)!! || StackManager.getInstance().topActivity?.assets?.list("css")?.asList()?.contains(name)!!) {
                    val streamUrl: InputStream
                    var contentType = ""
                    val assetPath: String
                    // The content type comes from the suffix: "app.js" is served as
                    // application/javascript and "main.css" as text/css.
                    if (name.endsWith("js")) {
                        contentType = "application/javascript"
                        assetPath = "js/" + name
                    } else if (name.endsWith("css")) {
                        contentType = "text/css"
                        assetPath = "css/" + name
                    } else {
                        assetPath = ""
                    }
                    // Records each name served from assets in the shared
                    // WebViewConstant.cachedResources.
                    WebViewConstant.cachedResources.add(name)
                    streamUrl = StackManager.getInstance().topActivity.assets.open(assetPath)
                    return WebResourceResponse(contentType, "UTF-8", streamUrl)
                } else {
                    return super.shouldInterceptRequest(webview, url)
                }
            } catch (e: java.lang.Exception) {
                return super.shouldInterceptRequest(webview, url)
            }
        }
        return super.shouldInterceptRequest(webview, url)
    }

    override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
        super.onPageStarted(view, url, favicon)
		callback.onPageFinished()
        callback.onPageFinished()
    }

    override fun onPageFinished(view: WebView?, url: String?) {
        val title : String? = view?.title
        callback.onTitleReceived(url)
        super.onPageFinished(view, url)
    }

    private fun matchesLimitUrl(url: String):Boolean{
        if (TextUtils.isEmpty(url)) return false
        if (limitUrls.size == 0) return false
        for (item in limitUrls){
            if (url.startsWith(item) || url == item || url.endsWith(item)) {
                return true
            }
        }
        return false
    }

    /**
     * 是否能够跳转到其他页面
     */
    private fun isAppProtocolUrl(url:String) : Boolean{
        // Reads the comma-separated "appProtocal" setting and returns true when the URL contains
        // any of its entries.
        if (TextUtils.isEmpty(url)) return false
        if (!TextUtils.isEmpty(
                SharedManager.getString("appProtocal")
            )){
            val appProtocalStr =
                SharedManager.getString("appProtocal")
            val list = appProtocalStr.split(",")
            if (list.isEmpty()) return false
            for (item in list){
                if (url.contains(item) || url == item){
                    return true
                }
            }
        }

        return false
    }
    private fun addLimitUrl(url:String){
        if (TextUtils.isEmpty(url)) return
        for (item in limitUrls){
            if (item == url) return
        }
        limitUrls.add(url)
    }

    override fun onReceivedError(view: WebView?,
                                 request: WebResourceRequest?,
                                 error: WebResourceError?) {
        super.onReceivedError(view, request, error)
        try {
            // A failure inside tracking is caught and printed, so the main-frame check below still
            // runs.
            SensorsManager.trackEventWithData("KEY_H5_ERROR_EVENT",
                H5ErrorBean(request?.url.toString(),
                    error?.description.toString(),
                    error?.errorCode.toString())
            )
        }catch (e : Exception){
            e.printStackTrace()
        }

        // Failed subresources are only tracked. Only a failed main document tells the callback
        // that the page has an error.
        if (request?.isForMainFrame == true) {
            // 复写这个方法可以拦截更多错误
            callback.onPageError()
        }

    }

    override fun onReceivedHttpError(view: WebView?, request: WebResourceRequest?,
                                     errorResponse: WebResourceResponse?) {
        super.onReceivedHttpError(view, request, errorResponse)
        try {
            SensorsManager.trackEventWithData("KEY_H5_ERROR_EVENT",
                H5ErrorBean(request?.url.toString(),
                    errorResponse?.reasonPhrase.toString(),
                    errorResponse?.statusCode.toString())
            )
        }catch (e : Exception){
            e.printStackTrace()
        }
        if (request?.isForMainFrame == true){ //（对于不是该页面的一些media等资源的404，不让其显示页面）
            callback.onPageError()
        }
    }
    override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler?, error: SslError?) {
        // The load is cancelled on every SSL error before the error is tracked with its primary
        // error code.
        handler?.cancel()
        try {
            SensorsManager.trackEventWithData("KEY_H5_ERROR_EVENT",
                H5ErrorBean(view?.url.toString(),
                    "SSLError",
                    error?.primaryError.toString())
            )
        }catch (e : Exception){
            e.printStackTrace()
        }
    }
}
