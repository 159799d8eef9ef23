package pp.product.credit.webview.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import android.widget.ProgressBar
import com.bytedance.applog.tracker.Tracker
import com.tencent.smtt.export.external.interfaces.ConsoleMessage
import com.tencent.smtt.sdk.WebView
import com.elvodex.middlemodule.R
import com.elvodex.middlemodule.base.BaseActivity
import com.elvodex.middlemodule.utils.HttpUtils
import com.elvodex.middlemodule.webview.WebViewHelper
import com.elvodex.middlemodule.webview.WebViewManager
import com.elvodex.middlemodule.widget.TitleBar
import pp.product.credit.webview.presenter.IX5WebViewPresenter
import pp.product.credit.webview.presenter.impl.X5WebViewPresenter
import java.io.UnsupportedEncodingException

/**
 * 网页的基类 (X5): the web screen's frame. It reads the "web_param" extra, puts the shared X5 web
 * view into the layout, wires it to an [X5WebViewPresenter] and loads pages; subclasses add their
 * JS objects in [initCustomViews] and load the first page in [initWebView].
 */
open class BaseX5WebActivity : BaseActivity(), TitleBar.OnCloseButtonClickListener,
    IX5WebViewPresenter.View {

    override fun getLayoutId(): Int {
        return R.layout.common_web_layout
    }

    override val context: Context
        get() = this

    protected lateinit var rootLayout: FrameLayout
    lateinit var webView: WebView
    protected lateinit var presenter: IX5WebViewPresenter
    protected lateinit var loadProgressView: ProgressBar
    protected var params: WebViewParams? = null
    @get:JvmName("getWebPageTitle") @set:JvmName("setWebPageTitle")
    protected var pageTitle: String? = ""
    /** true: the page's own title replaces the given one. */
    protected var pageFlag: Boolean = true
    protected var httpMethod: String? = null
    protected var postData: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        // The title is read while the base class builds the title bar, so params come first.
        parseIntentParams()
        super.onCreate(savedInstanceState)
        titleBar.setOnCloseButtonClickListener(this)
        rootLayout = findViewById(R.id.web_root_layout)
        webView = WebViewManager().obtainWebView(this)
        presenter = X5WebViewPresenter(this)
        // The JS objects must be in place before initWebView loads the first page.
        initCustomViews()
        initWebView()
    }

    override fun getTitleText(): String? {
        return pageTitle
    }

    open fun parseIntentParams() {
        if (intent.hasExtra("web_param")) {
            params = intent.getSerializableExtra("web_param") as? WebViewParams
            pageTitle = params?.title
        }
    }

    open fun initCustomViews() {
        loadProgressView = findViewById(R.id.web_load_progress)
    }

    /**
     * Puts the web view into the layout, beneath the progress bar, with the common settings and
     * the presenter's clients.
     */
    open fun initWebView() {
        (webView.parent as? android.view.ViewGroup)?.removeView(webView)
        webView.layoutParams = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT
        )
        webView.background = null
        rootLayout.addView(webView, 0)
        WebViewHelper.initSettings(webView)
        webView.webViewClient = presenter.webViewClient
        webView.webChromeClient = presenter.chromeClient
        showContent()
    }

    /**
     * Loads [url]; a POST when [httpMethod] is exactly "POST", with [postData] as the body. An
     * empty url shows the error view.
     */
    fun loadUrl(url: String) {
        if (TextUtils.isEmpty(url)) {
            showException()
            return
        }
        showContent()
        if ("POST" == httpMethod) {
            var data: ByteArray? = null
            try {
                if (postData != null) data = postData!!.toByteArray(charset("UTF-8"))
            } catch (e: UnsupportedEncodingException) {
                if (postData != null) data = postData!!.toByteArray()
            }
            webView.postUrl(url, data ?: ByteArray(0))
        } else {
            Tracker.f(webView, url)
        }
        WebView.setWebContentsDebuggingEnabled(!HttpUtils.isBusinessUrlValid())
    }

    /** Loads [htmlStr] as the page; empty text shows the error view. */
    fun loadHtmlData(htmlStr: String) {
        if (TextUtils.isEmpty(htmlStr)) {
            showException()
            return
        }
        showContent()
        webView.settings.defaultTextEncodingName = "utf-8"
        Tracker.d(webView, htmlStr, "text/html; charset=utf-8", "UTF-8")
    }

    fun closePage() {
        finish()
    }

    override fun setWebTitle(title: String) {
        // Titles that are a domain name are not shown.
        if (title.contains(".com") || title.contains(".net")) {
            titleBar.setTitle("")
        } else {
            titleBar.setTitle(title)
        }
    }

    override fun showLoading() {
        loadProgressView.visibility = View.VISIBLE
    }

    override fun hideLoading() {
        loadProgressView.visibility = View.GONE
    }

    override fun onProgressChanged(progress: Int) {
        loadProgressView.progress = progress
    }

    override fun onPageFinished(url: String) {
        titleBar.setCloseButtonVisible(false)
    }

    override fun openUrl(url: String) {
    }

    override fun showError() {
    }

    override fun onConsoleMessage(consoleMessage: ConsoleMessage) {
    }

    override fun onCloseButtonClick() {
        finish()
    }

    override fun onExceptionButtonClick() {
        webView.reload()
    }

    /** Back walks the page history first, then leaves the screen. */
    override fun onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack()
            return
        }
        super.onBackPressed()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        presenter.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Runs the job that asked for permissions once they are granted: the screen calls it from
     * EasyPermissions' onPermissionsGranted, which also comes when the permissions were held already.
     */
    open fun onAllPermissionsGranted(requestCode: Int) {
    }

    override fun onDestroy() {
        (webView.parent as? android.view.ViewGroup)?.removeView(webView)
        super.onDestroy()
    }
}
