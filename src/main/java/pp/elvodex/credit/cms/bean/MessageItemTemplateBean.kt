/*
 * Mutable holder for a message module: layout fields, a header, extra settings with an icon and
 * interval, and entries that each carry text content, a link, a statistics code and a login flag.
 */
package pp.elvodex.credit.cms.bean

class MessageItemTemplateBean {
    var data: List<DataBean>? = null
    var extend: ExtendBean? = null
    var header: HeaderBean? = null
    var ignoreDataCache: Int = 0
    var margin: String? = null
    var moduleId: Int = 0
    var templet: String? = null
    var version: Int = 0
    var widthHeightRatio: String? = null

    class ExtendBean {
        var icon: String? = null
        /**
         * Held as text, so any numeric use needs parsing by the caller.
         */
        var interval: String? = null
        var itemCount: Int = 0
        var templateType: String? = null
    }

    class HeaderBean {
        var subTitle: String? = null
        var title: String? = null
    }

    class DataBean {
        var content: String? = null
        var dataId: Int = 0
        var dataName: String? = null
        var dataRuleId: Int = 0
        var href: String? = null
        var statisticsCode: String? = null
        var needLogin: Boolean? = false
    }
}
