package pp.elvodex.credit.login.model.repository.remote

import com.elvodex.framework.network.IBaseRequest
import com.elvodex.framework.network.bean.BaseReq
import com.elvodex.framework.network.bean.BaseResp
import com.elvodex.middlemodule.bean.BaseLoanResp
import com.elvodex.middlemodule.network.IHttpBizCallBack
import pp.elvodex.credit.login.model.bean.AgreementResp
import pp.elvodex.credit.login.model.bean.AutoLoginReq
import pp.elvodex.credit.login.model.bean.AutoLoginResp
import pp.elvodex.credit.login.model.bean.CodeLoginReq
import pp.elvodex.credit.login.model.bean.LoginResp
import pp.elvodex.credit.login.model.bean.LogoutReq
import pp.elvodex.credit.login.model.bean.VerifyCodeReq
import pp.elvodex.credit.login.model.bean.VerifyCodeResp

/**
 * 登录请求接口
 */
interface ILoginRequest : IBaseRequest {
    /**
     * 获取验证码
     */
    fun sendVerifyCode(
        data: VerifyCodeReq,
        callBack: IHttpBizCallBack<BaseLoanResp<VerifyCodeResp>>
    )

    /**
     * 验证码登录
     */
    fun loginByCode(
        data: CodeLoginReq,
        callBack: IHttpBizCallBack<BaseLoanResp<LoginResp>>
    )

    /**
     * 自动登录
     */
    fun autoLogin(
        data: AutoLoginReq,
        callBack: IHttpBizCallBack<BaseLoanResp<AutoLoginResp>>
    )

    /**
     * 登出
     */
    fun loginOut(
        data: LogoutReq,
        callBack: IHttpBizCallBack<BaseLoanResp<BaseResp>>
    )

    /**
     * 获取协议
     */
    fun getAgreement(
        data: BaseReq,
        callBack: IHttpBizCallBack<BaseLoanResp<AgreementResp>>
    )
}
