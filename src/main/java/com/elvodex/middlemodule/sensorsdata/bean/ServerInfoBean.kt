package com.elvodex.middlemodule.sensorsdata.bean

/**
 * 请求数据
 */
data class ServerInfoBean(
        val URL: String,
        val request_galrirex: String,
        val response_galrirex: String = "",
        val Result_v33: String = "",
        val Extras_v33: String = "",
        val code_galrirex: String? = "",
        val Serverexception_v33: String? = "" //: 后端异常
) : BaseStatsBean()
