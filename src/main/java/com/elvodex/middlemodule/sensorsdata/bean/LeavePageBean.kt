package com.elvodex.middlemodule.sensorsdata.bean

/**
 * 页面离开埋点
 */
class LeavePageBean(
        var Title_v33: String? = "",// 页面标题
        var Result_v33: String? = "",// 页面类型
        var Previousclasstitle: String? = "",// 前导页
        var Pagestatus_v33: String? = "", //是否强制停留，是/否
        var Legalizeensourse_v33: String? = "",// 认证入口，年龄认证/好友认证/其他
        var Belongsource_v33: String? = "", // 活动编码
        var product_type_v33: String? = "12",//否 所属产品
        var URL: String? = "",//否 被访问的URL
        var pagestaytime_v33: String? = "",//否 页面停留时间
) : BaseStatsBean()
