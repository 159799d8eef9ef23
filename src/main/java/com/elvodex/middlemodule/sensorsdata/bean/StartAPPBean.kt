package com.elvodex.middlemodule.sensorsdata.bean

/**
 * An app start for the stats: "1" the first start after install, "0" a later one.
 */
class StartAPPBean(
    var Isfirststart_v33: String? = ""
) : BaseStatsBean()
