/*
 * Reports an entry toggle back to the H5 page: the boolean becomes a WebCallBackParams whose open
 * flag is 0 or 1, which is wrapped in a success BaseEventBean, serialized with Gson and run as the
 * page's callback script. The work is posted to the activity's root layout, so nothing is sent
 * when that layout is missing.
 */
package pp.elvodex.credit.h5.view

import com.google.gson.Gson
import com.elvodex.middlemodule.interpreter.events.AbstractEPStrategy
import com.elvodex.middlemodule.interpreter.events.BaseEventBean
import com.elvodex.middlemodule.interpreter.events.CODE_H5_SUCCESS
import com.elvodex.middlemodule.webview.WebViewHelper
import pp.elvodex.credit.h5.model.WebCallBackParams

internal class EntryToggleLambda(
        private val data: AbstractEPStrategy.ProtocolJsonData,
        private val activity: CustomizeCommonWebActivity
) : (Boolean) -> Unit {

    /**
     * A true argument sends open = 0 and false sends open = 1; both branches use CODE_H5_SUCCESS
     * and differ only in that flag and the message text.
     */
    override fun invoke(showEntry: Boolean) {
        // When the root layout is null this returns at once, and the page gets no reply for this
        // toggle.
        val currentRoot =
                CustomizeCommonWebActivity.getRootLayout(this.activity) ?: return
        currentRoot.post(object : Runnable {
            override fun run() {
                if (showEntry) {
                    val mWebCallBackParams = WebCallBackParams().apply {
                        open = 0
                    }
                    val json3 = BaseEventBean<WebCallBackParams>().apply {
                        code = CODE_H5_SUCCESS
                        message = "请关闭入口"
                        data = mWebCallBackParams
                    }
                    val s3 = Gson().toJson(json3)

                    // The script targets the callback named in the protocol data this instance was
                    // constructed with.
                    val dataJson3 = WebViewHelper.buildCallbackJs(
                            this@EntryToggleLambda.data.callback,
                            s3
                    )

                    // The root layout is fetched again when the posted task runs rather than
                    // reusing currentRoot, so loadJs receives whatever layout the activity holds
                    // at that moment.
                    WebViewHelper.loadJs(
                            this@EntryToggleLambda.activity,
                            CustomizeCommonWebActivity.getRootLayout(this@EntryToggleLambda.activity),
                            dataJson3
                    )
                } else {
                    val mWebCallBackParams2 = WebCallBackParams().apply {
                        open = 1
                    }
                    val json4 = BaseEventBean<WebCallBackParams>().apply {
                        code = CODE_H5_SUCCESS
                        message = "请打开入口"
                        data = mWebCallBackParams2
                    }
                    val s4 = Gson().toJson(json4)

                    val dataJson4 = WebViewHelper.buildCallbackJs(
                            this@EntryToggleLambda.data.callback,
                            s4
                    )

                    WebViewHelper.loadJs(
                            this@EntryToggleLambda.activity,
                            CustomizeCommonWebActivity.getRootLayout(this@EntryToggleLambda.activity),
                            dataJson4
                    )
                }
            }
        })

    }
}
