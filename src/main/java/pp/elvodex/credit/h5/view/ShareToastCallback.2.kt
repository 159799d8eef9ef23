/*
 * Records shareState on the activity, shows a toast only when state is false, and then replies to
 * the H5 callback in every case. The reply carries an empty payload and an empty message, so the
 * page learns only success or failure. The reply is not posted to the web view, so loadJs runs on
 * the thread that calls onResult.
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

/**
 * Unlike NativeShareResultCallback, this notifies H5 for every shareState. A false state both
 * shows the toast and sends CODE_H5_FAILED.
 */
internal class NativeShareToastCallback(private val data: AbstractEPStrategy.ProtocolJsonData, private val activity: NativeWebActivity) : WXManager.Callback {

    override fun onResult(shareState: Int, state: Boolean) {
        // The activity stores the value before the toast or reply, whatever state is.
        activity.setShareResult(shareState)

        if (!state) {
            ToastUtil.showText(activity, "未检测到微信客户端，请安装后重试")
        }

        val webCallBackParams = WebCallBackParams()

        val result = BaseEventBean<WebCallBackParams>()
        result.code = if (!state) CODE_H5_FAILED else CODE_H5_SUCCESS
        // The message is empty here, whereas NativeShareResultCallback puts shareState in its
        // message.
        result.message = ""
        result.data = webCallBackParams
        val json = Gson().toJson(result)
        // 处理回调
        val jsStr = WebViewHelper.buildCallbackJs(data.callback, json)
        // 通知H5
        WebViewHelper.loadJs(activity, activity.getWebView(), jsStr)

    }
}
