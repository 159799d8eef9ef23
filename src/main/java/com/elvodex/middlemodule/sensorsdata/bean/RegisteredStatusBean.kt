package com.elvodex.middlemodule.sensorsdata.bean

/**
 * A registration for the stats: where it came from, "1" registered or "0" failed, and the reason.
 */
class RegisteredStatusBean(
    var Registersource_v33: String? = "",
    var Registerstatus_v33: String? = "",
    var Failreason_v33: String? = ""
) : BaseStatsBean()
