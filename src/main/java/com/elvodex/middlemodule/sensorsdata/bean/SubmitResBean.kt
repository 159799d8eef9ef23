package com.elvodex.middlemodule.sensorsdata.bean

/**
 * 请求数据
 */
class SubmitResBean(
        var Clickeventname_v33: String? = "",// 点击事件名称
        var Belonglegalize_v33: String? = "",// 所属贷款
        var Belongsource_v33: String? = "", // 活动编码
        var firstLoadMainRes: String? = "",//是否首次加载主页返回200
) : BaseStatsBean()
