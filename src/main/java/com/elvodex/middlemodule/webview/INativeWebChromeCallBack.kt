/*
 * Declares the callbacks a host implements to get title, load progress, console messages and
 * file-chooser requests from a platform android.webkit WebView's chrome client.
 */
package com.elvodex.middlemodule.webview

import android.net.Uri
import android.webkit.ConsoleMessage
import android.webkit.ValueCallback
import android.webkit.WebChromeClient

interface INativeWebChromeCallBack {
    fun onReceivedTitle(title: String)
    fun onProgressChanged(newProgress: Int)
    fun onConsoleMessage(cm: ConsoleMessage)
    fun openFileChooser(uploadMsg: ValueCallback<Uri>, acceptType: String)
    fun onShowFileChooser(filePathCallback: ValueCallback<Array<Uri>>, fileChooserParams: WebChromeClient.FileChooserParams)
}
