/*
 * When a location result arrives, this logs a tracking event and a buried-point report, then
 * answers the H5 callback with province, city and district. Unlike the boolean callbacks here, it
 * is not posted to the web view, so loadJs runs on whichever thread delivers onLocationResult.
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
 * 定位完成后把省、市、区回传给 H5
 */
internal class AllPermissionsLocationCallback(private val data: AbstractEPStrategy.ProtocolJsonData, private val activity: NativeWebActivity) : LocationCallback {

    override fun onLocationResult(locationResultInfo: LocationResultInfo) {
        // locationResultInfo is used only for tracking; the reply does not read it.
        SensorsManager.trackEventWithData("location_sdk_end", locationResultInfo)

        SeaUtils.reportBuried("GETLOCATION", "LOC01")

        val webCallBackParams = WebCallBackParams()

        // The values come from SharedManager under these keys, so the page gets whatever is stored
        // there at this moment.
        webCallBackParams.province = SharedManager.getString("province")
        webCallBackParams.city = SharedManager.getString("city")
        webCallBackParams.district = SharedManager.getString("district")

        val result = BaseEventBean<WebCallBackParams>()
        // The code is success for every result, so the page cannot tell a failed location from
        // this code.
        result.code = CODE_H5_SUCCESS
        result.message = "成功"
        result.data = webCallBackParams
        val json = Gson().toJson(result)
        // 处理回调
        val jsStr = WebViewHelper.buildCallbackJs(data.callback, json)
        // 通知H5
        WebViewHelper.loadJs(activity, activity.getWebView(), jsStr)
    }
}
