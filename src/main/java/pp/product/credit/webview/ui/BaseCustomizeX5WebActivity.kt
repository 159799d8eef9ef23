/*
 * Hosts a full-screen X5 WebView page whose title bar, status bar and back handling can be
 * restyled by the page. onCreate reads WebViewParams from the intent and builds the WebView into
 * the layout's root frame. It then creates the presenter and hands its WebViewClient and
 * WebChromeClient to the WebView. The presenter reports progress, titles and finished pages back
 * through the IX5WebViewPresenter.View callbacks. setPageProps stores page-supplied props that
 * later decide whether back steps through history or closes the screen. Pages load through
 * loadUrl, either by GET or by POST depending on httpMethod and postData.
 */
package pp.product.credit.webview.ui

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import android.widget.ProgressBar
import com.bytedance.applog.tracker.Tracker
import com.tencent.smtt.export.external.interfaces.ConsoleMessage
import com.tencent.smtt.sdk.WebView
import com.elvodex.framework.utils.DoubleClickUtil
import com.elvodex.framework.utils.ResourceUtil
import com.elvodex.framework.utils.StringUtil
import com.elvodex.middlemodule.R
import com.elvodex.middlemodule.base.BaseActivity
import com.elvodex.middlemodule.bean.DragonCatPageProps
import com.elvodex.middlemodule.eventbus.EventBusParams
import com.elvodex.middlemodule.utils.HttpUtils
import com.elvodex.middlemodule.utils.StackManager
import com.elvodex.middlemodule.webview.WebViewHelper
import com.elvodex.middlemodule.webview.WebViewManager
import com.elvodex.middlemodule.widget.TitleBar
import org.greenrobot.eventbus.EventBus
import pp.product.credit.webview.presenter.IX5WebViewPresenter
import pp.product.credit.webview.presenter.impl.CustomizeX5WebViewPresenter
import java.io.UnsupportedEncodingException

/**
 * 网页的基类，定制化的
 */
open class BaseCustomizeX5WebActivity : BaseActivity(), TitleBar.OnCloseButtonClickListener,
    IX5WebViewPresenter.View {
    /**
     * The layout must contain web_root_layout and web_load_progress, which onCreate and initViews
     * look up by id.
     */
    override fun getLayoutId(): Int {
        return R.layout.common_web_layout
    }

    override val context: Context
        get() = this

    /**
     * 一段时间内页面展现的timestamp
     */
    private var pageShowTimestamp: Long = 0
    protected lateinit var rootLayout: FrameLayout
    protected lateinit var webView: WebView
    protected var goBack = false
    protected lateinit var presenter: IX5WebViewPresenter
    protected lateinit var loadProgressView: ProgressBar
    protected lateinit var params: WebViewParams
    /**
     * Only the exact string "POST" sends loadUrl down the postUrl branch; null, empty or "post" in
     * lower case take the other branch.
     */
    protected var httpMethod: String? = null
    /** true: the page's own title replaces the given one. */
    protected var receiveTitle: Boolean = true
    /**
     * Sent as the UTF-8 bytes of the POST body; when null, an empty body is posted.
     */
    protected var postData: String? = null
    protected var loaded = false

    /**
     * Stays null until setPageProps runs; while null, handleBack lets back step through the
     * WebView history.
     */
    private var pageProps: DragonCatPageProps? = null
    @get:JvmName("getWebPageTitle") @set:JvmName("setWebPageTitle")
    protected var pageTitle: String? = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        // Runs before super.onCreate, so params and pageTitle are already set if the base setup
        // asks for getTitleText.
        initParams()
        super.onCreate(savedInstanceState)
        titleBar.setOnCloseButtonClickListener(this)
        showContent()
        // Must be assigned before initWebView, which adds the WebView to this frame.
        rootLayout = findViewById(R.id.web_root_layout)
        //初始化webview
        initWebView()
        afterViewsCreated()
        // Created after afterViewsCreated, so subclasses cannot use presenter there; initViews
        // needs it for the clients.
        presenter = CustomizeX5WebViewPresenter(this)
        initViews()
    }

    override fun getTitleText(): String? {
        return pageTitle
    }

    open fun initParams() {
        // Without the extra, params stays uninitialized and any later read throws
        // UninitializedPropertyAccessException.
        if (intent.hasExtra("web_param")) {
            params =
                (intent.getSerializableExtra("web_param") as? WebViewParams)!!
            pageTitle = params.title
        }
    }

    /**
     * 初始化webview
     */
    private fun initWebView() {
        // This local params shadows the params field within this method.
        val params = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT
        )
        webView = WebViewManager().obtainWebView(this)
        webView.layoutParams = params
        webView.background = null
        // Index 0 puts the WebView under the frame's other children, so the progress bar draws on
        // top of it.
        rootLayout.addView(webView, 0)
    }

    /**
     * 界面初始化工作
     * 子类可根据特点复写实现.
     */
    open fun afterViewsCreated() {}

    @SuppressLint("SetJavaScriptEnabled")
    open fun initViews() {
        loadProgressView = findViewById(R.id.web_load_progress)
        WebViewHelper.initSettings(webView)
        // The clients come from the presenter, so page events come back through this screen's View
        // callbacks.
        webView.webViewClient = presenter.webViewClient
        webView.webChromeClient = presenter.chromeClient
        showContent()
    }

    /**
     * display to title bar view
     *
     * @param title 标题
     */
    override fun setWebTitle(title: String) {
        if (!TextUtils.isEmpty(title) && title.contains(".com") || title.contains(".net")) {
            titleBar.setTitle("")
        } else {
            titleBar.setTitle(title)
        }
    }


    override fun hideLoading() {
        // showLoading is empty, so once hidden the progress bar stays hidden for the rest of the
        // screen's life.
        loadProgressView.visibility = View.GONE
    }

    override fun showLoading() {

    }

    /**
     * 展示错误
     */
    override fun showError() {
    }

    /**
     * 页面加载完成开始
     */
    override fun onPageFinished(url: String) {
        // Runs on every finished page and resets the back icon to back_zxd, replacing any icon
        // chosen earlier by setPageProps.
        titleBar.setCloseButtonVisible(false)
        titleBar.setIconView(ResourceUtil.getDrawable(R.drawable.back_zxd))
        webView.post { titleBar.showBackBtn() }
    }

    override fun openUrl(url: String) {

    }

    override fun onProgressChanged(progress: Int) {
        loadProgressView.progress = progress
    }

    fun setPageProps(pageProps: DragonCatPageProps) {
        this.pageProps = pageProps
        // Each title-bar change is posted to the WebView's thread. Color.parseColor throws on a
        // bad string, and the inner catch swallows that inside the posted runnable. For example,
        // "#FFFFFF" equals Color.WHITE, giving a light status bar and the back_zxd icon, while
        // "#FF0000" gives back_zxd_white.
        if (StringUtil.isNotEmpty(pageProps.titleBgColor)) {
            //验证网页返回的颜色是否正确
            try {
                webView.post {
                    try {
                        setStatusBarColor(Color.parseColor(pageProps.titleBgColor))
                        setLightStatusBar(Color.parseColor(pageProps.titleBgColor) == Color.WHITE)
                        titleBar.setIconView(if (Color.parseColor(pageProps.titleBgColor) == Color.WHITE) ResourceUtil.getDrawable(
                            R.drawable.back_zxd
                        ) else ResourceUtil.getDrawable(R.drawable.back_zxd_white))
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            } catch (e: Exception) {
                // This outer catch only covers the post call itself, not parsing errors inside the
                // runnable.
                e.printStackTrace()
            }

        }
        if (StringUtil.isNotEmpty(pageProps.titleColor)) {
            //验证网页返回的颜色是否正确
            try {
                webView.post {
                    try {
                        titleBar.setTitleTextColor(Color.parseColor(pageProps.titleColor))
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }

            } catch (e: Exception) {
                e.printStackTrace()
            }

        }
        if (StringUtil.isNotEmpty(pageProps.title)) {
            try {
                webView.post { titleBar.setTitle(pageProps.title) }
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }
        // goBack only mirrors the prop; handleBack reads pageProps.goback directly.
        goBack = pageProps.goback
        if (!goBack) {
            webView.post { titleBar.hideBackBtn() }
        } else {
            webView.post { titleBar.showBackBtn() }
        }
    }

    /**
     * 右上角按钮可设置，显示状态，点击事件
     * @param imageName 图片地址
     * @param show 是否显示
     */
    fun setRightButton(url: String?, imageName: String?, show: Boolean) {
        webView.post {
            // With show false, the button is hidden and the click listener is left as it was.
            titleBar.setShowRightImageButton(show)
            if (!show) {
                return@post
            }
            if (imageName != null) {
                titleBar.setRightImageButtonDrawable(imageName)
            }
            titleBar.setOnRightButtonClickListener {
                // Clicks rejected by DoubleClickUtil's checkClick do nothing, so repeated taps do
                // not share twice.
                if (!DoubleClickUtil.getInstance().checkClick()) {
                    return@setOnRightButtonClickListener
                }
                val redirectUrl = WebViewHelper.buildShareUrl(url, "")
                WebViewHelper.shareWebPage(this@BaseCustomizeX5WebActivity, webView, redirectUrl)
            }
        }
    }

    /**
     * 网页加载html
     *
     * @param htmlStr html文本
     */
    fun loadHtml(htmlStr: String) {
        // An empty htmlStr shows the exception view instead of loading anything.
        if (!TextUtils.isEmpty(htmlStr)) {
            showContent()
            webView.settings.defaultTextEncodingName = "utf-8"
            Tracker.d(
                webView,
                htmlStr,
                "text/html; charset=utf-8",
                "uUTF-8"
            )
        } else {
            showException()
        }
    }

    /**
     * 加载网页
     *
     * @param url 网址
     */
    fun loadUrl(url: String) {
        // For example, httpMethod "POST" with postData "a=1" posts the bytes of "a=1" to url.
        val isPost = !TextUtils.isEmpty(httpMethod) &&
                "POST" == httpMethod

        if (!TextUtils.isEmpty(url)) {
            showContent()
            if (isPost) {
                loadPostUrl(url)
            } else {
                Tracker.f(webView, url)
            }
            // setWebContentsDebuggingEnabled exists only from API 19. It is set for both the
            // platform and the X5 WebView after each load, turned on when
            // HttpUtils.isBusinessUrlValid returns false.
            if (android.os.Build.VERSION.SDK_INT >= 19) {
                android.webkit.WebView.setWebContentsDebuggingEnabled(!HttpUtils.isBusinessUrlValid())
                WebView.setWebContentsDebuggingEnabled(!HttpUtils.isBusinessUrlValid())
            }
        } else {
            showException()
        }
    }

    /**
     * post发起http请求
     * @param url 网页地址
     */
    private fun loadPostUrl(url: String) {
        var data: ByteArray? = null
        try {
            // If encoding fails, the fallback takes postData's bytes in the platform default
            // charset.
            if (postData != null) data = postData!!.toByteArray(charset("UTF-8"))
        } catch (e: UnsupportedEncodingException) {
            if (postData != null) data = postData!!.toByteArray()
        }
        webView.postUrl(
            url,
            (if (data != null) data else ByteArray(0))
        )
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {

        super.onActivityResult(requestCode, resultCode, data)
        // The presenter receives results after the base class, for example for file choosers it
        // started.
        presenter.onActivityResult(requestCode, resultCode, data)
    }

    override fun onBackButtonClick() {
        // The close event goes out before the base class handles the back button.
        EventBus.getDefault().post(EventBusParams("key_event_close_webview", ""))
        super.onBackButtonClick()
    }

    override fun onBackPressed() {
        handleBack()
        // The page is told of the close only when back leaves the screen, not on a step back.
        if (isFinishing) EventBus.getDefault().post(EventBusParams("key_event_close_webview", ""))
    }

    open override fun onCloseButtonClick() {

    }

    private fun handleBack() {
        // With no props or goback true, back first walks the WebView history and finishes the top
        // activity only when the history is empty. With goback false, it finishes the top activity
        // at once, even if the page has history.
        if (pageProps == null || pageProps!!.goback) {
            if (webView.canGoBack()) {

                webView.goBack()
            } else {

                StackManager.getInstance().finishTopActivity()
            }
        } else {

            StackManager.getInstance().finishTopActivity()
        }
    }

    override fun onExceptionButtonClick() {

    }

    override fun onConsoleMessage(consoleMessage: ConsoleMessage) {

    }

    /**
     * Runs the job that asked for permissions once they are granted: the screen calls it from
     * EasyPermissions' onPermissionsGranted, which also comes when the permissions were held already.
     */
    open fun onAllPermissionsGranted(requestCode: Int) {
    }
}
