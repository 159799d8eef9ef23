/*
 * Mirrors the native callback contract using the com.tencent.smtt SDK's ValueCallback,
 * ConsoleMessage and FileChooserParams types, so hosts of that SDK's WebView get the same title,
 * progress, console and file-chooser events.
 */
package com.elvodex.middlemodule.webview

import android.net.Uri
import com.tencent.smtt.export.external.interfaces.ConsoleMessage
import com.tencent.smtt.sdk.ValueCallback
import com.tencent.smtt.sdk.WebChromeClient

interface IX5WebChromeCallBack {
    fun onReceivedTitle(title: String)
    fun onProgressChanged(newProgress: Int)
    fun onShowFileChooser(filePathCallback: ValueCallback<Array<Uri>>, fileChooserParams: WebChromeClient.FileChooserParams)
    fun openFileChooser(uploadMsg: ValueCallback<Uri>, acceptType: String)
    fun onConsoleMessage(cm: ConsoleMessage)
}
