/*
 * Handles browser-chrome events for the Tencent X5 WebView and passes console messages, titles,
 * progress and file-chooser requests to IX5WebChromeCallBack. Console messages are also written to
 * the error log. JavaScript alerts are confirmed without showing a dialog, and permission requests
 * are granted.
 */
package pp.product.credit.webview

import android.net.Uri
import android.os.Build
import com.bytedance.applog.tracker.Tracker
import com.talvinia.ppjidailogutil.PPLogUtil
import com.tencent.smtt.export.external.interfaces.ConsoleMessage
import com.tencent.smtt.export.external.interfaces.JsResult
import com.tencent.smtt.export.external.interfaces.PermissionRequest
import com.tencent.smtt.sdk.ValueCallback
import com.tencent.smtt.sdk.WebChromeClient
import com.tencent.smtt.sdk.WebView
import com.elvodex.middlemodule.webview.IX5WebChromeCallBack

/**
 * Description: <WebChromeClient自定义一些处理><br>
 *
 */
class BaseX5WebChromeClient(var callback: IX5WebChromeCallBack) : WebChromeClient(){
    override fun onConsoleMessage(consoleMessage: ConsoleMessage): Boolean {
        callback.onConsoleMessage(consoleMessage)
        PPLogUtil.e("webview", consoleMessage.message())
        return super.onConsoleMessage(consoleMessage)
    }

    override fun onJsAlert(
        view: com.tencent.smtt.sdk.WebView?,
        url: String?,
        message: String?,
        result: JsResult?
    ): Boolean {
        // Confirming right away and returning true means the page never waits on a dialog.
        result?.confirm()
        return true
    }

    override fun onPermissionRequest(request: PermissionRequest?) {
        // On API 21 and later, every resource the page asks for is granted.
        if (Build.VERSION.SDK_INT >= 21) {
            request?.grant(request.resources)
            val resourceList = request?.origin
        }
    }

    override fun onShowFileChooser(webView: WebView, filePathCallback: ValueCallback<Array<Uri>>, fileChooserParams: FileChooserParams): Boolean {
        callback.onShowFileChooser(filePathCallback, fileChooserParams)
        // Returning true hands filePathCallback to the callback, which then has to deliver the
        // chosen files.
        return true
    }

    override fun onReceivedTitle(view: WebView, title: String) {
        super.onReceivedTitle(view, title)
        callback.onReceivedTitle(title)
    }

    override fun onProgressChanged(view: WebView, newProgress: Int) {
        Tracker.H(this, view, newProgress)
        super.onProgressChanged(view, newProgress)
        callback.onProgressChanged(newProgress)
    }
}
