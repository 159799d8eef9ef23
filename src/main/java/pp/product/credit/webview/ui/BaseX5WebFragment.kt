package pp.product.credit.webview.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ProgressBar
import com.tencent.smtt.export.external.interfaces.ConsoleMessage
import com.tencent.smtt.sdk.WebView
import com.elvodex.middlemodule.R
import com.elvodex.middlemodule.base.BaseFragment
import com.elvodex.middlemodule.webview.WebViewHelper
import pp.product.credit.webview.presenter.IX5WebViewPresenter
import pp.product.credit.webview.presenter.impl.X5WebViewPresenter

/**
 * 网页Fragment的基类 (X5): a tab that shows a page. Its layout (the subclass's [getLayoutId]) holds
 * a FrameLayout `web_root_layout`, a ProgressBar `web_load_progress` and a view
 * `web_exception_view` shown when there is no network; the X5 web view is created into the frame,
 * wired to an [X5WebViewPresenter], and [onWebViewReady] lets the subclass add its JS objects.
 * The presenter's callbacks arrive at the open methods below.
 */
abstract class BaseX5WebFragment : BaseFragment() {

    var webView: WebView? = null
    var progressBar: ProgressBar? = null
    var exceptionView: View? = null
    private var presenter: IX5WebViewPresenter? = null

    /** The presenter's view: a Fragment's own getContext() is nullable, so the view is a separate object. */
    private val presenterView = object : IX5WebViewPresenter.View {
        override val context: Context
            get() = requireActivity()

        override fun showLoading() = this@BaseX5WebFragment.showLoading()

        override fun hideLoading() = this@BaseX5WebFragment.hideLoading()

        override fun onPageFinished(url: String) = this@BaseX5WebFragment.onPageFinished(url)

        override fun onProgressChanged(progress: Int) = this@BaseX5WebFragment.setProgress(progress)

        override fun openUrl(url: String) = this@BaseX5WebFragment.openUrl(url)

        override fun setWebTitle(title: String) = this@BaseX5WebFragment.setWebTitle(title)

        override fun showError() = this@BaseX5WebFragment.showError()

        override fun onConsoleMessage(consoleMessage: ConsoleMessage) =
            this@BaseX5WebFragment.onConsoleMessage(consoleMessage)
    }

    override fun initView(v: View) {
        progressBar = v.findViewById(R.id.web_load_progress)
        exceptionView = v.findViewById(R.id.web_exception_view)
        // The view is kept across view recreation, and so is its web view.
        if (webView == null) {
            val root = v.findViewById<FrameLayout>(R.id.web_root_layout)
            val web = WebView(requireActivity())
            web.layoutParams = FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT
            )
            web.background = null
            root.addView(web, 0)
            WebViewHelper.initSettings(web)
            val p = X5WebViewPresenter(presenterView)
            web.webViewClient = p.webViewClient
            web.webChromeClient = p.chromeClient
            presenter = p
            webView = web
            onWebViewReady()
        }
    }

    override fun initData(savedInstanceState: Bundle?) {
    }

    /** The web view exists and has its clients; nothing is loaded yet. */
    open fun onWebViewReady() {
    }

    open fun showLoading() {
    }

    open fun hideLoading() {
    }

    open fun onPageFinished(url: String) {
    }

    open fun setProgress(progress: Int) {
    }

    open fun openUrl(url: String) {
    }

    open fun setWebTitle(title: String) {
    }

    open fun showError() {
    }

    open fun onConsoleMessage(consoleMessage: ConsoleMessage) {
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        presenter?.onActivityResult(requestCode, resultCode, data)
    }

    override fun onDestroy() {
        webView?.let {
            (it.parent as? ViewGroup)?.removeView(it)
            it.destroy()
        }
        webView = null
        super.onDestroy()
    }
}
