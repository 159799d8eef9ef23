package com.elvodex.middlemodule.sensorsdata.bean

/**
 * URL must be given; Extras_v33 can never be null, but code_galrirex can.
 */
class H5ErrorBean(
    val URL: String,
    val Extras_v33: String = "",
    val code_galrirex: String? = ""
) : BaseStatsBean()
