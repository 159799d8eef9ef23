/*
 * Posts one buried-point event to the behaviour host. reportBuried builds a StatsReq from the
 * event id and entity type, the fixed production and merchant values, the current time and a data
 * block of Android id, distinct id and user id. It then hands the request to the shared HTTP
 * manager's postRequest. An empty behaviour base URL ends the call before anything is built, so no
 * report is queued.
 */
package pp.elvodex.credit.utils.seaStats

import com.elvodex.framework.network.bean.BaseResp
import com.elvodex.framework.utils.HardwareUtil
import com.elvodex.middlemodule.account.AccountHelper
import com.elvodex.middlemodule.network.HttpmanagerImpl
import com.elvodex.middlemodule.network.IHttpBizCallBack
import com.elvodex.middlemodule.sensorsdata.SensorsManager
import com.elvodex.middlemodule.utils.HttpUtils
import pp.elvodex.credit.utils.stats.req.StatsReq

/**
 * Buried-point reports of the data-collection service: one StatsReq an event, posted to the
 * behaviour (stats) host when one is configured.
 */
object SeaUtils {
    @JvmStatic
    fun reportBuried(eid: String, entityType: String) {
        val url = HttpUtils.getBehaviorBaseUrl()
        // With no behaviour host configured, no request object is made and nothing is sent.
        if (url.isEmpty()) {
            return
        }
        val req = StatsReq()
        req.eid = eid
        req.entityType = entityType
        req.production = StatsReq.PROD_PRODUCTION
        req.merchant = StatsReq.PROD_MERCHANT
        // This is wall-clock milliseconds since the epoch, taken when the report is built rather
        // than when it goes out.
        req.pushTime = System.currentTimeMillis()
        req.data = StatsReq.Data().apply {
            androidId = HardwareUtil.androidId
            distinctId = SensorsManager.did
            userId = AccountHelper.getUserId()
        }
        HttpmanagerImpl.getInstance().getManager().postRequest(url, req, BaseResp::class.java, null,
            object : IHttpBizCallBack<BaseResp>() {
                override fun onSuccess(code: Int, obj: BaseResp?) {}
                override fun onError(message: String?, code: Int) {}
            }, false)
    }
}
