/*
 * Holds a fixed set of allowed (category, action) string pairs, each mapped to true, built once
 * when the object is first accessed. Lookups tell presence only: a pair that is not listed gets
 * null from get.
 */
package pp.product.credit

object EventTypeMap {
    /**
     * Public and reassignable, so replacing or editing this map changes which pairs are recognised
     * for every caller.
     */
    var eventMap = HashMap<Pair<String, String>,Boolean>()

    /**
     * Runs once on first access to the object, so the map is already filled before any caller
     * reads it.
     */
    init {
        populateEvents()
    }

    /**
     * Calling this again re-puts the same keys with the same value, so it adds no entries beyond
     * those it put the first time.
     */
    fun populateEvents(){
        // Keys are category first, action second; for example Pair("getSomething", "getUserInfo")
        // maps to true.
        eventMap[Pair("getSomething","getContactByUrl")] = true
        eventMap[Pair("getSomething","getContactInfo")] = true
        eventMap[Pair("getSomething","getAntiFraudInfo")] = true
        eventMap[Pair("getSomething","getUserInfo")] = true
        eventMap[Pair("getSomething","getAppInfo")] = true
        eventMap[Pair("getSomething","getJsFunctionInfo")] = true
        eventMap[Pair("getSomething","getUsableFunc")] = true
        eventMap[Pair("getSomething","getLoginInfo")] = true
        eventMap[Pair("getSomething","getBusinessInfo")] = true
        eventMap[Pair("getSomething","getLocationInfo")] = true
        eventMap[Pair("getSomething","getAuthorization")] = true
        eventMap[Pair("getSomething","getCalendarSwitch")] = true

        eventMap[Pair("uiLogic","baseInfo")] = true

        // The same action name can sit in several categories: "share" is listed here and under
        // uiBehaviors as two separate keys.
        eventMap[Pair("operation","verify")] = true
        eventMap[Pair("operation","callJS")] = true
        eventMap[Pair("operation","call")] = true
        eventMap[Pair("operation","pay")] = true
        eventMap[Pair("operation","bury")] = true
        eventMap[Pair("operation","share")] = true
        eventMap[Pair("operation","wechat")] = true
        eventMap[Pair("operation","saveAndOpenWechat")] = true
        eventMap[Pair("operation","passThrough")] = true
        eventMap[Pair("operation","logout")] = true
        eventMap[Pair("operation","login")] = true
        eventMap[Pair("operation","close")] = true
        eventMap[Pair("operation","back")] = true
        eventMap[Pair("operation","sendSeaTrack")] = true
        eventMap[Pair("operation","activeHomeCard")] = true
        eventMap[Pair("operation","updateCalendar")] = true
        eventMap[Pair("operation","privicySetting")] = true
        eventMap[Pair("operation","identify")] = true
        eventMap[Pair("operation","identifyBank")] = true
        eventMap[Pair("operation","jumpPay")] = true
        eventMap[Pair("operation","jumpCustomizeWebView")] = true
        eventMap[Pair("operation","openAlbum")] = true
        eventMap[Pair("operation","requestPermission")] = true
        eventMap[Pair("operation","openFusionAd")] = true
        eventMap[Pair("operation","revokePrivacy")] = true
        eventMap[Pair("operation","cancleFusionAd")] = true
        eventMap[Pair("routes","web")] = true
        eventMap[Pair("routes","native")] = true
        eventMap[Pair("routes","cms")] = true

        eventMap[Pair("uiBehaviors","share")] = true
        eventMap[Pair("uiBehaviors","dialog")] = true
        eventMap[Pair("uiBehaviors","picDialog")] = true
        eventMap[Pair("uiBehaviors","toast")] = true
        eventMap[Pair("uiBehaviors","loadingProgress")] = true

        // These uiLogic actions join the baseInfo entry added earlier under the same category.
        eventMap[Pair("uiLogic","setBackBtnLogic")] = true
        eventMap[Pair("uiLogic","setTopRightBtnLogic")] = true
        eventMap[Pair("uiLogic","setTitle")] = true
        eventMap[Pair("uiLogic","setRefreshEnable")] = true
        eventMap[Pair("uiLogic","setSlideEnable")] = true
    }
}
