/*
 * Implements the bank card operations by forwarding each request bean to one IHttpManager. Every
 * method builds a TypeToken for BaseLoanResp around its response bean and gets its endpoint from
 * an HttpUtils URL function. It then passes the URL, the request, a class, the full generic type
 * and the caller's callback to httpManager.request. Results reach the caller only through that
 * callback, never as a return value.
 */
package pp.elvodex.credit.bankcard.model.request.impl

import com.google.gson.reflect.TypeToken
import com.elvodex.framework.network.IHttpManager
import com.elvodex.middlemodule.bean.BaseLoanResp
import com.elvodex.middlemodule.network.HttpmanagerImpl
import com.elvodex.middlemodule.network.IHttpBizCallBack
import com.elvodex.middlemodule.utils.HttpUtils
import pp.elvodex.credit.bankcard.model.bean.req.AddBankCardReq
import pp.elvodex.credit.bankcard.model.bean.req.DeleteBankCardReq
import pp.elvodex.credit.bankcard.model.bean.req.GetBankCardInfoReq
import pp.elvodex.credit.bankcard.model.bean.req.GetBankCardListReq
import pp.elvodex.credit.bankcard.model.bean.req.GetBankCardStatusReq
import pp.elvodex.credit.bankcard.model.bean.req.SendBankCardCodeReq
import pp.elvodex.credit.bankcard.model.bean.req.VerifyBankCardCodeReq
import pp.elvodex.credit.bankcard.model.bean.resp.AddBankCardResp
import pp.elvodex.credit.bankcard.model.bean.resp.DeleteBankCardResp
import pp.elvodex.credit.bankcard.model.bean.resp.GetBankCardInfoResp
import pp.elvodex.credit.bankcard.model.bean.resp.GetBankCardListResp
import pp.elvodex.credit.bankcard.model.bean.resp.GetBankCardStatusResp
import pp.elvodex.credit.bankcard.model.bean.resp.SendBankCardCodeResp
import pp.elvodex.credit.bankcard.model.bean.resp.VerifyBankCardCodeResp
import pp.elvodex.credit.bankcard.model.request.IBankCardRequest

class BankCardRequestImpl : IBankCardRequest {

    /**
     * Fetched once at construction from HttpmanagerImpl.getInstance(). All seven request methods
     * and getHttpManager share this one reference.
     */
    private val httpManager: IHttpManager = HttpmanagerImpl.getInstance().getManager()

    /**
     * Returns the stored field, so callers get the same manager these requests run on.
     */
    override fun getHttpManager(): IHttpManager = httpManager


    /**
     * 删除银行卡
     */
    override fun deleteBankCard(request: DeleteBankCardReq, callback: IHttpBizCallBack<BaseLoanResp<DeleteBankCardResp>>) {
        // The anonymous subclass keeps the full generic type BaseLoanResp<DeleteBankCardResp>,
        // which a class literal loses to erasure. request receives it as typeToken.type.
        val typeToken = object : TypeToken<BaseLoanResp<DeleteBankCardResp>>() {}
        httpManager.request(HttpUtils.bankCardDeleteUrl(), request, DeleteBankCardResp::class.java, typeToken.type, callback)
    }

    /**
     * 重发银行卡验证码
     */
    override fun sendBankCardCode(request: SendBankCardCodeReq, callback: IHttpBizCallBack<BaseLoanResp<SendBankCardCodeResp>>) {
        // Follows deleteBankCard's pattern; only the endpoint, request bean and response bean
        // change.
        val typeToken = object : TypeToken<BaseLoanResp<SendBankCardCodeResp>>() {}
        // The bare response bean class goes in the class slot, and the wrapped type arrives
        // through typeToken.type.
        httpManager.request(HttpUtils.bankCardResendCodeUrl(), request, SendBankCardCodeResp::class.java, typeToken.type, callback)
    }

    /**
     * 添加银行卡
     */
    override fun addBankCard(request: AddBankCardReq, callback: IHttpBizCallBack<BaseLoanResp<AddBankCardResp>>) {
        val typeToken = object : TypeToken<BaseLoanResp<AddBankCardResp>>() {}
        // BaseLoanResp<AddBankCardResp>().javaClass creates an instance only to read its runtime
        // class. Because of erasure that class is plain BaseLoanResp, so the full generic type
        // arrives only through typeToken.type.
        httpManager.request(HttpUtils.bankCardCommitInfoUrl(), request, BaseLoanResp<AddBankCardResp>().javaClass, typeToken.type, callback)
    }

    /**
     * 获取银行卡列表
     */
    override fun getBankCardList(request: GetBankCardListReq, callback: IHttpBizCallBack<BaseLoanResp<GetBankCardListResp>>) {
        val typeToken = object : TypeToken<BaseLoanResp<GetBankCardListResp>>() {}
        // Uses the same erased BaseLoanResp class as addBankCard, with the list response type
        // carried by the token.
        httpManager.request(HttpUtils.bankCardAccountListUrl(), request, BaseLoanResp<GetBankCardListResp>().javaClass, typeToken.type, callback)
    }

    /**
     * 验证银行卡
     */
    override fun verifyBankCardCode(request: VerifyBankCardCodeReq, callback: IHttpBizCallBack<BaseLoanResp<VerifyBankCardCodeResp>>) {
        val typeToken = object : TypeToken<BaseLoanResp<VerifyBankCardCodeResp>>() {}
        // Like sendBankCardCode, this passes the bare bean class, here VerifyBankCardCodeResp.
        httpManager.request(HttpUtils.bankCardCommitCodeUrl(), request, VerifyBankCardCodeResp::class.java, typeToken.type, callback)
    }

    /**
     * 获取银行卡信息
     */
    override fun getBankCardInfo(request: GetBankCardInfoReq, callback: IHttpBizCallBack<BaseLoanResp<GetBankCardInfoResp>>) {
        val typeToken = object : TypeToken<BaseLoanResp<GetBankCardInfoResp>>() {}
        // The erased BaseLoanResp class goes in the class slot, and the token supplies
        // GetBankCardInfoResp.
        httpManager.request(HttpUtils.bankCardInfoUrl(), request, BaseLoanResp<GetBankCardInfoResp>().javaClass, typeToken.type, callback)
    }

    /**
     * 获取银行卡状态
     */
    override fun getBankCardStatus(request: GetBankCardStatusReq, callback: IHttpBizCallBack<BaseLoanResp<GetBankCardStatusResp>>) {
        val typeToken = object : TypeToken<BaseLoanResp<GetBankCardStatusResp>>() {}
        // The token supplies GetBankCardStatusResp inside BaseLoanResp.
        httpManager.request(HttpUtils.bankCardStatusUrl(), request, BaseLoanResp<GetBankCardStatusResp>().javaClass, typeToken.type, callback)
    }

    override fun evictCall(urlKey: String?) {

    }

}
