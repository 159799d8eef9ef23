/*
 * Sends the login network calls. Each call takes an endpoint URL from HttpUtils, captures the full
 * generic response type with a TypeToken, and hands the request body and the caller's callback to
 * one shared IHttpManager. No method returns a value, so results reach the caller only through the
 * callback it passed in. evictCall and getHttpManager expose that same manager, so cancelling a
 * call, or using the manager directly, acts on the manager that carried the requests.
 */
package pp.elvodex.credit.login.model.repository.remote

import com.google.gson.reflect.TypeToken
import com.elvodex.framework.network.IHttpManager
import com.elvodex.framework.network.bean.BaseReq
import com.elvodex.framework.network.bean.BaseResp
import com.elvodex.middlemodule.bean.BaseLoanResp
import com.elvodex.middlemodule.network.HttpmanagerImpl
import com.elvodex.middlemodule.network.IHttpBizCallBack
import com.elvodex.middlemodule.utils.HttpUtils
import pp.elvodex.credit.login.model.bean.AgreementResp
import pp.elvodex.credit.login.model.bean.AutoLoginReq
import pp.elvodex.credit.login.model.bean.AutoLoginResp
import pp.elvodex.credit.login.model.bean.CodeLoginReq
import pp.elvodex.credit.login.model.bean.LoginResp
import pp.elvodex.credit.login.model.bean.LogoutReq
import pp.elvodex.credit.login.model.bean.VerifyCodeReq
import pp.elvodex.credit.login.model.bean.VerifyCodeResp

/**
 * 登录请求接口实现
 */
class LoginRequestImpl : ILoginRequest {
    /**
     * Obtained once when this object is built and reused by every request, by evictCall and by
     * getHttpManager on this instance.
     */
    private val httpManager: IHttpManager =
        HttpmanagerImpl.getInstance().getManager()

    /**
     * 获取验证码
     */
    override fun sendVerifyCode(
        data: VerifyCodeReq,
        callBack: IHttpBizCallBack<BaseLoanResp<VerifyCodeResp>>
    ) {
        val url = HttpUtils.registerVerifyCodeUrl()
        // The anonymous TypeToken subclass keeps the full generic type, such as
        // BaseLoanResp<VerifyCodeResp>, which erasure would drop; javaClass on the next line
        // yields only the raw BaseLoanResp class, so request gets both.
        val typeToken = object : TypeToken<BaseLoanResp<VerifyCodeResp>>() {}
        // The callback is passed through untouched, so the manager alone decides when success or
        // failure is reported to the caller.
        httpManager.request(url, data, BaseLoanResp<VerifyCodeResp>().javaClass, typeToken.type, callBack)
    }


    /**
     * 验证码登录
     */
    override fun loginByCode(
        data: CodeLoginReq,
        callBack: IHttpBizCallBack<BaseLoanResp<LoginResp>>
    ) {
        val url = HttpUtils.loginBySmsCodeUrl()
        // The same pattern as sendVerifyCode, with LoginResp as the payload. The TypeToken's type
        // argument has to match the callback's generic type, so the parsed body fits what the
        // callback expects.
        val typeToken = object : TypeToken<BaseLoanResp<LoginResp>>() {}
        httpManager.request(url, data, BaseLoanResp<LoginResp>().javaClass, typeToken.type, callBack)
    }

    /**
     * 自动登录
     */
    override fun autoLogin(
        data: AutoLoginReq,
        callBack: IHttpBizCallBack<BaseLoanResp<AutoLoginResp>>
    ) {
        val url = HttpUtils.appAutoLoginUrl()
        val typeToken = object : TypeToken<BaseLoanResp<AutoLoginResp>>() {}
        httpManager.request(url, data, BaseLoanResp<AutoLoginResp>().javaClass, typeToken.type, callBack)
    }

    /**
     * 登出
     */
    override fun loginOut(data: LogoutReq, callBack: IHttpBizCallBack<BaseLoanResp<BaseResp>>) {
        val url = HttpUtils.userAppLogoutUrl()
        val typeToken = object : TypeToken<BaseLoanResp<BaseResp>>() {}
        httpManager.request(url, data, BaseLoanResp<BaseResp>().javaClass, typeToken.type, callBack)
    }

    /**
     * 获取协议
     */
    override fun getAgreement(data: BaseReq, callBack: IHttpBizCallBack<BaseLoanResp<AgreementResp>>) {
        // Unlike the other calls, this one takes a plain BaseReq instead of a dedicated request
        // bean.
        val url = HttpUtils.agreementsUrl()
        val typeToken = object : TypeToken<BaseLoanResp<AgreementResp>>() {}
        httpManager.request(url, data, BaseLoanResp<AgreementResp>().javaClass, typeToken.type, callBack)
    }

    /**
     * Forwards the key unchanged, null included, so the manager decides what happens when the key
     * is null.
     */
    override fun evictCall(urlKey: String?) {
        httpManager.evictCall(urlKey)
    }

    /**
     * Returns the same instance that the request methods above use.
     */
    override fun getHttpManager(): IHttpManager {
        return httpManager
    }

}
