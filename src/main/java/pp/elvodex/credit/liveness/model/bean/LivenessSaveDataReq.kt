/*
 * Save request wrapping a ReportData and channelSubSpread, with an optional userId and credType
 * defaulting to 17.
 */
package pp.elvodex.credit.liveness.model.bean

import com.elvodex.framework.network.bean.BaseReq

class LivenessSaveDataReq(
    val credType: Int = 17,
    val userId: String? = null,
    val channelSubSpread: String,
    val reportData:ReportData
) : BaseReq()
