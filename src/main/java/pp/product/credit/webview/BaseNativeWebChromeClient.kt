/*
 * Bridges the platform WebView's chrome events to an INativeWebChromeCallBack: console messages,
 * progress, titles and file picking are forwarded, JavaScript alerts are confirmed at once, and
 * permission requests are granted.
 */
package pp.product.credit.webview

import android.net.Uri
import android.os.Build
import android.webkit.ConsoleMessage
import android.webkit.JsResult
import android.webkit.PermissionRequest
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView
import com.bytedance.applog.tracker.Tracker
import com.talvinia.ppjidailogutil.PPLogUtil
import com.elvodex.middlemodule.webview.INativeWebChromeCallBack

class BaseNativeWebChromeClient(callback: INativeWebChromeCallBack) : WebChromeClient() {

    var callback: INativeWebChromeCallBack = callback

    override fun onConsoleMessage(consoleMessage: ConsoleMessage): Boolean {
        callback.onConsoleMessage(consoleMessage)
        // Each console message is also logged at error level under the tag "webview".
        PPLogUtil.e("webview", consoleMessage.message())
        return super.onConsoleMessage(consoleMessage)
    }


    /**
     * 进行js弹窗事件管理
     */
    override fun onJsAlert(webView: WebView?, url: String?, message: String?, jsResult: JsResult?): Boolean {
        // Confirming and returning true means no dialog is shown and the page's alert() returns at
        // once.
        jsResult?.confirm()
        return true
    }

    /**
     * 授权相关事件处理，目前都给 申请
     */
    override fun onPermissionRequest(permissionRequest: PermissionRequest?) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // On API 21 and above every requested resource is granted as asked.
            permissionRequest?.grant(permissionRequest.resources)
            permissionRequest?.origin
        }
    }

    /**
     * 进度改变
     */
    override fun onProgressChanged(webView: WebView, newProgress: Int) {

        Tracker.H(this, webView, newProgress)
        super.onProgressChanged(webView, newProgress)
        callback.onProgressChanged(newProgress)
    }

    /**
     * title改变，则返回结果
     */
    override fun onReceivedTitle(webView: WebView, title: String) {
        super.onReceivedTitle(webView, title)
        callback.onReceivedTitle(title)
    }

    /**
     * H5调用选文件，使用Native的
     */
    override fun onShowFileChooser(webView: WebView, filePathCallback: ValueCallback<Array<Uri>>, fileChooserParams: FileChooserParams): Boolean {

        // Returning true leaves the chooser to the callback, which must pass a result to
        // filePathCallback for the page's file input to receive its value.
        callback.onShowFileChooser(filePathCallback, fileChooserParams)

        return true
    }

}
