/*
 * Handles a share result from WXManager. It stores the state on the activity and shows a toast
 * when the connection failed. On every call it runs a callback script on the H5 page whose code
 * follows isConnectSuccess.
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

internal class ShareToastCallback(
    private val data: AbstractEPStrategy.ProtocolJsonData,
    private val activity:
    CustomizeCommonWebActivity
) : WXManager.Callback {

    override fun onResult(state: Int, isConnectSuccess: Boolean) {
        CustomizeCommonWebActivity.setSubmitState(
            this.activity,
            state
        )
        if (!isConnectSuccess) {
            // The toast is shown before the callback, and the page still receives CODE_H5_FAILED
            // afterwards.
            ToastUtil.showText(this.activity, "未检测到微信客户端，请安装后重试")
        }
        val mWebCallBackParams = WebCallBackParams()
        val json = BaseEventBean<WebCallBackParams>().apply {
            code = if (isConnectSuccess)
                CODE_H5_SUCCESS
            else
                CODE_H5_FAILED
            // The message is always empty, so the page can tell results apart only by the code.
            message = ""
            data = mWebCallBackParams
        }
        val g = Gson().toJson(json)

        // Here data refers to the constructor property, because the apply block above has already
        // closed.
        val dataJson = WebViewHelper.buildCallbackJs(data.callback, g)

        WebViewHelper.loadJs(
            this@ShareToastCallback.activity,
            CustomizeCommonWebActivity.getRootLayout(this@ShareToastCallback.activity),
            dataJson
        )
    }
}
