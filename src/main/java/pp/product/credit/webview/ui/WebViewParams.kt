package pp.product.credit.webview.ui

import java.io.Serializable

/**
 * What a web screen opens, handed to it as the "web_param" extra: the page title and URL, whether
 * the page's own title replaces the given one, whether webUrl is HTML text to load rather than a
 * URL, whether the page reloads on resume, and the request method and body for a POST.
 */
class WebViewParams @JvmOverloads constructor(
    var title: String?,
    var webUrl: String?,
    var isReceiveTitle: Boolean = true,
    var isLoadHtml: Boolean = false,
    var refreshOnResume: Boolean = false,
    var isFullScreen: Boolean = false,
    var requestMethod: String? = "",
    var postBody: String? = "",
    var extra: String? = ""
) : Serializable
