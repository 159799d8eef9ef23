/*
 * Holds three mutable, nullable string fields, each defaulting to an empty string, and extends
 * BaseStatsBean.
 */
package com.elvodex.middlemodule.sensorsdata.bean

class CallOauthItemBean(
    var Legalizeitem_v33: String? = "",
    var Legalize_provider: String? = "",
    var Belongsource_v33: String? = ""
) : BaseStatsBean()
