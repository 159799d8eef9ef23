/*
 * Runs the app's start-up work: it records screen metrics, initializes logging, paths, the X5 web
 * core, analytics, the web view, the OAID lookup and the ad SDK, and registers WeChat. initSdks is
 * the main entry point. It adjusts the store channel first, then calls fetchFeatureConfig twice,
 * and that function stores the server's feature switches and URLs in SharedManager. Those stored
 * values are shared state: the ad SDK init at the end of initSdks reads "key_open_adv" and
 * "key_ads_app_id" from the same store, so it sees whatever was saved when that line runs.
 * syncScreenMetrics and registerWeChat are separate entry points and are not called from here.
 */
package pp.elvodex.credit.utils

import android.app.Activity
import android.text.TextUtils
import android.util.DisplayMetrics
import com.github.gzuliyujiang.oaid.DeviceID
import com.github.gzuliyujiang.oaid.DeviceIdentifier
import com.github.gzuliyujiang.oaid.IGetter
import com.google.gson.reflect.TypeToken
import com.talvinia.ppjidailogutil.PPLogUtil
import com.tencent.smtt.sdk.QbSdk
import com.elvodex.framework.network.bean.BaseReq
import com.elvodex.framework.share.SharedManager
import com.elvodex.framework.utils.HardwareUtil
import com.elvodex.framework.utils.PathUtil
import com.elvodex.framework.utils.system.SystemUtil
import com.elvodex.middlemodule.account.AccountHelper
import com.elvodex.middlemodule.ali.DoraemonHelper
import com.elvodex.middlemodule.bean.BaseLoanResp
import com.elvodex.middlemodule.network.HttpmanagerImpl
import com.elvodex.middlemodule.network.IHttpBizCallBack
import com.elvodex.middlemodule.sensorsdata.SensorsManager
import com.elvodex.middlemodule.sensorsdata.bean.SubmitDataStatusBean
import com.elvodex.middlemodule.utils.HttpUtils
import com.elvodex.middlemodule.utils.StackManager
import com.elvodex.middlemodule.utils.UrlUtil
import com.elvodex.middlemodule.webview.WebViewManager
import com.elvodex.thirdplatformmodule.cjs.CSJManager
import com.elvodex.thirdplatformmodule.share.WXManager
import pp.elvodex.credit.CreditApplication
import pp.elvodex.credit.splash.bean.FeatureResp

/**
 * Centralizes third-party SDK initialization (TBS, SensorsData, WeChat, OAID…).
 */
object AppSdkUtil {


    /**
     * Stores the screen metrics of the current activity in HardwareUtil.
     */
    fun syncScreenMetrics() {
        // The metrics come from the top activity's default display, so call this again after
        // rotation or a display change. The splash calls it after routing on, when it has already
        // left the stack and the next screen is not on it yet: then there is nothing to measure.
        val topActivity: Activity = StackManager.getInstance().getTopActivity() ?: return
        val wm = topActivity.windowManager
        val display = wm.defaultDisplay
        val displayMetrics = DisplayMetrics()
        display.getMetrics(displayMetrics)
        HardwareUtil.setScreenWidth(displayMetrics.widthPixels)
        HardwareUtil.setScreenHeight(displayMetrics.heightPixels)
        HardwareUtil.setDensity(displayMetrics.density)
        HardwareUtil.setDensityDpi(displayMetrics.densityDpi)
    }

    /**
     * Bootstrap routine that initializes every third-party SDK and a few
     * app-local caches.
     */
    fun initSdks() {
        val application: CreditApplication = CreditApplication.mInstance
        SystemUtil.initChannel()

        val getConfig = HttpUtils.isBusinessUrlValid()
        // The first flag is the inverse of isBusinessUrlValid, and it is read once here, so a
        // later change in URL validity does not reach the logger.
        PPLogUtil.init(!getConfig, false)
        PathUtil.init(application)
        initTBS()
        SensorsManager.init(application)
        reserved()
        DoraemonHelper.initDoraemon(application, "YOUR_DORAEMON_APP_KEY", "YOUR_DORAEMON_APP_SECRET")
        WebViewManager().preloadWebView(application)
        // 华为商店渠道适配
        if (SystemUtil.getChannel(application) == "HYJQ_HW") {
            SystemUtil.setChannel(HuaweiChannelUtil.resolveChannel(application))
        }

        // 荣耀商店渠道适配
        if (SystemUtil.getChannel(application) == "HYJQ_RY") {
            SystemUtil.setChannel(RYChannelUtil.resolveChannel(application))
        }

        //进入APP之后，需要初始化SharePreferences，key_change_phone_statue
        SharedManager.removeSync("key_change_phone_statue")

        // dynamic feature/config fetches
        fetchFeatureConfig(HttpUtils.featureUrl())
        // Kotlin's String.replace changes every "com" in the URL, not only the domain suffix. Both
        // requests write the same SharedManager keys, so whichever success callback runs last
        // decides the stored values.
        fetchFeatureConfig(HttpUtils.featureUrl().replace("com", "cn"))
        DeviceIdentifier.register(application)
        // On success the same id goes into both oaid and oma, and oaid may be null. On error only
        // a log line is written, so both fields keep their earlier values.
        DeviceID.getOAID(application, object : IGetter {
            override fun onOAIDGetComplete(oaid: String?) {
                HardwareUtil.oaid = oaid
                HardwareUtil.oma = oaid
                PPLogUtil.log(
                    "GetOAID",
                    "oaid:$oaid"
                )
            }

            override fun onOAIDGetError(e: Exception?) {
                PPLogUtil.log(
                    "GetOAID",
                    "oaid获取失败$e"
                )
            }
        })

        /**
         * 穿山甲
         */
        val appId: String? = SharedManager.getString("key_ads_app_id")
        // The ad SDK is enabled only when the stored "key_open_adv" equals 2. With nothing stored
        // the default 0 gives false, and appId is nullable, for example on a first launch before
        // any feature reply has been saved.
        CSJManager.getInstance()
            .init(
                application,
                SharedManager.getIntOrDefault(
                    "key_open_adv",
                    0
                ) == 2,
                appId
            )
    }

    /**
     * 微信注册
     */
    fun registerWeChat() {
        WXManager.getInstance()
            .register(
                CreditApplication.mInstance,
                "YOUR_WX_APP_ID"
            )
    }

    private fun reserved() {
    }

    // ----- private helpers -------------------------------------------------

    private fun initTBS() {
        val cb: QbSdk.PreInitCallback = object : QbSdk.PreInitCallback {
            override fun onViewInitFinished(arg0: Boolean) {
            }

            override fun onCoreInitFinished() {}
        }
        // The X5 environment is started only if its core is not already initialized, so calling
        // initSdks again does not start it twice. Both callback methods ignore their results.
        if (!QbSdk.isTbsCoreInited()) {
            QbSdk.initX5Environment(CreditApplication.mInstance, cb)
        }
    }

    /**
     * Requests the feature switches for the given url and stores the result in SharedManager.
     */
    private fun fetchFeatureConfig(uri: String) {
        // This event is sent on every call, before the request, so each initSdks run sends it
        // twice.
        SensorsManager.trackEventWithData(
            "Submit_data_process_v33_galrirex",
            SubmitDataStatusBean(
                "应用商店下载",
                "下载",
                "花鸭借钱"
            )
        )

        //http请求功能开关
        var uri = uri
        // The channel name goes through ChannelUtil's table, and "ch" is appended only when a code
        // is found. For example, "HYJQ_XM" maps to "418" and the URL gets ch=418, while an unknown
        // channel gives "" and the URL is left as it was.
        if (!TextUtils.isEmpty(
                ChannelUtil.getChannelCode(
                    SystemUtil.getChannel(
                        CreditApplication.mInstance
                    )
                )
            )
        ) {
            uri = UrlUtil.appendParam(
                uri, "ch", ChannelUtil.getChannelCode(
                    SystemUtil.getChannel(
                        CreditApplication.mInstance
                    )
                )
            )
        }

        val http = HttpmanagerImpl.getInstance()
        // The request body carries only the app version name. The TypeToken supplies the full
        // generic type BaseLoanResp<FeatureResp> for parsing, which the raw javaClass argument
        // alone cannot describe.
        http.getManager().request(uri, FeatureBean(
            SystemUtil.getAppInfo().versionName
        ), BaseLoanResp<FeatureResp>().javaClass, object :
            TypeToken<BaseLoanResp<FeatureResp?>?>() {}.type,
            object : IHttpBizCallBack<BaseLoanResp<FeatureResp>>() {
                override fun onError(
                    errorStr: String?,
                    code: Int
                ) {
                    SensorsManager.trackEventWithData(
                        "Submit_data_process_v33_galrirex",
                        SubmitDataStatusBean(
                            "失败 错误码 ：$code 错误信息 ：$errorStr",
                            "下载",
                            "花鸭借钱"
                        )
                    )
                    // "feature" is set to 1 on error as well as on success with content. It
                    // therefore marks that a reply or failure arrived, not that the switches were
                    // loaded.
                    SharedManager.putInt("feature", 1)
                }

                override fun onSuccess(
                    code: Int,
                    baseRespBean: BaseLoanResp<FeatureResp>
                ) {
                    val response = baseRespBean.content
                    // A successful reply with null content writes nothing, not even "feature", so
                    // every stored value from earlier stays as it was.
                    if (response != null) {
                        SensorsManager.trackEventWithData(
                            "Submit_data_process_v33_galrirex",
                            SubmitDataStatusBean(
                                "显示界面为：" + response.homePageState,
                                "下载",
                                "花鸭借钱"
                            )
                        )
                        SharedManager.putInt("feature", 1)
                        SharedManager.putInt("key_open_adv", response.openAdv)
                        SharedManager.putInt(AccountHelper.KEY_HOME_PAGE_STATE, response.homePageState)
                        SharedManager.putString(
                            "key_ads_app_id",
                            response.adsAppId
                        )
                        SharedManager.putString(
                            "key_ads_splash_id",
                            response.adsSplashId
                        )
                        // The domain and agreement URLs are replaced only when the business URL is
                        // valid and homePageSource is non-empty. Otherwise the URLs stored earlier
                        // stay in place, while the ad and home-page values above are still
                        // overwritten.
                        if (HttpUtils.isBusinessUrlValid() && !TextUtils.isEmpty(
                                response.homePageSource
                            )
                        ) {
                            SensorsManager.trackEventWithData(
                                "Submit_data_process_v33_galrirex",
                                SubmitDataStatusBean(
                                    "使用urule配置域名",
                                    "域名",
                                    "花鸭借钱"
                                )
                            )
                            SharedManager.putString(
                                "harbor_url",
                                response.harborUrl
                            )
                            SharedManager.putString(
                                "smile_url",
                                response.smileUrl
                            )
                            SharedManager.putString(
                                "sc_url",
                                response.scUrl
                            )
                            SharedManager.putString(
                                "cms_url",
                                response.cmsUrl
                            )
                            SharedManager.putString(
                                "index_url",
                                response.homePageSource
                            )
                            SharedManager.putString(
                                "privacyAgreeUrl",
                                response.privacyAgreeUrl
                            )
                            SharedManager.putString(
                                "registerAgreeUrl",
                                response.registerAgreeUrl
                            )
                            SharedManager.putString(
                                "appProtocal",
                                response.appProtocal
                            )
                            SharedManager.putInt(
                                "resCache",
                                response.resCache
                            )
                        }
                    }
                }
            })
    }

    /**
     * This is the request body for fetchFeatureConfig, and its single field v holds the app
     * version name.
     */
    data class FeatureBean(val v: String) : BaseReq()
}
