/*
 * Handles a share result from WXManager. The state is stored on the activity first. Only when the
 * stored state reads back as 4 is a tracking event sent and a callback script run on the H5 page.
 * Any other state updates the activity and stops there.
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

internal class ShareResultCallback(
    private val data: AbstractEPStrategy.ProtocolJsonData,
    private val activity: CustomizeCommonWebActivity
) :
    WXManager.Callback {

    override fun onResult(state: Int, isConnectSuccess: Boolean) {
        // Because the state is stored before the check, the comparison below reads the value back
        // through the activity rather than using the state parameter.
        CustomizeCommonWebActivity.setSubmitState(activity, state)
        // only the copy-link result is tracked and reported back
        if (CustomizeCommonWebActivity.getSubmitState(activity) == 4) {
            SensorsManager.trackEventWithData(
                "Submit_data_process_v33_galrirex",
                SubmitDataStatusBean(
                    "复制链接结果：" + isConnectSuccess,
                    "复制链接",
                    "示例产品"
                )
            )
            val mWebCallBackParams = WebCallBackParams()
            val json = BaseEventBean<WebCallBackParams>().apply {
                // Connection success decides the code, not the state; for example,
                // isConnectSuccess false with state 4 yields CODE_H5_FAILED and the message "4".
                code = if (isConnectSuccess)
                    CODE_H5_SUCCESS
                else
                    CODE_H5_FAILED
                message = state.toString()
                data = mWebCallBackParams
            }
            val s = Gson().toJson(json)

            val dataJson = WebViewHelper.buildCallbackJs(
                this.data.callback,
                s
            )

            WebViewHelper.loadJs(
                this.activity,
                CustomizeCommonWebActivity.getRootLayout(this.activity),
                dataJson
            )
        }
    }
}
