/*
 * Defines route path strings and keys for page navigation. Most paths are built from a private
 * /app prefix, so each, such as /app/page_home, is still a compile-time constant.
 */
package com.talvinia.middle.prouter.constant

/**
 * 页面常量(页面唯一code)
 */
object PageCodeConstant {

    /**
     * Written out in full rather than built from the prefix below, though it has the same /app
     * form.
     */
    const val devPagePath = "/app/page_dev"

    /**
     * A page code, not a path: it has no leading slash or /app prefix.
     */
    const val commonWebFragmentPage = "page_common_web_fragment"

    /**
     * Integer type code paired with the web fragment page code above.
     */
    const val webFragmentType = 1

    /**
     * A key string, not a route, so it has no prefix.
     */
    const val needJumpActionKey = "need_jump_action"

    const val needJumpWebPageKey = "need_jump_web_page"

    /**
     * Private, so callers see only finished paths. Templates made only of const vals stay
     * constant, so every path below can be const.
     */
    private const val appPathPrefix = "/app"
    const val guidePage = "$appPathPrefix/page_guide"
    const val homePage = "$appPathPrefix/page_home"
    const val getCashPage = "$appPathPrefix/page_getCash"
    const val cashConfirmPage = "$appPathPrefix/page_cashConfirm"
    const val cashProgressPage = "$appPathPrefix/page_cashProgress"
    const val loginWithCodePage = "$appPathPrefix/page_login_with_code"
    const val loginInputCodePage = "$appPathPrefix/page_login_input_code"
    const val myBankcardPage = "$appPathPrefix/page_my_bankcard"
    const val bindBankcardPage = "$appPathPrefix/page_bind_bankcard"
    const val bankcardInfoPage = "$appPathPrefix/page_bankcard_info"
    const val preCreditPage = "$appPathPrefix/page_pre_credit"
    const val phoneVerifyPage = "$appPathPrefix/page_phone_verify"
    const val creditPage = "$appPathPrefix/page_credit"
    const val creditIngPage = "$appPathPrefix/page_credit_ing"
    const val creditResultPage = "$appPathPrefix/page_credit_result"
    const val livenessPreparePage = "$appPathPrefix/page_liveness_prepare"
    const val ocrPage = "$appPathPrefix/page_ocr"
    const val ocrPortraitPage = "$appPathPrefix/page_ocr_portrait"
    const val ocrLandscapePage = "$appPathPrefix/page_ocr_landscape"
    const val quotaCenterPage = "$appPathPrefix/page_quota_center_page"
    const val nativeCommonWebviewPage = "$appPathPrefix/page_native_common_webview"
    const val commonWebviewPage = "$appPathPrefix/page_common_webview"
    const val customizeCommonWebviewPage = "$appPathPrefix/page_customize_common_webview"
    const val settingPage = "$appPathPrefix/page_setting"
    const val aboutPage = "$appPathPrefix/page_about"
}
