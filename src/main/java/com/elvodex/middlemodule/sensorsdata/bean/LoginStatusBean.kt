package com.elvodex.middlemodule.sensorsdata.bean

/**
 * A login's outcome for the stats: "1" logged in, "0" failed, with the failure's reason.
 */
class LoginStatusBean(
    var Loginstatus_v33: String? = "",
    var Failreason_v33: String? = ""
) : BaseStatsBean()
