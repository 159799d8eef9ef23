/*
 * Reports a boolean permission outcome back to the H5 page. invoke posts work to the web view,
 * wraps an empty WebCallBackParams in a BaseEventBean with CODE_H5_SUCCESS for true or
 * CODE_H5_FAILED for false, serializes it with Gson, and runs the JS callback named by
 * data.callback. If getWebView() returns null, nothing is posted and the page never gets a reply.
 */
package pp.elvodex.credit.h5.view

import com.google.gson.Gson
import com.elvodex.middlemodule.interpreter.events.AbstractEPStrategy
import com.elvodex.middlemodule.interpreter.events.BaseEventBean
import com.elvodex.middlemodule.interpreter.events.CODE_H5_FAILED
import com.elvodex.middlemodule.interpreter.events.CODE_H5_SUCCESS
import com.elvodex.middlemodule.webview.WebViewHelper
import pp.elvodex.credit.h5.model.WebCallBackParams

internal class AllPermissionsGrantedCallback(private val data: AbstractEPStrategy.ProtocolJsonData, private val activity: NativeWebActivity) : Function1<Boolean, Unit> {

    override fun invoke(b: Boolean) {

        // View.post queues the block on the view's UI thread, so the JS is built and loaded there
        // whatever thread calls invoke.
        activity.getWebView()?.post {
            if (b) {
                val webCallBackParams = WebCallBackParams()

                val result = BaseEventBean<WebCallBackParams>()
                result.code = CODE_H5_SUCCESS
                result.message = "成功"
                result.data = webCallBackParams
                val json = Gson().toJson(result)
                // 处理回调
                val jsStr = WebViewHelper.buildCallbackJs(data.callback, json)
                // 通知H5
                WebViewHelper.loadJs(activity, activity.getWebView(), jsStr)
            } else {

                // This branch sends the same empty payload as the success branch; only code and
                // message differ, so the page has to check code.
                val webCallBackParams = WebCallBackParams()

                val result = BaseEventBean<WebCallBackParams>()
                result.code = CODE_H5_FAILED
                result.message = "失败"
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
