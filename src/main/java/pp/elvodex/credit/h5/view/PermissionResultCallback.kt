/*
 * Reports a permission outcome back to the H5 page. Invoking it with a Boolean posts work to the
 * web view, which builds a reply with CODE_H5_SUCCESS or CODE_H5_FAILED and an empty
 * WebCallBackParams, serialises it with Gson and calls the JavaScript callback named in the
 * protocol data.
 */
package pp.elvodex.credit.h5.view

import com.google.gson.Gson
import com.elvodex.middlemodule.interpreter.events.AbstractEPStrategy
import com.elvodex.middlemodule.interpreter.events.BaseEventBean
import com.elvodex.middlemodule.interpreter.events.CODE_H5_FAILED
import com.elvodex.middlemodule.interpreter.events.CODE_H5_SUCCESS
import com.elvodex.middlemodule.webview.WebViewHelper
import pp.elvodex.credit.h5.model.WebCallBackParams

// 在主线程把成功/失败结果回传给 H5
internal class PermissionResultCallback(
    private val data: AbstractEPStrategy.ProtocolJsonData,
    private val activity: CommonWebActivity
) : (Boolean) -> Unit {
    /**
     * Implementing (Boolean) -> Unit lets the instance be handed over as a plain function, and it
     * only forwards to postResult.
     */
    override fun invoke(success: Boolean) {
        postResult(success)
    }

    fun postResult(success: Boolean) {
        // If activity.webView is null, the ?. call skips the post and no reply reaches the page.
        activity.webView?.post {
            if (success) {
                val mBaseEventBean = WebCallBackParams()
                val result =
                    Gson().toJson(
                        BaseEventBean<WebCallBackParams>()
                            .apply {
                                code = CODE_H5_SUCCESS
                                message = "成功"
                                data = mBaseEventBean
                            }
                    )
                WebViewHelper.callJs(
                    activity, activity.webView,
                    WebViewHelper.buildJsCallback(data.callback, result)
                )
            } else {
                val mBaseEventBean = WebCallBackParams()
                val result =
                    Gson().toJson(
                        BaseEventBean<WebCallBackParams>()
                            .apply {
                                code = CODE_H5_FAILED
                                message = "失败"
                                data = mBaseEventBean
                            }
                    )
                WebViewHelper.callJs(
                    activity, activity.webView,
                    WebViewHelper.buildJsCallback(data.callback, result)
                )
            }
        }
    }
}
