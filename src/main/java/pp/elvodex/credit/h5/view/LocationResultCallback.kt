/*
 * Answers the H5 location request when the location SDK reports back. A non-null result is logged
 * through SensorsManager and SeaUtils, and the page then receives a success reply with province,
 * city and district. A null result gets a failure reply with an empty bean. Both replies are
 * serialised with Gson and sent to the JavaScript callback named in the protocol data.
 */
package pp.elvodex.credit.h5.view

import com.google.gson.Gson
import com.elvodex.framework.share.SharedManager
import com.elvodex.middlemodule.interpreter.events.AbstractEPStrategy
import com.elvodex.middlemodule.interpreter.events.BaseEventBean
import com.elvodex.middlemodule.interpreter.events.CODE_H5_FAILED
import com.elvodex.middlemodule.interpreter.events.CODE_H5_SUCCESS
import com.elvodex.middlemodule.sensorsdata.SensorsManager
import com.elvodex.middlemodule.webview.WebViewHelper
import com.elvodex.thirdplatformmodule.baidu.LocationCallback
import com.elvodex.thirdplatformmodule.baidu.LocationResultInfo
import pp.elvodex.credit.h5.model.WebCallBackParams
import pp.elvodex.credit.utils.seaStats.SeaUtils

// 定位结果回传给 H5，成功时带上缓存的省市区
internal class LocationResultCallback(
    private val data: AbstractEPStrategy.ProtocolJsonData,
    private val activity: CommonWebActivity
) :
    LocationCallback {
    /**
     * Unlike the entrance and permission callbacks, nothing here is posted to the web view, so
     * callJs runs on the same thread that calls onLocationResult.
     */
    override fun onLocationResult(locationResultInfo: LocationResultInfo?) {
        if (locationResultInfo != null) {
            // The whole LocationResultInfo object is passed as the event payload. The fixed pair
            // "GETLOCATION" and "LOC01" is reported right after.
            SensorsManager.trackEventWithData("location_sdk_end", locationResultInfo)
            SeaUtils.reportBuried("GETLOCATION", "LOC01")
            val mBaseEventBean = WebCallBackParams().apply {
                // The address sent back comes from cached shared values, not from
                // locationResultInfo. If nothing is cached yet, these fields are whatever
                // getString returns.
                province = SharedManager.getString("province")
                city = SharedManager.getString("city")
                district = SharedManager.getString("district")
            }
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
                WebViewHelper.buildJsCallback(this.data.callback, result)
            )
        } else {
            // The failure reply carries a new WebCallBackParams with no fields set, so the only
            // outcome this code reports is the CODE_H5_FAILED code.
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
                WebViewHelper.buildJsCallback(this.data.callback, result)
            )
        }
    }
}
