/*
 * Carries one authorization outcome as nullable strings that default to empty; Result_v33 uses 1
 * for success and 2 for failure.
 */
package com.elvodex.middlemodule.sensorsdata.bean

class OauthResultCallbackBean(
        var Result_v33: String? = "",//:是否授权成功1-成功2-失败
        var Legalizeitem_v33: String? = "",//:验证项（张三/阿里云/华为云）
        var Legalize_provider: String? = "", //:认证API提供商
        var Belongsource_v33: String? = "", //:活动编码
        var event_duration: String? = "",//:事件耗时
) : BaseStatsBean()
