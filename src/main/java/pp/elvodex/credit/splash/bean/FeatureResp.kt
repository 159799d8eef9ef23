/*
 * Response bean for feature settings, extending BaseResp: content sources and states for the home,
 * loan and repay pages, several service and agreement URLs, a resource-cache flag and ad settings.
 * Only homePageState has a default, 0.
 */
package pp.elvodex.credit.splash.bean

import com.elvodex.framework.network.bean.BaseResp

data class FeatureResp(
    val appProtocal: String,
    val homePageSource: String,
    val homePageState: Int = 0,
    val loanPageSource: String,
    val loanPageState: Int,
    val pageText: String,
    val pageUrl: String,
    val repayPageSource: String,
    val repayPageState: Int,
    val harborUrl: String,
    val smileUrl: String,
    val scUrl: String,
    val cmsUrl: String,
    val privacyAgreeUrl: String,
    val registerAgreeUrl: String,
    val resCache: Int,
    val openAdv: Int,
    val adsAppId: String,
    val adsSplashId: String
) : BaseResp()
