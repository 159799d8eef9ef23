package com.elvodex.middlemodule.webview

/**
 * State shared by the web view clients: the page resources (js/css file names) served from the
 * app's assets instead of the network (feature setting resCache == 1).
 */
object WebViewConstant {
    @JvmField
    val cachedResources: MutableSet<String> = HashSet()
}
