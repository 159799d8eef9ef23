/*
 * Answers a web page's mini-program jump call with a failure when WeChat reports that the jump
 * request was not sent.
 */
package pp.elvodex.credit.h5.view

import com.google.gson.Gson
import com.elvodex.middlemodule.interpreter.events.AbstractEPStrategy
import com.elvodex.middlemodule.interpreter.events.BaseEventBean
import com.elvodex.middlemodule.interpreter.events.CODE_H5_FAILED
import com.elvodex.middlemodule.webview.WebViewHelper
import com.elvodex.thirdplatformmodule.share.WXManager
import pp.elvodex.credit.h5.model.WebCallBackParams

// 小程序跳转请求未发出时（如未安装微信）告知 H5 失败；跳转结果由 key_event_wx_jump 回传
internal class MiniProgramJumpCallback(
    private val data: AbstractEPStrategy.ProtocolJsonData,
    private val activity: CommonWebActivity
) : WXManager.ResultListener {
    override fun onResult(success: Boolean) {
        // Only a false result produces a reply; when the request was sent, this listener leaves
        // the page's callback alone.
        if (!success) {
            // The failure carries an empty message and an empty WebCallBackParams, serialised by
            // Gson into the JSON the page's callback receives.
            val result = Gson().toJson(BaseEventBean<WebCallBackParams>().apply {
                code = CODE_H5_FAILED
                message = ""
                data = WebCallBackParams()
            })
            // Here this.data is the protocol call, not the bean's data set above; its callback
            // names the page function the script calls in the activity's web view.
            WebViewHelper.callJs(
                activity, activity.webView,
                WebViewHelper.buildJsCallback(this.data.callback, result)
            )
        }
    }
}
