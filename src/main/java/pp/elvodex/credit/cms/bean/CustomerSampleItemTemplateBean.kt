/*
 * Mutable holder for a customer sample module: layout fields, a header, extra settings, and
 * entries that each describe one user by name, avatar and quoted voice, with a link.
 */
package pp.elvodex.credit.cms.bean

class CustomerSampleItemTemplateBean {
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
        var itemCount: Int = 0
        var templateType: String? = null
    }

    class HeaderBean {
        var subTitle: String? = null
        var title: String? = null
    }

    class DataBean {
        var dataId: Int = 0
        var dataName: String? = null
        var dataRuleId: Int = 0
        /**
         * Unlike the banner and message entries, the link here is read from linkUrl rather than
         * href.
         */
        var linkUrl: String? = null
        var statisticsCode: String? = null
        var userAvatar: String? = null
        var userName: String? = null
        var userVoice: String? = null
    }
}
