/*
 * Collects a name, ID number, bank card number and phone number for a real-name card-binding step,
 * and scans cards to fill some of these fields. Each field's text goes into PreCreditViewModel,
 * followed by updateSubmitEnabled. A card click in ClickDelegate records idCardMode, then either
 * calls fetchTencentSdkInfo (if the camera is allowed) or asks for permissions. The view model's
 * faceResult or webankSuccess then opens one of two scan screens, both with request code 2, and
 * onActivityResult uses idCardMode to pick which extras to read. Back navigation always goes
 * through a retain dialog, and SensorsManager analytics are logged throughout.
 */
package pp.elvodex.credit.credit.view

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.lifecycle.Observer
import com.alibaba.android.arouter.facade.annotation.Route
import com.elvodex.credit.R
import com.elvodex.credit.databinding.ActivityPreCreditBinding
import com.elvodex.framework.ToastUtil
import com.elvodex.framework.utils.DoubleClickUtil
import com.elvodex.middlemodule.base.BaseDialogFragment
import com.elvodex.middlemodule.base.BaseMVVMActivity
import com.elvodex.middlemodule.router.RouterUtils
import com.elvodex.middlemodule.sensorsdata.SensorsManager
import com.elvodex.middlemodule.sensorsdata.bean.FloattingLayerBean
import com.elvodex.middlemodule.sensorsdata.bean.OcrDispatchBean
import com.elvodex.middlemodule.sensorsdata.bean.SubmitDataStatusBean
import com.elvodex.middlemodule.utils.HttpUtils
import com.elvodex.middlemodule.utils.ProgressDialogUtil
import com.elvodex.middlemodule.utils.StackManager
import java.util.regex.Pattern
import pp.product.credit.webview.ui.WebViewParams
import pp.elvodex.credit.credit.viewmodel.PreCreditViewModel
import pp.elvodex.credit.ocr.view.IdCardPortraitActivityNew
import pp.elvodex.credit.utils.EditViewUtil
import pp.elvodex.credit.utils.clearSpace
import pp.elvodex.credit.widget.dialog.RetainDialog
import pub.devrel.easypermissions.EasyPermissions
import pub.devrel.easypermissions.PermissionRequest

@Route(path = "/app/page_pre_credit")
class PreCreditActivity : BaseMVVMActivity<PreCreditViewModel, ActivityPreCreditBinding>(), EasyPermissions.PermissionCallbacks {

    /**
     * All three permissions are requested together, but only CAMERA is checked by
     * hasCameraPermission, so a user who has granted the camera is never asked for storage.
     */
    private val permissions = arrayOf(
        Manifest.permission.WRITE_EXTERNAL_STORAGE,
        Manifest.permission.READ_EXTERNAL_STORAGE,
        Manifest.permission.CAMERA
    )
    /**
     * Set by every card click before the double-click check, so even a click that checkClick drops
     * still changes which fields onActivityResult fills next.
     */
    private var idCardMode = true

    override fun createViewModel(): PreCreditViewModel {
        return PreCreditViewModel()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_pre_credit
    }

    override fun getTitleText(): String? {
         return "实名绑卡"
    }

    override fun onExceptionButtonClick() {
        TODO("not implemented")
    }

    /**
     * Request code 3 keeps this request apart from the scanners' request code 2; the top activity
     * from StackManager hosts the system prompt.
     */
    private fun requestAllPermissions() {
        EasyPermissions.requestPermissions(
            PermissionRequest.Builder(StackManager.getInstance().topActivity, 3, *permissions)
                .build()
        )
    }

    /**
     * Only this check decides whether a card click goes straight to fetchTencentSdkInfo or to
     * requestAllPermissions.
     */
    private fun hasCameraPermission(): Boolean {
        return EasyPermissions.hasPermissions(
            StackManager.getInstance().topActivity,
            Manifest.permission.CAMERA
        )
    }

    private fun isValidIdCard(idcardNo: String): Boolean {
        var result: Boolean
        result = try {
            // Accepts exactly 18 digits, or 17 digits followed by a digit, X or x; there is no
            // checksum or date check, so any 18-digit string passes and a 17-digit one fails.
            val pattern = Pattern.compile("(^\\d{18}\$)|(^\\d{17}(\\d|X|x)\$)")
            pattern.matcher(idcardNo).matches()
        } catch (e: Exception) {
            false
        }

        return result
    }

    /**
     * Confirm only logs an event, so the user stays on the page; cancel logs an event and then
     * closes the screen.
     */
    private fun showRetainDialog() {
        SensorsManager
            .trackEventWithData("Floating_layer_galrirex", FloattingLayerBean(getTitleText() + "-挽留弹窗", getTitleText()))
        val dialog = RetainDialog()
        dialog.setCallBack(object : BaseDialogFragment.SimpleDialogClickCallback {
            override fun onConfirm() {
                SensorsManager.trackIconClick(getTitleText() + "-挽留弹窗-继续认证", "实名绑卡")
            }

            override fun onCancel() {
                SensorsManager.trackIconClick(getTitleText() + "-挽留弹窗-10万不要了", "实名绑卡")
                // Finishes every PreCreditActivity on the stack, not only this instance.
                StackManager.getInstance().finishActivitiesOfClass(PreCreditActivity::class.java)
            }

            override fun onViewClick(v: View) {
            }
        })
        dialog.setLayoutID(R.layout.layout_precredit_retain_dialog)
        dialog.show(supportFragmentManager, "PreCreditActivity_retainDialog")
    }

    /**
     * Request code 2 must match the check in onActivityResult; idCardMode is already true here
     * because faceResult follows an ID-card click.
     */
    private fun launchIdCardScan() {
        val sm = SensorsManager
        sm.trackEventWithData(
            "ocr_dispatch_v33",
            OcrDispatchBean(
                "旷视", "实名四要素_银行卡OCR", "", "身份证OCR"))
        sm.logKey("Submit_data_process_v33_galrirex")
        val intent = Intent(this, IdCardPortraitActivityNew::class.java)
        // card orientation for the scanner
        intent.putExtra("extra_card_orientation", 2)
        startActivityForResult(intent, 2)
    }

    /**
     * Routes with request code 2 and mode "frontOnly" from the top activity; the result is read
     * with the key "extra_card_number" because idCardMode is false after a bank card click.
     */
    private fun launchBankCardScan() {
        val sm = SensorsManager
        sm.trackEventWithData(
            "ocr_dispatch_v33",
            OcrDispatchBean("旷视", "实名四要素", "", "身份证OCR"))
        sm.logKey("Submit_data_process_v33_galrirex")
        val bundle = Bundle()
        bundle.putString("mode", "frontOnly")
        RouterUtils.navigate(
            StackManager.getInstance().topActivity, "/app/page_ocr_portrait", bundle, null, 2)
    }

    /**
     * initListeners runs after super.onCreate because it uses dataBinding and viewModel.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initListeners()
    }

    override fun initListeners() {
        // Hands the layout the view model and a new ClickDelegate, whose methods and textWatcher
        // serve as the layout's handlers.
        dataBinding.setItem(viewModel)
        dataBinding.setClickDelegate(ClickDelegate())
        viewModel.errorMessage.observe(this, Observer<String> { s ->
            ToastUtil.showText(this, s)
        })
        // Text posted to toastMessage, hintMessage and statusText is written into the ID, name and
        // bank card fields, not shown as messages.
        viewModel.toastMessage.observe(this, Observer<String> { s ->
            dataBinding.edId.setText(s)
        })
        viewModel.hintMessage.observe(this, Observer<String> { s ->
            dataBinding.etName.setText(s)
        })
        viewModel.statusText.observe(this, Observer<String> { s ->
            dataBinding.edBankcard.setText(s)
        })
        // A true value shows the shared progress dialog and a false value dismisses it; the dialog
        // is not counted, so two true values need only one false.
        viewModel.loading.observe(this, Observer<Boolean> { b ->
            if (b) {
                ProgressDialogUtil.showProgressDialog(this)
            } else {
                ProgressDialogUtil.dismissProgressDialog()
            }
        })
        // Only a true value opens a scanner; false values are ignored, so a failed lookup leaves
        // the screen unchanged.
        viewModel.webankSuccess.observe(this, Observer<Boolean> { b ->
            if (b) {
                launchBankCardScan()
            }
        })
        viewModel.faceResult.observe(this, Observer<Boolean> { b ->
            if (b) {
                launchIdCardScan()
            }
        })
        // The ID is checked only when the field loses focus and is not empty; a bad value only
        // triggers a toast and is neither cleared nor blocked from the view model.
        dataBinding.edId.setOnFocusChangeListener { _, hasFocus ->
            if (!hasFocus && dataBinding.edId.text.toString().length > 0 && !isValidIdCard(dataBinding.edId.text.toString())) {
                ToastUtil.showText(this, "身份证格式不正确，请重新输入")
            }
        }

        // Spaces are removed before the value is stored, so "6222 0200 1234" becomes
        // "622202001234"; the value is set first so that updateSubmitEnabled sees it.
        EditViewUtil.addPhoneFormatter(dataBinding.edPhone, Runnable {
            viewModel.phoneNumber.value = dataBinding.edPhone.text.toString().clearSpace()
            viewModel.updateSubmitEnabled()
        })
        EditViewUtil.addBankCardFormatter(dataBinding.edBankcard, Runnable {
            viewModel.bankCardNumber.value = dataBinding.edBankcard.text.toString().clearSpace()
            viewModel.updateSubmitEnabled()
        })
        EditViewUtil.addIdCardFormatter(dataBinding.edId, Runnable {
            viewModel.idCardNumber.value = dataBinding.edId.text.toString().clearSpace()
            viewModel.updateSubmitEnabled()
        })
        // All four fields get the same bold-typeface watcher, separate from the formatters above.
        EditViewUtil.addBoldTypefaceWatcher(dataBinding.etName)
        EditViewUtil.addBoldTypefaceWatcher(dataBinding.edId)
        EditViewUtil.addBoldTypefaceWatcher(dataBinding.edBankcard)
        EditViewUtil.addBoldTypefaceWatcher(dataBinding.edPhone)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Both scanners return with request code 2, so the fields to fill come from idCardMode,
        // which the last card click set, not from requestCode. A cancelled scan, or a result
        // without the scanned number, leaves the fields as typed.
        val numberKey = if (idCardMode) "extra_number" else "extra_card_number"
        if (requestCode != 2 || resultCode != Activity.RESULT_OK || data?.hasExtra(numberKey) != true) return
        if (idCardMode) {
            SensorsManager.logEventData(
                "Submit_data_process_v33_galrirex", SubmitDataStatusBean("旷视身份证ocr识别成功", "四要素实名绑卡"))
            // If the scanner sends no "extra_name", getStringExtra returns null and setText(null)
            // empties the name field.
            val cardNumber = data?.getStringExtra("extra_number")
            dataBinding.edId.setText(cardNumber)
            val name = data?.getStringExtra("extra_name")
            dataBinding.etName.setText(name)
        } else {
            val cardNumber = data?.getStringExtra("extra_card_number")
            dataBinding.edBankcard.setText(cardNumber)
            SensorsManager.logEventData(
                "Submit_data_process_v33_galrirex", SubmitDataStatusBean("旷视银行卡ocr识别成功", "四要素实名绑卡"))
        }
    }

    /**
     * Calls fetchTencentSdkInfo with whichever mode the last card click recorded.
     */
    fun onAllPermissionsGranted(requestCode: Int) {
        viewModel.fetchTencentSdkInfo(idCardMode)
    }

    override fun onPermissionsGranted(requestCode: Int, perms: List<String>) {
    }

    /**
     * Any denial only logs an event and shows a toast; the user has to tap a card again to be
     * asked once more.
     */
    override fun onPermissionsDenied(requestCode: Int, perms: List<String>) {
        SensorsManager.trackIconClick("缺少权限", "实名绑卡")
        ToastUtil.showText(this, "缺少必要权限，授予权限")
    }

    /**
     * super.onBackPressed is never called, so within this file the screen closes only through the
     * retain dialog's cancel.
     */
    override fun onBackPressed() {
        showRetainDialog()
    }

    override fun onBackButtonClick() {
        showRetainDialog()
    }

    /**
     * An inner class, so its handlers read and write the activity's viewModel, dataBinding and
     * idCardMode directly.
     */
    inner class ClickDelegate {

        var textWatcher: TextWatcher = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // The full name text is copied on every change without clearSpace, unlike the
                // other three fields, and is followed by the same updateSubmitEnabled call.
                viewModel.name.value = dataBinding.etName.text.toString()
                viewModel.updateSubmitEnabled()
            }

            override fun afterTextChanged(s: Editable?) {
            }
        }

        /**
         * The mode is set first, then the click may be dropped, then analytics are logged, then it
         * continues with the camera check.
         */
        fun onIdCardClick() {
            idCardMode = true
            if (!DoubleClickUtil.getInstance().checkClick()) {
                return
            }
            SensorsManager.trackIconClick("点击身份证ocr", "实名绑卡")
            if (hasCameraPermission()) {
                viewModel.fetchTencentSdkInfo(true)
            } else {
                requestAllPermissions()
            }
        }

        /**
         * Same flow as onIdCardClick with idCardMode false, so a later result is read with the key
         * "extra_card_number".
         */
        fun onBankCardClick() {
            idCardMode = false
            if (!DoubleClickUtil.getInstance().checkClick()) {
                return
            }
            SensorsManager.trackIconClick("点击银行卡ocr", "实名绑卡")
            if (hasCameraPermission()) {
                viewModel.fetchTencentSdkInfo(false)
            } else {
                requestAllPermissions()
            }
        }

        /**
         * Confirm logs an event and opens HttpUtils.myServiceUrl in the common web view; a view
         * click only logs an event; cancel does nothing.
         */
        fun showBankCardDialog() {
            SensorsManager
                .trackEventWithData("Floating_layer_galrirex", FloattingLayerBean(getTitleText() + "-请绑定本人的借记卡弹窗", getTitleText()))
            val dialog = RetainDialog()
            dialog.setCallBack(object : BaseDialogFragment.SimpleDialogClickCallback {
                override fun onConfirm() {
                    SensorsManager.trackIconClick("银行卡安全提醒-联系客服", "实名绑卡")
                    val params = WebViewParams("", HttpUtils.myServiceUrl())
                    val bundle = Bundle()
                    bundle.putSerializable("web_param", params)
                    RouterUtils.navigate(StackManager.getInstance().topActivity, "/app/page_common_webview", bundle)
                }

                override fun onViewClick(v: View) {
                    SensorsManager.trackIconClick("银行卡安全提醒-知道了", "实名绑卡")
                }

                override fun onCancel() {
                }
            })
            dialog.setLayoutID(R.layout.layout_precredit_info_bankcard_dialog, true)
            dialog.show(supportFragmentManager, "PreCreditActivity_info_1")
        }

        /**
         * Only confirm logs an event; the other callbacks do nothing, and each dialog uses its own
         * fragment tag.
         */
        fun showPhoneDialog() {
            SensorsManager
                .trackEventWithData("Floating_layer_galrirex", FloattingLayerBean(getTitleText() + "-预留手机号弹窗", getTitleText()))
            val dialog = RetainDialog()
            dialog.setCallBack(object : BaseDialogFragment.SimpleDialogClickCallback {
                override fun onConfirm() {
                    SensorsManager.trackIconClick(getTitleText() + "-预留手机号弹窗-知道了", "实名绑卡")
                }

                override fun onViewClick(v: View) {
                }

                override fun onCancel() {
                }
            })
            dialog.setLayoutID(R.layout.layout_precredit_info_phone_dialog, true)
            dialog.show(supportFragmentManager, "PreCreditActivity_info_2")
        }
    }
}
