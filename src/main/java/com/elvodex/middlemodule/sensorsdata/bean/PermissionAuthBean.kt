package com.elvodex.middlemodule.sensorsdata.bean

/**
 * 点击权限确认事件
 */
class PermissionAuthBean(
        var Title_v33: String? = "", //:页面标题
        var Result_v33: String? = "",//:    页面类型(贷超/贷款/激励认证)
        var Authorization_item: String? = "",//:  权限（系统权限：1，第三方：2）
        var Authorization_extra: String? = "",//:   其他弹窗权限 通知，通讯录
        var Belongsource_v33: String? = "", //:活动编码
) : BaseStatsBean()
