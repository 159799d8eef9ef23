/*
 * Runs the identity-card capture screen: the user captures the portrait side and the emblem side,
 * either with the camera through an OCR SDK or from the photo gallery, then confirms the
 * recognised name and ID number. A tap sets scanMode and viewModel.type, and on the camera path it
 * first checks camera permission. startIdRecognition then asks the view model for SDK parameters.
 * The mResultCodeLive observer launches either the SDK scan or the gallery picker.
 * onActivityResult turns the returned image into bytes, shows it, and hands it to submitImage on a
 * worker thread. View-model LiveData observers then drive the preview images, the recognised text,
 * the confirm button and the dialogs.
 */
package pp.elvodex.credit.ocr.view

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Paint
import android.os.Bundle
import android.provider.MediaStore
import android.text.TextUtils
import android.view.View

import androidx.lifecycle.Observer

import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.facade.annotation.Route
import com.megvii.demo.utils.FaceOcrHelper
import com.megvii.demo.utils.IOcrResultCallBack
import com.talvinia.ppjidailogutil.PPLogUtil
import com.sensetime.sample.core.WbConstance
import com.elvodex.credit.R
import com.elvodex.credit.databinding.ActivityIdcardScanPrepareBinding
import com.elvodex.framework.ThreadManager
import com.elvodex.framework.ToastUtil
import com.elvodex.framework.imageload.ImageLoader
import com.elvodex.framework.share.SharedManager
import com.elvodex.framework.utils.Base64Util
import com.elvodex.framework.utils.CompressHelper
import com.elvodex.framework.utils.DoubleClickUtil
import com.elvodex.framework.utils.FileUtils
import com.elvodex.middlemodule.account.AccountHelper
import com.elvodex.middlemodule.base.BaseDialogFragment
import com.elvodex.middlemodule.base.BaseMVVMActivity
import com.elvodex.middlemodule.eventbus.EventBusParams
import com.elvodex.middlemodule.router.RouteCallBack
import com.elvodex.middlemodule.router.RouterUtils
import com.elvodex.middlemodule.sensorsdata.SensorsManager
import com.elvodex.middlemodule.sensorsdata.bean.FloattingLayerBean
import com.elvodex.middlemodule.sensorsdata.bean.SubmitDataStatusBean
import com.elvodex.middlemodule.utils.ProgressDialogUtil
import com.elvodex.middlemodule.utils.StackManager
import com.elvodex.middlemodule.utils.SystemUpdateUtil
import com.elvodex.middlemodule.widget.dialog.BaseDialog
import com.elvodex.middlemodule.widget.dialog.ChangePhoneDialog
import com.elvodex.middlemodule.widget.dialog.DialogHelper
import com.elvodex.middlemodule.widget.dialog.IBaseDialogOnClickListener
import com.elvodex.middlemodule.widget.dialog.OcrConfirmDialog
import com.elvodex.middlemodule.widget.dialog.PermissionDialog

import org.greenrobot.eventbus.EventBus

import pp.elvodex.credit.ocr.viewmodel.OcrViewModel
import pp.elvodex.credit.widget.dialog.RetainDialog

import pub.devrel.easypermissions.EasyPermissions
import pub.devrel.easypermissions.PermissionRequest
import java.io.File

/**
 * Screen reached through the "/app/page_ocr" route; it owns no capture state of its own beyond
 * scanMode, orientation and startTime, and keeps everything else in OcrViewModel.
 */
@Route(path = "/app/page_ocr")
class IdCardScanPrepareActivity : BaseMVVMActivity<OcrViewModel, ActivityIdcardScanPrepareBinding>(), EasyPermissions.PermissionCallbacks {

    /**
     * Filled in initData only when the launching intent carries a "userId" extra; otherwise it
     * stays empty.
     */
    var userId: String = ""
    /**
     * Copied into viewModel.lastMessage each time recognition starts, so it must be set before any
     * scan tap.
     */
    var userBusinessId: String = ""
    /**
     * A value of "0" hides both gallery links; any other value received shows them; with no extra,
     * the links keep their layout default.
     */
    var photoAlbumType: String = ""
    private val cameraPermissions = arrayOf(Manifest.permission.CAMERA)
    private val storagePermissions = arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)

    /**
     * Selects which side a returned image belongs to. The two "front" values route to the portrait
     * preview (idcardPrepaerIv1), the two "back" values to the emblem preview (idcardPrepaerIv2).
     * Taps only ever set frontToBack or backToFront.
     */
    var scanMode = "frontToBack"  // frontToBack, backToFront, frontOnly or backOnly
    var orientation = "portrait"

    /**
     * Set just before the SDK scan or gallery picker opens; onActivityResult subtracts it from the
     * current time to report how long a cancelled attempt took.
     */
    var startTime: Long = 0
    /**
     * Goes straight to recognition when the camera is already allowed. Otherwise, on the first
     * attempt only, it shows an explanation dialog before the system request. Declining that
     * dialog leaves the flag true, so the explanation appears again on the next tap.
     */
    private fun checkCameraPermission() {
        if (hasCameraPermission()) {
            startIdRecognition()
        } else {
            // Persisted flag, defaulting to true, that is cleared only once the user agrees or the
            // request has been issued without the dialog.
            val cameraDialogFirst = SharedManager.getBooleanOrDefault("permission_camera_dialog_first", true)
            if (cameraDialogFirst) {
                PermissionDialog(this, "需要您同意相机权限，授权后我们会通过相机功能进行实名和本人校验，如拒绝授权可能会影响您的借款申请",
                        "同意", "拒绝", object : PermissionDialog.PermissionDialogClickListener {
                    override fun onAgreeBtnClick() {
                        requestPermissionsFor(CAMERA_REQUEST_CODE, cameraPermissions)
                        SharedManager.putBoolean("permission_camera_dialog_first", false)
                    }

                    override fun onDisAgreeBtnClick() {
                    }
                }).show()
            } else {
                requestPermissionsFor(CAMERA_REQUEST_CODE, cameraPermissions)
                SharedManager.putBoolean("permission_camera_dialog_first", false)
            }
        }
    }

    /**
     * Checks against the top activity of StackManager rather than this instance, which is normally
     * the same screen while it is in front.
     */
    private fun hasCameraPermission(): Boolean {
        return EasyPermissions.hasPermissions(StackManager.getInstance().topActivity, Manifest.permission.CAMERA)

    }

    private fun hasStoragePermission(): Boolean {
        return EasyPermissions.hasPermissions(StackManager.getInstance().topActivity, Manifest.permission.READ_EXTERNAL_STORAGE)
    }

    /**
     * Only a permanent denial gets a follow-up dialog, whose confirm button opens the app settings
     * page; an ordinary denial is silent and the user can simply tap again.
     */
    override fun onPermissionsDenied(requestCode: Int, perms: List<String>) {
        when (requestCode) {
            CAMERA_REQUEST_CODE -> {
                // Checks only the first permission of each group, for example
                // READ_EXTERNAL_STORAGE for the storage group.
                if (EasyPermissions.permissionPermanentlyDenied(this@IdCardScanPrepareActivity, cameraPermissions[0])) {
                    DialogHelper.getInstance().showMessageAlertDialog(
                            "", "为确保您本人操作，请前往系统设置打开拍照权限后操作", "确定", object : IBaseDialogOnClickListener {
                        override fun onClick(dialog: BaseDialog, v: View): Boolean {
                            SystemUpdateUtil.openAppSettings(StackManager.getInstance().topActivity)
                            return false
                        }
                    }, "取消", null)
                }
            }
            STORAGE_REQUEST_CODE -> {
                if (EasyPermissions.permissionPermanentlyDenied(this@IdCardScanPrepareActivity, storagePermissions[0])) {
                    DialogHelper.getInstance().showMessageAlertDialog(
                            "", "为保障您的资金安全，请前往系统设置打开存储空间权限后操作", "确定", object : IBaseDialogOnClickListener {
                        override fun onClick(dialog: BaseDialog, v: View): Boolean {
                            SystemUpdateUtil.openAppSettings(StackManager.getInstance().topActivity)
                            return false
                        }
                    }, "取消", null)
                }
            }
        }
    }

    /**
     * Ignores requestCode, so any granted request leads into startIdRecognition.
     */
    fun onAllPermissionsGranted(requestCode: Int) {
        startIdRecognition()
    }

    override fun onPermissionsGranted(requestCode: Int, perms: List<String>) {
        onAllPermissionsGranted(requestCode)
    }

    /**
     * 请求权限
     */
    private fun requestPermissionsFor(requestCode: Int, perms: Array<String>) {
        // Spreads the array into the builder's vararg permission list; EasyPermissions reports the
        // outcome through onPermissionsGranted or onPermissionsDenied.
        EasyPermissions.requestPermissions(PermissionRequest.Builder(StackManager.getInstance().topActivity, requestCode, *perms)
                .build())
    }

    /**
     * Both the toolbar back button and the system back key open the retention dialog instead of
     * leaving at once.
     */
    override fun onBackButtonClick() {
        showRetainDialog()
    }

    override fun onBackPressed() {
        showRetainDialog()
    }

    override fun onExceptionButtonClick() {
    }

    /**
     * Tracks that the retention layer was shown, titled from getTitleText, then shows RetainDialog
     * with a custom layout.
     */
    private fun showRetainDialog() {
        SensorsManager.trackEventWithData("Floating_layer_galrirex", FloattingLayerBean("${getTitleText()}-挽留弹窗", getTitleText()))
        val retainDialog = RetainDialog()
        retainDialog.setCallBack(object : BaseDialogFragment.SimpleDialogClickCallback {
            override fun onConfirm() {
                SensorsManager.trackIconClick("${getTitleText()}-挽留弹窗-继续认证", "身份认证")
            }

            override fun onCancel() {
                SensorsManager.trackIconClick("${getTitleText()}-挽留弹窗-取消认证", "身份认证")
                // Tells other EventBus subscribers that identity capture was abandoned before this
                // screen closes.
                EventBus.getDefault().post(EventBusParams("key_ocr_cancle", ""))
                // Finishes every instance of this activity kept by StackManager, not only the
                // current one.
                StackManager.getInstance().finishActivitiesOfClass(IdCardScanPrepareActivity::class.java)
            }

            override fun onViewClick(v: View) {

            }
        })
        retainDialog.setLayoutID(R.layout.layout_ocr_retain_dialog)
        retainDialog.show(supportFragmentManager, "CreditActivity_retainDialog")
    }


    override fun getTitleText(): String?
        = "身份认证"

    override fun createViewModel(): OcrViewModel =
            OcrViewModel()

    override fun getLayoutId() = R.layout.activity_idcard_scan_prepare

    /**
     * Reads the launch extras, then registers the observers that connect OcrViewModel's LiveData
     * to the views.
     */
    override fun initData() {
        super.initData()
        // Extras are read with getSerializableExtra and cast to String, so the caller must pass
        // them as String values.
        if (intent.hasExtra("userId"))
            userId = intent.getSerializableExtra("userId") as String
        if (intent.hasExtra("userBusinessId"))
            userBusinessId = intent.getSerializableExtra("userBusinessId") as String
        if (intent.hasExtra("photoAlbumType")) {
            photoAlbumType = intent.getSerializableExtra("photoAlbumType") as String
            //photoAlbumType 不为 "0" 时显示相册入口
            if ("0" != photoAlbumType) {
                dataBinding.frontPhotoAlbum.paint.flags = Paint.UNDERLINE_TEXT_FLAG
                dataBinding.backPhotoAlbum.paint.flags = Paint.UNDERLINE_TEXT_FLAG
                dataBinding.frontPhotoAlbum.visibility = View.VISIBLE
                dataBinding.backPhotoAlbum.visibility = View.VISIBLE
            } else {
                dataBinding.frontPhotoAlbum.visibility = View.GONE
                dataBinding.backPhotoAlbum.visibility = View.GONE
            }
        }
        // Restores previously captured images; their LiveData values reach the image observers
        // registered below.
        viewModel!!.loadCachedImages()
        // Receives the outcome of fetchSdkInfo. Only a match with WbConstance.getFifthCode()
        // continues. Then type 0 launches the camera OCR and type 1 opens the system image picker.
        // Any other code stops the spinner and shows a network error toast.
        viewModel!!.mResultCodeLive.observe(this, Observer {
            if (it == WbConstance.getFifthCode()) {
                if (viewModel!!.type == 0) {
                    startOcrScan()
                } else {
                    // Records the start time for the gallery path as well, so a cancelled pick is
                    // timed like a cancelled scan.
                    startTime = System.currentTimeMillis()
                    val intent = Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
                    startActivityForResult(intent, LOL_PICTURE_RESULT_CODE)
                }
            } else {
                viewModel!!.mLoading.value = false
                viewModel!!.mErrorMessage.value = "网络异常，请重试"
            }
        })

        //正面结果
        viewModel!!.mFrontImageLive.observe(this, Observer {
            // A non-empty front image shows its success badge and preview, and enables the confirm
            // button only if a back image is already present. For example, front set with back
            // empty gives false, and setting back later gives true through the observer below.
            if (!TextUtils.isEmpty(it)) {
                dataBinding.llFrontSuccess.visibility = View.VISIBLE
                ImageLoader.getInstance().loadImageQuietly(this@IdCardScanPrepareActivity, dataBinding.idcardPrepaerIv1, it)
                viewModel!!.buttonEnabled.value = !TextUtils.isEmpty(viewModel!!.mBackImageLive.value)
            } else {
                // An empty value resets the front preview only while a front mode is active, so
                // clearing both images after a back-side failure leaves the front preview as it
                // was.
                if (scanMode == "frontToBack" || scanMode == "frontOnly") {
                    dataBinding.llFrontSuccess.visibility = View.GONE
                    dataBinding.idcardPrepaerIv1.setImageDrawable(getDrawable(R.drawable.icon_ocr_front))
                }
            }
        })
        //反面结果
        viewModel!!.mBackImageLive.observe(this, Observer {
            // Mirror of the front observer: it enables confirm only when the front image is also
            // non-empty.
            if (!TextUtils.isEmpty(it)) {
                dataBinding.llBackSuccess.visibility = View.VISIBLE
                ImageLoader.getInstance().loadImageQuietly(this@IdCardScanPrepareActivity, dataBinding.idcardPrepaerIv2, it)
                viewModel!!.buttonEnabled.value = !TextUtils.isEmpty(viewModel!!.mFrontImageLive.value)
            } else {
                if (scanMode == "backToFront" || scanMode == "backOnly") {
                    dataBinding.llBackSuccess.visibility = View.GONE
                    dataBinding.idcardPrepaerIv2.setImageDrawable(getDrawable(R.drawable.icon_ocr_back))
                }
            }
        })

        //控制提交信息指示布局是否显示
        viewModel!!.mFrontDoneLive.observe(this, Observer {
            // Treats a null value as false and hides the recognised-info block.
            dataBinding.llIdInfo.visibility = if (it == true) View.VISIBLE else View.GONE
        })
        //姓名
        viewModel!!.mNameLive.observe(this, Observer {
            // Recognised text goes into editable fields, and the confirm dialog later reads
            // whatever the user left there.
            dataBinding.idName.setText(it)
        })
        //身份证号
        viewModel!!.mIdCardLive.observe(this, Observer {
            dataBinding.idCard.setText(it)
        })

        // A non-null value means the recognised identity already belongs to another account, so
        // the user is offered two choices: log in to the old account, or bind the new number and
        // continue to liveness.
        viewModel!!.mOldUserInfoLive.observe(this, Observer
        {
            if (it != null) {
                ChangePhoneDialog(StackManager.getInstance().topActivity, it.oldPhone, object : ChangePhoneDialog.OcrConfirmDialogClickListener {
                    override fun onUseOldAccountClick() {
                        // Drops the current token before routing to code login, and finishes this
                        // screen only after the route has arrived.
                        AccountHelper.clearAccessToken()
                        val mBundle = Bundle()
                        mBundle.putBoolean("isBackMain", true)
                        RouterUtils.navigate(StackManager.getInstance().topActivity, "/app/page_login_with_code", mBundle, Intent.FLAG_ACTIVITY_CLEAR_TOP, null, object : RouteCallBack() {
                            override fun onArrival(postcard: Postcard?) {
                                StackManager.getInstance().finishActivitiesOfClass(IdCardScanPrepareActivity::class.java)
                            }
                        })
                    }

                    override fun onBindNewAccountClick() {
                        // Stores the old phone, risk token and user id for the liveness flow to
                        // read, before navigating there.
                        SharedManager.putInt("key_change_phone_statue", 1)
                        SharedManager.putString("key_change_phone_old_phone", it.oldPhone)
                        SharedManager.putString("key_change_phone_old_token", it.riskToken)
                        SharedManager.putString("key_change_phone_old_user_gid", it.oldUserGid)
                        RouterUtils.navigate(StackManager.getInstance().topActivity, "/app/page_liveness_prepare", null, null, null, object : RouteCallBack() {
                            override fun onArrival(postcard: Postcard?) {
                                StackManager.getInstance().finishActivitiesOfClass(IdCardScanPrepareActivity::class.java)
                            }
                        })
                        SensorsManager
                                .trackEventWithData("Submit_data_process_v33_galrirex", SubmitDataStatusBean("换绑手机号，去肖像认证界面", "肖像认证", "示例应用"))
                    }
                }).show()
            }
        })
    }

    /**
     * Binds the view model and click handler into the layout and wires the shared error-toast and
     * progress-dialog observers.
     */
    override fun initListeners() {
        dataBinding.item = viewModel
        dataBinding.clickDelegate = ClickDelegate()
        viewModel!!.mErrorMessage.observe(this, Observer {
            ToastUtil.showText(this@IdCardScanPrepareActivity, it)
        })
        viewModel!!.mLoading.observe(this, Observer {
            if (it == true) ProgressDialogUtil.showProgressDialog(this) else ProgressDialogUtil.dismissProgressDialog()
        })
    }

    /**
     * Uses the SDK parameters fetched earlier; FaceOcrHelper starts the SDK screen with
     * requestCode 3, and the image comes back in onActivityResult.
     */
    private fun startOcrScan() {
        // Any scanMode outside the four known values falls back to scanning the front.
        val isFront = when (scanMode) {
            "frontToBack", "frontOnly" -> true
            "backToFront", "backOnly" -> false
            else -> true
        }
        startTime = System.currentTimeMillis()
        // Only the failure path has a callback here; on success the result arrives through
        // onActivityResult.
        FaceOcrHelper.getInstance().startOcr(this@IdCardScanPrepareActivity,
                viewModel!!.sdkParameters, isFront, requestCode, object : IOcrResultCallBack {
            override fun onFail() {
                viewModel!!.mLoading.value = false
                viewModel!!.mErrorMessage.value = "网络异常，请重试"
            }
        })
    }

    /**
     * Listeners are attached before initData, so the error and loading observers already exist
     * when loadCachedImages and the other observers start.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Sets dataBinding.item and clickDelegate before the data observers run.
        initListeners()
        initData()
    }

    /**
     * Handles both the SDK scan (code 3) and the gallery pick (code 4). Every branch that ends the
     * attempt clears mLoading, and a successful one sets it again while the upload runs.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancellation timing is reported first, even when data is null.
        if (requestCode == IdCardScanPrepareActivity.requestCode || requestCode == LOL_PICTURE_RESULT_CODE) {
            if (resultCode != Activity.RESULT_OK) {
                //取消了扫描
                val time = (System.currentTimeMillis() - startTime)
                PPLogUtil.log("OCR_Time ==> ", "$scanMode  time:$time")
                when (scanMode) {
                    "frontToBack", "frontOnly" -> {
                        SensorsManager.trackEventWithData("Submit_data_process_v33_galrirex", SubmitDataStatusBean("OCR_Time_0_$time", "身份信息", "示例应用"))
                    }
                    "backToFront", "backOnly" -> SensorsManager.trackEventWithData("Submit_data_process_v33_galrirex", SubmitDataStatusBean("OCR_Time_1_$time", "身份信息", "示例应用"))
                }
            }
        }
        // A null result intent, for example a cancel that returns no data, only clears the loading
        // state.
        if (data != null) {
            when (requestCode) {
                IdCardScanPrepareActivity.requestCode -> {

                    //SDK扫描结果
                    if (resultCode == Activity.RESULT_OK) {
                        // Any decoding or view failure lands in the catch below, which resets both
                        // captured images.
                        try {
                            // The SDK returns the captured image as raw bytes under this extra;
                            // the same bytes are uploaded and decoded for the preview.
                            val imgbyte = data.getByteArrayExtra("idcardimg_bitmap")
                            val faceBitmap = if (imgbyte != null) BitmapFactory.decodeByteArray(imgbyte, 0, imgbyte.size) else null
                            //当前的扫描模式 frontToBack正面、backToFront反面
                            when (scanMode) {
                                "frontToBack", "frontOnly" -> {
                                    SensorsManager.trackEventWithData("Submit_data_process_v33_galrirex", SubmitDataStatusBean("OCR_SDK_0", "身份信息", "示例应用"))
                                    dataBinding.llFrontSuccess.visibility = View.VISIBLE
                                    dataBinding.idcardPrepaerIv1.setImageBitmap(faceBitmap)

                                }
                                "backToFront", "backOnly" -> {
                                    SensorsManager.trackEventWithData("Submit_data_process_v33_galrirex", SubmitDataStatusBean("OCR_SDK_1", "身份信息", "示例应用"))
                                    dataBinding.llBackSuccess.visibility = View.VISIBLE
                                    dataBinding.idcardPrepaerIv2.setImageBitmap(faceBitmap)
                                }
                            }
                            // The spinner stays up until the view model ends the submission; when
                            // the bytes are absent nothing is submitted here.
                            viewModel!!.mLoading.value = true
                            // submitImage runs on the worker thread taken from ThreadManager;
                            // scanMode is read when the task runs, not when it is posted.
                            ThreadManager.post(ThreadManager.WORK_THREAD_TYPE, object : Runnable {
                                override fun run() {
                                    if (imgbyte != null) {
                                        viewModel!!.submitImage(imgbyte, scanMode)
                                    }
                                }
                            })
                        } catch (t: Throwable) {
                            // Clearing both image LiveData values lets the observers restore the
                            // placeholder for the side matching scanMode.
                            viewModel!!.mLoading.value = false
                            viewModel!!.mErrorMessage.value = "请重新扫描"
                            viewModel!!.mFrontImageLive.value = null
                            viewModel!!.mBackImageLive.value = null
                        }
                    } else if (resultCode == Activity.RESULT_CANCELED) {
                        viewModel!!.mLoading.value = false
                    }
                    // Returns so that the gallery branch below can never run for an SDK result.
                    return
                }
                // Gallery path: resolves the picked URI to a file, compresses it, enforces a size
                // limit, then uploads like the SDK path.
                LOL_PICTURE_RESULT_CODE -> {
                    if (resultCode == Activity.RESULT_OK) {
                        try {
                            // The original and compressed sizes are sent to analytics before the
                            // size check.
                            val mSelect = File(FileUtils.getFileFromUri(this@IdCardScanPrepareActivity, data.data))
                            SensorsManager.trackEventWithData("Submit_data_process_v33_galrirex", SubmitDataStatusBean("原图大小 -- > " + FileUtils.formatFileSize(mSelect.length()), "身份信息", "示例应用"))
                            val mSelectCompress = CompressHelper.getDefault(applicationContext).compressToFile(mSelect)
                            SensorsManager.trackEventWithData("Submit_data_process_v33_galrirex", SubmitDataStatusBean("压缩后的大小 -- > " + FileUtils.formatFileSize(mSelectCompress.length()), "身份信息", "示例应用"))
                            // 上传的图片压缩成小于1M
                            if (mSelectCompress.length() > 1024 * 1000) {
                                // Rejects compressed files above 1024 * 1000 = 1,024,000 bytes: a
                                // 1,100,000-byte file is refused and only the current side's image
                                // is cleared, while a 900,000-byte file goes on.
                                when (scanMode) {
                                    "frontToBack", "frontOnly" -> {
                                        viewModel!!.mLoading.value = false
                                        viewModel!!.mErrorMessage.value = "请重新上传"
                                        viewModel!!.mFrontImageLive.value = null
                                    }
                                    "backToFront", "backOnly" -> {
                                        viewModel!!.mLoading.value = false
                                        viewModel!!.mErrorMessage.value = "请重新上传"
                                        viewModel!!.mBackImageLive.value = null
                                    }
                                }

                                // Leaves before decoding, so a rejected file never reaches the
                                // preview or submitImage.
                                return
                            }
                            // The compressed file, not the original, is decoded; Base64Util turns
                            // that bitmap into the bytes that are uploaded.
                            var faceBitmap: Bitmap? = BitmapFactory.decodeFile(mSelectCompress.absolutePath)
                            val imgbyte = Base64Util.bitmapToBytes(faceBitmap)
                            when (scanMode) {
                                "frontToBack", "frontOnly" -> {
                                    SensorsManager.trackEventWithData("Submit_data_process_v33_galrirex", SubmitDataStatusBean("OCR_SDK_0", "身份信息", "示例应用"))
                                    dataBinding.llFrontSuccess.visibility = View.VISIBLE
                                    dataBinding.idcardPrepaerIv1.setImageBitmap(faceBitmap)
                                }
                                "backToFront", "backOnly" -> {
                                    SensorsManager.trackEventWithData("Submit_data_process_v33_galrirex", SubmitDataStatusBean("OCR_SDK_1", "身份信息", "示例应用"))
                                    dataBinding.llBackSuccess.visibility = View.VISIBLE
                                    dataBinding.idcardPrepaerIv2.setImageBitmap(faceBitmap)
                                }
                            }
                            // The same analytics labels as the SDK path are used, so a gallery
                            // upload is counted as OCR_SDK_0 or OCR_SDK_1.
                            viewModel!!.mLoading.value = true
                            ThreadManager.post(ThreadManager.WORK_THREAD_TYPE, object : Runnable {
                                override fun run() {
                                    viewModel!!.submitImage(imgbyte, scanMode)
                                }
                            })
                        } catch (t: Throwable) {
                            t.printStackTrace()
                            viewModel!!.mLoading.value = false
                            viewModel!!.mErrorMessage.value = "请重新上传"
                            viewModel!!.mFrontImageLive.value = null
                            viewModel!!.mBackImageLive.value = null
                        }

                    } else if (resultCode == Activity.RESULT_CANCELED) {
                        viewModel!!.mLoading.value = false
                    }
                    return
                }
            }
        } else {
            // Also runs for any other request code that arrives without data.
            viewModel!!.mLoading.value = false
        }
    }

    /**
     * Inner class so that its handlers can read and set the activity's scanMode, viewModel and
     * bindings directly from the layout's click bindings.
     */
    inner class ClickDelegate {
        fun onConfirmClick() {
            // Confirm stays inert until both sides are captured, as decided by the image
            // observers.
            if (!viewModel!!.buttonEnabled.value!!) return
            // The same debounce guards every handler in this class, so a rapid second tap is
            // dropped.
            if (!DoubleClickUtil.getInstance().isNotFastClick) return
            // Shows the name and ID number as currently typed in the two fields, which the user
            // may have edited.
            OcrConfirmDialog(StackManager.getInstance().topActivity, dataBinding.idName.text.toString(), dataBinding.idCard.text.toString()
                    , object : OcrConfirmDialog.OcrConfirmDialogClickListener {
                override fun onAgainBtnClick() {
                    // Retaking restarts from the portrait side, whichever side was captured last.
                    onPortraitScanClick()
                }

                override fun onAgreeBtnClick() {
                    SensorsManager.trackIconClick("提交身份认证资料", "身份证扫描准备界面")
                    // Announces completion on EventBus and then closes every instance of this
                    // screen.
                    EventBus.getDefault().post(EventBusParams("key_ocr_finish", ""))
                    StackManager.getInstance().finishActivitiesOfClass(IdCardScanPrepareActivity::class.java)
                }
            }).show()
        }

        /**
         * Each scan tap resets orientation and sets type 0, which the mResultCodeLive observer
         * uses to choose the camera path.
         */
        fun onPortraitScanClick() {
            if (!DoubleClickUtil.getInstance().isNotFastClick) return
            SensorsManager.trackIconClick("点击人像面开始扫描", "身份证扫描准备界面")
            scanMode = "frontToBack"
            orientation = "portrait"
            viewModel!!.type = 0//设置当前要扫描的图片类型为SDK扫描
            checkCameraPermission()
        }

        fun onBackSideScanClick() {
            if (!DoubleClickUtil.getInstance().isNotFastClick) return
            SensorsManager.trackIconClick("点击国徽面开始扫描", "身份证扫描准备界面")
            scanMode = "backToFront"
            orientation = "portrait"
            viewModel!!.type = 0//设置当前要扫描的图片类型为SDK扫描
            checkCameraPermission()
        }

        /**
         * type 1 selects the portrait side; any other value selects the emblem side.
         */
        fun onAlbumSelect(type: Int) {
            if (!DoubleClickUtil.getInstance().isNotFastClick) return
            if (type == 1) {
                SensorsManager.trackIconClick("人像面相册选择", "身份证相册选择准备界面")
                scanMode = "frontToBack"
                orientation = "portrait"
            } else {
                SensorsManager.trackIconClick("国徽面相册选择", "身份证相册选择准备界面")
                scanMode = "backToFront"
                orientation = "portrait"
            }
            // type 1 routes the result of fetchSdkInfo to the image picker. No camera permission
            // is checked on this path.
            viewModel!!.type = 1
            startIdRecognition()
        }
    }

    /**
     * Common entry for both capture routes: it shows the spinner, passes userBusinessId to the
     * view model and fetches the SDK parameters, whose answer arrives through mResultCodeLive.
     */
    private fun startIdRecognition() {
        viewModel!!.mLoading.value = true
        viewModel!!.lastMessage = userBusinessId
        viewModel!!.fetchSdkInfo()
    }

    companion object {
        /**
         * Request code passed to FaceOcrHelper, and matched in onActivityResult to identify SDK
         * results.
         */
        private const val requestCode = 3
        private const val CAMERA_REQUEST_CODE = 2
        private const val STORAGE_REQUEST_CODE = 3
        /**
         * Request code for the gallery picker started from the mResultCodeLive observer.
         */
        private const val LOL_PICTURE_RESULT_CODE = 4


    }
}
