/*
 * Handles a share result from WXManager. It stores the flag on the activity, and only when the
 * flag is 4 it records a tracking event and answers the H5 callback named in the protocol data
 * with a success or failure code.
 */
package pp.elvodex.credit.h5.view

import com.google.gson.Gson
import com.elvodex.middlemodule.interpreter.events.AbstractEPStrategy
import com.elvodex.middlemodule.interpreter.events.BaseEventBean
import com.elvodex.middlemodule.interpreter.events.CODE_H5_FAILED
import com.elvodex.middlemodule.interpreter.events.CODE_H5_SUCCESS
import com.elvodex.middlemodule.sensorsdata.SensorsManager
import com.elvodex.middlemodule.sensorsdata.bean.SubmitDataStatusBean
import com.elvodex.middlemodule.webview.WebViewHelper
import com.elvodex.thirdplatformmodule.share.WXManager
import pp.elvodex.credit.h5.model.WebCallBackParams

// 仅在分享状态为 4（复制链接）时上报并回传结果
internal class CopyLinkCallback(
    private val data: AbstractEPStrategy.ProtocolJsonData,
    private val activity: CommonWebActivity
) : WXManager.Callback {
    override fun onResult(statusFlag: Int, success: Boolean) {
        // The flag is stored before the check, so any other flag still replaces activity.shareType
        // even though no reply is sent to the page.
        activity.shareType = statusFlag
        if (activity.shareType == 4) {
            SensorsManager.trackEventWithData(
                "Submit_data_process_v33_galrirex",
                SubmitDataStatusBean("复制链接结果：$success", "复制链接", "示例应用")
            )
            val mBaseEventBean = WebCallBackParams()
            val result = Gson().toJson(BaseEventBean<WebCallBackParams>().apply {
                code = if (success) CODE_H5_SUCCESS else CODE_H5_FAILED
                // The message carries the raw flag, so every reply sent from here reads "4", and
                // success is told only by code.
                message = statusFlag.toString()
                this.data = mBaseEventBean
            })
            WebViewHelper.callJs(
                activity, activity.webView,
                WebViewHelper.buildJsCallback(data.callback, result)
            )
        }
    }
}
