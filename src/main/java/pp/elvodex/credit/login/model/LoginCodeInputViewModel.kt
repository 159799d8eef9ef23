/*
 * Backs the verification-code screen. The view fills phoneLiveData and codeLiveData, and the
 * LoginRepository calls write their results back into the other LiveData fields for the view to
 * observe. login and requestVerifyCode send nothing while phoneLiveData holds no value.
 */
package pp.elvodex.credit.login.model

import android.app.Application
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.talvinia.ppjidailogutil.PPLogUtil
import com.elvodex.framework.share.SharedManager
import com.elvodex.framework.utils.HardwareUtil
import com.elvodex.framework.utils.system.SystemUtil
import com.elvodex.middlemodule.base.BaseViewModel
import com.elvodex.middlemodule.bean.ErrorBean
import com.elvodex.middlemodule.sensorsdata.SensorsManager
import pp.elvodex.credit.login.model.bean.CodeLoginReq
import pp.elvodex.credit.login.model.bean.VerifyCodeReq
import pp.elvodex.credit.login.model.bean.VerifyCodeResp
import pp.elvodex.credit.login.model.repository.LoginRepository

/**
 * 验证码输入页VM
 * @property repository LoginRepository
 * @property phoneLiveData MutableLiveData<String>
 * @property resultLiveData MutableLiveData<Any>
 * @property verifyCodeRespLiveData MutableLiveData<VerifyCodeResp>
 * @property errorLiveData MutableLiveData<String>
 * @property resendEnabledLiveData MutableLiveData<Boolean>
 */
class LoginCodeInputViewModel(application: Application) : BaseViewModel(application) {


    var repository: LoginRepository = LoginRepository()
    var phoneLiveData = MutableLiveData<String>()
    var codeLiveData = MutableLiveData<String>()

    var resultLiveData = MutableLiveData<Any?>()

    var verifyCodeRespLiveData = MutableLiveData<VerifyCodeResp>()


    var errorLiveData = MutableLiveData<String?>()

    var resendEnabledLiveData = MutableLiveData<Boolean?>()


    fun autoLogin() {
        // The error LiveData passed here is a new instance that nothing in this class observes.
        repository.autoLogin(errorCallback = MutableLiveData())
    }

    fun getAgreements() {
        repository.getAgreements()
    }


    /**
     * 使用验证码登录
     */
    fun login(verifyCode: String) {
        // With no phone value, no request is sent and no error is shown, but the click below is
        // still tracked.
        phoneLiveData.value?.let {
            val code = codeLiveData.value
            // The value in codeLiveData is sent as the password, while the verifyCode argument is
            // sent as the verify code. A null or empty value posts an error instead of logging in.
            if (code.isNullOrEmpty()) {
                errorLiveData.postValue("登录失败，请重试")
                PPLogUtil.log(TAG, "登录失败，请重试")
            } else {
                // Install-related values are read from shared storage and default to empty strings
                // when absent.
                repository.loginWithCode(CodeLoginReq(
                        mobile = it, verifyCode = verifyCode, password = code,
                        channel = SystemUtil.getChannel(getApplication()),
                        androidId = HardwareUtil.androidId,
                        hw_callback = SharedManager.getStringOrDefault("hw_callback", ""),
                        hw_down_install_time = SharedManager.getStringOrDefault("hw_down_install_time", ""),
                        did = SensorsManager.did),
                        callback = resultLiveData,
                        errorLiveData)
            }
        }
        // Tracked on every call, including when the login request was never sent.
        SensorsManager.trackIconClick(
                "验证码输入页-登录",
                "验证码输入页"
        )
    }

    /**
     * 退出登录
     */
    fun logout(callback: Observer<Any?>) {
        repository.logout(callback)
    }


    /**
     * 请求验证码的接口
     */
    fun requestVerifyCode(clearStatus: Boolean) {
        // The phone number is trimmed before sending, and clearStatus is passed through as
        // giveUpLogoff.
        phoneLiveData.value?.trim()?.let { phone ->
            val verifyCodeReq = VerifyCodeReq(
                    mobile = phone,
                    giveUpLogoff = clearStatus
            )
            repository.getVerifyCode(verifyCodeReq, verifyCodeRespLiveData, Observer<ErrorBean> { error ->
                resendEnabledLiveData.value = error.code != null && error.code == 12
                errorLiveData.value = error.message
            })
        }
    }

    companion object {
        const val TAG = "LOGIN"
    }

}
