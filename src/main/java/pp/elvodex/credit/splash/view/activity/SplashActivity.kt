/*
 * Decides what happens at app launch. On a first start whose privacy dialog was not dismissed
 * within the last two days, it shows the privacy dialog. Otherwise it shows a CSJ splash ad when
 * that SDK is initialized, then routes to either the home page or a web view page. onCreate
 * registers for EventBus, creates the view model and then runs initListeners, which picks the
 * path. On the ad path, the loaded ad is stored in mSplashAd and shown in splash_container; a
 * close, load failure or render failure all reach routeToStartPage through finishSplash.
 */
package pp.elvodex.credit.splash.view.activity

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.View
import android.view.WindowManager
import com.alibaba.android.arouter.facade.Postcard
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.CSJAdError
import com.bytedance.sdk.openadsdk.CSJSplashAd
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.bytedance.sdk.openadsdk.TTAppDownloadListener
import com.talvinia.ppjidailogutil.PPLogUtil
import com.elvodex.credit.R
import com.elvodex.framework.share.SharedManager
import com.elvodex.framework.utils.ResourceUtil
import com.elvodex.framework.utils.system.SystemUtil
import com.elvodex.middlemodule.account.AccountHelper
import com.elvodex.middlemodule.base.BaseAnalysisActivity
import com.elvodex.middlemodule.eventbus.EventBusParams
import com.elvodex.middlemodule.privacy.view.PermissionPrivacyDialog
import com.elvodex.middlemodule.router.RouteCallBack
import com.elvodex.middlemodule.router.RouterUtils
import com.elvodex.middlemodule.sensorsdata.SensorsManager
import com.elvodex.middlemodule.sensorsdata.bean.FloattingLayerBean
import com.elvodex.middlemodule.sensorsdata.bean.StartAPPBean
import com.elvodex.middlemodule.utils.HttpUtils
import com.elvodex.middlemodule.utils.StackManager
import com.elvodex.thirdplatformmodule.cjs.CSJManager
import kotlinx.android.synthetic.main.activity_splash.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import pp.product.credit.webview.ui.WebViewParams
import pp.elvodex.credit.login.model.LoginCodeInputViewModel
import pp.elvodex.credit.utils.AppSdkUtil
import pp.elvodex.credit.utils.UIUtils

/**
 * Every exit path calls getAgreements, finishSplash and syncScreenMetrics in that order. This
 * applies to a closed, failed or unrendered ad, a skipped ad and privacy consent.
 */
class SplashActivity : BaseAnalysisActivity() {
    private val tag = "SplashActivity"
    /**
     * Created in onCreate before initListeners runs, so every start path can call getAgreements
     * and autoLogin on it.
     */
    var viewModel: LoginCodeInputViewModel? = null
    private var loginStatus: Int? = null
    private var isLoggedIn: Boolean = false
    /**
     * Assigned in onSplashLoadSuccess and read in onSplashRenderSuccess. This relies on the SDK
     * reporting load success before render success, because reading an unassigned lateinit throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mSplashAd: CSJSplashAd

    private fun setLightStatusBar(isLightFontStatusBar: Boolean) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            if (isLightFontStatusBar) {
                window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
            } else {
                window.decorView.systemUiVisibility = 0
            }
        }
    }

    /**
     * With no threadMode given, EventBus delivers on the posting thread. Only the close_app key is
     * handled, finishing this activity through StackManager; other keys are ignored. Delivery
     * depends on the registration made in onCreate.
     */
    @Subscribe
    fun onEventMainThread(eventBusParams: EventBusParams) {
        when (eventBusParams.key) {
            "close_app" -> {
                StackManager.getInstance().finishActivity(this)
            }
        }
    }

    private fun reportStartEvent(id: String, isFirst: Boolean) {
    }

    /**
     * Each ad outcome, the uninitialized-SDK case and privacy consent reach routing through this
     * wrapper; the privacy cancel path calls routeToStartPage directly and skips getAgreements and
     * syncScreenMetrics.
     */
    private fun finishSplash() {
        routeToStartPage()
    }

    /**
     * Reports a floating-layer event before showing the dialog. On cancel it routes on at once and
     * stores the current time, which initListeners compares against to hold the dialog back for
     * two days. On confirm it stores the app version as the first-start marker and initializes the
     * SDKs before the shared exit calls.
     */
    private fun showPrivacyDialog() {
        SensorsManager.trackEventWithData("Floating_layer_galrirex", FloattingLayerBean("隐私协议弹窗", ""))
        val dialog = PermissionPrivacyDialog()
        dialog.setOnNextStepClickListener(object : PermissionPrivacyDialog.OnNextStepClick {
            override fun onCancel() {
                routeToStartPage()
                // Written after navigation has been started; this stored millisecond value is what
                // the 172800-second check in initListeners measures from.
                SharedManager.putLong("key_privacy_permission_dialog_cache_time", System.currentTimeMillis())
            }

            override fun onConfirm() {
                // Reached only after consent: the status bar is recolored, the first-start marker
                // and SDK setup come next, then getAgreements, finishSplash and syncScreenMetrics.
                applyStatusBarColor(R.color.color_0032a1)
                //记录第一次启动
                SharedManager.putString("app_first_start", SystemUtil.getAppInfo().versionName)
                //初始化第三方
                AppSdkUtil.initSdks()
                viewModel?.getAgreements()
                finishSplash()
                AppSdkUtil.syncScreenMetrics()
            }
        })
        dialog.show(supportFragmentManager, "permission")
    }

    /**
     * Below API 21 nothing changes. Clearing FLAG_TRANSLUCENT_STATUS and adding
     * FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is needed for statusBarColor to take effect.
     */
    private fun applyStatusBarColor(colorId: Int) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.statusBarColor = ResourceUtil.getColor(colorId)
        }

    }

    /**
     * The EventBus registration pairs with the unregister in onDestroy. viewModel must exist
     * before initListeners, because every start path calls into it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventBus.getDefault().register(this)
        setContentView(R.layout.activity_splash)
        viewModel = LoginCodeInputViewModel(application)
        initListeners()
    }

    /**
     * Unregisters before super.onDestroy so no later close_app event is delivered to this
     * instance.
     */
    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    override fun initListeners() {
        super.initListeners()
        //只判断缓存2天过期
        if (AccountHelper.isFirstStart() && ((System.currentTimeMillis() - SharedManager.getLong("key_privacy_permission_dialog_cache_time")) / 1000 > 172800)) {//首次启动 需要授权权限
            showPrivacyDialog()
        } else {//正常启动
            //CSJ  Splash  没有初始化时 直接跳过 Splash广告
            if (CSJManager.getInstance().isInitialized()) {
                // Requests the ad; leaving the screen then waits for one of the SDK callbacks
                // below.
                loadSplashAd()
            } else {
                // With no initialized ad SDK, no ad is requested and the exit calls run at once.
                viewModel?.getAgreements()
                finishSplash()
                AppSdkUtil.syncScreenMetrics()
            }
        }
    }

    /**
     * Called only on the returning-user branch of routeToStartPage, just before navigating.
     */
    private fun checkLoginStatus() {
        //获取登录状态
        loginStatus = AccountHelper.getLoginStatus()
        // Only status 2 counts as logged in, and only then is autoLogin called.
        isLoggedIn = when (loginStatus) {
            2 -> {
                viewModel?.autoLogin()
                true
            }
            else -> {
                false
            }
        }
    }

    /**
     * Sizes the request to the full display plus the navigation bar. Example: a 1080 px wide
     * screen whose reported height is 2340 px, with a 126 px navigation bar, gives an image size
     * of 1080 x 2466 px. The express size is the screen width in dp by 2466 px converted to dp.
     */
    private fun loadSplashAd() {
        //step2:创建TTAdNative对象
        val mTTAdNative = TTAdSdk.getAdManager().createAdNative(this@SplashActivity)
        //step3:创建广告请求参数AdSlot
        val dm = DisplayMetrics()
        windowManager.defaultDisplay.getRealMetrics(dm)
        val navigationBarHeight = UIUtils.getNavigationBarHeight(this@SplashActivity)
        // Holds the navigation bar height as an Int, added to the screen height below.
        val width = navigationBarHeight.toInt()
        val expressViewWidth = UIUtils.getScreenWidthDp(this@SplashActivity)
        val imageAcceptedWidth = UIUtils.getScreenWidth(this@SplashActivity)
        val imageAcceptedHeight = UIUtils.getScreenHeight(this@SplashActivity) + width
        val expressViewHeight = UIUtils.px2dp(this@SplashActivity, imageAcceptedHeight)
        // The code id is read from the stored key_ads_splash_id value. The 3000 passed after the
        // listener is the load timeout in milliseconds.
        val adSlot = AdSlot.Builder()
                .setCodeId(SharedManager.getString("key_ads_splash_id"))
                .setExpressViewAcceptedSize(expressViewWidth, expressViewHeight)
                .setImageAcceptedSize(imageAcceptedWidth, imageAcceptedHeight)
                .build()
        //step4:请求广告，调用开屏广告异步请求接口，对请求回调的广告作渲染处理
        mTTAdNative.loadSplashAd(adSlot, object : TTAdNative.CSJSplashAdListener {
            // Registers the interaction listener on mSplashAd, the object stored at load success,
            // not on the csjSplashAd argument. Show and click callbacks do nothing; only a close
            // moves on.
            override fun onSplashRenderSuccess(csjSplashAd: CSJSplashAd) {
                PPLogUtil.log(tag, "onSplashRenderSuccess")
                //设置SplashView的交互监听器
                mSplashAd.setSplashAdListener(object : CSJSplashAd.SplashAdListener {
                    override fun onSplashAdShow(csjSplashAd: CSJSplashAd?) {

                    }

                    override fun onSplashAdClick(csjSplashAd: CSJSplashAd?) {

                    }

                    // Closing the ad is the only interaction that leaves the splash, using the
                    // same exit calls as the failure paths.
                    override fun onSplashAdClose(csjSplashAd: CSJSplashAd?, i: Int) {
                        //跳转主界面
                        viewModel?.getAgreements()
                        finishSplash()
                        AppSdkUtil.syncScreenMetrics()
                    }
                })

                // 4: download-type ad
                if (csjSplashAd.interactionType == 4)
                    // Download-type ads also get a SplashDownloadListener, created new for each
                    // ad.
                    mSplashAd.setDownloadListener(SplashDownloadListener())
            }

            override fun onSplashLoadSuccess(csjSplashAd: CSJSplashAd) {
                PPLogUtil.log(tag, "onSplashLoadSuccess")
                // Stored before showing, so onSplashRenderSuccess can reach the same object.
                mSplashAd = csjSplashAd
                //把SplashView 添加到ViewGroup中,注意开屏广告view： 1.需要添加到ViewGroup中； 2.不需要主动设置ViewGroup宽高，穿山甲sdk会填充父容器；
                mSplashAd.showSplashView(splash_container)
            }

            // A load failure skips the ad and leaves with the same exit calls, after logging the
            // error code and message.
            override fun onSplashLoadFail(csjAdError: CSJAdError) {
                PPLogUtil.log(tag, "onSplashLoadFail, errorCode: ${csjAdError.code}, errorMsg：${csjAdError.msg}")
                viewModel?.getAgreements()
                finishSplash()
                AppSdkUtil.syncScreenMetrics()
            }

            // A render failure is handled exactly like a load failure: log, then the same exit
            // calls.
            override fun onSplashRenderFail(csjSplashAd: CSJSplashAd, csjAdError: CSJAdError) {
                PPLogUtil.log(tag, "onSplashRenderFail, errorCode: ${csjAdError.code}, errorMsg: " + csjAdError.msg)
                viewModel?.getAgreements()
                finishSplash()
                AppSdkUtil.syncScreenMetrics()
            }
        }, 3000)
    }

    /**
     * Both branches build the same web view bundle from HttpUtils.indexUrl(). They navigate with
     * FLAG_ACTIVITY_CLEAR_TOP to /app/page_home when AccountHelper.isShowProtist() is true,
     * otherwise to the common web view page. They differ only in the start event value, "1" on
     * first start and "0" otherwise, and in the login check on the returning-user branch.
     */
    private fun routeToStartPage() {
        val flags: Int = Intent.FLAG_ACTIVITY_CLEAR_TOP
        val toPage = "/app/page_common_webview"

        //判定是否首次安装
        if (AccountHelper.isFirstStart()) {
            reportStartEvent("10003", true)
            SensorsManager.trackEventWithData("APP_Start_galrirex", StartAPPBean("1"))
            val params = WebViewParams("", HttpUtils.indexUrl())
            val bundle = Bundle()
            bundle.putSerializable("web_param", params)
            RouterUtils.navigate(this, if (AccountHelper.isShowProtist()) "/app/page_home" else toPage,
                    bundle, flags, null, object : RouteCallBack() {
                override fun onArrival(postcard: Postcard?) {
                    // Finishes every SplashActivity instance, not just this one, once the target
                    // page has been reached.
                    StackManager.getInstance().finishActivitiesOfClass(SplashActivity::class.java)
                }
            })
        } else {
            reportStartEvent("10000", false)
            SensorsManager.trackEventWithData("APP_Start_galrirex", StartAPPBean("0"))
            //监测是否需要登陆
            checkLoginStatus()
            val params = WebViewParams("", HttpUtils.indexUrl())
            val bundle = Bundle()
            bundle.putSerializable("web_param", params)
            RouterUtils.navigate(this, if (AccountHelper.isShowProtist()) "/app/page_home" else toPage,
                    bundle, flags, null, object : RouteCallBack() {
                override fun onArrival(postcard: Postcard?) {
                    StackManager.getInstance().finishActivitiesOfClass(SplashActivity::class.java)
                }
            })
        }
    }

    /**
     * Only onDownloadActive changes state: hasShow becomes true on the first active-progress
     * callback and stays true afterwards; every other callback is empty.
     */
    class SplashDownloadListener : TTAppDownloadListener {
        private var hasShow = false
        override fun onIdle() {

        }

        override fun onDownloadActive(totalBytes: Long, currBytes: Long, fileName: String, appName: String) {
            if (!hasShow) {
                hasShow = true
            }
        }

        override fun onDownloadPaused(totalBytes: Long, currBytes: Long, fileName: String, appName: String) {

        }

        override fun onDownloadFailed(totalBytes: Long, currBytes: Long, fileName: String, appName: String) {

        }

        override fun onDownloadFinished(totalBytes: Long, fileName: String, appName: String) {

        }

        override fun onInstalled(fileName: String, appName: String) {

        }
    }

}
