/*
 * Handles a share result from WXManager. It stores the state on the activity, shows a toast when
 * the result is false, and always sends the H5 callback a reply with an empty message and an empty
 * WebCallBackParams.
 */
package pp.elvodex.credit.h5.view

import com.google.gson.Gson
import com.elvodex.framework.ToastUtil
import com.elvodex.middlemodule.interpreter.events.AbstractEPStrategy
import com.elvodex.middlemodule.interpreter.events.BaseEventBean
import com.elvodex.middlemodule.interpreter.events.CODE_H5_FAILED
import com.elvodex.middlemodule.interpreter.events.CODE_H5_SUCCESS
import com.elvodex.middlemodule.webview.WebViewHelper
import com.elvodex.thirdplatformmodule.share.WXManager
import pp.elvodex.credit.h5.model.WebCallBackParams

// 微信分享结果回传给 H5，失败时提示未安装微信
internal class WechatNotInstalledCallback(
    private val data: AbstractEPStrategy.ProtocolJsonData,
    private val activity: CommonWebActivity
) : WXManager.Callback {
    override fun onResult(state: Int, result: Boolean) {
        // Unlike CopyLinkCallback, a reply is sent for every state, not only state 4.
        activity.shareType = state
        if (!result) {
            ToastUtil.showText(activity, "未检测到微信客户端，请安装后重试")
        }
        val params =
            Gson().toJson(BaseEventBean<WebCallBackParams>().apply {
                // false gives CODE_H5_FAILED and true gives CODE_H5_SUCCESS.
                code = if (!result) CODE_H5_FAILED else CODE_H5_SUCCESS
                message = ""
                data = WebCallBackParams()
            })
        WebViewHelper.callJs(
            activity, activity.webView,
            WebViewHelper.buildJsCallback(data.callback, params)
        )
    }
}
