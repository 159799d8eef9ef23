/*
 * Holds nine mutable, nullable string fields and extends BaseStatsBean. Every field defaults to
 * empty except product_type_v33.
 */
package com.elvodex.middlemodule.sensorsdata.bean

class EnterPageBean(
    var Title_v33: String? = "",
    var Result_v33: String? = "",
    var Previousclasstitle: String? = "",
    var Pagestatus_v33: String? = "",
    var Legalizeensourse_v33: String? = "",
    var Belongsource_v33: String? = "",// 页面来源
    var product_type_v33: String? = "12",
    var URL: String? = "",
    var pageloadtime_v33: String? = ""
) : BaseStatsBean()
