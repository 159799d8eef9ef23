/*
 * Data class where click name, title and product type must be passed, and the last three fields
 * have defaults.
 */
package com.elvodex.middlemodule.sensorsdata.bean

data class IconClickStatusBean(
    val Clickeventname_v33: String,
    val Title_v33: String,
    var product_type_v33: String,
    val Belongsource_v33: String = "示例应用",
    val Pagestatus_v33: String = "",
    val extra_v33: String = ""
) : BaseStatsBean()
