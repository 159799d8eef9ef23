/*
 * Hosts an H5 page in the X5 web view and acts as the native side of its JavaScript bridge: bridge
 * calls and native modules arrive as EventBus events in onEventMainThread, keyed by string. A
 * request event usually stores its ProtocolJsonData in a per-feature field, then starts native
 * work such as a permission request, another routed page, a camera or liveness flow, or a WeChat
 * call. The outcome comes back later through onPermissionsGranted/onAllPermissionsGranted,
 * onPermissionsDenied, onActivityResult or a follow-up event. Each outcome is wrapped in a
 * BaseEventBean, serialized with Gson and loaded as a callback URL built from the stored request's
 * callback. Because each feature keeps one field, a newer request of the same kind replaces the
 * older one, and a result event that arrives before any request is dropped by the ?.run/?.let
 * guards.
 */
package pp.elvodex.credit.h5.view

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Bundle
import android.provider.MediaStore
import android.text.TextUtils
import android.util.Base64
import android.view.View
import android.widget.Toast
import androidx.lifecycle.Observer
import com.alibaba.android.arouter.facade.annotation.Route
import com.google.gson.Gson
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram
import com.elvodex.framework.Md5Utils
import com.elvodex.framework.ThreadManager
import com.elvodex.framework.ToastUtil
import com.elvodex.framework.share.SharedManager
import com.elvodex.framework.utils.Base64Util
import com.elvodex.framework.utils.CompressHelper
import com.elvodex.framework.utils.FileUtils
import com.elvodex.framework.utils.JsonUtil
import com.elvodex.framework.utils.PathUtil
import com.elvodex.framework.utils.system.SystemUtil
import com.elvodex.middlemodule.account.AccountHelper
import com.elvodex.middlemodule.account.JTBAccountResp
import com.elvodex.middlemodule.base.BaseDialogFragment
import com.elvodex.middlemodule.bean.BaseLoanResp
import com.elvodex.middlemodule.bean.CustomizeBean
import com.elvodex.middlemodule.bean.LoginResp
import com.elvodex.middlemodule.bean.PopWinBean
import com.elvodex.middlemodule.eventbus.EventBusManager
import com.elvodex.middlemodule.eventbus.EventBusParams
import com.elvodex.middlemodule.interpreter.events.AbstractEPStrategy
import com.elvodex.middlemodule.interpreter.events.BaseEventBean
import com.elvodex.middlemodule.interpreter.events.CODE_H5_CANCEL
import com.elvodex.middlemodule.interpreter.events.CODE_H5_FAILED
import com.elvodex.middlemodule.interpreter.events.CODE_H5_LIMIT
import com.elvodex.middlemodule.interpreter.events.CODE_H5_SUCCESS
import com.elvodex.middlemodule.router.RouterUtils
import com.elvodex.middlemodule.sensorsdata.SensorsManager
import com.elvodex.middlemodule.sensorsdata.bean.FloattingLayerBean
import com.elvodex.middlemodule.sensorsdata.bean.LoginStatusBean
import com.elvodex.middlemodule.sensorsdata.bean.RegisteredStatusBean
import com.elvodex.middlemodule.sensorsdata.bean.SubmitDataStatusBean
import com.elvodex.middlemodule.upload.UpYunParams
import com.elvodex.middlemodule.upload.UploadListener
import com.elvodex.middlemodule.upload.UploadManager
import com.elvodex.middlemodule.utils.ActivityHelper
import com.elvodex.middlemodule.utils.CmsSystemUpdateManager
import com.elvodex.middlemodule.utils.HttpUtils
import com.elvodex.middlemodule.utils.ImageSaveUtil
import com.elvodex.middlemodule.utils.ProgressDialogUtil
import com.elvodex.middlemodule.utils.StackManager
import com.elvodex.middlemodule.utils.UrlUtil
import com.elvodex.middlemodule.webview.WebViewHelper
import com.elvodex.middlemodule.widget.dialog.BaseDialog
import com.elvodex.middlemodule.widget.dialog.DialogHelper
import com.elvodex.middlemodule.widget.dialog.IBaseDialogOnClickListener
import com.elvodex.middlemodule.widget.dialog.PermissionDialog
import com.elvodex.middlemodule.widget.dialog.PermissionNormalDialog
import com.elvodex.thirdplatformmodule.baidu.LocationResultInfo
import com.elvodex.thirdplatformmodule.baidu.NativeLocationHelper
import com.elvodex.thirdplatformmodule.share.WXManager
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import org.greenrobot.eventbus.EventBus
import org.json.JSONException
import org.json.JSONObject
import pp.product.credit.webview.ui.BaseX5WebActivity
import pp.product.credit.webview.ui.WebViewParams
import pp.elvodex.credit.CreditApplication
import pp.elvodex.credit.h5.model.WebCallBackParams
import pp.elvodex.credit.h5.model.XDJSBridge
import pp.elvodex.credit.h5.viewmodel.CommonWebViewModel
import pp.elvodex.credit.liveness.model.bean.LivenessData
import pp.elvodex.credit.utils.AppSdkUtil
import pp.elvodex.credit.utils.CallPhoneDialogHelper
import pp.elvodex.credit.utils.EmiMarketingAPI
import pp.elvodex.credit.utils.calendar.CalendarManager
import pp.elvodex.credit.utils.contract.ContactUserParams
import pp.elvodex.credit.utils.contract.ContactsManager
import pp.elvodex.credit.utils.seaStats.SeaUtils
import pp.elvodex.credit.utils.seaStats.utils.BluetoothUtils
import pub.devrel.easypermissions.EasyPermissions
import pub.devrel.easypermissions.PermissionRequest

/**
 * Reached through the ARouter path "/app/page_common_webview"; the login-success branch below also
 * routes to this same path to reopen the index page with FLAG_ACTIVITY_CLEAR_TOP.
 */
@Route(path = "/app/page_common_webview")
class CommonWebActivity  : BaseX5WebActivity(),EasyPermissions.PermissionCallbacks {

    //渠道 跳转第三方APP
    private var jumpUrlData: AbstractEPStrategy.ProtocolJsonData? = null
    //ocr 识别身份证认证
    private var ocrData: AbstractEPStrategy.ProtocolJsonData? = null
    //活体认证
    private var livenessCancelData: AbstractEPStrategy.ProtocolJsonData? = null
    //保存图片
    private var saveImageData: AbstractEPStrategy.ProtocolJsonData? = null
    //防欺诈采集
    private var antiFraudData: AbstractEPStrategy.ProtocolJsonData? = null
    //绑卡数据
    private var bankcardData: AbstractEPStrategy.ProtocolJsonData? = null
    //日历相关
    private var calendarUpdateData: AbstractEPStrategy.ProtocolJsonData? = null
    /**
     * Stored only so the calendar-switch branch can hand it to EntranceResultCallback together
     * with this activity.
     */
    private var calendarSwitchData: AbstractEPStrategy.ProtocolJsonData? = null
    //登陆
    private var loginResp: BaseLoanResp<LoginResp>? = null
    //分享
    private var shareData: AbstractEPStrategy.ProtocolJsonData? = null
    //定制外弹
    private var customizeWebviewData: AbstractEPStrategy.ProtocolJsonData? = null
    //选择相册
    private var openAlbumData: AbstractEPStrategy.ProtocolJsonData? = null
    /**
     * Holds the H5 request behind the last REQUEST_CODE_SHARE_PERMISSION request; the grant and
     * denial handlers reply to its callback with CODE_H5_SUCCESS or CODE_H5_FAILED.
     */
    private var permissionRequestData: AbstractEPStrategy.ProtocolJsonData? = null
    //活体结束所用的数据
    private var livenessData: LivenessData? = null

    //日历权限
    private val calendarPermissions = arrayOf<String>(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR)
    //通讯录
    private val contactPermissions = arrayOf<String>(Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_CONTACTS,Manifest.permission.WRITE_CONTACTS)
    //地址定位权限
    private val locationPermissions = arrayOf<String>(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
    //储存权限
    private val storagePermissions = arrayOf<String>(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
    //手机状态权限
    private val phoneStatePermissions = arrayOf<String>(Manifest.permission.READ_PHONE_STATE)
    //相机权限
    private val cameraPermissions = arrayOf<String>(Manifest.permission.CAMERA)

    /**
     * Set from the intent params; when loadHtml is true it carries the HTML markup, not a URL. An
     * empty value also turns off the reload in onResume.
     */
    protected var webUrl: String = ""

    /**
     * Chooses between loadHtmlData(htmlContent) and loadUrl(webUrl) in initWebView.
     */
    private var loadHtml: Boolean = false

    /**
     * The first onResume comes right after initWebView has already loaded the page, so this flag
     * swallows that one call and only later resumes reload the page.
     */
    private var skipFirstResume = true
    private var pendingRequestCode = 0
    /**
     * When true, each resume after the first reloads the web view; set from the intent params or
     * from setRefreshOnResume.
     */
    private var refreshOnResume = false

    /**
     * Tracked in onPause/onResume so the bank-card success event can choose between replying to H5
     * at once and waiting for the next onResume.
     */
    private var isResumed = false
    /**
     * Marks a bank-card bind success that has not yet been reported to H5; onResume reports it and
     * clears it together with bankcardData.
     */
    private var bankcardBindSuccess = false

    //通讯录适配
    private val contactHandleType: String = "contact"
    private val addressBookUrlKey: String = "addressBookUrl"
    /**
     * Filled only in parseIntentParams, as a copy of webUrl when the page is HTML content.
     */
    private var htmlContent: String = ""

    /**
     * Created lazily in handleContactPicked on the first picked contact, then reused for later
     * picks.
     */
    private var contactsManager: ContactsManager? = null

    /**
     * The H5 request waiting for a contact; every contact outcome (denial, cancelled picker,
     * success, failure) replies to its callback with handleType "contact".
     */
    private var contactData: AbstractEPStrategy.ProtocolJsonData? = null

    private var contactUrlData: AbstractEPStrategy.ProtocolJsonData? = null

    //定位权限相关
    private var locationData: AbstractEPStrategy.ProtocolJsonData? = null

    /**
     * Shared by both identify events; cancel, finish and fail events, and a camera-permission
     * denial, all reply to whichever of the two was stored last. It is never cleared, so later
     * results reuse the same callback.
     */
    private var identifyData: AbstractEPStrategy.ProtocolJsonData? = null

    /**
     * The active flag lives in the companion object, so one value is shared by every instance of
     * this activity; whichever instance last ran onCreate or onDestroy decides it.
     */
    companion object {
        // 通讯录读写
        const val REQUEST_CODE_CONTACT = 4097
        /**
         * Chosen only when requestContactPermission is called with isReadFirst true; the grant and
         * denial switches below match REQUEST_CODE_CONTACT, not this code.
         */
        const val REQUEST_CODE_CONTACT_WRITE = 4098

        /**
         * 存储及通讯录权限请求code
         */
        const val REQUEST_CODE_STORAGE = 4099
        // 日历权限请求code
        const val ACTIVITY_CODE_CAMERA_CALENDAR = 4100
        // 定位权限请求code
        const val REQUEST_CODE_LOCATION = 4101
        // 保存图片权限请求code
        const val REQUEST_CODE_SAVE_IMAGE = 4102
        // 读手机请求code
        const val REQUEST_CODE_PHONE_STATE = 4103
        // OCR相机权限请求code
        const val REQUEST_CODE_CAMERA = 4104
        //下载App
        const val REQUEST_CODE_DOWNLOAD_APK = 4105
        //选择相册
        const val REQUEST_CODE_PICK_ALBUM = 4112
        //H5动态权限请求
        const val REQUEST_CODE_SHARE_PERMISSION = 4113

        /**
         * Reads the shared flag that onCreate sets to true and onDestroy sets to false.
         */
        fun isActive(): Boolean {
            return active
        }

        /**
         * Lets code outside the lifecycle overwrite the shared flag; the next onCreate or
         * onDestroy of any instance overwrites it again.
         */
        fun setActive(active: Boolean) {
            this.active = active
        }

        /**
         * 页面是否存活，onCreate时置为true，onDestroy时置为false
         */
        private var active: Boolean = false
    }

    /**
     * Built directly, so each activity instance has its own view model; its loadingLiveData drives
     * the progress dialog observed in onCreate, and the identify, liveness and OCR branches fill
     * its fields before starting a flow.
     */
    private val viewModel: CommonWebViewModel = CommonWebViewModel()

    /**
     * 分享类型
     */
    internal var shareType: Int = 0

    /**
     * Last .apk link intercepted by openUrl; the download dialog and both buttons of the
     * download-permission denial dialog read it.
     */
    private var jumpUrl: String = ""

    /**
     * Copies the routed WebViewParams into the fields initWebView and setWebTitle read; when the
     * params are null, every field keeps its default, so webUrl stays empty.
     */
    override fun parseIntentParams() {
        super.parseIntentParams()
        params?.let {
            webUrl = it.webUrl ?: ""
            pageTitle = it.title
            pageFlag = it.isReceiveTitle
            httpMethod = it.requestMethod
            postData = it.postBody
            refreshOnResume = it.refreshOnResume
            loadHtml = it.isLoadHtml
            // For HTML pages the markup arrives in the webUrl slot, so it is copied to htmlContent
            // while webUrl keeps the same text.
            if (loadHtml) htmlContent = webUrl
        }
    }

    /**
     * Loads the page and closes the screen when there is nothing to load. Since htmlContent is
     * only ever a copy of webUrl, an empty webUrl closes the page whether loadHtml is true or
     * false.
     */
    override fun initWebView() {
        super.initWebView()
        titleBar.hideBackBtn()
        if (TextUtils.isEmpty(webUrl)) {
            if (!loadHtml) {
                closePage()
                return
            }
            if(TextUtils.isEmpty(htmlContent)){
                closePage()
                return
            }
        }
        if (loadHtml) {
            loadHtmlData(htmlContent)
        } else {
            loadUrl(webUrl)
        }
        // Runs after the load call, so the update check never delays the first page request.
        refreshIfNotFirstStart()
    }

    /**
     * 非首次启动时检查更新
     */
    private fun refreshIfNotFirstStart() {
        // Skips the update check on the app's very first start, as recorded by AccountHelper.
        if (!AccountHelper.isFirstStart()) {
            viewModel.checkAppUpdate()
        }
    }

    /**
     * With pageFlag true, any non-empty title reported by the page replaces the current one. With
     * pageFlag false, a title set in the intent blocks every change; for example pageTitle "Help"
     * keeps "Help" even when the page reports "Index". Only an empty pageTitle lets the page title
     * through, and an empty one is allowed then.
     */
    override fun setWebTitle(title: String) {
        if (pageFlag) {
            if (!TextUtils.isEmpty(title)) {
                super.setWebTitle(title)
            }
        } else {
            if (!TextUtils.isEmpty(pageTitle)) {
                //自定义了title则不允许修改
                return
            }
            super.setWebTitle(title)
        }
    }

    /**
     * Changes the reload behaviour for later resumes only; skipFirstResume is not reset, so a
     * first resume that has already been skipped stays skipped.
     */
    fun setRefreshOnResume(refreshOnResume: Boolean) {
        this.refreshOnResume = refreshOnResume;
    }

    // 处理WebView内的特殊链接跳转
    override fun openUrl(url: String) {
        if (url.startsWith("tel:")) {
            // 处理 a tag拨打电话逻辑
            CallPhoneDialogHelper.showCallPhoneDialog(this, url)
        } else if (url.startsWith("mailto:")) {
            ActivityHelper.sendTo(this, url)
        } else if (url.startsWith("alipays://") || url.startsWith("alipay://")) {
            // tryOpenUrl returns false when no app can handle the scheme, and then the toast asks
            // the user to install the client.
            val k = ActivityHelper.tryOpenUrl(this, url)
            if (!k) {
                ToastUtil.showText(this, "未检测到支付宝客户端，请安装后重试")
            }
        } else if (url.startsWith("weixin://")) {
            val k = ActivityHelper.tryOpenUrl(this, url)
            if (!k) {
                ToastUtil.showText(this, "未检测到微信客户端，请安装后重试")
            }
        } else if (url.startsWith("market://")) {//应用商店
            ActivityHelper.openAppMarket(this, url)
        } else if (!url.startsWith("hengchang://") && url.endsWith(".apk")) {
            this.jumpUrl = url
            // Records the intercepted download link in analytics before the dialog is shown.
            SensorsManager.trackEventWithData("Submit_data_process_v33_galrirex", SubmitDataStatusBean("下载链接$url", "拦截下载", "示例应用"));
            showDownloadApkDialog()
        }
    }

    /**
     * Registers one XDJSBridge instance under two JavaScript names, so page scripts calling either
     * name reach the same native object.
     */
    override fun initCustomViews() {
        super.initCustomViews()
        val local = XDJSBridge(this, webView)
        webView.addJavascriptInterface(local, "talvinia")
        webView.addJavascriptInterface(local, "local_obj")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Set after super.onCreate; onDestroy clears it after super.onDestroy.
        active = true
        // Observed with this activity as the lifecycle owner, so the progress dialog follows the
        // view model's loading flag only while the activity is started.
        viewModel.loadingLiveData.observe(this, Observer {
            if (it) {
                ProgressDialogUtil.showProgressDialog(this)
            } else {
                ProgressDialogUtil.dismissProgressDialog()
            }
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        active = false
    }

    override fun onPause() {
        super.onPause()
        isResumed = false
    }

    /**
     * First delivers any bank-card success that arrived while the page was paused, then handles
     * the optional reload. Example with refreshOnResume true: the first resume after launch only
     * clears skipFirstResume, the resume after coming back from another page reloads.
     */
    override fun onResume() {
        super.onResume()
        isResumed = true
        if (bankcardBindSuccess) {
            // Runs only when the bind request is still stored; the reply is success with empty
            // WebCallBackParams, after which the request and flag are cleared so it is not sent
            // twice.
            bankcardData?.run {
                val resp = WebCallBackParams()
                val result = BaseEventBean<WebCallBackParams>()
                result.code = CODE_H5_SUCCESS
                result.message = "成功"
                result.data = resp
                val callbackDatas = Gson().toJson(result)
                WebViewHelper.loadUrl(
                    this@CommonWebActivity,
                    webView,
                    WebViewHelper.buildCallbackUrl(callback, callbackDatas)
                )
                bankcardData = null
                bankcardBindSuccess = false
            }
        }
        // Placed after the bank-card reply so that an empty URL or disabled refresh never
        // suppresses that reply.
        if (TextUtils.isEmpty(webUrl) || !refreshOnResume) {
            return
        }
        if (skipFirstResume) {
            skipFirstResume = false
            return
        }
        // webView is accessed with a safe call, so a missing view skips the reload.
        webView?.reload()
    }

    /**
     * 处理H5及各模块发来的事件
     */
    override fun onEventMainThread(event: EventBusParams) {
        super.onEventMainThread(event)
        // Drops requests that belong to another screen's page. Non-request objects such as
        // LivenessData, BaseResp or String make the safe cast yield null, and null == false is
        // false, so those events still pass.
        if ((event.`object` as? AbstractEPStrategy.ProtocolJsonData)?.isFrom(this) == false) return   // another screen's page
        when (event.key) {
            //防欺诈采集
            "key_event_get_anti_fraut" -> {
                antiFraudData = event.`object` as AbstractEPStrategy.ProtocolJsonData

                antiFraudData?.run {
                    // data!! and each get(...).asX call throw if data or the key is missing, so
                    // the H5 payload must carry all four keys.
                    val collectType = data!!.get("collectType").asString
                    val isAppNames = data!!.get("isAppNames").asBoolean
                    val mWaitCommitTime = data!!.get("mWaitCommitTime").asInt
                    val mid = data!!.get("mid").asString
                }
            }
            //跳转绑卡页面
            "key_goto_bankcard" -> {
                // Stored before navigating so that the later "key_bankcard_bind_success" event can
                // answer this request's callback.
                bankcardData = event.`object` as AbstractEPStrategy.ProtocolJsonData

                RouterUtils.navigate(this, "/app/page_bind_bankcard")
            }
            //绑卡成功
            "key_bankcard_bind_success" -> {
                // The flag is set even when the page is paused; the reply then happens in
                // onResume. If no bind request is stored, nothing is sent and the flag stays set.
                bankcardBindSuccess = true
                bankcardData?.run {
                    if (isResumed) {
                        val resp = WebCallBackParams()
                        val result = BaseEventBean<WebCallBackParams>()
                        result.code = CODE_H5_SUCCESS
                        result.message = "成功"
                        result.data = resp
                        val callbackDatas = Gson().toJson(result)
                        WebViewHelper.loadUrl(
                            this@CommonWebActivity,
                            webView,
                            WebViewHelper.buildCallbackUrl(callback, callbackDatas)
                        )
                        bankcardData = null
                        bankcardBindSuccess = false
                    }
                }
            }
            //日历相关
            "key_update_calendar" -> {
                // Stored first because the permission result handlers answer through
                // calendarUpdateData; a grant runs CalendarManager.operationCalendar, a denial
                // reports permissionType "4" or "8".
                calendarUpdateData = event.`object` as AbstractEPStrategy.ProtocolJsonData
                requestCalendarPermission()
            }
            //是否需要打开日历开关
            "key_get_calendar_switch" -> {
                calendarSwitchData = event.`object` as AbstractEPStrategy.ProtocolJsonData
                calendarSwitchData?.let {
                    CalendarManager.isNeedOpenCalendarSwitch(EntranceResultCallback(it, this@CommonWebActivity))
                }
            }
            //是否关闭当前定制外弹页
            "key_event_close_webview" -> {
                // Replies success to the stored custom-popup request, not to this event's object;
                // no reply is sent when no such request has been stored. The page itself is not
                // closed here.
                customizeWebviewData?.let {
                    val resp = WebCallBackParams()
                    val result = BaseEventBean<WebCallBackParams>()
                    result.code = CODE_H5_SUCCESS
                    result.message = ""
                    result.data = resp
                    val data = Gson().toJson(result)
                    WebViewHelper.loadUrl(this, webView, WebViewHelper.buildCallbackUrl(it.callback, data))
                }
            }
            //渠道信息如果跳转第三方app 以h5 为准
            "key_event_jump_url" -> {
                jumpUrlData = event.`object` as AbstractEPStrategy.ProtocolJsonData
                jumpUrlData?.run {
                    // type 2 opens path as a deep link and replies at once; type 1 launches a
                    // WeChat mini program and the reply comes later from "key_event_wx_jump"; any
                    // other type does nothing and sends no reply.
                    val type = data!!.get("type").asInt
                    if (type == 2) {
                        val path = data!!.get("path").asString
                        val state = ActivityHelper.tryOpenUrl(this@CommonWebActivity, path)
                        if (!state) {
                            ToastUtil.showText(this@CommonWebActivity, "未检测到支付宝客户端，请安装后重试")
                        }
                        //返回数据给H5
                        jumpUrlData?.run {
                            val resp = WebCallBackParams()
                            // The result code follows whether tryOpenUrl found a handler, so H5
                            // learns about a missing app through CODE_H5_FAILED as well as the
                            // toast.
                            val status = if (state) CODE_H5_SUCCESS else CODE_H5_FAILED
                            val result = BaseEventBean<WebCallBackParams>()
                            result.code = status
                            result.message = ""
                            result.data = resp
                            val data = Gson().toJson(result)
                            WebViewHelper.loadUrl(this@CommonWebActivity, webView, WebViewHelper.buildCallbackUrl(callback, data))
                        }
                    } else if (type == 1) {
                        val id = data!!.get("id").asString
                        val path = data!!.get("path").asString
                        val miniprogramType = data!!.get("miniprogramType").asInt
                        // Registers with WeChat before every launch, so the mini-program call does
                        // not depend on an earlier registration elsewhere.
                        AppSdkUtil.registerWeChat()
                        WXManager.getInstance().launchMiniProgram(
                            1,
                            id,
                            path,
                            miniprogramType,
                            MiniProgramJumpCallback(this, this@CommonWebActivity)
                        )
                    }
                }
            }

            //跳转定制外弹页
            "key_event_jump_customize_webview_url" -> {
                customizeWebviewData = event.`object` as AbstractEPStrategy.ProtocolJsonData
                customizeWebviewData?.run {
                    // All six keys are read with !! and asX, so the request must include jumpUrl,
                    // product, pollTime, keyWords, reportUrl and errorUrl.
                    val jumpUrl = data!!.get("jumpUrl").asString

                    val bean = CustomizeBean()
                    bean.product = data!!.get("product").asString
                    bean.jumpUrl = jumpUrl
                    bean.pollTime = data!!.get("pollTime").asInt
                    bean.keyWords = data!!.get("keyWords").asJsonArray
                    bean.reportUrl = data!!.get("reportUrl").asString
                    bean.errorUrl = data!!.get("errorUrl").asString

                    // The bean is persisted as JSON under "customize_data" before navigation, so
                    // the popup's settings are already in storage when the routed page starts.
                    SharedManager.putString(
                        "customize_data",
                        JsonUtil.getInstance().toJson(bean)
                    )
                    //定制外弹
                    val webViewParams = WebViewParams("", jumpUrl)
                    val bundle = Bundle()
                    bundle.putSerializable("web_param", webViewParams)
                    // Routes to the home page instead of the custom popup webview when
                    // AccountHelper.isShowProtist() is true; both receive the same "web_param"
                    // bundle.
                    val url = if (AccountHelper.isShowProtist()) "/app/page_home" else "/app/page_customize_common_webview"
                    RouterUtils.navigate(this@CommonWebActivity, url, bundle)
                }
            }
            //活体结束
            "key_liveness_finish" -> {
                // Keeps the finished liveness data so the callbacks below can read its
                // creditOrderId, then reports result "17" through notifyAuthResult and answers H5
                // from the observer.
                livenessData = event.`object` as LivenessData
                viewModel.notifyAuthResult("17", object : Observer<Boolean> {
                    override fun onChanged(success: Boolean) {
                        if (success) {
                            // A stored change-phone state of 1 sends this page to the change-phone
                            // result page; otherwise the outcome goes to the stored liveness
                            // request's callback.
                            if (SharedManager.getIntOrDefault("key_change_phone_statue",0)==1){
                                // Example: for an index URL "base/?a=1" the path
                                // "base/credit/changePhoneResult" receives idCard, mobile and
                                // creditOrderId, then "&a=1" from the original query is added.
                                // split("?")[1] throws if the index URL has no query part.
                                var resUrl = HttpUtils.indexUrl().split("?")[0]+"credit/changePhoneResult"
                                resUrl = UrlUtil.appendParam(resUrl, "idCard", SharedManager.getStringOrDefault("key_change_phone_id_card", ""))
                                resUrl = UrlUtil.appendParam(resUrl, "mobile", AccountHelper.getLoginPhone())
                                resUrl = UrlUtil.appendParam(resUrl, "creditOrderId", livenessData?.creditOrderId)
                                val param = HttpUtils.indexUrl().split("?")[1]
                                val webUrl = "$resUrl&$param"
                                WebViewHelper.loadUrl(this@CommonWebActivity, webView, webUrl)
                            }else {
                                livenessCancelData?.run {
                                    val resp = WebCallBackParams()
                                    // creditOrderId is attached only when liveness data was
                                    // stored; otherwise the success reply carries empty params.
                                    if (this@CommonWebActivity.livenessData != null) {
                                        resp.creditOrderId = this@CommonWebActivity.livenessData!!.creditOrderId
                                    }
                                    val result = BaseEventBean<WebCallBackParams>()
                                    result.code = CODE_H5_SUCCESS
                                    result.message = "成功"
                                    result.data = resp
                                    val callbackDatas = Gson().toJson(result)
                                    WebViewHelper.loadUrl(this@CommonWebActivity, webView, WebViewHelper.buildCallbackUrl(this.callback, callbackDatas))
                                }
                            }
                        } else {
                            // A failed auth report answers the liveness request with
                            // CODE_H5_FAILED; without a stored request nothing is sent.
                            livenessCancelData?.run {
                                val resp = WebCallBackParams()
                                val result = BaseEventBean<WebCallBackParams>()
                                result.code = CODE_H5_FAILED
                                result.message = "失败"
                                result.data = resp
                                val callbackDatas = Gson().toJson(result)
                                WebViewHelper.loadUrl(this@CommonWebActivity, webView, WebViewHelper.buildCallbackUrl(this.callback, callbackDatas))
                            }
                        }
                    }
                })
            }
            //抽离的相关验证
            "key_get_contactinfo" -> {
                contactData = event.`object` as AbstractEPStrategy.ProtocolJsonData
                // false selects REQUEST_CODE_CONTACT, the only contact code the grant and denial
                // handlers act on.
                requestContactPermission(false)
            }

            "key_event_identify" -> {
                // Optional keys overwrite view-model fields only when present, so an absent fuc,
                // type, riskControlUserGid or photoAlbumType leaves the value from an earlier
                // request in place. sdkTypeFront and userGid are required (missing ones throw),
                // while authenticationType and newProcess fall back to "0".
                identifyData = event.`object` as AbstractEPStrategy.ProtocolJsonData

                identifyData?.run {
                    if (identifyData!!.data!!.has("fuc")) {
                        val fuc = identifyData!!.data!!.get("fuc").asString
                        viewModel.bizType = fuc
                    }
                    if (identifyData!!.data!!.has("type")) {
                        viewModel.type = identifyData!!.data!!.get("type").asInt
                    }
                    if (identifyData!!.data!!.has("riskControlUserGid")) {
                        val riskControlUserGid = identifyData!!.data!!.get("riskControlUserGid").asString
                        viewModel.userBusinessId = riskControlUserGid
                    }
                    if (identifyData!!.data!!.has("photoAlbumType")) {
                        val photoAlbumType = identifyData!!.data!!.get("photoAlbumType").asString
                        viewModel.photoAlbumType = photoAlbumType
                    }
                    viewModel.sdkType = identifyData!!.data!!.get("sdkTypeFront").asString
                    viewModel.userGid = identifyData!!.data!!.get("userGid").asString

                    var strAuthenticationType = "0"
                    if (identifyData!!.data!!.has("authenticationType")) {
                        strAuthenticationType = identifyData!!.data!!.get("authenticationType").asString
                    }
                    viewModel.authenticationType = strAuthenticationType
                    var newProcess = "0"
                    if (identifyData!!.data!!.has("newProcess")) {
                        newProcess = identifyData!!.data!!.get("newProcess").asString
                    }
                    viewModel.newProcess = newProcess
                }

                // The camera permission gates the flow: a grant calls viewModel.startAuth, a
                // denial answers identifyData with CODE_H5_CANCEL and a permissionType of "1" or
                // "2".
                requestCameraPermission()

            }

            "key_event_identify_bank" -> {
                // Same field handling as "key_event_identify", but for the bank-card variant; both
                // store into identifyData, so their result events are answered the same way.
                identifyData = event.`object` as AbstractEPStrategy.ProtocolJsonData

                identifyData?.run {
                    if (identifyData!!.data!!.has("fuc")) {
                        val fuc = identifyData!!.data!!.get("fuc").asString
                        viewModel.bizType = fuc
                    }
                    if (identifyData!!.data!!.has("type")) {
                        viewModel.type = identifyData!!.data!!.get("type").asInt
                    }
                    if (identifyData!!.data!!.has("riskControlUserGid")) {
                        val riskControlUserGid = identifyData!!.data!!.get("riskControlUserGid").asString
                        viewModel.userBusinessId = riskControlUserGid
                    }
                    if (identifyData!!.data!!.has("photoAlbumType")) {
                        val photoAlbumType = identifyData!!.data!!.get("photoAlbumType").asString
                        viewModel.photoAlbumType = photoAlbumType
                    }
                    viewModel.sdkType = identifyData!!.data!!.get("sdkTypeFront").asString
                    viewModel.userGid = identifyData!!.data!!.get("userGid").asString

                    var strAuthenticationType = "0"
                    if (identifyData!!.data!!.has("authenticationType")) {
                        strAuthenticationType = identifyData!!.data!!.get("authenticationType").asString
                    }
                    viewModel.authenticationType = strAuthenticationType
                    var newProcess = "0"
                    if (identifyData!!.data!!.has("newProcess")) {
                        newProcess = identifyData!!.data!!.get("newProcess").asString
                    }
                    viewModel.newProcess = newProcess
                }

                requestCameraPermission()
            }
            //认证取消
            "key_identify_cancle" -> {
                // Cancel, finish and fail all answer through identifyData; onActivityResult also
                // posts cancel and fail events here for the OCR and bank-card camera results.
                identifyData?.run {
                    val resp = WebCallBackParams()
                    val result = BaseEventBean<WebCallBackParams>()
                    result.code = CODE_H5_CANCEL
                    result.message = "用户取消"
                    result.data = resp
                    val callbackDatas = Gson().toJson(result)
                    WebViewHelper.loadUrl(this@CommonWebActivity, webView, WebViewHelper.buildCallbackUrl(callback, callbackDatas))
                }
            }
            //认证完成
            "key_identify_finish" -> {
                // The finish event carries the result params itself, which are sent to H5
                // unchanged as the data of the success reply.
                val resp = event.`object` as WebCallBackParams
                identifyData?.run {
                    val result = BaseEventBean<WebCallBackParams>()
                    result.code = CODE_H5_SUCCESS
                    result.message = "成功"
                    result.data = resp
                    val callbackDatas = Gson().toJson(result)
                    WebViewHelper.loadUrl(this@CommonWebActivity, webView, WebViewHelper.buildCallbackUrl(callback, callbackDatas))
                }
            }
            //认证失败
            "key_identify_fail" -> {
                identifyData?.run {
                    val resp = WebCallBackParams()
                    val result = BaseEventBean<WebCallBackParams>()
                    result.code = CODE_H5_FAILED
                    result.message = "失败"
                    result.data = resp
                    val callbackDatas = Gson().toJson(result)
                    WebViewHelper.loadUrl(this@CommonWebActivity, webView, WebViewHelper.buildCallbackUrl(callback, callbackDatas))
                }
            }

            //活体认证
            "key_open_liveness" -> {
                // Stored first because the cancel, fail and finish liveness events answer through
                // livenessCancelData.
                livenessCancelData = event.`object` as AbstractEPStrategy.ProtocolJsonData


                livenessCancelData?.run {
                    // riskControlUserGid is kept both in the view model and in SharedManager under
                    // "riskUserGid", so code reading either source sees the same value.
                    if (livenessCancelData!!.data!!.has("riskControlUserGid")) {
                        val riskControlUserGid = livenessCancelData!!.data!!.get("riskControlUserGid").asString
                        viewModel.userBusinessId = riskControlUserGid
                        SharedManager.putString("riskUserGid", livenessCancelData!!.data!!.get("riskControlUserGid").asString)
                    }

                    viewModel.sdkType = livenessCancelData!!.data!!.get("sdkTypeFront").asString

                    // Both flags default to false when the key is missing; isUseNewAliYunKey is
                    // stored in SharedManager, not in the view model.
                    var unRequestSetStatus = false
                    if (livenessCancelData!!.data!!.has("unRequestSetStatus")) {
                        unRequestSetStatus = livenessCancelData!!.data!!.get("unRequestSetStatus").asBoolean
                    }
                    viewModel.unRequestSetStatus = unRequestSetStatus
                    var isUseNewAliYunKey = false
                    if (livenessCancelData!!.data!!.has("isUseNewAliYunKey")) {
                        isUseNewAliYunKey = livenessCancelData!!.data!!.get("isUseNewAliYunKey").asBoolean
                    }
                    SharedManager.putBoolean("isUseNewAliYunKey", isUseNewAliYunKey)
                }
                // Called after the fields are filled, so the liveness page starts with this
                // request's settings.
                viewModel.openLivenessPage()
            }
            //活体取消
            "key_liveness_cancle" -> {
                livenessCancelData?.run {
                    val resp = WebCallBackParams()
                    val result = BaseEventBean<WebCallBackParams>()
                    result.code = CODE_H5_CANCEL
                    result.message = "用户取消"
                    result.data = resp
                    val callbackDatas = Gson().toJson(result);
                    WebViewHelper.loadUrl(this@CommonWebActivity, webView, WebViewHelper.buildCallbackUrl(callback, callbackDatas));
                }
            }
            //活体失败
            "key_liveness_fail" -> {
                livenessCancelData?.run {
                    val resp = WebCallBackParams()

                    val result = BaseEventBean<WebCallBackParams>()
                    result.code = CODE_H5_FAILED
                    result.message = "失败"
                    result.data = resp
                    val callbackDatas = Gson().toJson(result);
                    WebViewHelper.loadUrl(this@CommonWebActivity, webView, WebViewHelper.buildCallbackUrl(callback, callbackDatas));
                }
            }
            //身份证认证
            "key_open_ocr" -> {
                // Stores the request first, since the OCR cancel, fail and finish events reply
                // through ocrData. Fills the same view-model fields as the identify branches,
                // minus fuc and type; sdkTypeFront and userGid are required.
                ocrData = event.`object` as AbstractEPStrategy.ProtocolJsonData
                ocrData?.run {
                    if (ocrData!!.data!!.has("riskControlUserGid")) {
                        val riskControlUserGid = ocrData!!.data!!.get("riskControlUserGid").asString
                        viewModel.userBusinessId = riskControlUserGid
                        SharedManager.putString("riskUserGid", ocrData!!.data!!.get("riskControlUserGid").asString)
                    }
                    if (ocrData!!.data!!.has("photoAlbumType")) {
                        val photoAlbumType = ocrData!!.data!!.get("photoAlbumType").asString
                        viewModel.photoAlbumType = photoAlbumType
                    }
                    viewModel.sdkType = ocrData!!.data!!.get("sdkTypeFront").asString
                    viewModel.userGid = ocrData!!.data!!.get("userGid").asString
                    var strAuthenticationType = "0"
                    if (ocrData!!.data!!.has("authenticationType")) {
                        strAuthenticationType = ocrData!!.data!!.get("authenticationType").asString
                    }
                    viewModel.authenticationType = strAuthenticationType
                    var newProcess = "0"
                    if (ocrData!!.data!!.has("newProcess")) {
                        newProcess = ocrData!!.data!!.get("newProcess").asString
                    }
                    viewModel.newProcess = newProcess
                }
                viewModel.openIdCardOcr()
            }
            //ocr取消
            "key_ocr_cancle" -> {
                ocrData?.run {
                    val resp = WebCallBackParams()
                    val result = BaseEventBean<WebCallBackParams>()
                    result.code = CODE_H5_CANCEL
                    result.message = "用户取消"
                    result.data = resp
                    val callbackDatas = Gson().toJson(result)
                    WebViewHelper.loadUrl(this@CommonWebActivity, webView, WebViewHelper.buildCallbackUrl(callback, callbackDatas))
                }
            }
            //身份证识别失败
            "key_ocr_fail" -> {
                ocrData?.run {
                    val resp = WebCallBackParams();
                    val result = BaseEventBean<WebCallBackParams>()
                    result.code = CODE_H5_FAILED
                    result.message = "失败"
                    result.data = resp
                    val callbackDatas = Gson().toJson(result)
                    WebViewHelper.loadUrl(this@CommonWebActivity, webView, WebViewHelper.buildCallbackUrl(callback, callbackDatas))
                }
            }
            //身份证识别完成
            "key_ocr_finish" -> {
                // Reports result "8" to the view model first; only the observer's answer decides
                // whether H5 gets success or failure.
                viewModel.notifyAuthResult("8", object : Observer<Boolean> {
                    override fun onChanged(success: Boolean) {
                        if (success) {
                            ocrData?.run {
                                val resp = WebCallBackParams();
                                val result = BaseEventBean<WebCallBackParams>()
                                result.code = CODE_H5_SUCCESS
                                result.message = "成功"
                                result.data = resp
                                val callbackDatas = Gson().toJson(result)
                                WebViewHelper.loadUrl(this@CommonWebActivity, webView, WebViewHelper.buildCallbackUrl(callback, callbackDatas))
                            }
                        } else {
                            ocrData?.run {
                                val resp = WebCallBackParams();
                                val result = BaseEventBean<WebCallBackParams>()
                                result.code = CODE_H5_FAILED
                                result.message = "失败"
                                result.data = resp
                                val callbackDatas = Gson().toJson(result)
                                WebViewHelper.loadUrl(this@CommonWebActivity, webView, WebViewHelper.buildCallbackUrl(callback, callbackDatas));
                            }
                        }
                    }
                })

            }
            //打开相册
            "key_event_open_album" -> {
                openAlbumData = event.`object` as AbstractEPStrategy.ProtocolJsonData
                // Opens the picker at once, with no storage-permission request; the pick comes
                // back in onActivityResult under request code 5.
                openAlbum()
            }
            "key_get_contacturl" -> {
                // Only stores the request; this branch sends no reply.
                contactUrlData = event.`object` as AbstractEPStrategy.ProtocolJsonData

            }
            //保存图片
            "key_save_and_open_weixin" -> {
                saveImageData = event.`object` as AbstractEPStrategy.ProtocolJsonData
                // Decodes and saves the image straight away, without asking for storage permission
                // first.
                saveBase64Image()
            }
            //获取当前位置
            "key_get_location_info" -> {
                locationData = event.`object` as AbstractEPStrategy.ProtocolJsonData

                // The explanatory dialog shows while "permission_location_dialog_first" is true.
                // Agreeing requests the permission and clears the flag; refusing replies
                // CODE_H5_FAILED and leaves the flag set, so the dialog appears again on the next
                // request.
                if (SharedManager.getBooleanOrDefault(
                        "permission_location_dialog_first",
                        true
                    )
                ) {
                    val permissionDialog = PermissionDialog(
                        this,
                        "为了确保您满足放款机构对于位置的要求，同时保证您的账号安全，请同意授权您的地理位置，如拒绝授权可能会影响您的借款申请",
                        "同意", "拒绝",
                        object : PermissionDialog.PermissionDialogClickListener {

                            override fun onAgreeBtnClick() {
                                requestLocationPermission()
                                // Device info is initialised alongside each location permission
                                // request, whichever branch leads there.
                                SystemUtil.initDeviceInfo()
                                SharedManager.putBoolean(
                                    "permission_location_dialog_first",
                                    false
                                )
                            }

                            override fun onDisAgreeBtnClick() {
                                locationData?.let {
                                    val resp = WebCallBackParams()
                                    val result = BaseEventBean<WebCallBackParams>()
                                    result.code = CODE_H5_FAILED
                                    result.message = "失败"
                                    result.data = resp
                                    val callbackDatas = Gson().toJson(result)
                                    WebViewHelper.loadUrl(
                                        this@CommonWebActivity,
                                        webView,
                                        WebViewHelper.buildCallbackUrl(it.callback, callbackDatas)
                                    )
                                }
                            }
                        })
                    permissionDialog.show()
                } else {
                    requestLocationPermission()
                    SystemUtil.initDeviceInfo()
                    SharedManager.putBoolean(
                        "permission_location_dialog_first",
                        false
                    )
                }
            }

            "key_event_request_permission" -> {
                permissionRequestData = event.`object` as AbstractEPStrategy.ProtocolJsonData
                permissionRequestData?.let {
                    // permissionNames must be a JSON array; toString on a string element keeps its
                    // JSON quotes, which are then removed. Example: ["android.permission.CAMERA"]
                    // gives "\"android.permission.CAMERA\"" and then android.permission.CAMERA. An
                    // empty array requests an empty list.
                    val permissionNames = it.data!!.get("permissionNames").asJsonArray
                    val permission: Array<String> = Array(permissionNames.size()) {""}
                    var index = 0
                    for (name in permissionNames) {
                        var nstr = name.toString()
                        nstr = nstr.replace("\"", "")
                        permission[index] = nstr
                        index++
                    }
                    EasyPermissions.requestPermissions(PermissionRequest.Builder(this, REQUEST_CODE_SHARE_PERMISSION, *permission).build())
                }
            }

            //微信分享
            "key_event_wx_share" -> {
                // The share result comes from the WeChat SDK response; errCode 0 is reported as
                // success, any other value as failure.
                val baseResp = event.`object` as BaseResp
                val code = baseResp.errCode
                SensorsManager.trackEventWithData("Submit_data_process_v33_galrirex", SubmitDataStatusBean("分享微信类型：$shareType 分享结果：$code 分享结果信息：${baseResp.errStr}", "分享微信", "示例应用"))
                shareData?.run {
                    val resp = WebCallBackParams()
                    val result = BaseEventBean<WebCallBackParams>()
                    result.code = if (code == 0) CODE_H5_SUCCESS else CODE_H5_FAILED
                    // The message carries the value of the shareType field, which is logged to
                    // analytics above too.
                    result.message = shareType.toString()
                    result.data = resp
                    val callbackDatas = Gson().toJson(result)
                    WebViewHelper.loadUrl(this@CommonWebActivity, webView, WebViewHelper.buildCallbackUrl(callback, callbackDatas))
                }
            }
            //微信跳转
            "key_event_wx_jump" -> {
                //微信小程序支付回调
                val resp = event.`object` as WXLaunchMiniProgram.Resp
                // Result of a mini-program launch from "key_event_jump_url" type 1; the reply goes
                // to jumpUrlData with the SDK's extMsg as the message, and success only when
                // errCode is 0.
                val resoult = SensorsManager
                resoult.trackEventWithData("Submit_data_process_v33_galrirex", SubmitDataStatusBean("微信小程序支付结果：" + resp.errCode + " 支付结果信息：" + resp.errStr + " 支付回调信息：" + resp.extMsg + " ", "微信小程序支付", "示例应用"))
                jumpUrlData?.run {
                    val params = WebCallBackParams()
                    val result = BaseEventBean<WebCallBackParams>()
                    result.code = if (resp.errCode == 0) CODE_H5_SUCCESS else CODE_H5_FAILED
                    result.message = resp.extMsg
                    result.data = params
                    val callbackDatas = Gson().toJson(result);
                    WebViewHelper.loadUrl(this@CommonWebActivity, webView, WebViewHelper.buildCallbackUrl(callback, callbackDatas))
                }
            }
            //微信分享
            "key_event_share" -> {
                shareData = event.`object` as AbstractEPStrategy.ProtocolJsonData
                shareData?.let {
                    // Every share key is required; the local shareType here shadows the field of
                    // the same name.
                    val shareType = it.data!!.get("shareType").asInt;
                    val shareUrl = it.data!!.get("shareUrl").asString;
                    val shareContent = it.data!!.get("shareContent").asString;
                    val shareImageUrl = it.data!!.get("shareImageUrl").asString;
                    val shareTitle = it.data!!.get("shareTitle").asString;
                    AppSdkUtil.registerWeChat()
                    // Shares from the activity at the top of the stack, which may differ from this
                    // one; the outcome later arrives as "key_event_wx_share".
                    WXManager.getInstance().shareWeb(StackManager.getInstance().topActivity, shareType, shareUrl, shareTitle, shareContent, shareImageUrl, CopyLinkCallback(it, this@CommonWebActivity))
                }
            }
            //一键登录成功
            "key_event_sy_login_success" -> {
                loginResp = event.`object` as BaseLoanResp<LoginResp>
                // A response without content counts as a failed login: the message is toasted and
                // logged, and LoginRouteRunnable16 is posted on the work thread 2500 ms later.
                if (loginResp?.content == null) {
                    dismissProgress()
                    SensorsManager.trackEventWithData("Login_galrirex", LoginStatusBean("0", loginResp?.message))
                    ToastUtil.showText(this, loginResp?.message)
                    ThreadManager.postDelayed(ThreadManager.WORK_THREAD_TYPE, LoginRouteRunnable16, 2500L)
                    return
                }

                val resp = JTBAccountResp();
                loginResp?.content?.let {
                    resp.userToken = it.userToken;
                    // The template turns a null scene into the text "null", which matches neither
                    // "1" nor "2" in the checks below, so no register or login event is reported
                    // for it.
                    resp.scene = "${it.scene}";
                    resp.userGid = it.userGid;
                    resp.phone = it.mobile;
                    resp.userId = it.userid;
                    resp.subChannelCode = it.subChannelCode
                    resp.lmAccessToken = it.lmAccessToken
                }

                // The account is saved before the phone is recorded and before analytics and
                // navigation, so code running on the next page reads the new login.
                AccountHelper.setAccount(resp);
                AccountHelper.setStartTimeFlag(System.currentTimeMillis());
                recordLoginPhone(resp.phone)
                // The marketing conversion is sent only for scene "1" combined with the one
                // channel code compared here.
                if ("1" == resp.scene.toString() && "HYJQ_XM" == SystemUtil.getChannel(CreditApplication.mInstance)) {
                    EmiMarketingAPI.sendMarketingConversion()
                }
                reportRegisterOrLogin(resp.scene.toString())
                val url = HttpUtils.indexUrl()
                val webViewParams = WebViewParams("", url);
                val bundle = Bundle()
                bundle.putSerializable("web_param", webViewParams)
                val url2 = if (AccountHelper.isShowProtist()) "/app/page_home" else "/app/page_common_webview"
                // Navigates from the top activity with FLAG_ACTIVITY_CLEAR_TOP to the index page,
                // or to the home page when isShowProtist() is true.
                RouterUtils.navigate(StackManager.getInstance().topActivity, url2, bundle, Intent.FLAG_ACTIVITY_CLEAR_TOP, null, ResetDoraemonCallback17())
                //关闭登录页
                EventBusManager.postEventWithExtra("key_login_success", "", "")
            }
            //一键登录失败
            "key_event_sy_login_fail" -> {
                // The event carries the failure text, which goes to analytics while the user sees
                // a fixed toast; LoginRouteRunnable18 runs 2500 ms later on the work thread.
                val failResult = event.`object` as String
                dismissProgress()
                SensorsManager.trackEventWithData("Login_galrirex", LoginStatusBean("0", failResult))
                ToastUtil.showText(this, "信息获取失败,请尝试其他方式登录")
                ThreadManager.postDelayed(ThreadManager.WORK_THREAD_TYPE, LoginRouteRunnable18, 2500L)
            }
            //关闭提示框
            "key_event_close_loading" -> ProgressDialogUtil.dismissProgressDialog()

            else -> {
            }
        }
    }

    /**
     * EasyPermissions calls this with the granted subset and calls onPermissionsDenied for the
     * denied subset, so a partly granted request can run both handlers; every grant is forwarded
     * to onAllPermissionsGranted.
     */
    override fun onPermissionsGranted(requestCode: Int, perms: MutableList<String>) {
        onAllPermissionsGranted(requestCode)
    }

    /**
     * Each case answers the H5 request stored for that request code, or shows a dialog pointing to
     * system settings; codes without a case are ignored.
     */
    override fun onPermissionsDenied(requestCode: Int, perms: MutableList<String>) {
        when (requestCode) {
            //拍照及存储权限
            104 -> {
                DialogHelper.getInstance().showMessageAlertDialog("",
                        "为确保您能正常借款，请前往系统设置打开拍照及存储权限后操作",
                        "确定", SystemUpdateDialogListener.instance,
                        "取消", null)
            }
            //获取联系人
            REQUEST_CODE_CONTACT -> {
                // A denied contact permission answers with CODE_H5_LIMIT and handleType "contact",
                // plus a toast; the picker is never opened.
                contactData?.let {
                    val resp = WebCallBackParams()
                    resp.handleType = contactHandleType
                    val result = BaseEventBean<WebCallBackParams>()
                    result.code = CODE_H5_LIMIT
                    result.message = "未授权"
                    result.data = resp
                    val data = Gson().toJson(result)
                    WebViewHelper.loadUrl(this, webView, WebViewHelper.buildCallbackUrl(it.callback, data))
                    ToastUtil.showText(this, "通讯录读取失败,请确保通讯录有真实有效的联系人,或在手机设置中打开通讯录权限后重试");
                }
            }
            //日历权限专用
            ACTIVITY_CODE_CAMERA_CALENDAR -> { // 日历权限
                calendarUpdateData?.let {
                    // permissionType becomes "8" when any calendar permission is permanently
                    // denied, otherwise "4".
                    val storageDeniedCode = getStorageDeniedCode(perms)
                    val resp = WebCallBackParams()
                    resp.permissionType = storageDeniedCode
                    val result = BaseEventBean<WebCallBackParams>()
                    result.code = CODE_H5_FAILED
                    result.message = "请开通相关权限"
                    result.data = resp
                    val callbackDatas = Gson().toJson(result)
                    WebViewHelper.loadUrl(this, webView, WebViewHelper.buildCallbackUrl(it.callback, callbackDatas));
                }

            }

            //定位权限失败
            REQUEST_CODE_LOCATION -> { // 定位权限
                locationData?.run {
                    val resp = WebCallBackParams()
                    val result = BaseEventBean<WebCallBackParams>()
                    result.code = CODE_H5_FAILED
                    result.message = "失败"
                    result.data = resp
                    val callbackDatas = Gson().toJson(result);
                    WebViewHelper.loadUrl(
                        this@CommonWebActivity,
                        webView,
                        WebViewHelper.buildCallbackUrl(callback, callbackDatas)
                    )
                }
            }

            //保存图片
            REQUEST_CODE_SAVE_IMAGE -> if (saveImageData != null) {
                ToastUtil.showText(this, "图片保存失败，请开启存储权限")
            }
            //授权手机状态
            REQUEST_CODE_PHONE_STATE -> {
                // Records the phone-state denial as "0" under "read_phone_state" for later readers
                // of that preference.
                SharedManager.putString("read_phone_state", "0")
            }
            //打开OCR相机
            REQUEST_CODE_CAMERA -> {
                identifyData?.run {
                    val resp = WebCallBackParams()
                    // "2" means some camera permission is permanently denied; only then is the
                    // settings dialog shown. H5 gets CODE_H5_CANCEL with the "1" or "2" code in
                    // either case.
                    val temp = getPermanentDeniedCode(perms)
                    resp.permissionType = temp
                    if ("2" == temp) {
                        DialogHelper.getInstance().showMessageAlertDialog("",
                                "为确保您本人操作，请前往系统设置打开拍照权限后操作",
                                "确定", SystemUpdateDialogSecondListener.instance,
                                "取消", null)
                    }
                    val result = BaseEventBean<WebCallBackParams>()
                    result.code = CODE_H5_CANCEL
                    result.message = "请开通相关权限"
                    result.data = resp
                    val callbackDatas = Gson().toJson(result);
                    WebViewHelper.loadUrl(this@CommonWebActivity, webView, WebViewHelper.buildCallbackUrl(callback, callbackDatas));
                }
            }
            //图集
            REQUEST_CODE_PICK_ALBUM -> {
                DialogHelper.getInstance().showMessageAlertDialog("",
                        "为了不影响您的使用，请前往系统设置打开存储空间权限后操作",
                        "确定", SystemUpdateDialogThirdListener.instance,
                        "取消", null)
            }
            //H5动态权限请求失败
            REQUEST_CODE_SHARE_PERMISSION -> {
                permissionRequestData?.run {
                    val resp = WebCallBackParams();
                    val result = BaseEventBean<WebCallBackParams>()
                    result.code = CODE_H5_FAILED
                    result.message = "失败"
                    result.data = resp
                    val callbackDatas = Gson().toJson(result)
                    WebViewHelper.loadUrl(this@CommonWebActivity, webView, WebViewHelper.buildCallbackUrl(callback, callbackDatas));
                }
            }
            //下载APK
            REQUEST_CODE_DOWNLOAD_APK -> {
                // Both buttons run the same action: they open the app market with the intercepted
                // jumpUrl.
                DialogHelper.getInstance().showMessageAlertDialog("",
                        "开启权限更容易借到钱！确定放弃最高20万额度吗？",
                        "立即领取额度", object : IBaseDialogOnClickListener {
                    override fun onClick(dialog: BaseDialog, widget: View): Boolean {
                        ActivityHelper.openAppMarket(this@CommonWebActivity, jumpUrl);
                        return true;
                    }
                },
                        "放弃机会", object : IBaseDialogOnClickListener {
                    override fun onClick(dialog: BaseDialog, widget: View): Boolean {
                        ActivityHelper.openAppMarket(this@CommonWebActivity, jumpUrl);
                        return true;
                    }
                })
            }
            else -> {
            }
        }
    }

    /**
     * Request code handling: REQUEST_CODE_CONTACT is the contact picker, 3 and 4 handle camera
     * results, 5 is the album picker from openAlbum. The contact branch returns early so that no
     * other branch sees its result.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_CODE_CONTACT) {
            // Any non-OK result, including a picker closed without a choice, answers the contact
            // request with CODE_H5_CANCEL.
            if (resultCode != RESULT_OK) {
                contactData?.let {
                    val resp = WebCallBackParams()
                    resp.handleType = contactHandleType
                    val result = BaseEventBean<WebCallBackParams>()
                    result.code = CODE_H5_CANCEL
                    result.message = "用户取消操作"
                    result.data = resp
                    val data = Gson().toJson(result)
                    WebViewHelper.loadUrl(this, webView, WebViewHelper.buildCallbackUrl(it.callback, data))
                }
                return
            }
            handleContactPicked(data)
            return
        }

        if (requestCode == 3) {
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    try {
                        // The image bytes come from the "idcardimg_bitmap" extra; the upload runs
                        // later on the work thread, so the try block covers only reading the extra
                        // and posting the task.
                        val bytes = data.getByteArrayExtra("idcardimg_bitmap")
                        ThreadManager.post(ThreadManager.WORK_THREAD_TYPE) {
                            SensorsManager.trackEventWithData("Submit_data_process_v33_galrirex", SubmitDataStatusBean("ocr识别完成", "身份认证", "示例应用"))
                            if (bytes != null) {
                                viewModel.uploadOcrImage(bytes, "${viewModel.userBusinessId}", "", "frontToBack")
                            }
                        }

                    } catch (e: Throwable) {
                        EventBus.getDefault().post(EventBusParams("key_identify_fail", ""))
                    }
                }
            } else {
                SensorsManager.trackEventWithData("Submit_data_process_v33_galrirex", SubmitDataStatusBean("ocr取消", "身份认证", "示例应用"))
                // Posting "key_identify_cancle" sends the cancel through this activity's own event
                // handler, which replies to identifyData.
                EventBus.getDefault().post(EventBusParams("key_identify_cancle", ""))
                return
            }
        } else if (requestCode == 4) {
            if (resultCode == RESULT_OK) {
                val metrics1 = SensorsManager
                metrics1.trackEventWithData("Submit_data_process_v33_galrirex", SubmitDataStatusBean("银行卡拍照完成", "银行卡", "示例应用"))
                // The photo is read from a fixed file name in the cache directory, so only the
                // most recent bank-card photo at that path is uploaded.
                val picFilePath = PathUtil.getInstance().getCachePath() + "bankCard" + ".jpg"
                val file = File(picFilePath)
                metrics1.trackEventWithData("Submit_data_process_v33_galrirex", SubmitDataStatusBean("原图大小 -- > " + FileUtils.formatFileSize(file.length()), "身份信息", "示例应用"))
                //压缩图片
                val resize = CompressHelper.getDefault(applicationContext).compressToFile(file)
                metrics1.trackEventWithData("Submit_data_process_v33_galrirex", SubmitDataStatusBean("压缩后的大小 -- > " + FileUtils.formatFileSize(resize.length()), "身份信息", "示例应用"))
                val bitmap = BitmapFactory.decodeFile(resize.absolutePath)
                val imageData = Base64Util.bitmapToBytes(bitmap)
                viewModel.uploadBankCardImage(imageData, "${viewModel.userBusinessId}", "");

            } else {
                val metrics1 = SensorsManager

                metrics1.trackEventWithData("Submit_data_process_v33_galrirex", SubmitDataStatusBean("银行卡取消拍照", "银行卡", "示例应用"))
                // A cancelled bank-card photo reuses the identify cancel event, answering
                // identifyData with CODE_H5_CANCEL.
                EventBus.getDefault().post(EventBusParams("key_identify_cancle", ""))
                return
            }
        } else if (requestCode == 5) {
            if (resultCode == RESULT_OK) {
                // Only an OK result is handled; a cancelled album pick sends no reply to
                // openAlbumData.
                val file = File(FileUtils.getFileFromUri(this, data?.data))
                UploadManager.uploadFile(UrlUtil.appendUserParams(HttpUtils.adviceUploadUrl()), file, true, 200, "ADVICE", object : UploadListener {
                    override fun onProgress(progress: Long, total: Long) {

                    }
                    override fun onComplete(isComplete: Boolean, result: UpYunParams?, error: String) {
                        // Success needs both a completed upload and a non-empty download URL.
                        // Example: isComplete true with downloadUrl "" is logged and reported as a
                        // failure, while the (empty) url is still passed to H5.
                        val uploaded = isComplete && !TextUtils.isEmpty(result?.downloadUrl)
                        SensorsManager.trackEventWithData("Submit_data_process_v33_galrirex", SubmitDataStatusBean(if (uploaded) "图片上传成功" else "图片上传失败", "上传", "示例应用"))
                        openAlbumData?.let {
                            val resp = WebCallBackParams()
                            resp.url = result?.downloadUrl
                            val bean = BaseEventBean<WebCallBackParams>()
                            bean.code = if (uploaded) CODE_H5_SUCCESS else CODE_H5_FAILED
                            bean.message = ""
                            bean.data = resp
                            val callbackDatas = Gson().toJson(bean)
                            WebViewHelper.loadUrl(this@CommonWebActivity, webView, WebViewHelper.buildCallbackUrl(it.callback, callbackDatas))
                        }
                    }
                })
            }
        }
    }
    /**
     * 请求通讯录权限
     */
    private fun requestContactPermission(isReadFirst: Boolean) {
        if (SharedManager.getBooleanOrDefault("contactDialogFirst", true)) {
            SensorsManager.trackEventWithData("Floating_layer_galrirex", FloattingLayerBean("通讯录授权弹窗", ""))
            // The code is captured here so the dialog's confirm callback requests with the same
            // code the caller selected.
            val requestCode: Int =  if (isReadFirst) { REQUEST_CODE_CONTACT_WRITE } else { REQUEST_CODE_CONTACT }
            val dialog = PermissionNormalDialog()
            dialog.init(object : BaseDialogFragment.SimpleDialogClickCallback {
                override fun onViewClick(view: View) {
                }
                override fun onConfirm() {
                    EasyPermissions.requestPermissions(PermissionRequest.Builder(this@CommonWebActivity, requestCode, *contactPermissions).build())
                    SharedManager.putBoolean("contactDialogFirst", false)
                }
                override fun onCancel() {
                    contactData?.let {
                        val resp = WebCallBackParams()
                        resp.handleType = contactHandleType
                        val result = BaseEventBean<WebCallBackParams>()
                        result.code = CODE_H5_LIMIT
                        result.message = "未授权"
                        result.data = resp
                        val data = Gson().toJson(result)
                        WebViewHelper.loadUrl(this@CommonWebActivity, webView, WebViewHelper.buildCallbackUrl(it.callback, data))
                    }
                }
            })

            dialog.show(supportFragmentManager, "PermissionDialog_contact")
        } else {
            val requestCode: Int = if (isReadFirst) {
                REQUEST_CODE_CONTACT_WRITE
            } else {
                REQUEST_CODE_CONTACT
            }
            EasyPermissions.requestPermissions(PermissionRequest.Builder(this, requestCode, *contactPermissions).build())
            SharedManager.putBoolean("contactDialogFirst", false)
        }
    }

    /**
     * Maps a calendar denial to "8" when any listed permission is permanently denied (the user
     * chose never ask again), otherwise "4".
     */
    private fun getStorageDeniedCode(perms: List<String>) =
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) "8" else "4"

    /**
     * Maps a camera denial to "2" when any listed permission is permanently denied, otherwise "1";
     * the denial handler shows the settings dialog only for "2".
     */
    private fun getPermanentDeniedCode(perms: List<String>) =
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) "2" else "1"

    private fun requestLocationPermission() {
        EasyPermissions.requestPermissions(PermissionRequest.Builder(this, REQUEST_CODE_LOCATION, *locationPermissions).build())
    }

    /**
     * 手机状态权限请求
     */
    private fun requestPhoneStatePermission() {
        // A denial under this code stores "0" under "read_phone_state" in onPermissionsDenied.
        EasyPermissions.requestPermissions(PermissionRequest.Builder(this, REQUEST_CODE_PHONE_STATE, *phoneStatePermissions).build())
    }

    /**
     * Runs for every grant forwarded from onPermissionsGranted; each case continues the feature
     * that asked for the permission.
     */
    override fun onAllPermissionsGranted(requestCode: Int) {
        when (requestCode) {
            REQUEST_CODE_CONTACT -> {
                //选择联系人
                ActivityHelper.pickContact(this, REQUEST_CODE_CONTACT)
            }
            //打开OCR
            REQUEST_CODE_CAMERA -> {
                viewModel.startAuth(this)
            }
            //下载APK
            REQUEST_CODE_DOWNLOAD_APK -> {
                // Builds the popup from the "downApk.json" asset with its confirm link replaced by
                // the intercepted URL; the popup is skipped when that URL is empty.
                val bean = Gson().fromJson(JsonUtil.getInstance().readAssetsJson(this, "downApk.json"), PopWinBean::class.java)
                bean.confirmButtonTitle.jumpUrl = jumpUrl
                if (!TextUtils.isEmpty(bean.confirmButtonTitle.jumpUrl)) {
                    CmsSystemUpdateManager.getInstance().showSystemUpdate(this, bean, false)
                }
            }
            //图集
            REQUEST_CODE_PICK_ALBUM -> {
                // Uses request code 5, the same code openAlbum uses, so the pick goes through the
                // album upload branch of onActivityResult.
                startActivityForResult(Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), 5)
            }
            //H5动态权限
            REQUEST_CODE_SHARE_PERMISSION -> {
                permissionRequestData?.let {
                    val resp = WebCallBackParams()
                    val result = BaseEventBean<WebCallBackParams>()
                    result.code = CODE_H5_SUCCESS
                    result.message = "成功"
                    result.data = resp
                    val callbackDatas = Gson().toJson(result)
                    WebViewHelper.loadUrl(this, webView, WebViewHelper.buildCallbackUrl(it.callback, callbackDatas))
                }
            }
            //保存日历
            ACTIVITY_CODE_CAMERA_CALENDAR -> {
                calendarUpdateData?.run {
                    // The stored calendar request and this activity go to
                    // PermissionResultCallback, which receives the calendar operation's result.
                    CalendarManager.operationCalendar(true, true, PermissionResultCallback(this, this@CommonWebActivity))
                }
            }
            //定位
            REQUEST_CODE_LOCATION -> {
                locationData?.run {
                    // The same timestamp string is given to the analytics begin event and to the
                    // location request so the two can be matched.
                    val timeFlag = System.currentTimeMillis().toString()
                    SensorsManager.trackEventWithData("location_sdk_begin", LocationResultInfo(timeFlag))
                    NativeLocationHelper.getInstance().startLocation(timeFlag, LocationResultCallback(this, this@CommonWebActivity))
                    // A Bluetooth scan starts together with each location request, tied to this
                    // activity.
                    BluetoothUtils.startScan(this@CommonWebActivity)
                }
            }
            //保存图片弹窗
            REQUEST_CODE_SAVE_IMAGE -> {
                if (saveImageData != null) {
                    try {
                        val base64 = saveImageData!!.data!!.get("imageBase64").asString
                        // Only the exact text "data:image/jpg;base64" is removed; any other
                        // data-URL prefix, such as a png one, reaches the decoder unchanged.
                        val imageString = if (base64.startsWith("data:image/jpg;base64")) {
                            base64.replace("data:image/jpg;base64", "")
                        } else {
                            base64
                        }

                        val bitmapArray = Base64.decode(imageString, Base64.DEFAULT)
                        val bitmap = BitmapFactory.decodeByteArray(bitmapArray, 0, bitmapArray.size)
                        // A null bitmap (undecodable bytes), a null save path or any exception all
                        // lead to the same failure toast; WeChat opens only after a successful
                        // save.
                        if (bitmap != null) {
                            val bitmapPath = ImageSaveUtil.saveBitmap(this, bitmap, Bitmap.CompressFormat.JPEG, 100, true)
                            if (bitmapPath != null) {
                                ToastUtil.showWithDuration(this, "图片保存成功", Toast.LENGTH_SHORT);
                                viewModel.openWeChat()
                            } else {
                                ToastUtil.showWithDuration(this, "图片保存失败，请重试", Toast.LENGTH_SHORT);
                            }
                        } else {
                            ToastUtil.showWithDuration(this, "图片保存失败，请重试", Toast.LENGTH_SHORT);
                        }
                    } catch (e: Exception) {
                        ToastUtil.showWithDuration(this, "图片保存失败，请重试", Toast.LENGTH_SHORT)
                    }
                }
            }
        }
    }

    /**
     * 打开系统相册
     */
    private fun openAlbum() {
        // Launches the system image picker with request code 5; the chosen image is uploaded in
        // onActivityResult.
        startActivityForResult(Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), 5)
    }

    /**
     * 保存base64图片
     */
    private fun saveBase64Image() {
        // Does nothing when no save request is stored. The missing imageBase64 key, bad Base64 and
        // a failed save are all caught and shown as one retry toast.
        saveImageData?.run {
            try {
                val base64 = data!!.get("imageBase64").asString
                // Same prefix handling as the permission-granted path: only
                // "data:image/jpg;base64" is stripped.
                val imageString = if (base64.startsWith("data:image/jpg;base64")) {
                    base64.replace("data:image/jpg;base64", "")
                } else {
                    base64
                }
                val bitmapArray = Base64.decode(imageString, Base64.DEFAULT)
                val bitmap = BitmapFactory.decodeByteArray(bitmapArray, 0, bitmapArray.size)
                if (bitmap != null) {
                    val bitmapPath = ImageSaveUtil.saveBitmap(this@CommonWebActivity, bitmap, Bitmap.CompressFormat.JPEG, 100, true)
                    if (bitmapPath != null) {
                        ToastUtil.showWithDuration(this@CommonWebActivity, "图片保存成功", Toast.LENGTH_SHORT);
                        viewModel.openWeChat()
                    } else {
                        ToastUtil.showWithDuration(this@CommonWebActivity, "图片保存失败，请重试", Toast.LENGTH_SHORT);
                    }
                } else {
                    ToastUtil.showWithDuration(this@CommonWebActivity, "图片保存失败，请重试", Toast.LENGTH_SHORT);
                }
            } catch (e: Exception) {
                ToastUtil.showWithDuration(this@CommonWebActivity, "图片保存失败，请重试", Toast.LENGTH_SHORT);
            }

        }
    }

    //打开相机
    private fun requestCameraPermission() {
        // A grant starts viewModel.startAuth, and a denial answers identifyData, so identifyData
        // should be stored before this is called.
        EasyPermissions.requestPermissions(PermissionRequest.Builder(this, REQUEST_CODE_CAMERA, *cameraPermissions).build())
    }

    /**
     * 请求存储及通讯录权限
     */
    private fun requestStoragePermission() {
        // Requests the four-permission contact set (two storage, two contact permissions) under
        // REQUEST_CODE_STORAGE.
        EasyPermissions.requestPermissions(PermissionRequest.Builder(this, REQUEST_CODE_STORAGE, *contactPermissions).build())

    }

    private fun requestCalendarPermission() {
        // Both calendar permissions are requested together; a grant runs the calendar update, a
        // denial reports "4" or "8".
        EasyPermissions.requestPermissions(PermissionRequest.Builder(this, ACTIVITY_CODE_CAMERA_CALENDAR, *calendarPermissions).build())
    }

    /**
     * 上报注册和登录
     * @param scene 1：注册  2：登录
     */
    private fun reportRegisterOrLogin(scene: String? = "") {
        // A null or empty scene sends the same buried code as scene "2", but without the Login
        // analytics event; scenes other than "1" and "2" report nothing.
        if (scene == null || scene.isEmpty()) {
            SeaUtils.reportBuried("10002", "APPDEV01")
            return
        }
        if ("1" == scene) {
            SensorsManager.trackEventWithData("Register_galrirex", RegisteredStatusBean("客户端", "1", ""))
            SeaUtils.reportBuried("10001", "APPDEV01")
        } else if ("2" == scene) {
            SensorsManager.trackEventWithData("Login_galrirex", LoginStatusBean("1", ""))
            SeaUtils.reportBuried("10002", "APPDEV01")
        }
    }
    /**
     * 下载APK
     */
    private fun showDownloadApkDialog(){
        // Reads the popup config from assets on each call and shows it only when the intercepted
        // link is non-empty.
        val bean = Gson().fromJson(JsonUtil.getInstance().readAssetsJson(this, "downApk.json"), PopWinBean::class.java)
        bean.confirmButtonTitle.jumpUrl = jumpUrl
        if (!TextUtils.isEmpty(bean.confirmButtonTitle.jumpUrl)) {
            CmsSystemUpdateManager.getInstance().showSystemUpdate(this, bean, false)
        }
    }
    /**
     * 记录登录手机号等用户属性
     */
    private fun recordLoginPhone(phone:String) {
        val resoult = SensorsManager
        // The raw phone number becomes the analytics user id, while the profile stores only its
        // MD5 hash, and only once per user.
        resoult.setUserUniqueId(phone)
        val userPhone = Md5Utils.md5String(phone)
        // The last-login time is formatted in the device's locale and time zone with millisecond
        // precision, for example 2000-01-01 08:00:00.000.
        val formatter = SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.getDefault())
        val date = Date()
        val lastLoginTime = formatter.format(date)
        resoult.setProfile("Lastlogintime", lastLoginTime)
        resoult.setProfileOnce("Userphone", userPhone)
        resoult.setProfile("RegistrationId", "")
    }

    /**
     * 处理选中的联系人
     */
    private fun handleContactPicked(data: Intent?) {
        // A null intent returns without replying, so the stored contact request gets no answer.
        if (data == null) {
            return
        }
        if (contactsManager == null) {
            contactsManager = ContactsManager(this)
        }
        contactsManager?.fetchPersonPhone(data, object : ContactsManager.OnGetPersonPhoneCallback {
            // Success replies CODE_H5_SUCCESS with the picked name and phone, an empty key and
            // handleType "contact".
            override fun onSuccess(name: String, phone: String) {
                contactData?.let {
                    val params = ContactUserParams(name, phone)
                    val resp = WebCallBackParams()
                    resp.name = params.name
                    resp.phone = params.phoneNumber
                    resp.key = ""
                    resp.handleType = contactHandleType
                    val result = BaseEventBean<WebCallBackParams>()
                    result.code = CODE_H5_SUCCESS
                    result.message = "成功"
                    result.data = resp
                    val callbackDatas = Gson().toJson(result)
                    WebViewHelper.loadUrl(this@CommonWebActivity, webView, WebViewHelper.buildCallbackUrl(it.callback, callbackDatas))
                }
            }
            // A failure is reported to H5 as CODE_H5_LIMIT "未授权" with handleType "contact"; the
            // error code and message are not included in the reply.
            override fun onFailed(errorCode: Int, errorMsg: String) {
                contactData?.let {
                    val jsonobject = JSONObject()
                    try {
                        jsonobject.put("errorCode", "" + errorCode.toString())
                        jsonobject.put("errorMsg", errorMsg)
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                    val params = WebCallBackParams()
                    params.handleType = contactHandleType
                    val result = BaseEventBean<WebCallBackParams>()
                    result.code = CODE_H5_LIMIT
                    result.message = "未授权"
                    result.data = params
                    val data = Gson().toJson(result)
                    WebViewHelper.loadUrl(this@CommonWebActivity, webView, WebViewHelper.buildCallbackUrl(it.callback, data))
                }
            }
            // An error gets the same CODE_H5_LIMIT reply as onFailed; its error code is not sent
            // to H5.
            override fun onError(errorCode: Int) {
                contactData?.let {
                    val jsonobject = JSONObject()
                    try {
                        jsonobject.put("errorCode", "" + errorCode.toString())
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                    val params = WebCallBackParams()
                    params.handleType = contactHandleType
                    val result = BaseEventBean<WebCallBackParams>()
                    result.code = CODE_H5_LIMIT
                    result.message = "未授权"
                    result.data = params
                    val data = Gson().toJson(result)
                    WebViewHelper.loadUrl(this@CommonWebActivity, webView, WebViewHelper.buildCallbackUrl(it.callback, data))
                }
            }
        })
    }

    private  fun dismissProgress(){

    }

    private fun onActivityCreatedHook(activity: Activity?) {

    }

}
