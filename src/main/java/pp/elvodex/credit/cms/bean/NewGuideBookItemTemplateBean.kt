/*
 * Holds one layout module's settings: an optional header with title and subtitle, a list of
 * entries each with icon, texts, ids and a statistics code, and extension values such as a jump
 * title and URL, an item count and a background image.
 */
package pp.elvodex.credit.cms.bean

/**
 * @desc: 新手必看布局
 */
class NewGuideBookItemTemplateBean {

    var header: HeaderBean? = null

    var templet: String? = null
    /**
     * May be null, so readers must handle both null and an empty list.
     */
    var data: MutableList<DataBean>? = null
    var ignoreDataCache: Int = 0
    var margin: String? = null
    var widthHeightRatio: String? = null
    var extend: ExtendBean? = null
    var moduleId: Int = 0
    var version: Int = 0

    class HeaderBean {
        var subTitle: String? = null
        var title: String? = null
    }

    class DataBean {
        var sloganIcon: String? = null
        var sloganDescription: String? = null
        var statisticsCode: String? = null
        var dataName: String? = null
        var sloganTitle: String? = null
        var dataId: Int = 0
        var dataRuleId: Int = 0
    }

    class ExtendBean {
        var templateType: String? = null
        var sologan: String? = null
        var skipTitle: String? = null
        var skipUrl: String? = null
        var itemCount: Int = 0
        var contentBackgroundImage: String? = null

    }
}
