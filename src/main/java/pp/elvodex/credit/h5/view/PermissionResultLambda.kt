/*
 * Reports a permission result back to the H5 page. The work is posted to the activity's root
 * layout. Each branch wraps an empty WebCallBackParams in a BaseEventBean, serializes it with Gson
 * and runs it as the page's callback script. Only the code and the message differ between granted
 * and denied.
 */
package pp.elvodex.credit.h5.view

import com.google.gson.Gson
import com.elvodex.middlemodule.interpreter.events.AbstractEPStrategy
import com.elvodex.middlemodule.interpreter.events.BaseEventBean
import com.elvodex.middlemodule.interpreter.events.CODE_H5_FAILED
import com.elvodex.middlemodule.interpreter.events.CODE_H5_SUCCESS
import com.elvodex.middlemodule.webview.WebViewHelper
import pp.elvodex.credit.h5.model.WebCallBackParams

internal class PermissionResultLambda(
        private val data: AbstractEPStrategy.ProtocolJsonData,
        private val activity: CustomizeCommonWebActivity
) : (Boolean) -> Unit {

    /**
     * Granted maps to CODE_H5_SUCCESS and denied maps to CODE_H5_FAILED; neither branch sets any
     * field on the data object.
     */
    override fun invoke(isGranted: Boolean) {
        // With no root layout the result is dropped and the page never hears back.
        val currentRoot =
                CustomizeCommonWebActivity.getRootLayout(this.activity) ?: return
        currentRoot.post(object : Runnable {
            override fun run() {
                if (isGranted) {
                    val mWebCallBackParams = WebCallBackParams()
                    val json = BaseEventBean<WebCallBackParams>().apply {
                        code = CODE_H5_SUCCESS
                        message = "成功"
                        data = mWebCallBackParams
                    }
                    val s = Gson().toJson(json)

                    // The callback name comes from the protocol data given to the constructor.
                    val dataJson = WebViewHelper.buildCallbackJs(
                            this@PermissionResultLambda.data.callback,
                            s
                    )

                    // The root layout is looked up again inside the posted task, so loadJs gets
                    // the activity's layout as it stands when the task runs, not currentRoot.
                    WebViewHelper.loadJs(
                            this@PermissionResultLambda.activity,
                            CustomizeCommonWebActivity.getRootLayout(this@PermissionResultLambda.activity),
                            dataJson
                    )
                } else {
                    val mWebCallBackParams2 = WebCallBackParams()
                    val json2 = BaseEventBean<WebCallBackParams>().apply {
                        code = CODE_H5_FAILED
                        message = "失败"
                        data = mWebCallBackParams2
                    }
                    val s2 = Gson().toJson(json2)

                    val dataJson2 = WebViewHelper.buildCallbackJs(
                            this@PermissionResultLambda.data.callback,
                            s2
                    )

                    WebViewHelper.loadJs(
                            this@PermissionResultLambda.activity,
                            CustomizeCommonWebActivity.getRootLayout(this@PermissionResultLambda.activity),
                            dataJson2
                    )
                }
            }
        })

    }
}
