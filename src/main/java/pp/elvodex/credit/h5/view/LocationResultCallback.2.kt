/*
 * Answers an H5 location request once the location SDK reports back. On a non-null result it
 * records two analytics events, builds a success BaseEventBean and runs the callback script
 * through WebViewHelper. Unlike the boolean handlers in this package, it calls loadJs directly
 * instead of first posting to the root layout.
 */
package pp.elvodex.credit.h5.view

import com.google.gson.Gson
import com.elvodex.framework.share.SharedManager
import com.elvodex.middlemodule.interpreter.events.AbstractEPStrategy
import com.elvodex.middlemodule.interpreter.events.BaseEventBean
import com.elvodex.middlemodule.interpreter.events.CODE_H5_SUCCESS
import com.elvodex.middlemodule.sensorsdata.SensorsManager
import com.elvodex.middlemodule.webview.WebViewHelper
import com.elvodex.thirdplatformmodule.baidu.LocationCallback
import com.elvodex.thirdplatformmodule.baidu.LocationResultInfo
import pp.elvodex.credit.h5.model.WebCallBackParams
import pp.elvodex.credit.utils.seaStats.SeaUtils

/**
 * Sends the stored province, city and district to the H5 callback once a location result arrives.
 */
internal class CustomizeLocationResultCallback(
    private val data: AbstractEPStrategy.ProtocolJsonData,
    private val activity: CustomizeCommonWebActivity
) : LocationCallback {

    override fun onLocationResult(locationResultInfo: LocationResultInfo?) {
        // A null result sends nothing at all, so the page's callback is never invoked for that
        // request.
        if (locationResultInfo != null) {
            SensorsManager.trackEventWithData(
                "location_sdk_end",
                locationResultInfo
            )
            SeaUtils.reportBuried("GETLOCATION", "LOC01")
            // These fields come from SharedManager, not from locationResultInfo, so the page
            // receives whatever values were last stored under these three keys.
            val jsonCallback = WebCallBackParams().apply {
                province = SharedManager.getString("province")
                city = SharedManager.getString("city")
                district = SharedManager.getString("district")
            }
            val json = BaseEventBean<WebCallBackParams>().apply {
                code = CODE_H5_SUCCESS
                message = "成功"
                data = jsonCallback
            }
            val s = Gson().toJson(json)

            val dataJson = WebViewHelper.buildCallbackJs(this.data.callback, s)

            WebViewHelper.loadJs(
                this.activity,
                CustomizeCommonWebActivity.getRootLayout(this.activity),
                dataJson
            )
        }
    }
}
