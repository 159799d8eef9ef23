/*
 * Hosts an H5 page in a web view and acts as the native half of its JavaScript bridge: it loads a
 * URL or raw HTML, routes special link schemes, and answers the page's native requests. Requests
 * reach onEventMainThread as event-bus events keyed by string. The handler stores the request's
 * ProtocolJsonData in a per-feature field, then starts a permission request, an activity for
 * result, a view-model flow or an SDK call. The result returns through the EasyPermissions
 * callbacks, onActivityResult or a later bus event. It is then wrapped by EventProtocolUtil with a
 * CODE_H5_* status and run as JavaScript against the stored callback. A result that arrives while
 * the matching field is still null is dropped without reaching the page.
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
import pp.product.credit.webview.ui.BaseNativeWebActivity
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
 * Routed screen behind the common native web-view path; it also implements EasyPermissions
 * callbacks, so every runtime permission result for this screen lands in onPermissionsGranted or
 * onPermissionsDenied below.
 */
@Route(path = "/app/page_native_common_webview")
class NativeWebActivity : BaseNativeWebActivity(), EasyPermissions.PermissionCallbacks {

    /**
     * Request from the page for identity capture, set by both "key_event_identify" and
     * "key_event_identify_bank"; the camera denial and the identify cancel, fail and finish events
     * answer its callback, so a newer identify request replaces the older one.
     */
    private var identifyData: AbstractEPStrategy.ProtocolJsonData? = null

    /**
     * Created with the activity rather than through a provider, so its state (user ids, sdk type,
     * OCR flags) lives exactly as long as this instance and is filled in by the liveness, OCR and
     * identify handlers before their flows start.
     */
    private val viewModel = CommonWebViewModel()
    /**
     * Created lazily on the first picked contact and then reused for later picks.
     */
    private var contactsManager: ContactsManager? = null
    /**
     * Pending share request; kept so the later WeChat share response event can answer the same
     * callback.
     */
    private var shareData: AbstractEPStrategy.ProtocolJsonData? = null
    /**
     * Pending jump request; the Alipay branch answers it at once, while a WeChat mini-program
     * launch reports failure at once and reports success later through "key_event_wx_jump".
     */
    private var jumpData: AbstractEPStrategy.ProtocolJsonData? = null
    /**
     * Pending customized web-view request; "key_event_close_webview" reports success to its
     * callback.
     */
    private var customizeData: AbstractEPStrategy.ProtocolJsonData? = null
    /**
     * Pending contact request; picker cancellation, permission refusal and the picked contact all
     * answer this callback with handleType set to "contact".
     */
    private var contactData: AbstractEPStrategy.ProtocolJsonData? = null
    /**
     * Pending calendar update request, answered after the calendar permission result.
     */
    private var calendarData: AbstractEPStrategy.ProtocolJsonData? = null
    /**
     * Pending location request, answered with the location result or with a failure when the user
     * refuses.
     */
    private var locationData: AbstractEPStrategy.ProtocolJsonData? = null
    private var antiFraudData: AbstractEPStrategy.ProtocolJsonData? = null
    /**
     * Pending bank-card binding request; paired with bankcardBound so a success that arrives while
     * paused is delivered in onResume.
     */
    private var bankcardData: AbstractEPStrategy.ProtocolJsonData? = null
    /**
     * Calendar-switch query; its callback gets success when the switch should be open.
     */
    private var calendarSwitchData: AbstractEPStrategy.ProtocolJsonData? = null
    /**
     * Pending liveness request; cancel, fail and finish events answer its callback.
     */
    private var livenessData: AbstractEPStrategy.ProtocolJsonData? = null
    /**
     * Pending OCR request; OCR finish, fail and cancel events answer its callback.
     */
    private var ocrData: AbstractEPStrategy.ProtocolJsonData? = null
    /**
     * Album upload request; onActivityResult for request code 5 answers it with the uploaded
     * file's download URL.
     */
    private var albumData: AbstractEPStrategy.ProtocolJsonData? = null
    private var contactUrlData: AbstractEPStrategy.ProtocolJsonData? = null
    /**
     * Request whose permission names came from the page; both the grant and the denial branch for
     * DYNAMIC_PERMISSION_REQUEST_CODE answer it.
     */
    private var permissionRequestData: AbstractEPStrategy.ProtocolJsonData? = null
    /**
     * Base64 image to save; read by saveBase64Image and by the save-image permission grant branch.
     */
    private var saveImageData: AbstractEPStrategy.ProtocolJsonData? = null
    private var pendingProtocolData: AbstractEPStrategy.ProtocolJsonData? = null
    /**
     * Last intercepted .apk link; the download dialog, the install permission grant and the
     * app-market fallbacks all use it, so a newer link replaces an older one.
     */
    private var apkUrl = ""
    /**
     * WeChat share scene reported by the share call; it is echoed as the message of the share
     * result callback.
     */
    private var shareType: Int = 0
    /**
     * Page to load, or the HTML markup itself when isLoadHtml is true, because initParams passes
     * params.webUrl through unchanged in both cases.
     */
    private var webUrl = ""
    /**
     * When true, initViews calls loadHtml with htmlData instead of loadUrl.
     */
    private var isLoadHtml = false
    /**
     * Starts true so the first onResume after creation, which follows the initial load, does not
     * reload the page a second time.
     */
    private var skipNextReload = true
    /**
     * Tag put into every contact callback so the page can tell contact results apart.
     */
    private val handleType = "contact"
    private val addressBookKey = "addressBookUrl"
    private var resultFlag = 0

    // 刷新相关
    private var refreshOnResume = false
    /**
     * Tracks whether the activity is between onResume and onPause; the bank-card success handler
     * uses it to decide between answering now and waiting for onResume.
     */
    private var isResumed = false

    /**
     * Last local login response; the null-content check below decides between the failure path and
     * the account setup path.
     */
    private var loginResp: BaseLoanResp<LoginResp>? = null
    /**
     * Liveness outcome from the "key_liveness_finish" event; its creditOrderId is copied into the
     * success callback.
     */
    private var livenessResult: LivenessData? = null

    // 银行卡绑定结果回调
    private var bankcardBound = false

    private val calendarPermissions = arrayOf(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR)
    /**
     * Also used for the storage request, so a storage request asks for contact access as well.
     */
    private val contactPermissions = arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS)
    private val locationPermissions = arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
    private val storagePermissions = arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
    private val phonePermissions = arrayOf(Manifest.permission.READ_PHONE_STATE)
    private val cameraPermissions = arrayOf(Manifest.permission.CAMERA)
    /**
     * HTML markup to load when isLoadHtml is set; initParams copies it from webUrl.
     */
    private var htmlData = ""

    companion object {
        /**
         * Request codes for EasyPermissions and activity results; each permission code selects a
         * branch in onAllPermissionsGranted or onPermissionsDenied, and every code must stay
         * distinct from the others.
         */
        const val STORAGE_PERMISSION_REQUEST_CODE = 4099
        const val CALENDAR_PERMISSION_REQUEST_CODE = 4100
        const val LOCATION_PERMISSION_REQUEST_CODE = 4101
        const val SAVE_IMAGE_PERMISSION_REQUEST_CODE = 4102
        const val PHONE_STATE_PERMISSION_REQUEST_CODE = 4103
        const val CAMERA_PERMISSION_REQUEST_CODE = 4104
        const val INSTALL_APK_PERMISSION_REQUEST_CODE = 4105
        const val ALBUM_PERMISSION_REQUEST_CODE = 4112
        const val DYNAMIC_PERMISSION_REQUEST_CODE = 4113

        /**
         * Used both as a permission request code and as the contact picker's activity request
         * code, so the grant branch and onActivityResult share this value.
         */
        const val CONTACT_PICK_REQUEST_CODE = 4097
        const val CONTACT_PERMISSION_REQUEST_CODE = 4098

        /**
         * Lives in the companion, so it is shared by all instances: onCreate sets it and onDestroy
         * clears it, and it reflects whichever call ran last.
         */
        private var isAlive = false

        fun isActivityAlive(): Boolean {
            return isAlive
        }

        fun setActivityAlive(isAlive: Boolean) {
            Companion.isAlive = isAlive
        }
    }

    protected fun getWebUrl3(): String {
        return webUrl
    }

    /**
     * Copies the navigation params into the base-class fields; if params is null every field keeps
     * its default and initViews then finishes the screen, because webUrl stays empty.
     */
    override fun initParams() {
        super.initParams()
        if (params != null) {
            webUrl = params!!.webUrl ?: ""
            pageTitle = params!!.title
            progressEnabled = params!!.isReceiveTitle
            requestMethod = ((params!!.requestMethod))
            postData = params!!.postBody
            refreshOnResume = params!!.refreshOnResume
            isLoadHtml = params!!.isLoadHtml
            // Raw HTML travels in the webUrl slot, so it is copied here before initViews decides
            // what to load.
            if (isLoadHtml) htmlData = webUrl
        }
    }

    /**
     * Registers one bridge object under two JavaScript names so pages using either name reach the
     * same handler, hides the back button, then loads content or closes the screen.
     */
    override fun initViews() {
        super.initViews()
        val bridge = XDJSBridge(this, webView)
        webView.addJavascriptInterface(bridge, "talvinia")
        webView.addJavascriptInterface(bridge, "local_obj")
        titleBar.hideBackBtn()
        // Because htmlData is a copy of webUrl, an empty webUrl means nothing can be loaded in
        // either mode: with isLoadHtml true htmlData is also empty, so both branches call finish()
        // and return before any load.
        if (webUrl.isEmpty()) {
            if (isLoadHtml) {
                if (htmlData.isEmpty()) {
                    finish()
                    return
                }
            } else {
                finish()
                return
            }
        }
        if (isLoadHtml) {
            loadHtml(htmlData)
        } else {
            loadUrl(webUrl)
        }
        // Runs the update check only after the page load has been started, and skips it on the
        // app's first start.
        refreshWhenNotFirstStart()
    }

    /**
     * Title rules: with progressEnabled the page's title replaces the current one unless it is
     * empty; without it a fixed pageTitle from the params is kept, and the page's title is used
     * only when no pageTitle was given.
     */
    override fun setWebTitle(title: String) {
        if (progressEnabled) {
            if (title.isNotEmpty()) {
                super.setWebTitle(title)
            }
        } else {
            if (!TextUtils.isEmpty(pageTitle)) {
                return
            } else {
                super.setWebTitle(title)
            }
        }
    }

    protected fun setWebUrl(webUrl: String) {
        this.webUrl = webUrl
    }

    fun setRefreshOnResume(refreshOnResume: Boolean) {
        this.refreshOnResume = refreshOnResume
    }

    /**
     * Denial code for calendar results: "8" when the user chose never to be asked again for some
     * permission in the list, otherwise "4".
     */
    private fun permanentDenialCode(perms: MutableList<String>): String = if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) "8" else "4"

    /**
     * Denial code for camera results: "2" when some permission is permanently denied, which also
     * triggers the settings hint dialog, otherwise "1".
     */
    private fun deniedCode(perms: MutableList<String>): String = if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) "2" else "1"

    /**
     * Routes links by scheme in a fixed order: phone and mail open system handlers, Alipay and
     * WeChat links open the app or show a toast, market links open the store, and any other link
     * ending in ".apk" is intercepted for download; links matching none of these do nothing here.
     */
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
        } else if (!url.startsWith("hengchang://") && url.endsWith(".apk")) {
            apkUrl = url
            SensorsManager.trackEventWithData("Submit_data_process_v33_galrirex", SubmitDataStatusBean("下载链接$url", "拦截下载", "花鸭借钱"))
            showDownloadDialog()
        }
    }

    /**
     * Builds the dialog from the downApk.json asset template and overrides the confirm button's
     * jumpUrl with apkUrl; when apkUrl is empty no dialog is shown.
     */
    private fun showDownloadDialog() {
        val popBean = Gson().fromJson(JsonUtil.getInstance().readAssetsJson(this, "downApk.json"), PopWinBean::class.java)
        popBean.confirmButtonTitle.jumpUrl = apkUrl
        if (!TextUtils.isEmpty(popBean.confirmButtonTitle.jumpUrl)) {
            CmsSystemUpdateManager.getInstance().showSystemUpdate(this, popBean, false)
        }
    }

    override fun initData() {
        super.initData()
    }

    /**
     * Handles four request codes: the contact picker, 3 for ID-card OCR, 4 for the bank-card photo
     * and 5 for the album picker; any other code is left to the base class.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == CONTACT_PICK_REQUEST_CODE) {
            // Any non-OK result, including back-press, is reported to the page as a cancel tagged
            // with handleType.
            if (resultCode != Activity.RESULT_OK) {
                contactData?.run {
                    val datas = WebCallBackParams()
                    datas.handleType = handleType
                    val result = EventProtocolUtil.generateProtocol(CODE_H5_CANCEL, "用户取消操作", datas)
                    WebViewHelper.runCallback(callback, Gson().toJson(result)).apply {
                        WebViewHelper.runJavaScript(this@NativeWebActivity, webView, this)
                    }
                }
            } else {
                handleContactPicked(data)
            }
        } else if (requestCode == 3) {//OCR
            if (resultCode == Activity.RESULT_OK) {
                if (null != data) {
                    try {
                        // The captured ID image comes back as a byte-array extra; the upload runs
                        // on a worker thread, so the catch covers only reading the extra and
                        // posting the task, not failures inside the upload.
                        val bmpData = data.getByteArrayExtra("idcardimg_bitmap")
                        ThreadManager.post(ThreadManager.WORK_THREAD_TYPE, object : Runnable {
                            override fun run() {
                                SensorsManager.trackEventWithData("Submit_data_process_v33_galrirex", SubmitDataStatusBean("ocr识别完成", "身份认证", "花鸭借钱"))
                                // If the extra is missing nothing is uploaded and no failure event
                                // is posted, so the page gets no answer from this path.
                                if (null != bmpData) {
                                    viewModel.uploadOcrImage(bmpData, viewModel.userBusinessId.toString(), "", "frontToBack")
                                }
                            }
                        })
                    } catch (e: Throwable) {
                        EventBus.getDefault().post(EventBusParams("key_identify_fail", ""))
                    }
                }
            } else {
                SensorsManager.trackEventWithData("Submit_data_process_v33_galrirex", SubmitDataStatusBean("ocr取消", "身份认证", "花鸭借钱"))
                // The cancel is sent as a bus event rather than answered here; onEventMainThread
                // turns "key_identify_cancle" into a cancel for identifyData.
                EventBus.getDefault().post(EventBusParams("key_identify_cancle", ""))
            }
        } else if (requestCode == 4) {//银行卡
            if (resultCode == Activity.RESULT_OK) {
                SensorsManager.trackEventWithData("Submit_data_process_v33_galrirex", SubmitDataStatusBean("银行卡拍照完成", "银行卡", "花鸭借钱"))
                // Reads the photo from a fixed cache path, logs its size before and after
                // compression, then decodes the compressed file and uploads its bytes under the
                // current business id; all of this runs on the main thread.
                val path = PathUtil.getInstance().cachePath + "bankCard.jpg"
                val file = File(path)
                val fileSize = file.length()
                var content = "原图大小 -- > ${FileUtils.formatFileSize(fileSize)}"
                SensorsManager.trackEventWithData("Submit_data_process_v33_galrirex", SubmitDataStatusBean(content, "身份信息", "花鸭借钱"))
                val file2 = CompressHelper.getDefault(applicationContext).compressToFile(file)
                val fileSize2 = file2.length()
                content = "压缩后的大小 -- > ${FileUtils.formatFileSize(fileSize2)}"
                SensorsManager.trackEventWithData("Submit_data_process_v33_galrirex", SubmitDataStatusBean(content, "身份信息", "花鸭借钱"))
                val b = BitmapFactory.decodeFile(file2.absolutePath)
                val bankCardBase64 = Base64Util.bitmapToBytes(b)
                viewModel.uploadBankCardImage(bankCardBase64, viewModel.userBusinessId.toString(), "")
            } else {
                SensorsManager.trackEventWithData("Submit_data_process_v33_galrirex", SubmitDataStatusBean("银行卡取消拍照", "银行卡", "花鸭借钱"))
                EventBus.getDefault().post(EventBusParams("key_identify_cancle", ""))
            }
        } else if (requestCode == 5) { // 上传图片
            // Only an OK result uploads; a cancelled pick sends nothing back to the page.
            if (resultCode == RESULT_OK) {
                val path = FileUtils.getFileFromUri(this, data?.data)
                val endUrl = UrlUtil.appendUserParams(HttpUtils.adviceUploadUrl())
                UploadManager.uploadFile(endUrl, File(path), true, 200, "ADVICE", object : UploadListener {
                    override fun onComplete(isComplete: Boolean, result: UpYunParams?, error: String) {
                        SensorsManager.trackEventWithData("Submit_data_process_v33_galrirex", SubmitDataStatusBean("图片上传成功", "上传", "花鸭借钱"))
                        if (albumData != null) {
                            val param = WebCallBackParams()
                            param.url = result?.downloadUrl
                            // Success needs both a completed upload and a non-null download URL;
                            // otherwise the uploader's error text becomes the failure message
                            // while the params still carry whatever URL was returned.
                            val datas = if (isComplete && result?.downloadUrl != null) {
                                EventProtocolUtil.generateProtocol(CODE_H5_SUCCESS, "", param)
                            } else {
                                EventProtocolUtil.generateProtocol(CODE_H5_FAILED, error, param)
                            }
                            WebViewHelper.runCallback(albumData!!.callback, Gson().toJson(datas)).apply { WebViewHelper.runJavaScript(this@NativeWebActivity, webView, this) }
                        }
                    }

                    override fun onProgress(current: Long, total: Long) {

                    }
                })
            }
        }
    }

    /**
     * Resolves the picked contact's name and phone; a null intent returns early without answering
     * the page.
     */
    private fun handleContactPicked(data: Intent?) {
        if (data == null) return
        if (contactsManager == null) {
            contactsManager = ContactsManager(this)
        }
        contactsManager?.run {
            fetchPersonPhone(data, object : ContactsManager.OnGetPersonPhoneCallback {
                // Success sends name and phone with an empty key; both failure callbacks below
                // answer with CODE_H5_LIMIT and "未授权" instead of passing on the error code.
                override fun onSuccess(name: String, phoneNumber: String) {
                    if (contactData != null) {
                        val assetInfo = ContactUserParams(name, phoneNumber)
                        val param = WebCallBackParams()
                        param.name = assetInfo.name
                        param.phone = assetInfo.phoneNumber
                        param.key = ""
                        param.handleType = handleType
                        val datas = EventProtocolUtil.generateProtocol(CODE_H5_SUCCESS, "成功", param)
                        WebViewHelper.runCallback(contactData!!.callback, Gson().toJson(datas)).apply { WebViewHelper.runJavaScript(this@NativeWebActivity, webView, this) }
                    }
                }

                override fun onFailed(errorCode: Int, errorMsg: String) {
                    if (contactData != null) {
                        val errorInfo = JSONObject()
                        try {
                            errorInfo.put("errorCode", "$errorCode")
                            errorInfo.put("errorMsg", errorMsg)
                        } catch (e: JSONException) {
                            e.printStackTrace()
                        }

                        val datas = WebCallBackParams()
                        datas.handleType = handleType
                        val result = EventProtocolUtil.generateProtocol(CODE_H5_LIMIT, "未授权", datas)
                        WebViewHelper.runCallback(contactData!!.callback, Gson().toJson(result)).apply { WebViewHelper.runJavaScript(this@NativeWebActivity, webView, this) }
                    }
                }

                // The error code only goes into a local JSON object; the page receives the same
                // LIMIT result as in onFailed.
                override fun onError(errorCode: Int) {
                    if (contactData != null) {
                        val errorInfo = JSONObject()
                        try {
                            errorInfo.put("errorCode", "$errorCode")
                        } catch (e: JSONException) {
                            e.printStackTrace()
                        }

                        val datas = WebCallBackParams()
                        datas.handleType = handleType
                        val result = EventProtocolUtil.generateProtocol(CODE_H5_LIMIT, "未授权", datas)
                        WebViewHelper.runCallback(contactData!!.callback, Gson().toJson(result)).apply { WebViewHelper.runJavaScript(this@NativeWebActivity, webView, this) }
                    }
                }
            })
        }
    }

    /**
     * On the first request (preference missing or true) an explanation dialog comes first;
     * confirming asks for the permissions and clears the flag, while cancelling answers the page
     * with LIMIT and keeps the flag, so the dialog appears again next time.
     */
    private fun requestContactPermission(secondRequest: Boolean) {
        if (SharedManager.getBooleanOrDefault("contactDialogFirst", true)) {
            SensorsManager.trackEventWithData("Floating_layer_galrirex", FloattingLayerBean("通讯录授权弹窗", ""))
            val permissionDialog = PermissionNormalDialog()
            permissionDialog.init(object : BaseDialogFragment.SimpleDialogClickCallback {
                override fun onConfirm() {
                    // secondRequest chooses the code: false gives CONTACT_PICK_REQUEST_CODE, whose
                    // grant opens the picker, while true gives CONTACT_PERMISSION_REQUEST_CODE,
                    // which no case in either permission callback handles.
                    val requestCode = if (secondRequest) CONTACT_PERMISSION_REQUEST_CODE else CONTACT_PICK_REQUEST_CODE
                    EasyPermissions.requestPermissions(PermissionRequest.Builder(this@NativeWebActivity, requestCode, *contactPermissions)
                            .build())
                    SharedManager.putBoolean("contactDialogFirst", false)
                }

                override fun onCancel() {
                    contactData?.run {
                        val datas = WebCallBackParams()
                        datas.handleType = handleType
                        val result = EventProtocolUtil.generateProtocol(CODE_H5_LIMIT, "未授权", datas)
                        WebViewHelper.runCallback(callback, Gson().toJson(result)).apply { WebViewHelper.runJavaScript(this@NativeWebActivity, webView, this) }
                    }
                }

                override fun onViewClick(v: View) {}
            })
            permissionDialog.show(supportFragmentManager, "PermissionDialog_contact")
        } else {
            val requestCode = if (secondRequest) CONTACT_PERMISSION_REQUEST_CODE else CONTACT_PICK_REQUEST_CODE
            EasyPermissions.requestPermissions(PermissionRequest.Builder(this, requestCode, *contactPermissions)
                    .build())
            SharedManager.putBoolean("contactDialogFirst", false)
        }
    }

    private fun requestLocationPermission() {
        EasyPermissions.requestPermissions(PermissionRequest.Builder(this, LOCATION_PERMISSION_REQUEST_CODE, *locationPermissions)
                .build())
    }

    private fun requestPhoneStatePermission() {
        EasyPermissions.requestPermissions(PermissionRequest.Builder(this, PHONE_STATE_PERMISSION_REQUEST_CODE, *phonePermissions)
                .build())
    }

    private fun requestCalendarPermission() {
        EasyPermissions.requestPermissions(PermissionRequest.Builder(this, CALENDAR_PERMISSION_REQUEST_CODE, *calendarPermissions)
                .build())
    }

    /**
     * Granting this runs viewModel.startAuth; a denial answers identifyData with a cancel.
     */
    private fun requestCamera() {
        EasyPermissions.requestPermissions(PermissionRequest.Builder(this, CAMERA_PERMISSION_REQUEST_CODE, *cameraPermissions)
                .build())
    }

    // 使用通讯录权限组申请 4099
    private fun requestStoragePermission() {
        EasyPermissions.requestPermissions(PermissionRequest.Builder(this, STORAGE_PERMISSION_REQUEST_CODE, *contactPermissions)
                .build())
    }

    /**
     * The picked image comes back through onActivityResult with request code 5; this is called
     * without any prior permission request when the page asks for the album.
     */
    private fun openAlbum() {
        startActivityForResult(Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), 5)
    }

    // 保存H5传入的base64图片，成功后拉起微信
    private fun saveBase64Image() {
        if (saveImageData != null) {
            try {
                val json: String = saveImageData!!.data!!.get("imageBase64").asString
                // Only the exact "data:image/jpg;base64" prefix is removed; other data-URL
                // prefixes such as png or jpeg are passed to the decoder unchanged.
                val decodeString = if (json.startsWith("data:image/jpg;base64")) {
                    json.replace("data:image/jpg;base64", "")
                } else json
                val decode = Base64.decode(decodeString, Base64.DEFAULT)
                val bitmap = BitmapFactory.decodeByteArray(decode, 0, decode.size)
                if (bitmap != null) {
                    val uri = ImageSaveUtil.saveBitmap(this, bitmap, Bitmap.CompressFormat.JPEG, 100, true)
                    if (uri != null) {
                        ToastUtil.showWithDuration(this, "图片保存成功", Toast.LENGTH_SHORT)
                        viewModel.openWeChat()
                    } else {
                        ToastUtil.showWithDuration(this, "图片保存失败，请重试", Toast.LENGTH_SHORT)
                    }
                } else {
                    ToastUtil.showWithDuration(this, "图片保存失败，请重试", Toast.LENGTH_SHORT)
                }
            } catch (exception: Exception) {
                ToastUtil.showWithDuration(this, "图片保存失败，请重试", Toast.LENGTH_SHORT)
            }
        }
    }

    /**
     * Called from onPermissionsGranted with just the request code, so the list of granted
     * permissions is dropped, and each branch acts as if its whole request was granted.
     */
    override fun onAllPermissionsGranted(requestCode: Int) {
        when (requestCode) {
            LOCATION_PERMISSION_REQUEST_CODE -> {
                locationData?.let { location ->
                    val time = System.currentTimeMillis().toString()
                    SensorsManager.trackEventWithData("location_sdk_begin", LocationResultInfo(time))
                    NativeLocationHelper.getInstance().startLocation(time) { info: LocationResultInfo? ->
                        val result = EventProtocolUtil.generateProtocol(CODE_H5_SUCCESS, "成功", info)
                        WebViewHelper.runCallback(location.callback, Gson().toJson(result)).apply { WebViewHelper.runJavaScript(this@NativeWebActivity, webView, this) }
                    }
                    // A Bluetooth scan starts right after the location request, on the same grant.
                    BluetoothUtils.startScan(this)
                }
            }
            SAVE_IMAGE_PERMISSION_REQUEST_CODE -> {
                // Repeats the steps of saveBase64Image: strip the jpg prefix, decode, save as JPEG
                // at quality 100, then open WeChat on success.
                if (saveImageData != null) {
                    try {
                        val json: String = saveImageData!!.data!!.get("imageBase64").asString
                        val decodeString = if (json.startsWith("data:image/jpg;base64")) {
                            json.replace("data:image/jpg;base64", "")
                        } else json
                        val decode = Base64.decode(decodeString, Base64.DEFAULT)
                        val bitmap = BitmapFactory.decodeByteArray(decode, 0, decode.size)
                        if (bitmap != null) {
                            val uri = ImageSaveUtil.saveBitmap(this, bitmap, Bitmap.CompressFormat.JPEG, 100, true)
                            if (uri != null) {
                                ToastUtil.showWithDuration(this, "图片保存成功", Toast.LENGTH_SHORT)
                                viewModel.openWeChat()
                            } else {
                                ToastUtil.showWithDuration(this, "图片保存失败，请重试", Toast.LENGTH_SHORT)
                            }
                        } else {
                            ToastUtil.showWithDuration(this, "图片保存失败，请重试", Toast.LENGTH_SHORT)
                        }
                    } catch (exception: Exception) {
                        ToastUtil.showWithDuration(this, "图片保存失败，请重试", Toast.LENGTH_SHORT)
                    }
                }
            }
            DYNAMIC_PERMISSION_REQUEST_CODE -> {   // 动态权限授权返回
                // 所有权限已授予
                if (permissionRequestData != null) {
                    val param = WebCallBackParams()
                    val result = EventProtocolUtil.generateProtocol(CODE_H5_SUCCESS, "成功", param)
                    WebViewHelper.runCallback(permissionRequestData!!.callback, Gson().toJson(result)).apply { WebViewHelper.runJavaScript(this@NativeWebActivity, webView, this) }
                }
            }
            CONTACT_PICK_REQUEST_CODE -> {
                // The grant itself does not answer the page; the picker result reaches
                // onActivityResult under the same code and is answered there.
                ActivityHelper.pickContact(this, CONTACT_PICK_REQUEST_CODE)
            }
            INSTALL_APK_PERMISSION_REQUEST_CODE -> {
                // Same steps as showDownloadDialog, using the stored apkUrl.
                val popBean = Gson().fromJson(JsonUtil.getInstance().readAssetsJson(this, "downApk.json"), PopWinBean::class.java)
                popBean.confirmButtonTitle.jumpUrl = apkUrl
                if (!TextUtils.isEmpty(popBean.confirmButtonTitle.jumpUrl)) {
                    CmsSystemUpdateManager.getInstance().showSystemUpdate(this, popBean, false)
                }
            }
            ALBUM_PERMISSION_REQUEST_CODE -> {
                openAlbum()
            }
            CAMERA_PERMISSION_REQUEST_CODE -> {
                viewModel.startAuth(this)
            }
            CALENDAR_PERMISSION_REQUEST_CODE -> {
                // The boolean given to the completion lambda picks the callback code: true gives
                // success and false gives failure, both with empty params.
                calendarData?.let { calendar ->
                    CalendarManager.operationCalendar(true, true) { success ->
                        val result = if (success) {
                            EventProtocolUtil.generateProtocol(CODE_H5_SUCCESS, "成功", WebCallBackParams())
                        } else {
                            EventProtocolUtil.generateProtocol(CODE_H5_FAILED, "失败", WebCallBackParams())
                        }
                        WebViewHelper.runCallback(calendar.callback, Gson().toJson(result)).apply { WebViewHelper.runJavaScript(this@NativeWebActivity, webView, this) }
                    }
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Companion.isAlive = true
        // Bound to this activity's lifecycle, so view-model loading states show or hide the shared
        // progress dialog only while the screen is active.
        viewModel.loadingLiveData.observe(this, Observer<Boolean> {
            if (it) {
                ProgressDialogUtil.showProgressDialog(this)
            } else {
                ProgressDialogUtil.dismissProgressDialog()
            }
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        Companion.isAlive = false
    }

    override fun onPause() {
        super.onPause()
        isResumed = false
    }

    /**
     * Delivers a bank-card success that arrived while paused, then reloads the page if
     * refreshOnResume is set, except on the first resume after creation.
     */
    override fun onResume() {
        super.onResume()
        isResumed = true

        // 银行卡绑定成功回调
        if (bankcardBound) {
            bankcardData?.run {
                val datas = WebCallBackParams()
                val result = EventProtocolUtil.generateProtocol(CODE_H5_SUCCESS, "成功", datas)
                WebViewHelper.runCallback(callback, Gson().toJson(result)).apply { WebViewHelper.runJavaScript(this@NativeWebActivity, webView, this) }
                bankcardData = null
                bankcardBound = false
            }
        }

        if (webUrl.isEmpty()) {
            return
        }
        if (!refreshOnResume) {
            return
        }
        // Example with refreshOnResume true: the first resume clears skipNextReload and returns,
        // and every later resume, such as after returning from another screen, reloads the page.
        if (skipNextReload) {
            skipNextReload = false
            return
        }
        webView?.reload()
    }

    /**
     * Single entry point for bridge requests and SDK results; each key reads its payload from
     * event.object, which must be of the type cast to, and required JSON keys that are missing
     * make the Gson accessors throw.
     */
    override fun onEventMainThread(event: EventBusParams) {
        super.onEventMainThread(event)
        // Drops only protocol requests that belong to another screen; events carrying other
        // objects (WeChat responses, strings, liveness data) or no object pass through and are
        // handled by any live instance.
        if ((event.`object` as? AbstractEPStrategy.ProtocolJsonData)?.isFrom(this) == false) return   // another screen's page
        when (event.key) {
            "key_event_share" -> {
                shareData = event.`object` as AbstractEPStrategy.ProtocolJsonData
                shareData?.run {
                    // All five share keys are required; the share is shown from the top activity,
                    // and the scene it reports is kept in shareType.
                    val shareType = data!!.get("shareType").asInt
                    val url = data!!.get("shareUrl").asString
                    val content = data!!.get("shareContent").asString
                    val imageUrl = data!!.get("shareImageUrl").asString
                    val title = data!!.get("shareTitle").asString
                    AppSdkUtil.registerWeChat()
                    WXManager.getInstance().share(StackManager.getInstance().getTopActivity(), shareType, url, title, content, imageUrl) { scene ->
                        this@NativeWebActivity.shareType = scene
                    }
                }
            }
            "key_event_wx_share" -> {
                // Success only when the WeChat errCode is ERR_OK; the message carries the stored
                // share scene, e.g. scene 1 is sent as "1".
                val result = event.`object` as BaseResp
                SensorsManager.trackEventWithData("Submit_data_process_v33_galrirex", SubmitDataStatusBean("分享微信类型：$shareType 分享结果：${result.errCode} 分享结果信息：${result.errStr}", "分享微信", "花鸭借钱"))
                shareData?.run {
                    val datas = WebCallBackParams()
                    val callbackResult = EventProtocolUtil.generateProtocol(if (result.errCode == BaseResp.ErrCode.ERR_OK) CODE_H5_SUCCESS else CODE_H5_FAILED, "$shareType", datas)
                    WebViewHelper.runCallback(callback, Gson().toJson(callbackResult)).apply { WebViewHelper.runJavaScript(this@NativeWebActivity, webView, this) }
                }
            }
            "key_event_jump_customize_webview_url" -> {
                customizeData = event.`object` as AbstractEPStrategy.ProtocolJsonData
                customizeData?.run {
                    // Stores the customize settings as JSON in shared preferences under
                    // "customize_data" for the next screen, then opens the home route, or the
                    // customize web view when AccountHelper.isShowProtist() is false.
                    val url = data!!.get("jumpUrl").asString
                    val customize = CustomizeBean()
                    customize.product = data!!.get("product").asString
                    customize.jumpUrl = url
                    customize.pollTime = data!!.get("pollTime").asInt
                    customize.keyWords = data!!.get("keyWords").asJsonArray
                    customize.reportUrl = data!!.get("reportUrl").asString
                    customize.errorUrl = data!!.get("errorUrl").asString
                    // 自定义界面扩展数据
                    SharedManager.putString("customize_data", JsonUtil.getInstance().toJson(customize))
                    val arg = WebViewParams("", url)
                    val bundle = Bundle()
                    bundle.putSerializable("web_param", arg)
                    var router = "/app/page_home"
                    // 如果内嵌入口关闭了
                    if (!AccountHelper.isShowProtist()) {
                        router = "/app/page_customize_common_webview"
                    }
                    RouterUtils.navigate(this@NativeWebActivity, router, bundle)
                }
            }
            "key_event_close_webview" -> {
                // Answers the stored customize request with success; without one the event is
                // ignored.
                customizeData?.run {
                    val datas = WebCallBackParams()
                    val result = EventProtocolUtil.generateProtocol(CODE_H5_SUCCESS, "", datas)
                    WebViewHelper.runCallback(callback, Gson().toJson(result)).apply { WebViewHelper.runJavaScript(this@NativeWebActivity, webView, this) }
                }
            }

            "key_event_wx_jump" -> {
                val result = event.`object` as WXLaunchMiniProgram.Resp
                val config = "微信小程序支付结果：${result.errCode} " +
                        "支付结果信息：${result.errStr} " +
                        "支付回调信息：${result.extMsg} "
                SensorsManager.trackEventWithData("Submit_data_process_v33_galrirex", SubmitDataStatusBean(config, "微信小程序支付", "花鸭借钱"))
                jumpData?.run {
                    val datas = WebCallBackParams()
                    // Reports success only for ERR_OK and passes the mini program's extMsg back as
                    // the message.
                    val callbackResult = EventProtocolUtil.generateProtocol(if (result.errCode == BaseResp.ErrCode.ERR_OK) CODE_H5_SUCCESS else CODE_H5_FAILED, result.extMsg, datas)
                    WebViewHelper.runCallback(callback, Gson().toJson(callbackResult)).apply { WebViewHelper.runJavaScript(this@NativeWebActivity, webView, this) }
                }
            }

            // 保存并拉起微信
            "key_save_and_open_weixin" -> {
                saveImageData = event.`object` as AbstractEPStrategy.ProtocolJsonData
                saveBase64Image()
            }

            "key_event_jump_url" -> {
                jumpData = event.`object` as AbstractEPStrategy.ProtocolJsonData
                jumpData?.run {
                    // type 2 opens an Alipay link and answers at once; type 1 launches a WeChat
                    // mini program and answers only on launch failure, leaving success to
                    // "key_event_wx_jump"; any other type does nothing.
                    when (data!!.get("type").asInt) {
                        2 -> {// 支付宝
                            val url = data!!.get("path").asString
                            val params = WebCallBackParams()
                            val callbackResult = if (ActivityHelper.tryOpenUrl(this@NativeWebActivity, url)) {
                                EventProtocolUtil.generateProtocol(CODE_H5_SUCCESS, "", params)
                            } else {
                                ToastUtil.showText(this@NativeWebActivity, "未检测到支付宝客户端，请安装后重试")
                                EventProtocolUtil.generateProtocol(CODE_H5_FAILED, "", params)
                            }
                            if (jumpData != null) {
                                WebViewHelper.runCallback(jumpData!!.callback, Gson().toJson(callbackResult)).apply {
                                    WebViewHelper.runJavaScript(this@NativeWebActivity, webView, this)
                                }
                            }
                        }
                        1 -> {// 微信
                            val id = data!!.get("id").asString
                            val path = data!!.get("path").asString
                            val type = data!!.get("miniprogramType").asInt
                            AppSdkUtil.registerWeChat()
                            WXManager.getInstance().launchMiniProgram(1, id, path, type) { success ->
                                if (!success) {
                                    val result = EventProtocolUtil.generateProtocol(CODE_H5_FAILED, "", WebCallBackParams())
                                    WebViewHelper.runCallback(callback, Gson().toJson(result)).apply { WebViewHelper.runJavaScript(this@NativeWebActivity, webView, this) }
                                }
                            }
                        }
                    }
                }
            }

            "key_get_contactinfo" -> {
                contactData = event.`object` as AbstractEPStrategy.ProtocolJsonData
                // Stores the request first because the dialog, permission and picker callbacks all
                // answer through contactData.
                requestContactPermission(false)
            }
            "key_get_contacturl" -> {
                contactUrlData = event.`object` as AbstractEPStrategy.ProtocolJsonData
            }
            "key_event_get_anti_fraut" -> {
                antiFraudData = event.`object` as AbstractEPStrategy.ProtocolJsonData
                antiFraudData?.run {
                    val collectType = data!!.get("collectType").asString
                    val isAppNames = data!!.get("isAppNames").asBoolean
                    val mWaitCommitTime = data!!.get("mWaitCommitTime").asInt
                    val mid = data!!.get("mid").asString
                }
            }
            "key_goto_bankcard" -> { // 绑定银行卡
                bankcardData = event.`object` as AbstractEPStrategy.ProtocolJsonData
                // The result is not awaited here; success arrives later as
                // "key_bankcard_bind_success".
                RouterUtils.navigate(this@NativeWebActivity, "/app/page_bind_bankcard")
            }
            "key_bankcard_bind_success" -> { // 银行卡绑定成功回调
                // If the screen is resumed the success is sent now and both fields are cleared;
                // otherwise the flag stays set and onResume sends it. Without a stored request the
                // flag stays set.
                bankcardBound = true
                bankcardData?.run {
                    if (isResumed) {
                        val datas = WebCallBackParams()
                        val result = EventProtocolUtil.generateProtocol(CODE_H5_SUCCESS, "成功", datas)
                        WebViewHelper.runCallback(callback, Gson().toJson(result)).apply { WebViewHelper.runJavaScript(this@NativeWebActivity, webView, this) }
                        bankcardData = null
                        bankcardBound = false
                    }
                }
            }
            "key_update_calendar" -> {
                calendarData = event.`object` as AbstractEPStrategy.ProtocolJsonData
                requestCalendarPermission()
            }
            "key_get_location_info" -> {
                locationData = event.`object` as AbstractEPStrategy.ProtocolJsonData
                // The explanation dialog is shown only until the user first agrees; refusing
                // answers the page with failure and keeps the flag, so the dialog returns on the
                // next request.
                val firstFlag = SharedManager.getBooleanOrDefault("permission_location_dialog_first", true)
                if (firstFlag) {
                    val permissionDialog = PermissionDialog(this@NativeWebActivity, "为了确保您满足放款机构对于位置的要求，同时保证您的账号安全，请同意授权您的地理位置，如拒绝授权可能会影响您的借款申请", "同意", "拒绝", object : PermissionDialog.PermissionDialogClickListener {
                        override fun onAgreeBtnClick() {
                            requestLocationPermission()
                            SystemUtil.initDeviceInfo()
                            SeaUtils.reportBuried("10002", "APPDEV01")
                            SharedManager.putBoolean("permission_location_dialog_first", false)

                        }

                        override fun onDisAgreeBtnClick() {
                            locationData?.run {
                                val datas = WebCallBackParams()
                                val result = EventProtocolUtil.generateProtocol(CODE_H5_FAILED, "失败", datas)
                                WebViewHelper.runCallback(callback, Gson().toJson(result)).apply { WebViewHelper.runJavaScript(this@NativeWebActivity, webView, this) }
                            }
                        }
                    })
                    permissionDialog.show()
                } else {
                    requestLocationPermission()
                    SystemUtil.initDeviceInfo()
                    SeaUtils.reportBuried("10002", "APPDEV01")
                    SharedManager.putBoolean("permission_location_dialog_first", false)
                }
            }
            "key_get_calendar_switch" -> {
                calendarSwitchData = event.`object` as AbstractEPStrategy.ProtocolJsonData
                calendarSwitchData?.run {
                    // The page receives success when the switch should be open and failure
                    // otherwise.
                    CalendarManager.isNeedOpenCalendarSwitch { isOpen ->
                        val result = EventProtocolUtil.generateProtocol(if (isOpen) CODE_H5_SUCCESS else CODE_H5_FAILED, "", WebCallBackParams())
                        WebViewHelper.runCallback(callback, Gson().toJson(result)).apply { WebViewHelper.runJavaScript(this@NativeWebActivity, webView, this) }
                    }
                }
            }
            "key_open_liveness" -> {
                livenessData = event.`object` as AbstractEPStrategy.ProtocolJsonData
                livenessData?.let {
                    // riskControlUserGid and sdkTypeFront are required; unRequestSetStatus and
                    // isUseNewAliYunKey default to false when absent, and the latter is kept in
                    // shared preferences rather than on the view model.
                    viewModel.userGid = it.data!!.get("riskControlUserGid").asString
                    viewModel.sdkType = it.data!!.get("sdkTypeFront").asString
                    viewModel.unRequestSetStatus = (if (livenessData!!.data!!.has("unRequestSetStatus")) {
                        livenessData!!.data!!.get("unRequestSetStatus").asBoolean
                    } else false)
                    SharedManager.putBoolean("isUseNewAliYunKey", if (livenessData!!.data!!.has("isUseNewAliYunKey")) {
                        livenessData!!.data!!.get("isUseNewAliYunKey").asBoolean
                    } else false)
                }
                viewModel.openLivenessPage()
            }
            "key_liveness_cancle" -> {
                livenessData?.run {
                    val datas = WebCallBackParams()
                    val result = EventProtocolUtil.generateProtocol(CODE_H5_CANCEL, "用户取消", datas)
                    WebViewHelper.runCallback(callback, Gson().toJson(result)).apply { WebViewHelper.runJavaScript(this@NativeWebActivity, webView, this) }
                }
            }
            "key_liveness_finish" -> {
                livenessResult = event.`object` as LivenessData
                // Reports the liveness result under type "17" before answering the page, so the
                // page hears success only if that report succeeds; creditOrderId is added when a
                // liveness result is stored.
                viewModel.notifyAuthResult("17", Observer {
                    if (it) { // 成功
                        livenessData?.run {
                            val datas = WebCallBackParams()
                            livenessResult?.run { datas.creditOrderId = creditOrderId }
                            val result = EventProtocolUtil.generateProtocol(CODE_H5_SUCCESS, "成功", datas)
                            WebViewHelper.runCallback(callback, Gson().toJson(result)).apply { WebViewHelper.runJavaScript(this@NativeWebActivity, webView, this) }
                        }
                    } else { // 失败
                        livenessData?.run {
                            val datas = WebCallBackParams()
                            val result = EventProtocolUtil.generateProtocol(CODE_H5_FAILED, "失败", datas)
                            WebViewHelper.runCallback(callback, Gson().toJson(result)).apply { WebViewHelper.runJavaScript(this@NativeWebActivity, webView, this) }
                        }
                    }
                })
            }
            "key_liveness_fail" -> {
                livenessData?.run {
                    val datas = WebCallBackParams()
                    val result = EventProtocolUtil.generateProtocol(CODE_H5_FAILED, "失败", datas)
                    WebViewHelper.runCallback(callback, Gson().toJson(result)).apply { WebViewHelper.runJavaScript(this@NativeWebActivity, webView, this) }
                }
            }
            "key_open_ocr" -> { // OCR
                ocrData = event.`object` as AbstractEPStrategy.ProtocolJsonData
                ocrData?.run {
                    // sdkTypeFront and userGid are required, while the other keys are optional;
                    // ocrFlag and pendingUrl default to "0" when their keys are absent.
                    if (data!!.has("riskControlUserGid")) {
                        viewModel.userGid = data!!.get("riskControlUserGid").asString
                    }
                    if (data!!.has("photoAlbumType")) {
                        viewModel.photoAlbumType = data!!.get("photoAlbumType").asString
                    }
                    viewModel.sdkType = data!!.get("sdkTypeFront").asString
                    viewModel.userBusinessId = data!!.get("userGid").asString
                    viewModel.ocrFlag = if (data!!.has("authenticationType")) {
                        data!!.get("authenticationType").asString
                    } else "0"
                    viewModel.pendingUrl = if (data!!.has("newProcess")) {
                        data!!.get("newProcess").asString
                    } else "0"
                }
                viewModel.openIdCardOcr()
            }
            "key_event_identify" -> {
                // Fills the view model like the OCR request and also maps "fuc" to bizType and
                // "type" to type; it then asks for the camera, and only a grant starts
                // viewModel.startAuth.
                identifyData = event.`object` as AbstractEPStrategy.ProtocolJsonData
                identifyData?.run {
                    if (data!!.has("fuc")) {
                        viewModel.bizType = data!!.get("fuc").asString
                    }
                    if (data!!.has("type")) {
                        viewModel.type = data!!.get("type").asInt
                    }
                    if (data!!.has("riskControlUserGid")) {
                        viewModel.userGid = data!!.get("riskControlUserGid").asString
                    }
                    if (data!!.has("photoAlbumType")) {
                        viewModel.photoAlbumType = data!!.get("photoAlbumType").asString
                    }
                    viewModel.sdkType = data!!.get("sdkTypeFront").asString
                    viewModel.userBusinessId = data!!.get("userGid").asString
                    viewModel.ocrFlag = if (data!!.has("authenticationType")) {
                        data!!.get("authenticationType").asString
                    } else "0"
                    viewModel.pendingUrl = if (data!!.has("newProcess")) {
                        data!!.get("newProcess").asString
                    } else "0"
                }
                requestCamera()
            }
            "key_ocr_finish" -> {
                if (viewModel != null) {
                    // Reports the OCR result under type "8" first; the page hears success only if
                    // that report succeeds.
                    viewModel.notifyAuthResult("8", Observer<Boolean> {
                        if (it) {
                            if (ocrData != null) {
                                val datas = WebCallBackParams()
                                val result = EventProtocolUtil.generateProtocol(CODE_H5_SUCCESS, "成功", datas)
                                WebViewHelper.runCallback(ocrData!!.callback, Gson().toJson(result)).apply { WebViewHelper.runJavaScript(this@NativeWebActivity, webView, this) }
                            }
                        } else {
                            if (ocrData != null) {
                                val datas = WebCallBackParams()
                                val result = EventProtocolUtil.generateProtocol(CODE_H5_FAILED, "失败", datas)
                                WebViewHelper.runCallback(ocrData!!.callback, Gson().toJson(result)).apply { WebViewHelper.runJavaScript(this@NativeWebActivity, webView, this) }
                            }
                        }
                    })
                }
            }
            "key_ocr_fail" -> {
                if (ocrData != null) {
                    val datas = WebCallBackParams()
                    val result = EventProtocolUtil.generateProtocol(CODE_H5_FAILED, "失败", datas)
                    WebViewHelper.runCallback(ocrData!!.callback, Gson().toJson(result)).apply { WebViewHelper.runJavaScript(this@NativeWebActivity, webView, this) }
                }
            }
            "key_ocr_cancle" -> {
                if (ocrData != null) {
                    val datas = WebCallBackParams()
                    val result = EventProtocolUtil.generateProtocol(CODE_H5_CANCEL, "用户取消", datas)
                    WebViewHelper.runCallback(ocrData!!.callback, Gson().toJson(result)).apply { WebViewHelper.runJavaScript(this@NativeWebActivity, webView, this) }
                }
            }
            "key_event_sy_login_success" -> {
                // 处理本地化登录成功
                loginResp = event.`object` as BaseLoanResp<LoginResp>
                // A response without content is a failed login: the server message is shown and
                // the screen is asked to close via "key_force_finish" after 2500 ms, and the
                // account is not changed.
                if (loginResp?.content == null) {
                    dismissProgress()
                    SensorsManager.trackEventWithData("Login_galrirex", LoginStatusBean("0", loginResp?.message))
                    ToastUtil.showText(this, loginResp?.message)
                    ThreadManager.postDelayed(ThreadManager.WORK_THREAD_TYPE, Runnable {
                        EventBusManager.postEventWithExtra("key_force_finish", "", "")
                    }, 2500L)
                    return
                }
                // Copies the login fields into a new account object and saves it along with a
                // start time.
                val user = JTBAccountResp()
                if (loginResp != null && loginResp?.content != null) {
                    user.setUserToken(loginResp?.content!!.getUserToken())
                    user.setScene("${loginResp?.content!!.getScene()}")
                    user.setUserGid(loginResp?.content!!.getUserGid())
                    user.setPhone(loginResp?.content!!.getMobile())
                    user.setUserId(loginResp?.content!!.getUserid())
                    user.setSubChannelCode(loginResp?.content!!.getSubChannelCode())
                    user.setLmAccessToken(loginResp?.content!!.getLmAccessToken())
                }
                AccountHelper.setAccount(user)
                AccountHelper.setStartTimeFlag(System.currentTimeMillis())
                // Sensors 事件
                val sensors = SensorsManager
                val phone = user.getPhone()
                sensors.setUserUniqueId(phone)
                // The phone number is the analytics user id, while the profile gets only its MD5
                // hash; the login time is formatted to the millisecond in the device locale.
                val mobilePhone = Md5Utils.md5String(phone)
                val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.getDefault())
                val createdTime = sdf.format(Date())
                sensors.setProfile("Lastlogintime", createdTime)
                sensors.setProfileOnce("Userphone", mobilePhone)
                sensors.setProfile("RegistrationId", "")
                // 自动化营销接口
                if (("1" == user.getScene().toString()) && ("HYJQ_XM" == SystemUtil.getChannel(CreditApplication.mInstance))) {
                    EmiMarketingAPI.sendMarketingConversion()
                }
                // 开始神策数据上报 新老用户标识
                reportSceneStatus(user.getScene().toString())
                // 直接跳转到首页并清除之前所有的界面
                val typeData = HttpUtils.indexUrl()
                val arg = WebViewParams("", typeData)
                val bundle = Bundle()
                bundle.putSerializable("web_param", arg)
                var router = "/app/page_home"
                // 如果内嵌入口关闭了
                if (!AccountHelper.isShowProtist()) {
                    router = "/app/page_common_webview"
                }
                // Navigates from the top activity with FLAG_ACTIVITY_CLEAR_TOP so the home route
                // replaces the screens above it, then announces the login to other listeners.
                RouterUtils.navigate(StackManager.getInstance().getTopActivity(), router, bundle, Intent.FLAG_ACTIVITY_CLEAR_TOP, null, object : NavCallback() {
                    override fun onArrival(postcard: Postcard?) {
                    }
                })
                // 通知登录成功
                EventBusManager.postEventWithExtra("key_login_success", "", "")
            }
            "key_event_sy_login_fail" -> {
                // 处理本地化登录失败
                val msg = event.`object` as String
                dismissProgress()
                SensorsManager.trackEventWithData("Login_galrirex", LoginStatusBean("0", msg))
                ToastUtil.showText(this, "信息获取失败,请尝试其他方式登录")
                ThreadManager.postDelayed(ThreadManager.WORK_THREAD_TYPE, Runnable {
                    EventBusManager.postEventWithExtra("key_force_finish", "", "")
                }, 2500L)
            }
            "key_event_open_album" -> {
                albumData = event.`object` as AbstractEPStrategy.ProtocolJsonData
                openAlbum()
            }
            "key_event_request_permission" -> {
                permissionRequestData = event.`object` as AbstractEPStrategy.ProtocolJsonData
                permissionRequestData?.run {
                    val permissions = mutableListOf<String>()
                    val permissionNames = data!!.get("permissionNames").asJsonArray
                    permissionNames.forEach {
                        permissions.add(it.toString().replace("\"", ""))
                    }
                    EasyPermissions.requestPermissions(PermissionRequest.Builder(this@NativeWebActivity, DYNAMIC_PERMISSION_REQUEST_CODE, *permissions.toTypedArray())
                            .build())
                }
            }
            "key_identify_cancle" -> {
                if (identifyData != null) {
                    val datas = WebCallBackParams()
                    val result = EventProtocolUtil.generateProtocol(CODE_H5_CANCEL, "用户取消", datas)
                    WebViewHelper.runCallback(identifyData!!.callback, Gson().toJson(result)).apply { WebViewHelper.runJavaScript(this@NativeWebActivity, webView, this) }
                }
            }
            "key_identify_fail" -> {
                if (identifyData != null) {
                    val datas = WebCallBackParams()
                    val result = EventProtocolUtil.generateProtocol(CODE_H5_FAILED, "失败", datas)
                    WebViewHelper.runCallback(identifyData!!.callback, Gson().toJson(result)).apply { WebViewHelper.runJavaScript(this@NativeWebActivity, webView, this) }
                }
            }
            "key_identify_finish" -> {
                // The finish event carries the ready-made params, which are passed to the page
                // unchanged inside a success result.
                val params = event.`object` as WebCallBackParams
                if (identifyData != null) {
                    val result = EventProtocolUtil.generateProtocol(CODE_H5_SUCCESS, "成功", params)
                    WebViewHelper.runCallback(identifyData!!.callback, Gson().toJson(result)).apply { WebViewHelper.runJavaScript(this@NativeWebActivity, webView, this) }
                }
            }

            "key_event_identify_bank" -> {
                // Same setup as "key_event_identify"; both share identifyData, so their cancel,
                // fail and finish events answer whichever request came last.
                identifyData = event.`object` as AbstractEPStrategy.ProtocolJsonData
                identifyData?.run {
                    if (data!!.has("fuc")) {
                        viewModel.bizType = data!!.get("fuc").asString
                    }
                    if (data!!.has("type")) {
                        viewModel.type = data!!.get("type").asInt
                    }
                    if (data!!.has("riskControlUserGid")) {
                        viewModel.userGid = data!!.get("riskControlUserGid").asString
                    }
                    if (data!!.has("photoAlbumType")) {
                        viewModel.photoAlbumType = data!!.get("photoAlbumType").asString
                    }
                    viewModel.sdkType = data!!.get("sdkTypeFront").asString
                    viewModel.userBusinessId = data!!.get("userGid").asString
                    viewModel.ocrFlag = if (data!!.has("authenticationType")) {
                        data!!.get("authenticationType").asString
                    } else "0"
                    viewModel.pendingUrl = if (data!!.has("newProcess")) {
                        data!!.get("newProcess").asString
                    } else "0"
                }
                requestCamera()
            }
        }
    }

    private fun handleActivity(activity: Activity) {}

    private fun dismissProgress() {

    }

    /**
     * Forwards every grant to the shared dispatcher by request code only.
     */
    override fun onPermissionsGranted(requestCode: Int, perms: MutableList<String>) {
        onAllPermissionsGranted(requestCode)
    }

    /**
     * Maps denials per request code; codes not listed here are ignored.
     */
    override fun onPermissionsDenied(requestCode: Int, perms: MutableList<String>) {
        when (requestCode) {
            // Stores "0" under read_phone_state so other code can see that phone-state access was
            // refused.
            PHONE_STATE_PERMISSION_REQUEST_CODE -> SharedManager.putString("read_phone_state", "0")

            CAMERA_PERMISSION_REQUEST_CODE -> {
                identifyData?.run {
                    val datas = WebCallBackParams()
                    // The page always gets a cancel with permissionType "1" or "2"; for "2", a
                    // permanent refusal, a dialog also points the user to system settings.
                    datas.permissionType = deniedCode(perms)
                    if (datas.permissionType == "2") {
                        DialogHelper.getInstance().showMessageAlertDialog("", "为确保您本人操作，请前往系统设置打开拍照权限后操作", "确定", IBaseDialogOnClickListener { _, _ -> true }, "取消", null)
                    }
                    val result = EventProtocolUtil.generateProtocol(CODE_H5_CANCEL, "请开通相关权限", datas)
                    WebViewHelper.runCallback(callback, Gson().toJson(result)).apply { WebViewHelper.runJavaScript(this@NativeWebActivity, webView, this) }
                }
            }
            // Both buttons of this dialog open the app market with apkUrl, so either choice leads
            // to the store.
            INSTALL_APK_PERMISSION_REQUEST_CODE -> DialogHelper.getInstance().showMessageAlertDialog("", "开启权限更容易借到钱！确定放弃最高20万额度吗？",
                    "立即领取额度", IBaseDialogOnClickListener { _, _ ->
                ActivityHelper.openAppMarket(this@NativeWebActivity, apkUrl)
                true
            }, "放弃机会", IBaseDialogOnClickListener { _, _ ->
                ActivityHelper.openAppMarket(this@NativeWebActivity, apkUrl)
                true
            })

            CALENDAR_PERMISSION_REQUEST_CODE -> {
                if (calendarData != null) {
                    val datas = WebCallBackParams()
                    // Calendar denials report "8" for a permanent refusal and "4" otherwise, with
                    // a failure code.
                    datas.permissionType = permanentDenialCode(perms)
                    val result = EventProtocolUtil.generateProtocol(CODE_H5_FAILED, "请开通相关权限", datas)
                    WebViewHelper.runCallback(calendarData!!.callback, Gson().toJson(result)).apply { WebViewHelper.runJavaScript(this@NativeWebActivity, webView, this) }
                }
            }
            SAVE_IMAGE_PERMISSION_REQUEST_CODE -> {
                if (saveImageData != null) {
                    ToastUtil.showText(this, "图片保存失败，请开启存储权限")
                }
            }
            CONTACT_PICK_REQUEST_CODE -> {
                // Answers with LIMIT like the other contact refusals and also shows a toast asking
                // for real contacts or the permission in settings.
                contactData?.run {
                    val datas = WebCallBackParams()
                    datas.handleType = handleType
                    val result = EventProtocolUtil.generateProtocol(CODE_H5_LIMIT, "未授权", datas)
                    WebViewHelper.runCallback(callback, Gson().toJson(result)).apply { WebViewHelper.runJavaScript(this@NativeWebActivity, webView, this) }
                    ToastUtil.showText(this@NativeWebActivity, "通讯录读取失败,请确保通讯录有真实有效的联系人,或在手机设置中打开通讯录权限后重试")
                }
            }
            LOCATION_PERMISSION_REQUEST_CODE -> {
                if (locationData != null) {
                    val datas = WebCallBackParams()
                    val result = EventProtocolUtil.generateProtocol(CODE_H5_FAILED, "失败", datas)
                    WebViewHelper.runCallback(locationData!!.callback, Gson().toJson(result)).apply { WebViewHelper.runJavaScript(this@NativeWebActivity, webView, this) }
                }
            }
            // 动态权限授权返回
            DYNAMIC_PERMISSION_REQUEST_CODE -> {
                permissionRequestData?.run {
                    val datas = WebCallBackParams()
                    val result = EventProtocolUtil.generateProtocol(CODE_H5_FAILED, "失败", datas)
                    WebViewHelper.runCallback(callback, Gson().toJson(result)).apply { WebViewHelper.runJavaScript(this@NativeWebActivity, webView, this) }
                }
            }
            104 -> {
                DialogHelper.getInstance().showMessageAlertDialog("", "为确保您能正常借款，请前往系统设置打开拍照及存储权限后操作", "确定", IBaseDialogOnClickListener { _, _ -> true }, "取消", null)
            }
            ALBUM_PERMISSION_REQUEST_CODE -> {
                DialogHelper.getInstance().showMessageAlertDialog("", "为了不影响您的使用，请前往系统设置打开存储空间权限后操作", "确定", IBaseDialogOnClickListener { _, _ -> true }, "取消", null)
            }
        }
    }

    /**
     * Runs the update check on every launch except the app's first start.
     */
    private fun refreshWhenNotFirstStart() {
        if (!AccountHelper.isFirstStart()) {
            viewModel.checkAppUpdate()
        }
    }

    /**
     * Reports by scene: a null or empty scene sends the login report; "1" records a registration
     * and "2" a login; any other value sends nothing.
     */
    private fun reportSceneStatus(scene: String? = "") {
        if (scene == null || scene.isEmpty()) {
            SeaUtils.reportBuried("10002", "APPDEV01")
            return
        }
        // 注册
        if ("1" == scene) {
            SensorsManager.trackEventWithData("Register_galrirex", RegisteredStatusBean("客户端", "1", ""))
            SeaUtils.reportBuried("10001", "APPDEV01")
        } else if ("2" == scene) {
            SensorsManager.trackEventWithData("Login_galrirex", LoginStatusBean("1", ""))
            SeaUtils.reportBuried("10002", "APPDEV01")
        }
    }
}
