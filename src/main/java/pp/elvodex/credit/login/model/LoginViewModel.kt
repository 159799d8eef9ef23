/*
 * Drives a phone-number login screen through LiveData fields that the UI observes. The UI calls
 * updatePhoneValid as the number changes, then onLoginClick. If the protocol is not yet agreed,
 * onLoginClick opens a dialog, and the dialog's agree button marks it agreed and enables
 * submission. requestVerifyCode sends the cleaned number to the repository, passing
 * verifyCodeResult for the response and copying each ErrorBean its observer receives into
 * errorResult.
 */
package pp.elvodex.credit.login.model

import android.app.Application
import android.widget.Toast
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.elvodex.middlemodule.account.AccountHelper
import com.elvodex.middlemodule.base.BaseViewModel
import com.elvodex.middlemodule.bean.ErrorBean
import com.elvodex.middlemodule.sensorsdata.SensorsManager
import com.elvodex.middlemodule.utils.StackManager
import com.elvodex.middlemodule.widget.dialog.LoginProtocolDialog
import pp.elvodex.credit.login.model.bean.VerifyCodeReq
import pp.elvodex.credit.login.model.bean.VerifyCodeResp
import pp.elvodex.credit.login.model.repository.LoginRepository
import pp.elvodex.credit.utils.clearSpace
import pp.elvodex.credit.utils.isPhone

/**
 * description : 登录逻辑
 */
class LoginViewModel(application: Application) : BaseViewModel(application) {
    var repository = LoginRepository()
    var verifyCodeResult = MutableLiveData<VerifyCodeResp>()
    var errorResult = MutableLiveData<ErrorBean>()

    var phoneValid = MutableLiveData<Boolean>()
    var protocolAgreed = MutableLiveData<Boolean>()
    var phoneNumber = MutableLiveData<String>()
    var submitEnabled = MutableLiveData<Boolean>()
    var loading = MutableLiveData<Boolean>()
    var agreementChecked = MutableLiveData<Boolean>()


    /**
     * phoneValid and protocolAgreed start as false so that the `!!` and `== false` checks in
     * onLoginClick always find a value. phoneNumber is prefilled from AccountHelper.
     */
    init {
        protocolAgreed.value = false
        phoneValid.value = false
        phoneNumber.value = AccountHelper.getUserPhone()
    }

    private fun showProtocolDialog() {
        LoginProtocolDialog(
            StackManager.getInstance().topActivity,
            object : LoginProtocolDialog.LoginProtocolDialogClickListener {
                override fun onAgreeBtnClick() {
                    // This is set before the format check, so a later onLoginClick skips the
                    // dialog even when the number shown here is rejected.
                    protocolAgreed.value = true
                    if (!phoneNumber.value.toString().clearSpace().isPhone()) {
                        Toast.makeText(getApplication(), "手机号格式错误，请重新输入", Toast.LENGTH_SHORT)
                            .show()
                        return
                    }
                    submitEnabled.value = true
                    SensorsManager.trackIconClick("验证码登录页-下一步", "验证码登录页")
                }
            }).show()
    }

    fun updatePhoneValid() {
        // Only the length after clearSpace is checked here, and it must be exactly 11; the format
        // itself is tested by isPhone in onLoginClick.
        phoneValid.value = phoneNumber.value.toString().clearSpace().length == 11
    }

    fun onLoginClick() {
        // The click does nothing until updatePhoneValid has marked the number valid.
        if (phoneValid.value!!) {
            if (!phoneNumber.value.toString().clearSpace().isPhone()) {
                Toast.makeText(getApplication(), "手机号格式错误，请重新输入", Toast.LENGTH_SHORT)
                    .show()
                return
            }
            if (phoneNumber.value.toString().clearSpace()
                    .length < 11
            ) {
                return
            }

            // loading is set in both branches below.
            loading.value = true
            if (protocolAgreed.value == false) {
                showProtocolDialog()
            } else {
                // This only enables submission; no request is sent from this method.
                submitEnabled.value = true
                SensorsManager.trackIconClick("验证码登录页-下一步", "验证码登录页")
            }

        }
    }


    fun requestVerifyCode() {
        // If phoneNumber is null, no request is made.
        phoneNumber.value?.let {
            val verifyCodeReq = VerifyCodeReq(
                it.trim().clearSpace(),
                giveUpLogoff = agreementChecked.value == true
            )
            repository.getVerifyCode(verifyCodeReq, verifyCodeResult, object : Observer<ErrorBean> {
                override fun onChanged(bean: ErrorBean?) {
                    errorResult.value = bean
                }

            })
        }

    }
}
