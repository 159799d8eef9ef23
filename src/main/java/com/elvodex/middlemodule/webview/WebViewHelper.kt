package com.elvodex.middlemodule.webview

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.text.TextUtils
import com.bytedance.applog.tracker.Tracker
import com.elvodex.middlemodule.utils.UrlUtil
import com.tencent.smtt.sdk.WebSettings
import com.tencent.smtt.sdk.WebView

/**
 * Web view helpers shared by the web screens: the settings every page runs with, and the answer
 * to the page: a native job replies by calling the page's callback function with a JSON result.
 *
 * The screens name the two steps of a reply differently (build: buildCallbackJs, buildCallbackUrl,
 * buildJsCallback, getCallbackJs, runCallback; run: callJs, loadUrl, loadJs, runJavaScript); each
 * name is one of the two steps below.
 */
object WebViewHelper {

    private const val JS_SCHEME = "javascript:"

    /** Settings of an X5 web view: scripts, DOM storage, zoom and caching as a web app needs. */
    @SuppressLint("SetJavaScriptEnabled")
    @JvmStatic
    fun initSettings(webView: WebView) {
        val settings = webView.settings
        settings.javaScriptEnabled = true
        settings.javaScriptCanOpenWindowsAutomatically = true
        settings.domStorageEnabled = true
        settings.databaseEnabled = true
        settings.allowFileAccess = true
        settings.useWideViewPort = true
        settings.loadWithOverviewMode = true
        settings.setSupportZoom(false)
        settings.builtInZoomControls = false
        settings.cacheMode = WebSettings.LOAD_DEFAULT
        settings.defaultTextEncodingName = "utf-8"
    }

    /** Settings of a platform web view, the same as [initSettings] for X5. */
    @SuppressLint("SetJavaScriptEnabled")
    @JvmStatic
    fun initSettings(webView: android.webkit.WebView) {
        val settings = webView.settings
        settings.javaScriptEnabled = true
        settings.javaScriptCanOpenWindowsAutomatically = true
        settings.domStorageEnabled = true
        settings.databaseEnabled = true
        settings.allowFileAccess = true
        settings.useWideViewPort = true
        settings.loadWithOverviewMode = true
        settings.setSupportZoom(false)
        settings.builtInZoomControls = false
        settings.cacheMode = android.webkit.WebSettings.LOAD_DEFAULT
        settings.defaultTextEncodingName = "utf-8"
    }

    /**
     * The script that calls the page's function [callback] with [json] as its argument, as a
     * "javascript:" URL. An empty callback name gives an empty string: nothing to call.
     */
    @JvmStatic
    fun buildCallbackJs(callback: String?, json: String?): String {
        if (TextUtils.isEmpty(callback)) {
            return ""
        }
        return "$JS_SCHEME$callback(${json ?: "null"})"
    }

    @JvmStatic
    fun buildCallbackUrl(callback: String?, json: String?): String = buildCallbackJs(callback, json)

    @JvmStatic
    fun buildJsCallback(callback: String?, json: String?): String = buildCallbackJs(callback, json)

    @JvmStatic
    fun getCallbackJs(callback: String?, json: String?): String = buildCallbackJs(callback, json)

    @JvmStatic
    fun runCallback(callback: String?, json: String?): String = buildCallbackJs(callback, json)

    /** The script that calls the page's global function [function] without arguments. */
    @JvmStatic
    fun buildJsCall(function: String): String = "$JS_SCHEME$function()"

    /**
     * Runs [script] (a "javascript:" URL, or any URL) in [webView] on its UI thread, unless the
     * screen [context] is already finishing. An empty script does nothing.
     */
    @JvmStatic
    fun callJs(context: Context?, webView: WebView?, script: String?) {
        if (webView == null || TextUtils.isEmpty(script) || isGone(context)) {
            return
        }
        webView.post { Tracker.f(webView, script) }
    }

    @JvmStatic
    fun loadUrl(context: Context?, webView: WebView?, url: String?) = callJs(context, webView, url)

    @JvmStatic
    fun loadJs(context: Context?, webView: WebView?, script: String?) = callJs(context, webView, script)

    /** [callJs] for a platform web view. */
    @JvmStatic
    fun runJavaScript(context: Context?, webView: android.webkit.WebView?, script: String?) {
        if (webView == null || TextUtils.isEmpty(script) || isGone(context)) {
            return
        }
        webView.post { Tracker.loadUrl(webView, script) }
    }

    /**
     * The page a title-bar button opens: [url] with the user's parameters, and [extra] (a query
     * string) appended when given. A null url gives "".
     */
    @JvmStatic
    fun buildUrl(url: String?, extra: String?): String {
        if (TextUtils.isEmpty(url)) {
            return ""
        }
        var result = UrlUtil.appendUserParams(url)
        if (!TextUtils.isEmpty(extra)) {
            result += (if (result.contains("?")) "&" else "?") + extra
        }
        return result
    }

    @JvmStatic
    fun buildShareUrl(url: String?, extra: String?): String = buildUrl(url, extra)

    /** Opens [url] in the screen's web view. */
    @JvmStatic
    fun openPage(context: Context?, webView: android.webkit.WebView?, url: String?) =
        runJavaScript(context, webView, url)

    @JvmStatic
    fun shareWebPage(context: Context?, webView: WebView?, url: String?) = callJs(context, webView, url)

    private fun isGone(context: Context?): Boolean {
        return context is Activity && (context.isFinishing || context.isDestroyed)
    }
}
