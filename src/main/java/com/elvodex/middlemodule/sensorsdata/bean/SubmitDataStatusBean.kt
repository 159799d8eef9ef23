package com.elvodex.middlemodule.sensorsdata.bean

/**
 * 点击事件
 */
class SubmitDataStatusBean(
        var Clickeventname_v33: String? = "",// 点击事件名称
        var Belonglegalize_v33: String? = "",// 所属贷款
        var Belongsource_v33: String? = "", // 活动编码
) : BaseStatsBean()
