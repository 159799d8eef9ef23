/*
 * Tells the H5 page whether to show an entrance. invoke posts to the web view and maps true to
 * open = 0 with "请关闭入口" and false to open = 1 with "请打开入口". Both cases are sent as CODE_H5_SUCCESS
 * through the JS callback named by data.callback. If getWebView() returns null, nothing is sent.
 */
package pp.elvodex.credit.h5.view

import com.google.gson.Gson
import com.elvodex.middlemodule.interpreter.events.AbstractEPStrategy
import com.elvodex.middlemodule.interpreter.events.BaseEventBean
import com.elvodex.middlemodule.interpreter.events.CODE_H5_SUCCESS
import com.elvodex.middlemodule.webview.WebViewHelper
import pp.elvodex.credit.h5.model.WebCallBackParams

internal class EntranceStatusCallback(private val data: AbstractEPStrategy.ProtocolJsonData, private val activity: NativeWebActivity) : Function1<Boolean, Unit> {

    override fun invoke(b: Boolean) {
        activity.getWebView()?.post {
            if (b) {
                val webCallBackParams = WebCallBackParams()
                // open is the inverse of b: a true argument yields 0. Because code is success in
                // both branches, the page must read open to tell them apart.
                webCallBackParams.open = 0

                val result = BaseEventBean<WebCallBackParams>()
                result.code = CODE_H5_SUCCESS
                result.message = "请关闭入口"
                result.data = webCallBackParams
                val json = Gson().toJson(result)
                // 处理回调
                val jsStr = WebViewHelper.buildCallbackJs(data.callback, json)
                // 通知H5
                WebViewHelper.loadJs(activity, activity.getWebView(), jsStr)
            } else {
                val webCallBackParams = WebCallBackParams()
                // A false argument yields 1; only open and message differ from the other branch.
                webCallBackParams.open = 1

                val result = BaseEventBean<WebCallBackParams>()
                result.code = CODE_H5_SUCCESS
                result.message = "请打开入口"
                result.data = webCallBackParams
                val json = Gson().toJson(result)
                // 处理回调
                val jsStr = WebViewHelper.buildCallbackJs(data.callback, json)
                // 通知H5
                WebViewHelper.loadJs(activity, activity.getWebView(), jsStr)
            }

        }
    }
}
