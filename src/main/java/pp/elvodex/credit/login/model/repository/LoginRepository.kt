/*
 * Wraps the login network calls (token auto-login, agreement fetch, SMS code request, code login
 * and logout) and turns each result into updates on caller-supplied LiveData or Observer objects.
 * Every method builds a request and hands it to loginRequest with an anonymous IHttpBizCallBack,
 * whose onSuccess or onError does the follow-up work. A successful code login writes the account
 * into AccountHelper, records the profile through saveLoginInfo and reports the login scene.
 * Logout clears the token and shared flags before notifying the caller. The agreement fetch fills
 * AccountHelper's contract lists for other code to read.
 */
package pp.elvodex.credit.login.model.repository

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.elvodex.framework.Md5Utils
import com.elvodex.framework.network.bean.BaseReq
import com.elvodex.framework.network.bean.BaseResp
import com.elvodex.framework.share.SharedManager
import com.elvodex.framework.utils.ContextUtil
import com.elvodex.framework.utils.system.SystemUtil
import com.elvodex.middlemodule.account.AccountHelper
import com.elvodex.middlemodule.account.ContractBean
import com.elvodex.middlemodule.account.JTBAccountResp
import com.elvodex.middlemodule.base.BaseRepository
import com.elvodex.middlemodule.bean.BaseLoanResp
import com.elvodex.middlemodule.bean.ErrorBean
import com.elvodex.middlemodule.eventbus.EventBusManager
import com.elvodex.middlemodule.eventbus.EventBusParams
import com.elvodex.middlemodule.network.IHttpBizCallBack
import com.elvodex.middlemodule.sensorsdata.SensorsManager
import com.elvodex.middlemodule.sensorsdata.bean.LoginStatusBean
import com.elvodex.middlemodule.sensorsdata.bean.RegisteredStatusBean
import org.greenrobot.eventbus.EventBus
import pp.elvodex.credit.CreditApplication
import pp.elvodex.credit.login.model.bean.AutoLoginReq
import pp.elvodex.credit.login.model.bean.AutoLoginResp
import pp.elvodex.credit.login.model.bean.AgreementResp
import pp.elvodex.credit.login.model.bean.CodeLoginReq
import pp.elvodex.credit.login.model.bean.LoginResp
import pp.elvodex.credit.login.model.bean.LogoutReq
import pp.elvodex.credit.login.model.bean.VerifyCodeReq
import pp.elvodex.credit.login.model.bean.VerifyCodeResp
import pp.elvodex.credit.login.model.repository.remote.ILoginRequest
import pp.elvodex.credit.login.model.repository.remote.LoginRequestImpl
import pp.elvodex.credit.utils.EmiMarketingAPI
import pp.elvodex.credit.utils.seaStats.SeaUtils
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * 登录相关repoo
 */
class LoginRepository : BaseRepository() {

    /**
     * Single request object shared by every call in this repository.
     */
    private val loginRequest: ILoginRequest = LoginRequestImpl()

    fun autoLogin(errorCallback: MutableLiveData<String?>) {
        // The request carries the token already stored in AccountHelper and the app channel.
        val autoLoginReq = AutoLoginReq(AccountHelper.getUserToken(), SystemUtil.getChannel(ContextUtil.getContext()))
        loginRequest.autoLogin(autoLoginReq, object : IHttpBizCallBack<BaseLoanResp<AutoLoginResp>>() {
            override fun onSuccess(code: Int, bean: BaseLoanResp<AutoLoginResp>?) {
                // A success callback with a null bean or null content is still treated as a
                // failure; the server message, possibly null, goes to errorCallback.
                if (bean?.content == null) {
                    //免密登录失败
                    onLoginError()
                    errorCallback.postValue(bean?.message)
                } else {
                    // Called with no argument, so scene defaults to "" and only the "10002" report
                    // is sent, with no Sensors event.
                    trackLoginScene()
                }
            }

            // Only this transport-error path clears the access token; a null-content success
            // leaves it in place.
            override fun onError(errorStr: String?, code: Int) {
                //免密登录失败
                AccountHelper.clearAccessToken()
                onLoginError()
                errorCallback.postValue(errorStr)
            }
        })
    }


    /**
     * 获取注册协议
     */
    fun getAgreements() {
        loginRequest.getAgreement(BaseReq(), object : IHttpBizCallBack<BaseLoanResp<AgreementResp>>() {
            override fun onSuccess(code: Int, bean: BaseLoanResp<AgreementResp>?) {
                // A null bean ends quietly, and each of the three lists below is replaced only
                // when the response contains it, so a missing list keeps its earlier stored value.
                val beancheck = bean ?: return
                beancheck.content?.let {
                    //注册协议
                    it.register?.let {
                        val contracts =
                            it.map { ContractBean().apply { content = it.url;name = it.name;type = it.type } }
                        AccountHelper.setRegisterList(contracts as MutableList<ContractBean>)
                    }
                    //授权协议
                    it.information?.let {
                        val contracts =
                            it.map { ContractBean().apply { content = it.url;name = it.name;type = it.type } }
                        AccountHelper.setAuthList(contracts as MutableList<ContractBean>)
                    }
                    //征信协议
                    it.authorization?.let {
                        val contracts =
                            it.map { ContractBean().apply { content = it.url;name = it.name;type = it.type } }
                        AccountHelper.setAuthorizationList(contracts as MutableList<ContractBean>)
                    }
                }
            }

            // Failures are ignored, so AccountHelper keeps whatever agreement lists it held
            // before.
            override fun onError(errorStr: String?, code: Int) {

            }

        })
    }

    /**
     * 获取验证码
     */
    fun getVerifyCode(data: VerifyCodeReq, callback: MutableLiveData<VerifyCodeResp>, errorCallback: Observer<ErrorBean>) {
        loginRequest.sendVerifyCode(data, object : IHttpBizCallBack<BaseLoanResp<VerifyCodeResp>>() {
            override fun onSuccess(code: Int, bean: BaseLoanResp<VerifyCodeResp>?) {
                // Three outcomes: content present goes to callback; no content with status 0
                // notifies nobody; anything else, including a null bean, becomes an ErrorBean of
                // message and status.
                if (bean?.content != null) {
                    // Uses the value setter, not postValue, so LiveData requires this callback to
                    // run on the main thread.
                    callback.value = bean.content
                } else if (bean != null && bean.status == 0) {
                } else {
                    errorCallback.onChanged(ErrorBean(bean?.message, bean?.status))
                }
            }

            override fun onError(errorStr: String?, code: Int) {
                // The transport error code fills the status slot of ErrorBean.
                errorCallback.onChanged(ErrorBean(errorStr, code))
            }

        })
    }


    /**
     * 通过验证码登录
     * @param data 登录所需参数集
     * @param callback 登录成功回调
     * @param errorCallback 登录失败的回调
     */
    fun loginWithCode(data: CodeLoginReq, callback: MutableLiveData<Any?>, errorCallback: MutableLiveData<String?>) {
        loginRequest.loginByCode(data, object : IHttpBizCallBack<BaseLoanResp<LoginResp>>() {
            override fun onSuccess(code: Int, bean: BaseLoanResp<LoginResp>?) {
                //触发还款信息刷新
                EventBus.getDefault().post(EventBusParams("key_refresh_repayment", null))

                // Failure reporting sends the login event with status "0" and the server message
                // before errorCallback is posted.
                if (bean?.content == null) {
                    //登录失败
                    onLoginError()
                    SensorsManager.trackEventWithData("Login_galrirex", LoginStatusBean("0", bean?.message))
                    errorCallback.postValue(bean?.message)
                } else {
                    // Account fields come from the response, except phone, which is taken from the
                    // request's mobile.
                    val account = JTBAccountResp()
                    bean.content?.run {
                        account.userToken = this.userToken
                        // A null scene becomes the string "null" here, which trackLoginScene
                        // treats as non-empty and reports nothing for.
                        account.scene = this.scene.toString()
                        account.userGid = this.userGid
                        account.phone = data.mobile
                        account.userId = this.userid
                        account.subChannelCode = this.subChannelCode
                        account.lmAccessToken = this.lmAccessToken
                    }
                    // The account is stored and the start time stamped before the profile and
                    // scene are reported and the caller is told of success.
                    AccountHelper.setAccount(account)
                    AccountHelper.setStartTimeFlag(System.currentTimeMillis())
                    saveLoginInfo(account.phone)
                    // Marketing conversion is sent only for scene "1" when the channel is exactly
                    // "HYJQ_XM".
                    if ("1" == account.scene.toString() && "HYJQ_XM" == SystemUtil.getChannel(CreditApplication.mInstance)) {
                        EmiMarketingAPI.sendMarketingConversion()
                    }
                    // Scene "1" reports a registration, "2" a login; another non-empty value such
                    // as "3" reports nothing.
                    trackLoginScene(account.scene.toString())
                    callback.postValue(bean.content)
                }
            }

            override fun onError(errorStr: String?, code: Int) {
                //登录失败
                onLoginError()
                SensorsManager.trackEventWithData("Login_galrirex", LoginStatusBean("0", errorStr))
                errorCallback.postValue(errorStr)
            }

        })
    }


    /**
     * sensor数来用户信息的保存
     * @param phone 用户手机号
     */
    fun saveLoginInfo(phone: String) {
        val manager = SensorsManager
        //使用手机号来作为唯一id
        manager.setUserUniqueId(phone)
        // The raw phone is the unique id, while the profile property gets only its MD5 hash.
        val uhpone = Md5Utils.md5String(phone)
        val now = Date()
        // Millisecond-precision timestamp formatted in the device's default locale.
        val dateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.getDefault())
        val timeStr: String = dateFormat.format(now)
        //记录当前登录的时间
        manager.setProfile("Lastlogintime", timeStr)
        //记录用户手机号
        manager.setProfileOnce("Userphone", uhpone)
        //上报用户推送相关属性
        val registrationId = ""
        manager.setProfile("RegistrationId", registrationId)

    }

    /**
     * 退出登录
     * @param callback 退出回调
     */
    fun logout(callback: Observer<Any?>) {
        // The logout request is built from the phone and user id currently held by AccountHelper.
        loginRequest.loginOut(LogoutReq(AccountHelper.getLoginPhone(), userid = AccountHelper.getUserId()), object : IHttpBizCallBack<BaseLoanResp<BaseResp>>() {
            // Local state is reset first (token cleared, logout event posted, contactDialogFirst
            // set back to true, finish_info removed), then the response is passed to the caller.
            override fun onSuccess(code: Int, bean: BaseLoanResp<BaseResp>?) {
                //清除token
                AccountHelper.clearAccessToken()
                EventBusManager.postEvent("key_logout_success")
                SharedManager.putBoolean("contactDialogFirst", true)
                SharedManager.remove("finish_info")
                callback.onChanged(bean)
            }

            // On error the token stays, and the caller receives null, which is how it can tell
            // failure from success.
            override fun onError(errorStr: String?, code: Int) {
                onLoginError()
                callback.onChanged(null)
            }
        })
    }

    /**
     * Empty body, so the calls to it from the failure paths have no effect.
     */
    fun onLoginError() {}

    /**
     * A null or empty scene sends only the "10002" report; "1" sends the registration event plus
     * "10001", "2" the login event plus "10002".
     */
    fun trackLoginScene(scene: String? = "") {
        if (null != scene && scene.isNotEmpty()) {
            if ("1" == scene) {
                SensorsManager.trackEventWithData("Register_galrirex", RegisteredStatusBean("客户端", "1", ""))
                SeaUtils.reportBuried("10001", "APPDEV01")
            } else if ("2" == scene) {
                SensorsManager.trackEventWithData("Login_galrirex", LoginStatusBean("1", ""))
                SeaUtils.reportBuried("10002", "APPDEV01")
            }
        } else {
            SeaUtils.reportBuried("10002", "APPDEV01")
        }
    }

}
