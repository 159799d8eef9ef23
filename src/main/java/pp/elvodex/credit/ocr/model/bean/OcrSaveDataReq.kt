/*
 * Save request wrapping ReportData; credType defaults to 8 and userId to null when omitted.
 */
package pp.elvodex.credit.ocr.model.bean

import com.elvodex.framework.network.bean.BaseReq

class OcrSaveDataReq (
    val credType: Int = 8,
    val userId: String? = null,
    val channelSubSpread: String,
    val reportData: ReportData
)  : BaseReq()
