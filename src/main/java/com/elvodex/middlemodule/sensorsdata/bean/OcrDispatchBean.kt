package com.elvodex.middlemodule.sensorsdata.bean

/**
 * OCR dispatch (ocr_dispatch_v33): which OCR supplier handled the scan, for which step, an
 * optional reason, and what was scanned.
 */
class OcrDispatchBean(
        var Ocrsupplier_v33: String? = "",// OCR 服务商
        var Belongsource_v33: String? = "",// 所属环节
        var Reason_v33: String? = "",// 原因
        var Ocrtype_v33: String? = "" // OCR 类型
) : BaseStatsBean()
