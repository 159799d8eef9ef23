/*
 * Screen that leads the user into face liveness detection. A tap checks camera permission, showing
 * an explanation dialog on the first request, then raises the loading flag and asks the view model
 * to start liveness. When the view model's step value equals WbConstance.getFifthCode(), the face
 * helper is launched with the bizToken from viewModel.sdkInfoBean, and a 1000 result leads to
 * viewModel.submitInfo(). Both back paths open a retain dialog, whose cancel branch closes the
 * screen and posts a cancel event over EventBus. Analytics events go through SensorsManager at
 * each step.
 */
package pp.elvodex.credit.liveness.view

import android.Manifest
import android.content.Intent
import android.os.Bundle
import android.text.Html
import android.widget.TextView
import android.view.View
import androidx.lifecycle.Observer
import com.alibaba.android.arouter.facade.annotation.Route
import com.megvii.demo.utils.FaceLivenessHelper
import com.megvii.demo.utils.IFaceLiveResultCallBack
import com.sensetime.sample.core.WbConstance
import com.elvodex.credit.R
import com.elvodex.credit.databinding.ActivityLivenessPrepareBinding
import com.elvodex.framework.ToastUtil
import com.elvodex.framework.share.SharedManager
import com.elvodex.framework.utils.DoubleClickUtil
import com.elvodex.middlemodule.base.BaseDialogFragment
import com.elvodex.middlemodule.base.BaseMVVMActivity
import com.elvodex.middlemodule.eventbus.EventBusParams
import com.elvodex.middlemodule.sensorsdata.SensorsManager
import com.elvodex.middlemodule.sensorsdata.bean.FloattingLayerBean
import com.elvodex.middlemodule.sensorsdata.bean.SubmitDataStatusBean
import com.elvodex.middlemodule.utils.ProgressDialogUtil
import com.elvodex.middlemodule.utils.StackManager
import com.elvodex.middlemodule.utils.SystemUpdateUtil
import com.elvodex.middlemodule.widget.dialog.BaseDialog
import com.elvodex.middlemodule.widget.dialog.DialogHelper
import com.elvodex.middlemodule.widget.dialog.IBaseDialogOnClickListener
import com.elvodex.middlemodule.widget.dialog.PermissionDialog
import org.greenrobot.eventbus.EventBus
import pp.elvodex.credit.liveness.viewmodel.LivenessViewModel
import pp.elvodex.credit.widget.dialog.RetainDialog
import pub.devrel.easypermissions.EasyPermissions
import pub.devrel.easypermissions.PermissionRequest

@Route(path = "/app/page_liveness_prepare")
class LivenessPrepareActivity : BaseMVVMActivity<LivenessViewModel, ActivityLivenessPrepareBinding>(), EasyPermissions.PermissionCallbacks {
    /**
     * Filled from the "userId" intent extra in initData and stays empty when that extra is absent.
     */
    var userId: String = ""
    /**
     * Kept as an array so it can be spread into the permission request, while its first element is
     * checked for permanent denial.
     */
    private val cameraPermissions = arrayOf(Manifest.permission.CAMERA)

    private fun requestCameraPermission() {
        // Requests the permission through the StackManager top activity with request code 3. The
        // grant and denial handlers here never inspect that code.
        EasyPermissions.requestPermissions(PermissionRequest.Builder(StackManager.getInstance().topActivity, 3, *cameraPermissions)
            .build())
    }

    /**
     * 检查是否有相机权限
     */
    private fun hasCameraPermission(): Boolean {
        return EasyPermissions.hasPermissions(StackManager.getInstance().topActivity, Manifest.permission.CAMERA)
    }

    /**
     * 开始活体检测
     */
    private fun startLivenessDetection() {
        // Setting the flag first shows the progress dialog through the loading observer. The step
        // observer or the SDK failure callbacks clear it again.
        viewModel.loadingLiveData.value = true
        viewModel.startLiveness()
    }

    private fun showRetainDialog() {
        SensorsManager.trackEventWithData("Floating_layer_galrirex", FloattingLayerBean(getTitleText() + "-挽留弹窗", getTitleText()))
        val retainDialog = RetainDialog()
        retainDialog.setCallBack(object : BaseDialogFragment.SimpleDialogClickCallback {
            override fun onViewClick(view: View) {
                // String.format with no arguments returns the resource text unchanged, and
                // Html.fromHtml lets that text carry markup into the dialog title.
                val content = String.format(getString(R.string.living_retain_title))
                view.findViewById<TextView>(R.id.layout_title_value).text = Html.fromHtml(content)
            }

            override fun onConfirm() {
                SensorsManager.logEvent(getTitleText() + "-挽留弹窗-继续认证", "肖像认证")
            }

            override fun onCancel() {
                SensorsManager.logEvent(getTitleText() + "-挽留弹窗-取消认证", "肖像认证")
                // Finishes this screen first and only then posts the cancel event.
                StackManager.getInstance().finishActivitiesOfClass(LivenessPrepareActivity::class.java)
                // A stored value of 1 turns the cancel into the OCR cancel event, and the key is
                // then removed so later cancels post the liveness event. Any other value,
                // including the default 0 when the key is absent, posts the liveness cancel.
                if (SharedManager.getIntOrDefault("key_change_phone_statue", 0) == 1) {
                    EventBus.getDefault().post(EventBusParams("key_ocr_cancle", ""))
                    SharedManager.removeSync("key_change_phone_statue")
                } else {
                    EventBus.getDefault().post(EventBusParams("key_liveness_cancle", ""))
                }
            }
        })
        retainDialog.setLayoutID(R.layout.layout_livness_retain_dialog)
        retainDialog.show(supportFragmentManager, "LivenessPrepareActivity_retainDialog")
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_liveness_prepare
    }

    override fun getTitleText(): String? {
        return "人脸识别"
    }

    override fun createViewModel(): LivenessViewModel {
        return LivenessViewModel()
    }

    override fun initData() {
        super.initData()
        if (intent.hasExtra("userId")) {
            userId = intent.getSerializableExtra("userId") as String
        }
    }

    private fun initData3() {

    }

    override fun initListeners() {
        super.initListeners()
        dataBinding.item = viewModel
        dataBinding.clickDelegate = ClickDelegate()
        viewModel.toastLiveData.observe(this, object : Observer<String?> {
            override fun onChanged(s: String?) {
                ToastUtil.showText(this@LivenessPrepareActivity, s)
            }
        })
        // True shows the progress dialog; false or null dismisses it.
        viewModel.loadingLiveData.observe(this, object : Observer<Boolean?> {
            override fun onChanged(aBoolean: Boolean?) {
                if (aBoolean == true) {
                    ProgressDialogUtil.showProgressDialog(this@LivenessPrepareActivity)
                } else {
                    ProgressDialogUtil.dismissProgressDialog()
                }
            }
        })
        // Runs after the toast and loading observers are attached and before the step observer is
        // registered.
        initData()
        viewModel.stepLiveData.observe(this, object : Observer<Int?> {
            override fun onChanged(integer: Int?) {
                // Only the step value WbConstance.getFifthCode() goes on to the face helper. Any
                // other value, null included, ends loading and shows the retry toast.
                if (integer == WbConstance.getFifthCode()) {
                    startFaceLiveness(WbConstance.getFaceAppName())
                } else {
                    viewModel.loadingLiveData.value = false
                    viewModel.toastLiveData.value = "网络异常，请重试"
                }
            }
        })
    }

    /**
     * 开始人脸识别
     */
    private fun startFaceLiveness(appName: String) {
        // Does nothing when sdkInfoBean is null. A null data field passes a null bizToken on
        // unchanged.
        val resp = viewModel.sdkInfoBean
        if (resp != null) {
            FaceLivenessHelper.e().f(this@LivenessPrepareActivity, resp.data?.bizToken, object : IFaceLiveResultCallBack {
                override fun a(token: String?, resultCode: Int, livenessResultMessage: String?) {
                    // Code 1000 submits the collected info and keeps loading raised. Any other
                    // code clears loading, and every code except 6000 also shows the retry toast,
                    // so code 6000 only hides the progress dialog.
                    if (resultCode == 1000) {
                        viewModel.submitInfo()
                        SensorsManager.trackEventWithData("Submit_data_process_v33_galrirex", SubmitDataStatusBean("Liveness_SDK", "肖像认证", "示例应用"))
                    } else {
                        viewModel.loadingLiveData.value = false
                        if (resultCode != 6000) {
                            viewModel.toastLiveData.value = "网络异常，请重试"
                        }
                    }
                    // Tracked for every result, success or not, with the code and message written
                    // into the event text.
                    SensorsManager.trackEventWithData("Submit_data_process_v33_galrirex", SubmitDataStatusBean("检测完成 code = $resultCode errorMessage = $livenessResultMessage", "肖像认证", "示例应用"))
                }

                override fun b(resultCode: Int, reason: String?) {
                    // Here any code other than 1000 ends loading with the retry toast, and the
                    // event is tracked either way.
                    if (resultCode != 1000) {
                        viewModel.loadingLiveData.value = false
                        viewModel.toastLiveData.value = "网络异常，请重试"
                    }
                    SensorsManager.trackEventWithData("Submit_data_process_v33_galrirex", SubmitDataStatusBean("预检测完成 code = $resultCode errorMessage = $reason", "肖像认证", "示例应用"))
                }

                override fun c() {
                    // Always handled as a failure: loading is cleared, the toast is shown, and an
                    // SDK-parameter failure event is tracked.
                    viewModel.loadingLiveData.value = false
                    viewModel.toastLiveData.value = "网络异常，请重试"
                    SensorsManager.trackEventWithData("Submit_data_process_v33_galrirex", SubmitDataStatusBean("SDK参数失败", "肖像认证", "示例应用"))
                }
            })
        }
    }

    override fun onBackButtonClick() {
        // The toolbar back button and the system back key (onBackPressed) both open the retain
        // dialog instead of leaving directly.
        showRetainDialog()
    }

    override fun onExceptionButtonClick() {

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

    }

    override fun onBackPressed() {
        //后退时显示挽留弹窗
        showRetainDialog()
    }

    /**
     * Observers are wired by initListeners right after the base onCreate.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initData3()
        initListeners()
    }

    override fun onPermissionsGranted(requestCode: Int, perms: List<String>) {
        // Any grant, for any request code, starts detection.
        onAllPermissionsGranted(requestCode)
    }

    override fun onPermissionsDenied(requestCode: Int, perms: List<String>) {
        // Only a permanent camera denial gets a response: an alert whose confirm button opens the
        // app's system settings, with no listener on cancel. A plain denial does nothing further.
        if (EasyPermissions.permissionPermanentlyDenied(this@LivenessPrepareActivity, cameraPermissions[0])) {
            DialogHelper.getInstance().showMessageAlertDialog("", "为确保您本人操作，请前往系统设置打开拍照权限后操作", "确定", object : IBaseDialogOnClickListener {
                override fun onClick(dialog: BaseDialog, v: View): Boolean {
                    SystemUpdateUtil.openAppSettings(StackManager.getInstance().topActivity)
                    return false
                }
            }, "取消", null)
        }
    }

    fun onAllPermissionsGranted(requestCode: Int) {
        startLivenessDetection()
    }

    inner class ClickDelegate {
        fun onLivenessClick() {
            SensorsManager.logEvent("点击肖像认证", "肖像认证界面")
            // The click is logged before the double-click guard, so repeated taps are still
            // counted even when they are ignored.
            if (!DoubleClickUtil.getInstance().isValidClick()) {
                return
            }
            SensorsManager.trackEventWithData("Submit_data_process_v33_galrirex", SubmitDataStatusBean("点击肖像认证", "肖像认证", "示例应用"))
            val permission = hasCameraPermission()
            if (permission) {
                startLivenessDetection()
            } else {
                // The flag defaults to true, so the first attempt goes through PermissionDialog.
                // Agreeing requests the permission and clears the flag, while refusing leaves it
                // set so the dialog shows again on the next tap. Later attempts request the
                // permission directly.
                if (SharedManager.getBooleanOrDefault("permission_camera_dialog_first", true)) {
                    PermissionDialog(this@LivenessPrepareActivity, "需要您同意相机权限，授权后我们会通过相机功能进行实名和本人校验，如拒绝授权可能会影响您的借款申请", "同意", "拒绝", object : PermissionDialog.PermissionDialogClickListener {
                        override fun onAgreeBtnClick() {
                            requestCameraPermission()
                            SharedManager.putBoolean("permission_camera_dialog_first", false)
                        }

                        override fun onDisAgreeBtnClick() {}
                    }).show()
                } else {
                    requestCameraPermission()
                    SharedManager.putBoolean("permission_camera_dialog_first", false)
                }
            }
        }
    }

}
