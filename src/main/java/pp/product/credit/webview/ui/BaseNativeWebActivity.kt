/*
 * Hosts a web page in a WebView that is built in code and placed beneath the other children of
 * web_root_layout, while NativeWebViewPresenter supplies the WebViewClient and WebChromeClient and
 * reports progress and titles back through the View callbacks. onCreate fixes the setup order:
 * initParams runs before super.onCreate, then the root layout is looked up, the WebView is
 * created, the presenter is built, and initViews attaches the presenter's clients. Pages load
 * through loadUrl, which sends GET or POST, or through loadHtml. applyPageProps and
 * setupRightButton restyle the title bar, and back handling combines WebView history,
 * goBackEnabled and a press-twice-to-exit toast.
 */
package pp.product.credit.webview.ui

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.webkit.ConsoleMessage
import android.webkit.WebView
import android.widget.FrameLayout
import android.widget.ProgressBar

import com.bytedance.applog.tracker.Tracker
import com.elvodex.framework.ToastUtil
import com.elvodex.framework.utils.DoubleClickUtil
import com.elvodex.framework.utils.ResourceUtil
import com.elvodex.framework.utils.StringUtil
import com.elvodex.framework.utils.screen.ScreenshotDetector
import com.elvodex.middlemodule.R
import com.elvodex.middlemodule.account.AccountHelper
import com.elvodex.middlemodule.base.BaseActivity
import com.elvodex.middlemodule.bean.DragonCatPageProps
import com.elvodex.middlemodule.utils.HttpUtils
import com.elvodex.middlemodule.utils.StackManager
import com.elvodex.middlemodule.webview.WebViewHelper
import com.elvodex.middlemodule.widget.TitleBar

import java.io.UnsupportedEncodingException

import pp.product.credit.webview.presenter.INativeWebViewPresenter
import pp.product.credit.webview.presenter.impl.NativeWebViewPresenter

/**
 * Open so that screens can override initParams, initViews and onAllPermissionsGranted; the
 * overrides run inside the onCreate sequence below.
 */
open class BaseNativeWebActivity : BaseActivity(),
    INativeWebViewPresenter.View,
    TitleBar.OnCloseButtonClickListener {

    protected lateinit var rootLayout: FrameLayout
    protected lateinit var webView: WebView
    /**
     * Starts false, so back presses close or exit instead of walking WebView history until
     * applyPageProps copies pageProps.goback into it.
     */
    protected var goBackEnabled: Boolean = false
    protected lateinit var presenter: NativeWebViewPresenter
    protected lateinit var loadProgressView: ProgressBar
    /**
     * Assigned only when the intent carries "web_param"; without that extra, reading it throws
     * UninitializedPropertyAccessException.
     */
    protected lateinit var params: WebViewParams
    private lateinit var screenshotDetector: ScreenshotDetector
    /**
     * Java callers see the accessors as getWebPageTitle and setWebPageTitle; getTitleText returns
     * this value, which is taken from params.title.
     */
    @get:JvmName("getWebPageTitle") @set:JvmName("setWebPageTitle")
    protected var pageTitle: String? = "" //标题
    protected var requestMethod: String? = null
    protected var postData: String? = null
    protected var progressEnabled: Boolean = false
    private var pageProps: DragonCatPageProps? = null
    /**
     * Time in milliseconds of the last "press again" toast; starting at 0 means the first back
     * press always shows the toast.
     */
    private var lastBackPressTime: Long = 0

    override fun onConsoleMessage(consoleMessage: ConsoleMessage) {

    }

    override fun onProgressChanged(progressPercentage: Int) {
        loadProgressView.progress = progressPercentage
    }

    override fun showError() {
    }

    override fun showLoading() {

    }

    override fun hideLoading() {
        loadProgressView.visibility = View.GONE
    }

    override fun onPageFinished(url: String) {
        // Runs after every finished page, so the close button is hidden again even if something
        // showed it during loading.
        titleBar.isCloseButtonVisible = false
    }

    override fun openUrl(url: String) {

    }

    /**
     * The WebView is added at index 0, so it sits behind any views the layout already holds, such
     * as the load progress bar; rootLayout must be assigned before this runs.
     */
    private fun initWebView() {
        val layoutParams = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )

        webView = WebView(this)
        webView.setLayoutParams(layoutParams)
        webView.setBackground(null)
        rootLayout.addView(webView, 0)
    }

    /**
     * 错误页时，点击按钮的动作
     */
    override fun onExceptionButtonClick() {

    }

    /**
     * 点击关闭按钮动作
     */
    override fun onCloseButtonClick() {

    }

    /**
     * pageProps.goback 是否拦截返回 默认为true； 当为false 不管history 有多少页 直接退出当前的Activity；
     */
    private fun goBackOrFinish() {
        // With no pageProps this behaves as if goback were true: it steps back through history, or
        // finishes the top activity when there is none.
        if (pageProps == null) {
            if (webView.canGoBack()) {
                webView.goBack()
            } else {
                StackManager.getInstance().finishTopActivity()
            }
        } else {
            if (pageProps!!.goback) {
                if (webView.canGoBack()) {
                    webView.goBack()
                } else {
                    StackManager.getInstance().finishTopActivity()
                }
            } else {
                StackManager.getInstance().finishTopActivity()
            }
        }
    }

    override fun onBackPressed() {
        // History is walked only when goBackEnabled is set; otherwise the press goes to the exit
        // logic below.
        if (webView.canGoBack() && goBackEnabled) {
            webView.goBack()
        } else {
            // On the privacy or register agreement page, a back press skips the toast and goes
            // straight to super.onBackPressed.
            if (webView.url != HttpUtils.getPrivacyAgreementUrl() &&
                webView.url != HttpUtils.getRegisterAgreementUrl()
            ) {
                // Example: last toast at 0 and a press at 10000 ms gives a gap over 2000, so the
                // toast shows and 10000 is stored; a press at 11500 gives a gap of 1500, which
                // falls through to super.onBackPressed.
                if (System.currentTimeMillis() - lastBackPressTime > 2000) {
                    ToastUtil.showText(
                        StackManager.getInstance().topActivity,
                        "再次返回退出app"
                    )
                    lastBackPressTime = System.currentTimeMillis()
                    return
                }
            }

            super.onBackPressed()
        }
    }

    private fun postUrl(url: String) {
        // postData is encoded as UTF-8; if it is null, postUrl receives an empty byte array as the
        // body.
        val postBytes = try {
            postData?.toByteArray(charset("UTF-8"))
        } catch (e: UnsupportedEncodingException) {
            postData?.toByteArray(Charsets.UTF_8)
        }
        webView.postUrl(url, postBytes ?: ByteArray(0))
    }

    /**
     * 加载Url
     */
    fun loadUrl(url: String) {
        var postFlag = false
        // Only the exact string "POST" selects a POST, so "post" or any other value loads the URL
        // with GET through Tracker.
        if (!TextUtils.isEmpty(requestMethod) && "POST" == requestMethod) {
            postFlag = true
        }

        if (!TextUtils.isEmpty(url)) {
            showContent()

            if (postFlag) {
                postUrl(url)
            } else {
                Tracker.loadUrl(webView, url)
            }

            // Remote debugging of page contents is turned on exactly when
            // HttpUtils.isBusinessUrlValid() returns false.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                WebView.setWebContentsDebuggingEnabled(!HttpUtils.isBusinessUrlValid())
                WebView.setWebContentsDebuggingEnabled(!HttpUtils.isBusinessUrlValid())
            }

        } else {
            // An empty URL loads nothing and switches the screen to its exception state instead.
            showException()
        }
    }

    /**
     * 加载网页
     */
    fun loadHtml(htmlStr: String) {
        if (!TextUtils.isEmpty(htmlStr)) {
            showContent()
            // The default text encoding is set to utf-8, and the MIME type passed to
            // Tracker.loadData declares the charset.
            val webSettings = webView.settings
            webSettings.defaultTextEncodingName = "utf-8"
            Tracker.loadData(webView, htmlStr, "text/html; charset=utf-8", "uUTF-8")
        } else {
            showException()
        }
    }

    override fun getTitleText(): String? = pageTitle

    /**
     * Every UI change is posted to the WebView's message queue, so it runs on the UI thread after
     * the work already queued. A color string that Color.parseColor rejects is caught inside its
     * own block, so the other properties are still applied.
     */
    fun applyPageProps(pageProps: DragonCatPageProps) {
        this.pageProps = pageProps

        if (StringUtil.isNotEmpty(pageProps.titleBgColor)) {
            try {
                webView.post {
                    try {
                        setStatusBarColor(
                            Color.parseColor(pageProps.titleBgColor)
                        )
                        // A white title background, such as "#FFFFFF", gives light status bar
                        // icons and the back_zxd back icon; any other color uses back_zxd_white.
                        setLightStatusBar(
                            Color.parseColor(pageProps.titleBgColor) == Color.WHITE
                        )
                        titleBar.setIconView(
                            if (Color.parseColor(pageProps.titleBgColor) == Color.WHITE)
                                ResourceUtil.getDrawable(R.drawable.back_zxd)
                            else
                                ResourceUtil.getDrawable(R.drawable.back_zxd_white)
                        )
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        if (StringUtil.isNotEmpty(pageProps.titleColor)) {
            try {
                webView.post {
                    try {
                        titleBar.setTitleTextColor(
                            Color.parseColor(pageProps.titleColor)
                        )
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
                webView.post {
                    titleBar.setTitle(pageProps.title)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        // goback sets both back-button visibility and whether back presses walk WebView history.
        goBackEnabled = pageProps.goback
        if (!goBackEnabled) {
            webView.post {
                titleBar.hideBackBtn()
            }
        } else {
            webView.post {
                titleBar.showBackBtn()
            }
        }
    }

    /**
     * With show false the button is only hidden and the old listener stays. A null rightImage
     * keeps the current drawable. Taps rejected by DoubleClickUtil are ignored, and an accepted
     * tap opens the page built from rightUrl.
     */
    fun setupRightButton(rightUrl: String?, rightImage: String?, show: Boolean) {
        webView.post {
            titleBar.isShowRightImageButton = show
            if (show) {
                if (rightImage != null) {
                    titleBar.setRightImageButtonDrawable(rightImage)
                }
                titleBar.setOnRightButtonClickListener(object :
                    TitleBar.OnRightButtonClickListener {
                    override fun onRightButtonClick() {
                        if (!DoubleClickUtil.getInstance().isAllowed) {
                            return
                        }
                        val urlNew = WebViewHelper.buildUrl(rightUrl, "")
                        WebViewHelper.openPage(this@BaseNativeWebActivity, webView, urlNew)
                    }
                })
            }
        }
    }

    override fun initData() {

    }

    /**
     * Runs before super.onCreate, so params and pageTitle are set before BaseActivity's setup
     * runs. A "web_param" extra that is not a WebViewParams becomes null through as? and then
     * throws at !!.
     */
    open fun initParams() {
        if (intent.hasExtra("web_param")) {
            params = (intent.getSerializableExtra("web_param") as? WebViewParams)!!
            pageTitle = params.title
        }
    }

    override val context: Context
        get() = this

    /**
     * Needs webView and presenter to be assigned already, which the order in onCreate guarantees.
     */
    @SuppressLint("SetJavaScriptEnabled")
    open fun initViews() {
        loadProgressView = findViewById(R.id.web_load_progress)
        WebViewHelper.initSettings(webView)
        webView.webViewClient = presenter.webViewClient
        webView.webChromeClient = presenter.chromeClient

        showContent()
    }

    override fun setWebTitle(title: String) {
        // && binds tighter than ||, so the test is (non-empty and contains ".com") or contains
        // ".net". For example, "shop.example.com" or "a.net" clears the title, and "Loan" is shown
        // as it is.
        if (!TextUtils.isEmpty(title) && title.contains(".com")
            || title.contains(".net")
        ) {
            titleBar.title = ""
        } else {
            titleBar.title = title
        }
    }

    override fun getLayoutId(): Int = R.layout.common_web_layout

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The presenter gets the result after the base class has handled it.
        presenter.onActivityResult(requestCode, resultCode, data)
    }

    override fun onBackButtonClick() {
        // The title bar's back button follows the same history rule as the system back key, but
        // without the agreement-page check or the toast.
        if (webView.canGoBack() && goBackEnabled) {
            webView.goBack()
        } else {
            super.onBackButtonClick()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Called before super.onCreate so that intent parameters are ready before base class
        // setup.
        initParams()
        super.onCreate(savedInstanceState)
        titleBar.setOnCloseButtonClickListener(this)

        showContent()
        rootLayout = findViewById(R.id.web_root_layout)
        initWebView()
        initData()
        presenter = NativeWebViewPresenter(this)
        initViews()

        // On each screenshot, the script string built by WebViewHelper.buildJsCall for
        // "getScreenshotFun" is loaded into the page.
        screenshotDetector = ScreenshotDetector(this)
        // 截屏时通知H5
        screenshotDetector.setOnDataChangeListener { uri: Uri ->
            Tracker.loadUrl(
                webView,
                WebViewHelper.buildJsCall("getScreenshotFun")
            )
        }
    }

    override fun onResume() {
        super.onResume()

        // On first start detection is neither started nor stopped, and onPause applies the same
        // check, so start and stop calls stay paired.
        if (AccountHelper.isFirstStart()) return

        screenshotDetector.startDetecting()
    }

    override fun onPause() {
        super.onPause()

        if (AccountHelper.isFirstStart()) return

        screenshotDetector.stopDetecting()
    }

    /**
     * Runs the job that asked for permissions once they are granted: the screen calls it from
     * EasyPermissions' onPermissionsGranted, which also comes when the permissions were held already.
     */
    open fun onAllPermissionsGranted(requestCode: Int) {
    }
}
