/*
 * Tells the H5 page whether to close or open an entrance. Invoking it with a Boolean posts work to
 * the web view, which builds a reply, serialises it with Gson and passes it to the JavaScript
 * callback named in the protocol data.
 */
package pp.elvodex.credit.h5.view

import com.google.gson.Gson
import com.elvodex.middlemodule.interpreter.events.AbstractEPStrategy
import com.elvodex.middlemodule.interpreter.events.BaseEventBean
import com.elvodex.middlemodule.interpreter.events.CODE_H5_SUCCESS
import com.elvodex.middlemodule.webview.WebViewHelper
import pp.elvodex.credit.h5.model.WebCallBackParams

// 告知 H5 入口应关闭（open = 0）还是打开（open = 1）
internal class EntranceResultCallback(
    private val data: AbstractEPStrategy.ProtocolJsonData,
    private val activity: CommonWebActivity
) : (Boolean) -> Unit {
    /**
     * Implementing (Boolean) -> Unit lets this object be handed over as a plain function, and it
     * only forwards to postEntranceResult.
     */
    override fun invoke(boolean: Boolean) {
        postEntranceResult(boolean)
    }

    fun postEntranceResult(boolean: Boolean) {
        // The reply is queued on the web view. If activity.webView is null, the ?. call skips the
        // post and the page gets no answer.
        activity.webView?.post {
            // Both branches report CODE_H5_SUCCESS, and only open and the message differ: true
            // gives open = 0, false gives open = 1.
            if (boolean) {
                val mBaseEventBean = WebCallBackParams().apply {
                    open = 0
                }
                val result =
                    Gson().toJson(
                        BaseEventBean<WebCallBackParams>()
                            .apply {
                                code = CODE_H5_SUCCESS
                                message = "请关闭入口"
                                data = mBaseEventBean
                            }
                    )
                WebViewHelper.callJs(
                    activity, activity.webView,
                    WebViewHelper.buildJsCallback(this.data.callback, result)
                )
            } else {
                val mBaseEventBean = WebCallBackParams().apply {
                    open = 1
                }
                val result =
                    Gson().toJson(
                        BaseEventBean<WebCallBackParams>()
                            .apply {
                                code = CODE_H5_SUCCESS
                                message = "请打开入口"
                                data = mBaseEventBean
                            }
                    )
                WebViewHelper.callJs(
                    activity, activity.webView,
                    WebViewHelper.buildJsCallback(this.data.callback, result)
                )
            }
        }
    }
}
