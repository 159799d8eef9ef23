/*
 * Contract between a screen hosting a platform android.webkit WebView and its presenter. The
 * presenter supplies the WebViewClient and chrome client the screen installs and receives
 * forwarded activity results. The nested View holds the calls the presenter makes back into the
 * screen for loading state, progress, title, navigation, errors and console output.
 */
package pp.product.credit.webview.presenter

import android.content.Context
import android.content.Intent
import android.webkit.ConsoleMessage
import android.webkit.WebViewClient
import pp.product.credit.webview.BaseNativeWebChromeClient

interface INativeWebViewPresenter {

    val webViewClient: WebViewClient

    val chromeClient: BaseNativeWebChromeClient

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?)


    interface View {
        val context: Context

        fun showLoading()

        fun hideLoading()

        fun onPageFinished(url: String)

        fun onProgressChanged(progress: Int)

        fun openUrl(url: String)

        fun setWebTitle(title: String)

        fun showError()

        fun onConsoleMessage(consoleMessage: ConsoleMessage)
    }

}
