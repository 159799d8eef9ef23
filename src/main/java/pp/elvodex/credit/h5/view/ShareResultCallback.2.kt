/*
 * Handles a share result by first recording shareState on the activity. It then acts only if
 * activity.getShareState() is 4. In that case it tracks the outcome and sends an H5 reply with an
 * empty payload. For any other stored state, nothing is tracked or sent.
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

/**
 * 分享结果回调：状态为 4（复制链接）时上报结果并通知 H5
 */
internal class NativeShareResultCallback(private val data: AbstractEPStrategy.ProtocolJsonData, private val activity: NativeWebActivity) : WXManager.Callback {

    override fun onResult(shareState: Int, state: Boolean) {
        // The store comes before the check, and the check reads activity.getShareState() rather
        // than the shareState argument. The branch therefore depends on what the activity reports
        // after this call.
        activity.setShareResult(shareState)

        if (activity.getShareState() == 4) {
            SensorsManager.trackEventWithData(
                    "Submit_data_process_v33_galrirex", SubmitDataStatusBean("复制链接结果：$state", "复制链接", "示例产品"))

            val webCallBackParams = WebCallBackParams()

            val result = BaseEventBean<WebCallBackParams>()
            // The state flag picks the code. For example, state false gives CODE_H5_FAILED, and
            // shareState 4 becomes the message "4".
            result.code = if (state) CODE_H5_SUCCESS else CODE_H5_FAILED
            result.message = shareState.toString()
            result.data = webCallBackParams
            val json = Gson().toJson(result)
            // 处理回调
            val jsStr = WebViewHelper.buildCallbackJs(data.callback, json)
            // 通知H5
            WebViewHelper.loadJs(activity, activity.getWebView(), jsStr)
        }
    }
}
