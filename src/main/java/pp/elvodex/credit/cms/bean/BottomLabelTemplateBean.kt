/*
 * Mutable holder for a label strip module: the same layout fields and header as the other modules,
 * extra settings with a slogan and icon, and entries that each carry their own slogan and icon.
 */
package pp.elvodex.credit.cms.bean

class BottomLabelTemplateBean {
    var data: List<DataBean>? = null
    var extend: ExtendBean? = null
    var header: HeaderBean? = null
    var ignoreDataCache: Int = 0
    var margin: String? = null
    var moduleId: Int = 0
    var templet: String? = null
    var version: Int = 0
    /**
     * Kept as text, so any ratio arithmetic needs parsing first.
     */
    var widthHeightRatio: String? = null

    class ExtendBean {
        var itemCount: Int = 0
        var slogan: String? = null
        var sloganIcon: String? = null
    }

    class HeaderBean {
        var subTitle: String? = null
        var title: String? = null
    }

    class DataBean {
        var dataId: Int = 0
        var dataName: String? = null
        var dataRuleId: Int = 0
        var slogan: String? = null
        var sloganIcon: String? = null
        var statisticsCode: String? = null
    }
}
