/*
 * Same presenter/View contract as the native variant, but typed against the Tencent X5
 * (com.tencent.smtt) WebViewClient, chrome client and ConsoleMessage. The screen installs both
 * clients on an X5 WebView and forwards activity results. The presenter drives loading, progress,
 * title, navigation, errors and console output through View.
 */
package pp.product.credit.webview.presenter

import android.content.Context
import android.content.Intent
import com.tencent.smtt.export.external.interfaces.ConsoleMessage
import com.tencent.smtt.sdk.WebViewClient
import pp.product.credit.webview.BaseX5WebChromeClient

interface IX5WebViewPresenter {

    val webViewClient: WebViewClient

    val chromeClient: BaseX5WebChromeClient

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
