/*
 * Hosts an H5 page in an X5 web activity and answers the page's native requests: contacts,
 * calendar, location, image saving, sharing, app or mini-program jumps, ID and bank-card capture,
 * liveness and login. A request arrives in onEventMainThread as an event whose payload is a
 * ProtocolJsonData holding a data object and a callback. The handler stores that payload in the
 * callback field for its feature, then calls the view model, opens a page or asks EasyPermissions
 * for permissions. Results come back through onAllPermissionsGranted, onPermissionsDenied,
 * onActivityResult or later events. Each result builds an event bean from a code, a message and
 * WebCallBackParams, turns it into JSON with Gson and runs it in the page through
 * WebViewHelper.buildCallbackJs and callJs. A new request of the same kind replaces the stored
 * field, so each reply goes to the request stored last.
 */
package pp.elvodex.credit.h5.view

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Bundle
import android.text.TextUtils
import android.util.Base64
import android.view.View
import androidx.lifecycle.Observer
import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.facade.callback.NavCallback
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
import com.elvodex.middlemodule.account.AccountHelper
import com.elvodex.middlemodule.account.JTBAccountResp
import com.elvodex.middlemodule.base.BaseDialogFragment
import com.elvodex.middlemodule.bean.BaseLoanResp
import com.elvodex.middlemodule.bean.LoginResp
import com.elvodex.middlemodule.bean.PopWinBean
import com.elvodex.middlemodule.eventbus.EventBusManager
import com.elvodex.middlemodule.eventbus.EventBusParams
import com.elvodex.middlemodule.interpreter.events.AbstractEPStrategy
import com.elvodex.middlemodule.interpreter.events.CODE_H5_CANCEL
import com.elvodex.middlemodule.interpreter.events.CODE_H5_FAILED
import com.elvodex.middlemodule.interpreter.events.CODE_H5_LIMIT
import com.elvodex.middlemodule.interpreter.events.CODE_H5_SUCCESS
import com.elvodex.middlemodule.interpreter.events.EventProtocolUtil
import com.elvodex.middlemodule.router.RouterUtils
import com.elvodex.middlemodule.sensorsdata.SensorsManager
import com.elvodex.middlemodule.sensorsdata.bean.FloattingLayerBean
import com.elvodex.middlemodule.sensorsdata.bean.LoginStatusBean
import com.elvodex.middlemodule.sensorsdata.bean.RegisteredStatusBean
import com.elvodex.middlemodule.sensorsdata.bean.SubmitDataStatusBean
import com.elvodex.middlemodule.utils.ActivityHelper
import com.elvodex.middlemodule.utils.CmsSystemUpdateManager
import com.elvodex.middlemodule.utils.HttpUtils
import com.elvodex.middlemodule.utils.ImageSaveUtil
import com.elvodex.middlemodule.utils.ProgressDialogUtil
import com.elvodex.middlemodule.utils.StackManager
import com.elvodex.middlemodule.webview.WebViewHelper
import com.elvodex.middlemodule.widget.dialog.BaseDialog
import com.elvodex.middlemodule.widget.dialog.DialogHelper
import com.elvodex.middlemodule.widget.dialog.IBaseDialogOnClickListener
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
import pp.product.credit.webview.ui.BaseCustomizeX5WebActivity
import pp.product.credit.webview.ui.WebViewParams
import pp.elvodex.credit.h5.model.WebCallBackParams
import pp.elvodex.credit.h5.model.XDJSBridge
import pp.elvodex.credit.h5.viewmodel.CommonWebViewModel
import pp.elvodex.credit.liveness.model.bean.LivenessData
import pp.elvodex.credit.utils.CallPhoneDialogHelper
import pp.elvodex.credit.utils.calendar.CalendarManager
import pp.elvodex.credit.utils.contract.ContactUserParams
import pp.elvodex.credit.utils.contract.ContactsManager
import pp.elvodex.credit.utils.seaStats.SeaUtils
import pp.elvodex.credit.utils.seaStats.utils.BluetoothUtils
import pub.devrel.easypermissions.EasyPermissions
import pub.devrel.easypermissions.PermissionRequest

/**
 * 描述: H5交互页面,包含定制功能如:授权,相机等
 */
@Route(path = "/app/page_customize_common_webview")
class CustomizeCommonWebActivity : BaseCustomizeX5WebActivity(), EasyPermissions.PermissionCallbacks {
    /**
     * Makes onResume skip its reload once, because the first resume follows the load started in
     * initViews. Example: open the page (resume 1 is skipped), come back from the camera (resume 2
     * reloads when refreshOnResume is true).
     */
    private var skipFirstResume = true
    /**
     * Pending contact request. Set by key_get_contactinfo and read by the permission dialog,
     * onPermissionsDenied, onActivityResult and handleContactPicked when they send their reply.
     */
    private var contactCallback: AbstractEPStrategy.ProtocolJsonData? = null
    /**
     * Set by key_update_calendar. Answered in onAllPermissionsGranted once
     * CalendarManager.operationCalendar reports, or in onPermissionsDenied with a deny type.
     */
    private var calendarCallback: AbstractEPStrategy.ProtocolJsonData? = null
    /**
     * Set by key_get_calendar_switch and answered from CalendarManager.isNeedOpenCalendarSwitch,
     * with no permission request first.
     */
    private var calendarSwitchCallback: AbstractEPStrategy.ProtocolJsonData? = null
    /**
     * Set by key_event_share. A share that fails to start is answered at once; the result of a
     * started share is answered later through this field by key_event_wx_share.
     */
    private var shareCallback: AbstractEPStrategy.ProtocolJsonData? = null
    /**
     * Holds the request whose data carries imageBase64. It is read only once a REQUEST_STORAGE
     * permission result arrives.
     */
    private var saveImageCallback: AbstractEPStrategy.ProtocolJsonData? = null
    /**
     * Set by key_open_liveness and answered by key_liveness_cancle, key_liveness_fail and
     * key_liveness_finish.
     */
    private var livenessCallback: AbstractEPStrategy.ProtocolJsonData? = null
    /**
     * Payload of key_liveness_finish. Its creditOrderId is copied into the success reply when
     * notifyAuthResult reports true.
     */
    private var livenessData: LivenessData? = null
    private var antiFraudCallback: AbstractEPStrategy.ProtocolJsonData? = null
    /**
     * Set by key_goto_bankcard before the bind page opens. It is cleared together with
     * bankCardBound right after the success reply, so the page gets that reply once.
     */
    private var bankCardCallback: AbstractEPStrategy.ProtocolJsonData? = null
    /**
     * Set by key_open_ocr and answered by key_ocr_finish, key_ocr_cancle and key_ocr_fail.
     */
    private var ocrCallback: AbstractEPStrategy.ProtocolJsonData? = null
    /**
     * Shared by key_event_identify and key_event_identify_bank. Answered after the camera
     * permission result and by the key_identify_* events, including the failure event posted when
     * reading the request-code-3 result throws.
     */
    private var identifyCallback: AbstractEPStrategy.ProtocolJsonData? = null
    /**
     * Set by key_event_jump_url. A type 2 jump is answered at once; a type 1 launch that starts is
     * answered later by key_event_wx_jump.
     */
    private var jumpCallback: AbstractEPStrategy.ProtocolJsonData? = null
    /**
     * Last login response from key_event_sy_login_success. Its content fills the JTBAccountResp
     * handed to AccountHelper.
     */
    private var loginResp: BaseLoanResp<LoginResp>? = null
    /**
     * Owned by this activity. Its loadingLiveData drives the progress dialog observed in onCreate.
     * Its fields carry the OCR, liveness and upload values from the event handlers to the view
     * model calls that use them.
     */
    private val viewModel = CommonWebViewModel()
    /**
     * URL of the last intercepted link ending in .apk. It is the download dialog's jump target and
     * is read by both REQUEST_UPDATE_APK branches.
     */
    private var apkUrl = ""
    /**
     * When true, webUrl from the params holds HTML source, which is passed to loadHtml instead of
     * loadUrl.
     */
    private var loadHtml = false
    /**
     * Set when key_bankcard_bind_success arrives. If the activity is not resumed at that moment,
     * onResume sends the pending success reply and resets this flag.
     */
    private var bankCardBound: Boolean = false
    private var unusedCounter: Int = 0
    /**
     * Whether onResume reloads the web view. The first resume that reaches this check is still
     * skipped through skipFirstResume.
     */
    private var refreshOnResume = false
    /**
     * True between onResume and onPause. key_bankcard_bind_success replies at once only while it
     * is true; otherwise onResume sends the reply.
     */
    private var resumed = false
    /**
     * Used only as text: in the share analytics event and as the message of the key_event_wx_share
     * reply.
     */
    private var wxShareType = 0
    /**
     * Set by key_get_location_info. Answered after the location permission result; on a grant, the
     * reply waits until NativeLocationHelper reports.
     */
    private var locationCallback: AbstractEPStrategy.ProtocolJsonData? = null
    private var contactUrlCallback: AbstractEPStrategy.ProtocolJsonData? = null
    /**
     * Put into handleType of every contact reply: success, cancel, denial and lookup failures.
     */
    private val handleType: String = "contact"
    private val addressBookUrlKey: String = "addressBookUrl"
    /**
     * Created on the first picked contact in handleContactPicked and reused for later picks.
     */
    private var contactsManager: ContactsManager? = null
    /**
     * Copy of webUrl made in initParams when loadHtml is true; initViews loads it as HTML.
     */
    private var htmlContent: String = ""

    // 日历权限
    private val calendarPermissions = arrayOf("android.permission.WRITE_EXTERNAL_STORAGE",
            "android.permission.READ_EXTERNAL_STORAGE",
            "android.permission.READ_CALENDAR",
            "android.permission.WRITE_CALENDAR")
    // 通讯录权限
    private val contactPermissions = arrayOf("android.permission.WRITE_EXTERNAL_STORAGE",
            "android.permission.READ_EXTERNAL_STORAGE",
            "android.permission.READ_CONTACTS",
            "android.permission.WRITE_CONTACTS")

    // 位置权限
    private val locationPermissions = arrayOf("android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION")

    // 存储权限
    private val storagePermissions = arrayOf("android.permission.WRITE_EXTERNAL_STORAGE",
            "android.permission.READ_EXTERNAL_STORAGE")

    // 读取设备状态
    private val phonePermissions = arrayOf("android.permission.READ_PHONE_STATE")

    // 相机权限
    private val cameraPermissions = arrayOf("android.permission.CAMERA")

    /**
     * Page address, or the HTML source itself when loadHtml is true. An empty value makes
     * initViews finish the activity and makes onResume return before its reload checks.
     */
    protected var webUrl: String = ""

    /**
     * Copies the navigation params into the base activity's page fields. With params null every
     * field keeps its default, so webUrl stays empty and initViews finishes the activity.
     */
    override fun initParams() {
        super.initParams()
        if (null != params) {
            webUrl = params.webUrl ?: ""
            pageTitle = params.title
            receiveTitle = params.isReceiveTitle
            httpMethod = params.requestMethod
            postData = params.postBody
            refreshOnResume = params.refreshOnResume
            loadHtml = params.isLoadHtml
            if (loadHtml) htmlContent = webUrl
        }
    }

    /**
     * Lets other code switch reload-on-resume after creation; onResume reads the value on every
     * resume.
     */
    fun setRefreshOnResume(refreshOnResume: Boolean) {
        this.refreshOnResume = refreshOnResume
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // alive lives in the companion object, so there is one flag for all instances. onCreate
        // sets it, onDestroy clears it, and isAlive() reads it.
        alive = true
        // The observer is bound to this activity's lifecycle and is removed on destroy. true shows
        // the shared progress dialog and false dismisses it.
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
        alive = false
    }

    override fun initViews() {
        super.initViews()
        titleBar.hideBackBtn()
        // initParams sets htmlContent equal to webUrl whenever loadHtml is true. So an empty
        // webUrl finishes the activity in both branches, before anything loads.
        if (TextUtils.isEmpty(webUrl)) {
            if (!loadHtml) {
                finish()
                return
            } else if (TextUtils.isEmpty(htmlContent)) {
                finish()
                return
            }
        }

        if (loadHtml) {
            loadHtml(htmlContent)
        } else {
            loadUrl(webUrl)
        }
    }

    /**
     * Three cases. With receiveTitle, only non-empty titles from the page are applied. Otherwise a
     * preset pageTitle wins and page titles are ignored. With neither, every title is passed on,
     * empty ones included.
     */
    override fun setWebTitle(title: String) {
        if (receiveTitle) {
            if (!TextUtils.isEmpty(title)) {
                super.setWebTitle(title)
            }
        } else if (!TextUtils.isEmpty(pageTitle)) {
            // do nothing
        } else {
            super.setWebTitle(title)
        }
    }

    override fun openUrl(url: String) {
        if (url.startsWith("tel:")) {
            CallPhoneDialogHelper.showCallPhoneDialog(this, url)
        } else if (url.startsWith("mailto:")) {
            ActivityHelper.sendTo(this, url)
        } else if (url.startsWith("alipays://") || url.startsWith("alipay://")) {
            if (!ActivityHelper.tryOpenUrl(this, url)) {
                ToastUtil.showText(this, "未检测到支付宝客户端，请安装后重试")
            }
        } else if (url.startsWith("weixin://")) {
            if (!ActivityHelper.tryOpenUrl(this, url)) {
                ToastUtil.showText(this, "未检测到微信客户端，请安装后重试")
            }
        } else if (url.startsWith("market://")) {
            ActivityHelper.openAppMarket(this, url)
        } else if (!url.startsWith("hengchang://")) {
            if (url.endsWith(".apk")) {
                // Must be set before showDownloadApkDialog, which reads apkUrl as the button's
                // jump URL.
                apkUrl = url
                SensorsManager.trackEventWithData("Submit_data_process_v33_galrirex",
                        SubmitDataStatusBean("下载链接$url", "拦截下载", "花鸭借钱"))
                this.showDownloadApkDialog()
            }
        }
    }

    override fun afterViewsCreated() {
        super.afterViewsCreated()
        // One bridge instance is registered under both names, so page scripts calling either
        // talvinia or local_obj reach the same object bound to the same webView.
        val bridge = XDJSBridge(this, webView)
        webView.addJavascriptInterface(bridge, "talvinia")
        webView.addJavascriptInterface(bridge, "local_obj")
    }

    /**
     * Handles three request codes. REQUEST_CONTACTS comes from the contact picker; code 3 carries
     * the ID-card image bytes; code 4 points to the cached bank-card photo. Any other code is left
     * to the base class call above.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            // REQUEST_CONTACTS is also a permission request code; here it comes from
            // ActivityHelper.pickContact in onAllPermissionsGranted. Any result other than
            // RESULT_OK, a back press included, reaches the page as CODE_H5_CANCEL.
            REQUEST_CONTACTS -> if (resultCode != Activity.RESULT_OK) {
                this.contactCallback?.run {
                    val strategyParams = WebCallBackParams()
                    strategyParams.handleType = this@CustomizeCommonWebActivity.handleType
                    val protocolBean = EventProtocolUtil.creatEventBean(CODE_H5_CANCEL, "用户取消操作", strategyParams)
                    val json = Gson().toJson(protocolBean)
                    val js = WebViewHelper.buildCallbackJs(callback, json)
                    WebViewHelper.callJs(this@CustomizeCommonWebActivity, webView, js)
                }
            } else {
                handleContactPicked(data)
            }
            3 -> if (resultCode == Activity.RESULT_OK) {
                // The catch covers only reading the extra and posting the task. The task runs
                // later on the work thread, outside this try.
                try {
                    if (data != null) {
                        // Read on the main thread before posting, so the task captures the byte
                        // array rather than the Intent.
                        val bytes = data.getByteArrayExtra("idcardimg_bitmap")
                        ThreadManager.post(ThreadManager.WORK_THREAD_TYPE, Runnable {
                            SensorsManager.trackEventWithData("Submit_data_process_v33_galrirex",
                                    SubmitDataStatusBean("ocr识别完成", "身份认证", "花鸭借钱"))
                            // 身份证照片
                            if (null != bytes) {
                                // Uploads only when the extra was present; a missing extra sends
                                // nothing to the page from here.
                                viewModel.uploadOcrImage(bytes, viewModel.userBusinessId.toString(), "", "frontToBack")
                            }
                        })
                    }
                } catch (t: Throwable) {
                    EventBus.getDefault().post(EventBusParams("key_identify_fail", ""))
                }

            } else {
                SensorsManager.trackEventWithData("Submit_data_process_v33_galrirex",
                        SubmitDataStatusBean("ocr取消", "身份认证", "花鸭借钱"))
                // Send Event
                EventBus.getDefault().post(EventBusParams("key_identify_cancle", ""))
            }
            4 -> if (resultCode == Activity.RESULT_OK) {
                SensorsManager.trackEventWithData("Submit_data_process_v33_galrirex",
                        SubmitDataStatusBean("银行卡拍照完成", "银行卡", "花鸭借钱"))
                // 处理拍照完成事件
                val uri = PathUtil.getInstance().cachePath + "bankCard.jpg"
                // Reads the photo the capture flow wrote to the cache path. For a missing file,
                // File.length() returns 0, so the size event reports zero.
                val file = File(uri)
                val fileDescription = "原图大小 -- > ${FileUtils.formatFileSize(file.length())}"
                SensorsManager.trackEventWithData("Submit_data_process_v33_galrirex",
                        SubmitDataStatusBean(fileDescription, "身份信息", "花鸭借钱"))
                // 压缩图片
                val newFile = CompressHelper.getDefault(applicationContext).compressToFile(file)
                val newFileDescription = "压缩后的大小 -- > ${FileUtils.formatFileSize(newFile.length())}"
                SensorsManager.trackEventWithData("Submit_data_process_v33_galrirex",
                        SubmitDataStatusBean(newFileDescription, "身份信息", "花鸭借钱"))
                // BitmapFactory.decodeFile returns null when the compressed file cannot be
                // decoded.
                val bitmap = BitmapFactory.decodeFile(newFile.absolutePath)
                val bytes = Base64Util.bitmapToBytes(bitmap)
                viewModel.uploadBankCardImage(bytes, viewModel.userBusinessId.toString(), "")
            } else {
                SensorsManager.trackEventWithData("Submit_data_process_v33_galrirex",
                        SubmitDataStatusBean("银行卡取消拍照", "银行卡", "花鸭借钱"))
                // Send Event
                EventBus.getDefault().post(EventBusParams("key_identify_cancle", ""))
            }
        }
    }

    /**
     * Resolves the name and phone of the picked contact and replies to contactCallback. Success
     * sends CODE_H5_SUCCESS with name, phone and an empty key; onFailed and onError both send
     * CODE_H5_LIMIT with "未授权". A null Intent returns at once and the page gets no reply.
     */
    private fun handleContactPicked(data: Intent?) {
        if (data == null) {
            return
        }
        if (contactsManager == null) {
            contactsManager = ContactsManager(this)
        }

        contactsManager?.run {
            fetchPersonPhone(data, object : ContactsManager.OnGetPersonPhoneCallback {
                override fun onSuccess(name: String, phoneNumber: String) {
                    contactCallback?.run {
                        val contactUserParams = ContactUserParams(name, phoneNumber)
                        val strategyParams = WebCallBackParams()
                        strategyParams.name = contactUserParams.name
                        strategyParams.phone = contactUserParams.phoneNumber
                        strategyParams.key = ""
                        strategyParams.handleType = this@CustomizeCommonWebActivity.handleType
                        val protocolBean = EventProtocolUtil.creatEventBean(CODE_H5_SUCCESS, "成功", strategyParams)
                        val json = Gson().toJson(protocolBean)
                        val js = WebViewHelper.buildCallbackJs(callback, json)
                        WebViewHelper.callJs(this@CustomizeCommonWebActivity, webView, js)
                    }
                }

                override fun onFailed(errorCode: Int, errorMsg: String) {
                    contactCallback?.run {
                        val json = JSONObject()
                        try {
                            json.put("errorCode", errorCode.toString() + "")
                            json.put("errorMsg", errorMsg)
                        } catch (e: JSONException) {
                            e.printStackTrace()
                        }

                        val strategyParams = WebCallBackParams()
                        strategyParams.handleType = this@CustomizeCommonWebActivity.handleType
                        val protocolBean = EventProtocolUtil.creatEventBean(CODE_H5_LIMIT, "未授权", strategyParams)
                        val jsBox = Gson().toJson(protocolBean)
                        val js = WebViewHelper.buildCallbackJs(callback, jsBox)
                        WebViewHelper.callJs(this@CustomizeCommonWebActivity, webView, js)
                    }
                }

                override fun onError(errorCode: Int) {
                    contactCallback?.run {
                        val json = JSONObject()
                        try {
                            json.put("errorCode", errorCode.toString() + "")
                        } catch (e: JSONException) {
                            e.printStackTrace()
                        }

                        val strategyParams = WebCallBackParams()
                        strategyParams.handleType = this@CustomizeCommonWebActivity.handleType
                        val protocolBean = EventProtocolUtil.creatEventBean(CODE_H5_LIMIT, "未授权", strategyParams)
                        val jsBox = Gson().toJson(protocolBean)
                        val js = WebViewHelper.buildCallbackJs(callback, jsBox)
                        WebViewHelper.callJs(this@CustomizeCommonWebActivity, webView, js)
                    }

                }
            })
        }
    }

    /**
     * Dispatches page requests and native results by event key. A request handler stores its
     * ProtocolJsonData, copies fields from its data into the view model and starts the action. A
     * result handler replies through the stored field, and only when that field is set. Keys not
     * listed return without action.
     */
    override fun onEventMainThread(event: EventBusParams) {
        super.onEventMainThread(event)
        // When the payload is not a ProtocolJsonData, the as? cast yields null and null == false
        // is false. So result events carrying a String, BaseResp, LivenessData or
        // WebCallBackParams still reach the when.
        if ((event.`object` as? AbstractEPStrategy.ProtocolJsonData)?.isFrom(this) == false) return   // another screen's page
        when (event.key) {
            "key_open_ocr" -> {
                // A null or differently typed object makes this cast throw, so request events must
                // carry a ProtocolJsonData.
                ocrCallback = event.`object` as AbstractEPStrategy.ProtocolJsonData
                ocrCallback?.let {
                    // riskControlUserGid
                    if (it.data!!.has("riskControlUserGid")) {
                        viewModel.userGid = it.data!!.get("riskControlUserGid").asString
                    }
                    //photoAlbumType
                    if (it.data!!.has("photoAlbumType")) {
                        viewModel.photoAlbumType = it.data!!.get("photoAlbumType").asString
                    }
                    // sdkTypeFront
                    val sdkTypeFront = it.data!!.get("sdkTypeFront").asString
                    viewModel.sdkType = sdkTypeFront
                    val userGid = it.data!!.get("userGid").asString
                    viewModel.userBusinessId = userGid
                    // authenticationType, 缺省为 "0"
                    val ocrFlag = if (it.data!!.has("authenticationType")) it.data!!.get("authenticationType").asString else "0"
                    viewModel.ocrFlag = ocrFlag

                    // newProcess, 缺省为 "0"
                    val newProcess = if (it.data!!.has("newProcess")) it.data!!.get("newProcess").asString else "0"
                    viewModel.pendingUrl = newProcess
                }
                // 开启OCR
                viewModel.openIdCardOcr()
            }

            "key_event_identify" -> {
                // Same parsing as key_open_ocr, plus optional fuc into bizType and type read as an
                // Int. The camera permission result then decides the next step: a grant calls
                // viewModel.startAuth, a denial replies CODE_H5_CANCEL.
                identifyCallback = event.`object` as AbstractEPStrategy.ProtocolJsonData
                identifyCallback?.let {
                    // fuc
                    if (it.data!!.has("fuc")) {
                        viewModel.bizType = it.data!!.get("fuc").asString
                    }
                    // type
                    if (it.data!!.has("type")) {
                        viewModel.type = it.data!!.get("type").asInt
                    }
                    // riskControlUserGid
                    if (it.data!!.has("riskControlUserGid")) {
                        viewModel.userGid = it.data!!.get("riskControlUserGid").asString
                    }
                    //photoAlbumType
                    if (it.data!!.has("photoAlbumType")) {
                        viewModel.photoAlbumType = it.data!!.get("photoAlbumType").asString
                    }
                    // sdkTypeFront
                    val sdkTypeFront = it.data!!.get("sdkTypeFront").asString
                    viewModel.sdkType = sdkTypeFront
                    val userGid = it.data!!.get("userGid").asString
                    viewModel.userBusinessId = userGid

                    // authenticationType, 缺省为 "0"
                    val ocrFlag = if (it.data!!.has("authenticationType")) it.data!!.get("authenticationType").asString else "0"
                    viewModel.ocrFlag = ocrFlag

                    // newProcess, 缺省为 "0"
                    val newProcess = if (it.data!!.has("newProcess")) it.data!!.get("newProcess").asString else "0"
                    viewModel.pendingUrl = newProcess
                }
                //身份证识别第一步
                requestCameraPermission()
            }

            "key_get_contacturl" -> {
                contactUrlCallback = event.`object` as AbstractEPStrategy.ProtocolJsonData
            }

            "key_event_sy_login_success" -> {
                // The generic argument is erased, so this cast checks only BaseLoanResp; a wrong
                // content type shows up only when content is read.
                loginResp = event.`object` as BaseLoanResp<LoginResp>
                // Without content the login counts as failed. The server message is tracked and
                // shown, and the handler returns before any account is stored.
                if (loginResp?.content == null) {
                    clearLoginState()
                    SensorsManager.trackEventWithData("Login_galrirex",
                            LoginStatusBean("0", loginResp?.message))
                    ToastUtil.showText(this, loginResp?.message)
                    ThreadManager.postDelayed(ThreadManager.WORK_THREAD_TYPE, Runnable { }, 2500)
                    return
                }

                // The account is stored before navigation and before key_login_success is posted,
                // so both run with it already set.
                val jtbAccountResp = JTBAccountResp().apply {
                    userToken = loginResp?.content?.userToken
                    scene = loginResp?.content?.scene.toString()
                    userGid = loginResp?.content?.userGid
                    phone = loginResp?.content?.mobile
                    userId = loginResp?.content?.userid
                    subChannelCode = loginResp?.content?.subChannelCode
                    lmAccessToken = loginResp?.content?.lmAccessToken
                }
                AccountHelper.setAccount(jtbAccountResp)
                AccountHelper.setStartTimeFlag(System.currentTimeMillis())
                //神策数据统计
                val phone = jtbAccountResp.phone
                // mobile must be non-null, or the !! throws before navigation.
                reportUserLogin(phone!!)
                reportLoginScene(jtbAccountResp.scene.toString())
                // Routes the top activity of the stack, which need not be this one, to one of two
                // pages chosen by isShowProtist. Both get the index URL under web_param and
                // FLAG_ACTIVITY_CLEAR_TOP.
                val indexWebParams: WebViewParams = WebViewParams("", HttpUtils.indexUrl())
                val bundle: Bundle = Bundle()
                bundle.putSerializable("web_param", indexWebParams)
                var pagePath = if (AccountHelper.isShowProtist()) "/app/page_home" else "/app/page_common_webview"
                RouterUtils.navigate(StackManager.getInstance().getTopActivity(), pagePath,
                        bundle, Intent.FLAG_ACTIVITY_CLEAR_TOP, null, object : NavCallback() {
                    override fun onArrival(postcard: Postcard?) {
                    }
                })
                // 发送登录事件
                EventBusManager.postEventWithExtra("key_login_success", "", "")
            }

            "key_event_sy_login_fail" -> {
                // The payload is the error text. It goes to analytics, while the user sees a fixed
                // message.
                val errorMsg = event.`object` as String
                clearLoginState()
                SensorsManager.trackEventWithData("Login_galrirex",
                        LoginStatusBean("0", errorMsg))
                ToastUtil.showText(this, "信息获取失败,请尝试其他方式登录")
                ThreadManager.postDelayed(ThreadManager.WORK_THREAD_TYPE, Runnable { }, 2500)
            }

            "key_event_share" -> {
                // 三方分享
                shareCallback = event.`object` as AbstractEPStrategy.ProtocolJsonData
                shareCallback?.let {
                    // All five share fields are read without has(), so each one must be present.
                    // Only a share that fails to start is answered here; the outcome of a started
                    // share arrives as key_event_wx_share.
                    val shareType = it.data!!.get("shareType").asInt
                    val shareUrl = it.data!!.get("shareUrl").asString
                    val shareContent = it.data!!.get("shareContent").asString
                    val shareImageUrl = it.data!!.get("shareImageUrl").asString
                    val shareTitle = it.data!!.get("shareTitle").asString
                    WXManager.getInstance().shareWebPage(StackManager.getInstance().getTopActivity(), shareType,
                            shareUrl, shareTitle, shareContent, shareImageUrl) { success: Boolean ->
                        if (!success) {
                            val strategyParams = WebCallBackParams()
                            val protocolBean = EventProtocolUtil.creatEventBean(CODE_H5_FAILED, "失败", strategyParams)
                            val json = Gson().toJson(protocolBean)
                            val js = WebViewHelper.buildCallbackJs(it.callback, json)
                            WebViewHelper.callJs(this, webView, js)
                        }
                    }
                }
            }

            "key_save_and_open_weixin" -> {
                // 存储图片然后打开微信
                saveImageCallback = event.`object` as AbstractEPStrategy.ProtocolJsonData
                // The image is decoded and saved in onAllPermissionsGranted under REQUEST_STORAGE,
                // so nothing happens until the permission result arrives.
                requestStoragePermission()
            }

            "key_update_calendar" -> {
                calendarCallback = event.`object` as AbstractEPStrategy.ProtocolJsonData
                requestCalendarPermission()
            }

            "key_get_calendar_switch" -> {
                calendarSwitchCallback = event.`object` as AbstractEPStrategy.ProtocolJsonData
                calendarSwitchCallback?.let {
                    // isOpen true replies CODE_H5_SUCCESS and false replies CODE_H5_FAILED, both
                    // with an empty message.
                    CalendarManager.isNeedOpenCalendarSwitch { isOpen: Boolean ->
                        val strategyParams = WebCallBackParams()
                        val protocolBean = EventProtocolUtil.creatEventBean(if (isOpen) CODE_H5_SUCCESS else CODE_H5_FAILED, "", strategyParams)
                        val json = Gson().toJson(protocolBean)
                        val js = WebViewHelper.buildCallbackJs(it.callback, json)
                        WebViewHelper.callJs(this, webView, js)
                    }
                }
            }

            "key_open_liveness" -> {
                livenessCallback = event.`object` as AbstractEPStrategy.ProtocolJsonData
                livenessCallback?.let {
                    // Unlike the OCR handlers, this one requires riskControlUserGid and
                    // sdkTypeFront. Both boolean flags default to false when absent.
                    viewModel.userGid = it.data!!.get("riskControlUserGid").asString
                    viewModel.sdkType = it.data!!.get("sdkTypeFront").asString

                    var unRequestSetStatus = false
                    if (it.data!!.has("unRequestSetStatus")) {
                        unRequestSetStatus = it.data!!.get("unRequestSetStatus").asBoolean
                    }
                    viewModel.unRequestSetStatus = unRequestSetStatus

                    var isUseNewAliYunKey = false
                    if (it.data!!.has("isUseNewAliYunKey")) {
                        isUseNewAliYunKey = it.data!!.get("isUseNewAliYunKey").asBoolean
                    }
                    // Kept in SharedManager under the same key name, not in the view model.
                    SharedManager.putBoolean("isUseNewAliYunKey", isUseNewAliYunKey)
                }
                // 开启活体
                viewModel.openLivenessPage()
            }

            "key_event_get_anti_fraut" -> {
                antiFraudCallback = event.`object` as AbstractEPStrategy.ProtocolJsonData
                antiFraudCallback?.run {
                    data!!.get("collectType").asString
                    data!!.get("isAppNames").asBoolean
                    data!!.get("mWaitCommitTime").asInt
                    data!!.get("mid").asString
                }
            }

            "key_goto_bankcard" -> {
                // This handler only stores the callback and opens the bind page; the reply waits
                // for key_bankcard_bind_success.
                bankCardCallback = event.`object` as AbstractEPStrategy.ProtocolJsonData

                RouterUtils.navigate(this, "/app/page_bind_bankcard")
            }

            "key_bankcard_bind_success" -> {
                // If the activity is paused when success arrives, the flag stays set and onResume
                // replies instead. Both paths clear the callback and the flag afterward, so the
                // page gets one reply.
                bankCardBound = true

                if (null != bankCardCallback) {
                    if (resumed) {
                        val strategyParams = WebCallBackParams()
                        val protocolBean = EventProtocolUtil.creatEventBean(CODE_H5_SUCCESS, "成功", strategyParams)
                        val json = Gson().toJson(protocolBean)
                        val js = WebViewHelper.buildCallbackJs(bankCardCallback!!.callback, json)
                        WebViewHelper.callJs(this, webView, js)
                        bankCardCallback = null
                        bankCardBound = false
                    }
                }
            }

            // ================OCR 相关============================

            // 身份识别完成
            "key_ocr_finish" -> {
                // notifyAuthResult reports through the observer: true answers ocrCallback with
                // CODE_H5_SUCCESS, false with CODE_H5_FAILED.
                viewModel.notifyAuthResult("8", Observer {
                    if (it) {
                        ocrCallback?.run {
                            val strategyParams = WebCallBackParams()
                            val protocolBean = EventProtocolUtil.creatEventBean(CODE_H5_SUCCESS, "成功", strategyParams)
                            val json = Gson().toJson(protocolBean)
                            val js = WebViewHelper.buildCallbackJs(callback, json)
                            WebViewHelper.callJs(this@CustomizeCommonWebActivity, webView, js)
                        }
                    } else {
                        ocrCallback?.run {
                            val strategyParams = WebCallBackParams()
                            val protocolBean = EventProtocolUtil.creatEventBean(CODE_H5_FAILED, "失败", strategyParams)
                            val json = Gson().toJson(protocolBean)
                            val js = WebViewHelper.buildCallbackJs(callback, json)
                            WebViewHelper.callJs(this@CustomizeCommonWebActivity, webView, js)
                        }
                    }

                })
            }

            // 用户取消OCR
            "key_ocr_cancle" -> {
                ocrCallback?.run {
                    val strategyParams = WebCallBackParams()
                    val protocolBean = EventProtocolUtil.creatEventBean(CODE_H5_CANCEL, "用户取消", strategyParams)
                    val json = Gson().toJson(protocolBean)
                    val js = WebViewHelper.buildCallbackJs(callback, json)
                    WebViewHelper.callJs(this@CustomizeCommonWebActivity, webView, js)
                }
            }

            // OCR失败
            "key_ocr_fail" -> {
                ocrCallback?.run {
                    val strategyParams = WebCallBackParams()
                    val protocolBean = EventProtocolUtil.creatEventBean(CODE_H5_FAILED, "失败", strategyParams)
                    val json = Gson().toJson(protocolBean)
                    val js = WebViewHelper.buildCallbackJs(callback, json)
                    WebViewHelper.callJs(this@CustomizeCommonWebActivity, webView, js)
                }
            }

            "key_event_identify_bank" -> {
                identifyCallback = event.`object` as AbstractEPStrategy.ProtocolJsonData
                identifyCallback?.let {
                    if (it.data!!.has("fuc")) {
                        viewModel.bizType = it.data!!.get("fuc").asString
                    }
                    // type
                    if (it.data!!.has("type")) {
                        viewModel.type = it.data!!.get("type").asInt
                    }
                    //riskControlUserGid
                    if (it.data!!.has("riskControlUserGid")) {
                        viewModel.userGid = it.data!!.get("riskControlUserGid").asString
                    }
                    //photoAlbumType
                    if (it.data!!.has("photoAlbumType")) {
                        viewModel.photoAlbumType = it.data!!.get("photoAlbumType").asString
                    }
                    // sdkTypeFront
                    val sdkTypeFront = it.data!!.get("sdkTypeFront").asString
                    viewModel.sdkType = sdkTypeFront
                    val userGid = it.data!!.get("userGid").asString
                    viewModel.userBusinessId = userGid
                    // authenticationType, 缺省为 "0"
                    val ocrFlag = if (it.data!!.has("authenticationType")) it.data!!.get("authenticationType").asString else "0"
                    viewModel.ocrFlag = ocrFlag

                    // newProcess, 缺省为 "0"
                    val newProcess = if (it.data!!.has("newProcess")) it.data!!.get("newProcess").asString else "0"
                    viewModel.pendingUrl = newProcess
                }
                requestCameraPermission()
            }

            // 用户取消识别
            "key_identify_cancle" -> {
                identifyCallback?.run {
                    val strategyParams = WebCallBackParams()
                    val protocolBean = EventProtocolUtil.creatEventBean(CODE_H5_CANCEL, "用户取消", strategyParams)
                    val json = Gson().toJson(protocolBean)
                    val js = WebViewHelper.buildCallbackJs(callback, json)
                    WebViewHelper.callJs(this@CustomizeCommonWebActivity, webView, js)
                }
            }

            //取消活体检测
            "key_liveness_cancle" -> {
                livenessCallback?.run {
                    val strategyParams = WebCallBackParams()
                    val protocolBean = EventProtocolUtil.creatEventBean(CODE_H5_CANCEL, "用户取消", strategyParams)
                    val json = Gson().toJson(protocolBean)
                    val js = WebViewHelper.buildCallbackJs(callback, json)
                    WebViewHelper.callJs(this@CustomizeCommonWebActivity, webView, js)
                }
            }

            //活体检测完成
            "key_liveness_finish" -> {
                // Stored before notifyAuthResult so the observer can copy creditOrderId into the
                // success reply.
                livenessData = event.`object` as LivenessData
                // 活体采集完成
                viewModel.notifyAuthResult("17", Observer {
                    if (it) {
                        livenessCallback?.run {
                            val strategyParams = WebCallBackParams()
                            livenessData?.run {
                                strategyParams.creditOrderId = creditOrderId
                            }
                            val protocolBean = EventProtocolUtil.creatEventBean(CODE_H5_SUCCESS, "成功", strategyParams)
                            val json = Gson().toJson(protocolBean)
                            val js = WebViewHelper.buildCallbackJs(callback, json)
                            WebViewHelper.callJs(this@CustomizeCommonWebActivity, webView, js)
                        }
                    } else {
                        livenessCallback?.run {
                            val strategyParams = WebCallBackParams()
                            val protocolBean = EventProtocolUtil.creatEventBean(CODE_H5_FAILED, "失败", strategyParams)
                            val json = Gson().toJson(protocolBean)
                            val js = WebViewHelper.buildCallbackJs(callback, json)
                            WebViewHelper.callJs(this@CustomizeCommonWebActivity, webView, js)
                        }
                    }

                })
            }

            //开启活体检测失败
            "key_liveness_fail" -> {
                livenessCallback?.run {
                    val strategyParams = WebCallBackParams()
                    val protocolBean = EventProtocolUtil.creatEventBean(CODE_H5_FAILED, "失败", strategyParams)
                    val json = Gson().toJson(protocolBean)
                    val js = WebViewHelper.buildCallbackJs(callback, json)
                    WebViewHelper.callJs(this@CustomizeCommonWebActivity, webView, js)
                }
            }

            // 识别失败
            "key_identify_fail" -> {
                identifyCallback?.run {
                    val strategyParams = WebCallBackParams()
                    val protocolBean = EventProtocolUtil.creatEventBean(CODE_H5_FAILED, "失败", strategyParams)
                    val json = Gson().toJson(protocolBean)
                    val js = WebViewHelper.buildCallbackJs(callback, json)
                    WebViewHelper.callJs(this@CustomizeCommonWebActivity, webView, js)
                }
            }

            //身份信息识别完成后
            "key_identify_finish" -> {
                // The payload is a WebCallBackParams built by the sender, and it becomes the
                // params of the success reply.
                val strategyParams = event.`object` as WebCallBackParams
                identifyCallback?.run {
                    val protocolBean = EventProtocolUtil.creatEventBean(CODE_H5_SUCCESS, "成功", strategyParams)
                    val json = Gson().toJson(protocolBean)
                    val js = WebViewHelper.buildCallbackJs(callback, json)
                    WebViewHelper.callJs(this@CustomizeCommonWebActivity, webView, js)
                }
            }

            // 拉起小程序或外部App
            "key_event_jump_url" -> {
                jumpCallback = event.`object` as AbstractEPStrategy.ProtocolJsonData
                jumpCallback?.let {
                    // type 1 launches a mini program from id, path and miniprogramType. type 2
                    // opens path as an app link and replies at once with success or failure. Any
                    // other type does nothing and sends no reply.
                    val type = it.data!!.get("type").asInt
                    when (type) {
                        1 -> { //小程序拉取
                            val originId = it.data!!.get("id").asString
                            val path = it.data!!.get("path").asString
                            val miniprogramType = it.data!!.get("miniprogramType").asInt
                            // Only a failed launch is answered here. A launch that starts is
                            // answered when key_event_wx_jump delivers the mini program's Resp.
                            WXManager.getInstance().launchMiniProgram(1, originId, path, miniprogramType) { success: Boolean ->
                                if (!success) {
                                    val strategyParams = WebCallBackParams()
                                    val protocolBean = EventProtocolUtil.creatEventBean(CODE_H5_FAILED, "", strategyParams)
                                    val json = Gson().toJson(protocolBean)
                                    val js = WebViewHelper.buildCallbackJs(it.callback, json)
                                    WebViewHelper.callJs(this, webView, js)
                                }
                            }
                        }
                        2 -> { //App拉起
                            val path = it.data!!.get("path").asString
                            val ret = ActivityHelper.tryOpenUrl(this, path)
                            if (!ret) {
                                ToastUtil.showText(this@CustomizeCommonWebActivity, "未检测到支付宝客户端，请安装后重试")
                            }
                            jumpCallback?.run {
                                val strategyParams = WebCallBackParams()
                                val protocolBean = EventProtocolUtil.creatEventBean(if (ret) CODE_H5_SUCCESS else CODE_H5_FAILED, "", strategyParams)
                                val json = Gson().toJson(protocolBean)
                                val js = WebViewHelper.buildCallbackJs(callback, json)
                                WebViewHelper.callJs(this@CustomizeCommonWebActivity, webView, js)
                            }
                        }
                    }
                }
            }

            // 位置服务
            "key_get_location_info" -> {
                locationCallback = event.`object` as AbstractEPStrategy.ProtocolJsonData
                // The reply comes from the permission callbacks: a grant starts location and a
                // Bluetooth scan, a denial replies CODE_H5_FAILED.
                this@CustomizeCommonWebActivity.requestLocationPermission()
            }

            // 通讯录
            "key_get_contactinfo" -> {
                contactCallback = event.`object` as AbstractEPStrategy.ProtocolJsonData
                // false selects REQUEST_CONTACTS, the code that onAllPermissionsGranted turns into
                // a contact pick.
                this@CustomizeCommonWebActivity.showContactPermissionDialog(false)
            }

            // 微信分享回调
            "key_event_wx_share" -> {
                // errCode 0 maps to CODE_H5_SUCCESS and any other value to CODE_H5_FAILED; the
                // reply's message is wxShareType as text.
                val resp = event.`object` as BaseResp
                // 神策数据上报
                SensorsManager.trackEventWithData("Submit_data_process_v33_galrirex",
                        SubmitDataStatusBean("分享微信类型：${wxShareType} 分享结果：${resp.errCode} 分享结果信息：${resp.errStr}", "分享微信", "花鸭借钱"))
                shareCallback?.run {
                    val strategyParams = WebCallBackParams()
                    val protocolBean = EventProtocolUtil.creatEventBean(if (resp.errCode == 0) CODE_H5_SUCCESS else CODE_H5_FAILED, wxShareType.toString(), strategyParams)
                    val json = Gson().toJson(protocolBean)
                    val js = WebViewHelper.buildCallbackJs(callback, json)
                    WebViewHelper.callJs(this@CustomizeCommonWebActivity, webView, js)
                }
            }

            // 微信拉起小程序
            "key_event_wx_jump" -> {
                // The mini program's extMsg goes back to the page as the reply message; errCode 0
                // counts as success.
                val resp = event.`object` as WXLaunchMiniProgram.Resp
                SensorsManager.trackEventWithData("Submit_data_process_v33_galrirex",
                        SubmitDataStatusBean("微信小程序支付结果：${resp.errCode} 支付结果信息：${resp.errStr} 支付回调信息：${resp.extMsg} ", "微信小程序支付", "花鸭借钱"))

                jumpCallback?.run {
                    val strategyParams = WebCallBackParams()
                    val protocolBean = EventProtocolUtil.creatEventBean(if (resp.errCode == 0) CODE_H5_SUCCESS else CODE_H5_FAILED, resp.extMsg, strategyParams)
                    val json = Gson().toJson(protocolBean)
                    val js = WebViewHelper.buildCallbackJs(callback, json)
                    WebViewHelper.callJs(this@CustomizeCommonWebActivity, webView, js)
                }

            }
            else -> return
        }

    }

    /**
     * With resumed false, key_bankcard_bind_success defers its reply to the next onResume.
     */
    override fun onPause() {
        super.onPause()
        resumed = false
    }


    /**
     * Shows an explanation dialog while the contactDialogFirst preference is true, which is its
     * default. The flag is cleared only when a request is actually made, so cancelling sends
     * CODE_H5_LIMIT and keeps the dialog for next time. showPermissionPage picks
     * REQUEST_CONTACTS_RETRY instead of REQUEST_CONTACTS.
     */
    private fun showContactPermissionDialog(showPermissionPage: Boolean) {
        val contactDialogFirst = SharedManager.getBooleanOrDefault("contactDialogFirst", true)
        if (contactDialogFirst) {

            SensorsManager.trackEventWithData("Floating_layer_galrirex", FloattingLayerBean("通讯录授权弹窗", ""))
            val normalDialog = PermissionNormalDialog()
            normalDialog.init(object : BaseDialogFragment.SimpleDialogClickCallback {
                override fun onConfirm() {
                    EasyPermissions.requestPermissions(PermissionRequest.Builder(this@CustomizeCommonWebActivity,
                            if (showPermissionPage) REQUEST_CONTACTS_RETRY else REQUEST_CONTACTS, *contactPermissions).build())
                    SharedManager.putBoolean("contactDialogFirst", false)
                }

                override fun onCancel() {
                    contactCallback?.apply {
                        val strategyParams = WebCallBackParams()
                        strategyParams.handleType = this@CustomizeCommonWebActivity.handleType
                        val protocolBean = EventProtocolUtil.creatEventBean(CODE_H5_LIMIT, "未授权", strategyParams)
                        val jsBox = Gson().toJson(protocolBean)
                        val js = WebViewHelper.buildCallbackJs(callback, jsBox)
                        WebViewHelper.callJs(this@CustomizeCommonWebActivity, webView, js)
                    }
                }

                override fun onViewClick(view: View) {

                }
            })
            normalDialog.show(supportFragmentManager, "PermissionDialog_contact")
        } else {
            EasyPermissions.requestPermissions(PermissionRequest.Builder(this,
                    if (showPermissionPage) REQUEST_CONTACTS_RETRY else REQUEST_CONTACTS, *contactPermissions).build())
            SharedManager.putBoolean("contactDialogFirst", false)
        }
    }

    /**
     * Returns "2" when at least one permission in perms was denied permanently, and "1" otherwise;
     * the result is sent as permissionType. Example: calendar denied once gives "1", denied with
     * don't-ask-again gives "2".
     */
    private fun getCalendarDenyType(perms: List<String>): String {
        val permissionDenyType = if (EasyPermissions.somePermissionPermanentlyDenied(this@CustomizeCommonWebActivity, perms)) {
            "2"
        } else {
            "1"
        }
        return permissionDenyType
    }

    /**
     * EasyPermissions passes the denied subset here and the granted subset to
     * onPermissionsGranted, so one request can reach both methods. Each branch acts on the request
     * code; the calendar and camera branches also check perms for a permanent denial.
     */
    override fun onPermissionsDenied(requestCode: Int, perms: List<String>) {
        when (requestCode) {
            REQUEST_CALENDAR -> { // 日历
                calendarCallback?.run {
                    val strategyParams = WebCallBackParams()
                    strategyParams.permissionType = getCalendarDenyType(perms)
                    val protocolBean = EventProtocolUtil.creatEventBean(CODE_H5_FAILED, "请开通相关权限", strategyParams)
                    val jsonName = Gson().toJson(protocolBean)
                    val js = WebViewHelper.buildCallbackJs(callback, jsonName)
                    WebViewHelper.callJs(this@CustomizeCommonWebActivity, webView, js)
                }
            }

            REQUEST_CONTACTS -> { //通讯录授权回调
                contactCallback?.run {
                    val strategyParams = WebCallBackParams()
                    strategyParams.handleType = this@CustomizeCommonWebActivity.handleType
                    val protocolBean = EventProtocolUtil.creatEventBean(CODE_H5_LIMIT, "未授权", strategyParams)
                    val jsBox = Gson().toJson(protocolBean)
                    val js = WebViewHelper.buildCallbackJs(callback, jsBox)
                    WebViewHelper.callJs(this@CustomizeCommonWebActivity, webView, js)
                    ToastUtil.showText(this@CustomizeCommonWebActivity, "通讯录读取失败,请确保通讯录有真实有效的联系人,或在手机设置中打开通讯录权限后重试")
                }
            }

            REQUEST_LOCATION -> {
                locationCallback?.let {
                    val strategyParams = WebCallBackParams()
                    val protocolBean = EventProtocolUtil.creatEventBean(CODE_H5_FAILED, "失败", strategyParams)
                    val json = Gson().toJson(protocolBean)
                    val js = WebViewHelper.buildCallbackJs(it.callback, json)
                    WebViewHelper.callJs(this@CustomizeCommonWebActivity, webView, js)
                }
            }

            // Only a toast is shown; the page gets no reply for a denied storage request.
            REQUEST_STORAGE -> { // 保存失败的
                saveImageCallback?.let {
                    ToastUtil.showText(this@CustomizeCommonWebActivity, "图片保存失败，请开启存储权限")
                }
            }

            // Replies CODE_H5_CANCEL, not FAILED, along with permissionType. A permanent denial
            // ("2") also shows an alert pointing to system settings; its confirm listener only
            // returns true.
            REQUEST_CAMERA -> {
                identifyCallback?.let {
                    val strategyParams = WebCallBackParams()
                    strategyParams.permissionType = getCameraDenyType(perms)
                    // 永久拒绝时提示前往系统设置开启拍照权限
                    if (strategyParams.permissionType == "2") {
                        DialogHelper.getInstance().showMessageAlertDialog("", "为确保您本人操作，请前往系统设置打开拍照权限后操作", "确定", object : IBaseDialogOnClickListener {
                            override fun onClick(dialog: BaseDialog?, view: View?): Boolean {
                                return true
                            }
                        }, "取消", null)
                    }
                    val protocolBean = EventProtocolUtil.creatEventBean(CODE_H5_CANCEL, "请开通相关权限", strategyParams)
                    val json = Gson().toJson(protocolBean)
                    val js = WebViewHelper.buildCallbackJs(it.callback, json)
                    WebViewHelper.callJs(this@CustomizeCommonWebActivity, webView, js)
                }
            }

            // Both buttons call openAppMarket with apkUrl and return true.
            REQUEST_UPDATE_APK -> {
                DialogHelper.getInstance().showMessageAlertDialog("", "开启权限更容易借到钱！确定放弃最高20万额度吗？", "立即领取额度", object : IBaseDialogOnClickListener {
                    override fun onClick(dialog: BaseDialog?, view: View?): Boolean {
                        ActivityHelper.openAppMarket(this@CustomizeCommonWebActivity, apkUrl)
                        return true
                    }
                }, "放弃机会", object : IBaseDialogOnClickListener {
                    override fun onClick(dialog: BaseDialog?, view: View?): Boolean {
                        ActivityHelper.openAppMarket(this@CustomizeCommonWebActivity, apkUrl)
                        return true
                    }
                })
            }

            REQUEST_PHONE_STATE -> {
                // A denial is recorded as "0" under read_phone_state in SharedManager.
                SharedManager.putString("read_phone_state", "0")
            }
        }
    }

    /**
     * perms is not passed on, so each branch of onAllPermissionsGranted sees only the request
     * code.
     */
    override fun onPermissionsGranted(requestCode: Int, perms: List<String>) {
        onAllPermissionsGranted(requestCode)
    }

    /**
     * Runs the action a request was waiting for. The calendar, location and storage branches act
     * only when their callback is stored; the camera, contacts and update-APK branches run
     * regardless.
     */
    override fun onAllPermissionsGranted(requestCode: Int) {
        when (requestCode) {
            REQUEST_CALENDAR -> { // 更新日历
                calendarCallback?.let {
                    CalendarManager.operationCalendar(true, true) { success: Boolean ->
                        val strategyParams = WebCallBackParams()
                        val protocolBean = EventProtocolUtil.creatEventBean(if (success) CODE_H5_SUCCESS else CODE_H5_FAILED, "", strategyParams)
                        val json = Gson().toJson(protocolBean)
                        val js = WebViewHelper.buildCallbackJs(it.callback, json)
                        WebViewHelper.callJs(this, webView, js)
                    }
                }
            }
            REQUEST_LOCATION -> { // 位置服务
                locationCallback?.let {
                    // The current time in milliseconds serves as the request id, tying the
                    // location_sdk_begin event to this startLocation call.
                    val requestId = System.currentTimeMillis().toString()
                    SensorsManager.trackEventWithData("location_sdk_begin", LocationResultInfo(requestId))
                    NativeLocationHelper.getInstance().startLocation(requestId) { success: Boolean ->
                        val strategyParams = WebCallBackParams()
                        val protocolBean = EventProtocolUtil.creatEventBean(if (success) CODE_H5_SUCCESS else CODE_H5_FAILED, "", strategyParams)
                        val json = Gson().toJson(protocolBean)
                        val js = WebViewHelper.buildCallbackJs(it.callback, json)
                        WebViewHelper.callJs(this, webView, js)
                    }
                    // The Bluetooth scan starts right after location is requested, without waiting
                    // for the location result.
                    BluetoothUtils.startScan(this@CustomizeCommonWebActivity)
                }
            }
            REQUEST_CAMERA -> { // 身份证活体检测
                // Reached after key_event_identify or key_event_identify_bank stored
                // identifyCallback and filled the view model fields.
                viewModel.startAuth(this)
            }
            REQUEST_STORAGE -> { // 存储图片并打开微信
                saveImageCallback?.run {
                    try {
                        // data must be non-null and hold imageBase64. A missing key or bad Base64
                        // throws into the catch below, which shows the retry toast.
                        val json = this@run.data!!

                        val imageBase64 = json["imageBase64"].asString

                        // Only the exact text data:image/jpg;base64 is removed. Any other prefix,
                        // such as one for another image type, reaches Base64.decode as it is.
                        val decodedString = Base64.decode(if (imageBase64.startsWith("data:image/jpg;base64")) imageBase64.replace("data:image/jpg;base64", "") else imageBase64, Base64.DEFAULT)
                        // decodeByteArray returns null when the bytes are not an image, which
                        // takes the failure branch.
                        val decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.size)
                        if (null != decodedByte) {
                            val ret = ImageSaveUtil.saveBitmap(this@CustomizeCommonWebActivity, decodedByte, Bitmap.CompressFormat.JPEG, 100, true)
                            if (null != ret) {
                                ToastUtil.showWithDuration(this@CustomizeCommonWebActivity, "图片保存成功", 0)
                                // WeChat is opened only after a save that returned non-null.
                                viewModel.openWeChat()
                            } else {
                                ToastUtil.showWithDuration(this@CustomizeCommonWebActivity, "图片保存失败，请重试", 0)
                            }
                        } else {
                            ToastUtil.showWithDuration(this@CustomizeCommonWebActivity, "图片保存失败，请重试", 0)
                        }

                    } catch (e: Exception) {
                        ToastUtil.showWithDuration(this@CustomizeCommonWebActivity, "图片保存失败，请重试", 0)
                    }
                }
            }
            REQUEST_CONTACTS -> { // 选择联系人
                // The picker's result returns to onActivityResult under the same REQUEST_CONTACTS
                // code.
                ActivityHelper.pickContact(this, REQUEST_CONTACTS)
            }

            // 打开新版本
            REQUEST_UPDATE_APK -> {
                // Same steps as showDownloadApkDialog: the asset template gets apkUrl as its jump
                // URL and is shown only when that URL is not empty.
                val popWinBean = Gson().fromJson(JsonUtil.getInstance().readAssetsJson(this@CustomizeCommonWebActivity, "downApk.json"), PopWinBean::class.java)
                popWinBean.confirmButtonTitle.jumpUrl = apkUrl
                if (!TextUtils.isEmpty(popWinBean.confirmButtonTitle.jumpUrl)) {
                    CmsSystemUpdateManager.getInstance().showSystemUpdate(this, popWinBean, false)
                }
            }

            else -> {

            }
        }

    }

    /**
     * Sends a bank-card success that arrived while the activity was paused, then reloads the page
     * if configured. Example: with refreshOnResume true and webUrl set, the first resume only
     * clears skipFirstResume, and every later resume reloads.
     */
    override fun onResume() {
        super.onResume()
        resumed = true
        // 银行卡绑定成功后回调H5
        if (bankCardBound && bankCardCallback != null) {
            val strategyParams = WebCallBackParams()
            val protocolBean = EventProtocolUtil.creatEventBean(CODE_H5_SUCCESS, "成功", strategyParams)
            val json = Gson().toJson(protocolBean)
            val js = WebViewHelper.buildCallbackJs(bankCardCallback!!.callback, json)
            WebViewHelper.callJs(this, webView, js)
            bankCardCallback = null
            bankCardBound = false
        }

        if (TextUtils.isEmpty(webUrl)) {
            return
        }
        if (!refreshOnResume) {
            return
        }
        if (skipFirstResume) {
            skipFirstResume = false
            return
        }
        webView?.reload()
    }

    /**
     * 申请权限
     */
    private fun requestLocationPermission() {
        // The result comes back as REQUEST_LOCATION in onAllPermissionsGranted or
        // onPermissionsDenied.
        val request = PermissionRequest.Builder(this@CustomizeCommonWebActivity, REQUEST_LOCATION, *locationPermissions).build()
        EasyPermissions.requestPermissions(request)
    }

    /**
     * 申请权限
     */
    private fun requestPhoneStatePermission() {
        // Under REQUEST_PHONE_STATE, a denial stores "0" under read_phone_state in
        // onPermissionsDenied.
        val request = PermissionRequest.Builder(this@CustomizeCommonWebActivity, REQUEST_PHONE_STATE, *phonePermissions).build()
        EasyPermissions.requestPermissions(request)
    }

    /**
     * 上报登录信息到神策
     */
    private fun reportUserLogin(phone: String) {
        // The raw phone number becomes the analytics user id. The profile keeps an MD5 digest of
        // it, set only once.
        SensorsManager.setUserUniqueId(phone)
        // 加密手机号
        val encryptPhone = Md5Utils.md5String(phone)
        // Formatted with pattern yyyy-MM-dd HH:mm:ss.SSS in the device's default locale and stored
        // as Lastlogintime on every login.
        val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.getDefault())
        val dateStr = sdf.format(Date())
        SensorsManager.setProfile("Lastlogintime", dateStr)
        SensorsManager.setProfileOnce("Userphone", encryptPhone)
        SensorsManager.setProfile("RegistrationId", "")
    }

    /**
     * 上报登录/注册场景
     */
    private fun reportLoginScene(scene: String? = "") {
        // A null or empty scene reports 10002. "1" sends a register event and reports 10001, "2"
        // sends a login event and reports 10002, and any other text reports nothing.
        if (scene.isNullOrEmpty()) {
            SeaUtils.reportBuried("10002", "APPDEV01")
        } else {
            if ("1" == scene) {
                //神策数据埋点
                SensorsManager.trackEventWithData("Register_galrirex", RegisteredStatusBean("客户端", "1", ""))
                SeaUtils.reportBuried("10001", "APPDEV01")
            } else if ("2" == scene) {
                //神策数据埋点
                SensorsManager.trackEventWithData("Login_galrirex", LoginStatusBean("1", ""))
                SeaUtils.reportBuried("10002", "APPDEV01")
            }
        }
    }

    /**
     * 保存图片并打开微信所需权限
     */
    private fun requestStoragePermission() {
        val request = PermissionRequest.Builder(this@CustomizeCommonWebActivity, REQUEST_STORAGE, *storagePermissions).build()
        EasyPermissions.requestPermissions(request)
    }

    /**
     * 申请通讯录及存储权限
     */
    private fun requestContactStoragePermission() {
        // Uses the contact permission set, which also includes both storage permissions, under
        // REQUEST_CONTACT_STORAGE.
        val request = PermissionRequest.Builder(this@CustomizeCommonWebActivity, REQUEST_CONTACT_STORAGE, *contactPermissions).build()
        EasyPermissions.requestPermissions(request)
    }

    /**
     * 获取相机权限拒绝类型
     */
    private fun getCameraDenyType(perms: List<String>): String {
        // Same rule as getCalendarDenyType. "2" marks a permanent denial, which triggers the
        // settings alert in onPermissionsDenied.
        return if (EasyPermissions.somePermissionPermanentlyDenied(this@CustomizeCommonWebActivity, perms)) "2" else "1"
    }

    private fun ignoreActivity(act: Activity) {

    }

    /**
     * 申请权限
     */
    private fun requestCalendarPermission() {
        // The calendar set also includes both storage permissions. The result comes back as
        // REQUEST_CALENDAR.
        val request = PermissionRequest.Builder(this@CustomizeCommonWebActivity, REQUEST_CALENDAR, *calendarPermissions).build()
        EasyPermissions.requestPermissions(request)
    }

    /**
     * 申请权限
     */
    private fun requestCameraPermission() {
        // A grant leads to viewModel.startAuth and a denial to a CODE_H5_CANCEL reply to
        // identifyCallback.
        val request = PermissionRequest.Builder(this@CustomizeCommonWebActivity, REQUEST_CAMERA, *cameraPermissions).build()
        EasyPermissions.requestPermissions(request)
    }

    /**
     * Reads the downApk.json asset as a PopWinBean template and sets the confirm button's jumpUrl
     * to the intercepted APK link. The empty check skips the dialog; from openUrl the URL is never
     * empty, since it ends with .apk.
     */
    private fun showDownloadApkDialog() {
        val json = JsonUtil.getInstance().readAssetsJson(this, "downApk.json")
        val popWinBean = Gson().fromJson(json, PopWinBean::class.java)
        popWinBean.confirmButtonTitle.jumpUrl = apkUrl
        if (!TextUtils.isEmpty(popWinBean.confirmButtonTitle.jumpUrl)) {
            CmsSystemUpdateManager.getInstance().showSystemUpdate(this, popWinBean, false)
        }
    }

    private fun clearLoginState() {
    }

    /**
     * Request codes for EasyPermissions and the contact picker. 0x1001 to 0x1003 are given
     * directly and each later code adds 1: calendar 0x1004, location 0x1005, storage 0x1006, phone
     * state 0x1007, camera 0x1008, update APK 0x1009. None of them equals 3 or 4, the codes used
     * in onActivityResult.
     */
    companion object {

        // 通讯录
        const val REQUEST_CONTACTS = 0x1001

        // 通讯录(showPermissionPage 为 true 时)
        const val REQUEST_CONTACTS_RETRY = 0x1002

        // 通讯录及存储权限
        const val REQUEST_CONTACT_STORAGE = 0x1003

        // 日历
        const val REQUEST_CALENDAR = REQUEST_CONTACT_STORAGE + 1

        // 位置服务
        const val REQUEST_LOCATION = REQUEST_CALENDAR + 1

        // 存储图片
        const val REQUEST_STORAGE = REQUEST_LOCATION + 1

        // 读取设备状态
        const val REQUEST_PHONE_STATE = REQUEST_STORAGE + 1

        //相机权限, 打开相机
        const val REQUEST_CAMERA = REQUEST_PHONE_STATE + 1

        //外跳升级
        const val REQUEST_UPDATE_APK = REQUEST_CAMERA + 1

        /**
         * One flag in the companion object, shared by every instance. onCreate and onDestroy write
         * it, and setAlive lets other code write it too.
         */
        private var alive = false

        fun isAlive() = alive

        fun setAlive(alive: Boolean) {
            this.alive = alive
        }
    }
}
