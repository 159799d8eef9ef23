/*
 * Holds at most one cached com.tencent.smtt WebView, created either on demand or during
 * main-thread idle time. It is wrapped in a MutableContextWrapper, so each obtainWebView call can
 * point it at the caller's Context.
 */
package com.elvodex.middlemodule.webview

import android.content.Context
import android.content.MutableContextWrapper
import android.os.Looper
import android.os.MessageQueue
import com.tencent.smtt.sdk.WebView

class WebViewManager {

    private val webViews: MutableList<WebView> = ArrayList(1)

    private fun createWebView(context: Context): WebView {
        return WebView(context)
    }

    fun obtainWebView(context: Context): WebView {
        if (webViews.isEmpty()) {
            webViews.add(createWebView(MutableContextWrapper(context)))
        }
        val result = webViews[0]
        (result.context as MutableContextWrapper).baseContext = context
        result.clearHistory()
        result.resumeTimers()
        return result
    }

    /**
     * 在主线程空闲时，预加WebView
     */
    fun preloadWebView(context: Context) {
        if (webViews.isEmpty()) {
            // Returning false removes the handler after one run; the list is checked again because
            // obtainWebView may have filled it before the queue went idle.
            Looper.myQueue().addIdleHandler {
                if (webViews.isEmpty()) {
                    webViews.add(createWebView(MutableContextWrapper(context)))
                }
                false
            }
        }
    }

}
