/*
 * Implements IGetCashRequest by mapping each call to one HttpUtils URL getter and forwarding the
 * request and callback to httpManager.request. Typed calls use a five-argument overload that takes
 * the raw BaseLoanResp class plus a TypeToken-built Type describing the full generic response. The
 * String variant uses the shorter overload with a class only. Adding a call means adding a URL
 * getter, a TypeToken for its response and the same request shape.
 */
package pp.elvodex.credit.cash.model.request.impl

import com.google.gson.reflect.TypeToken
import com.elvodex.framework.network.IHttpManager
import com.elvodex.framework.network.bean.BaseReq
import com.elvodex.middlemodule.bean.BaseLoanResp
import com.elvodex.middlemodule.network.HttpmanagerImpl
import com.elvodex.middlemodule.network.IHttpBizCallBack
import com.elvodex.middlemodule.utils.HttpUtils
import pp.elvodex.credit.cash.model.bean.req.GetLoanStatusReq
import pp.elvodex.credit.cash.model.bean.req.LoanBaseInfoReq
import pp.elvodex.credit.cash.model.bean.req.LoanChannelCreditReq
import pp.elvodex.credit.cash.model.bean.req.LoanDoReq
import pp.elvodex.credit.cash.model.bean.req.LoanGetWthdrawChannelReq
import pp.elvodex.credit.cash.model.bean.req.LoanMsgCodeSendReq
import pp.elvodex.credit.cash.model.bean.req.LoanMsgCodeVerifyReq
import pp.elvodex.credit.cash.model.bean.req.LoanTyingTrialReq
import pp.elvodex.credit.cash.model.bean.resp.GetLoanStatusResp
import pp.elvodex.credit.cash.model.bean.resp.LoanBankCardListResp
import pp.elvodex.credit.cash.model.bean.resp.LoanBaseInfoResp
import pp.elvodex.credit.cash.model.bean.resp.LoanChannelCreditResp
import pp.elvodex.credit.cash.model.bean.resp.LoanDoResp
import pp.elvodex.credit.cash.model.bean.resp.LoanGetWthdrawChannelResp
import pp.elvodex.credit.cash.model.bean.resp.LoanMsgCodeSendResp
import pp.elvodex.credit.cash.model.bean.resp.LoanMsgCodeVerifyResp
import pp.elvodex.credit.cash.model.bean.resp.LoanTyingTrialResp
import pp.elvodex.credit.cash.model.request.IGetCashRequest

/**
 * Every method takes its URL from HttpUtils and sends through the same httpManager. Only
 * the URL, request type and response type differ between methods.
 */
class GetCashRequestImpl : IGetCashRequest {

    /**
     * Resolved once from the HttpmanagerImpl singleton, when this instance is constructed; every
     * call on this instance then goes through that same manager object.
     */
    private val httpManager: IHttpManager = HttpmanagerImpl.getInstance().getManager()

    /**
     * Satisfies IBaseRequest by returning the field above, so callers reach the very manager these
     * calls use.
     */
    override fun getHttpManager(): IHttpManager = httpManager

    /**
     * Uses precensorUrl rather than loanBaseInfoUrl, so it targets a different endpoint from
     * tryGetBaseInfo even though both take a LoanBaseInfoReq.
     */
    override fun tryGetBaseInfoAsString(request: LoanBaseInfoReq, callback: IHttpBizCallBack<String>) {
        // String is not generic, so the class alone fully describes the target type and no
        // TypeToken is built here.
        httpManager.request(HttpUtils.precensorUrl(), request, String::class.java, callback)
    }

    override fun trySendLoanCode(
        request: LoanMsgCodeSendReq,
        callback: IHttpBizCallBack<BaseLoanResp<LoanMsgCodeSendResp>>
    ) {
        // The anonymous TypeToken subclass keeps the generic argument LoanMsgCodeSendResp
        // available at runtime; the class literal alone would only say BaseLoanResp. Every typed
        // method below repeats this pattern.
        val typeToken = object : TypeToken<BaseLoanResp<LoanMsgCodeSendResp>>() {}
        // BaseLoanResp<...>()::class.java creates a throwaway instance just to read its class,
        // which is the same raw BaseLoanResp in every method; only the Type argument tells the
        // payloads apart.
        httpManager.request(
            HttpUtils.withdrawResendVerifyCodeUrl(),
            request, BaseLoanResp<LoanMsgCodeSendResp>()::class.java,
            typeToken.type, callback
        )
    }

    override fun tryVerifyLoanCode(
        request: LoanMsgCodeVerifyReq,
        callback: IHttpBizCallBack<BaseLoanResp<LoanMsgCodeVerifyResp>>
    ) {
        // typeToken.type is a plain java.lang.reflect.Type, so nothing ties it to the callback's
        // type argument at compile time; if the two drift apart, the code still compiles.
        val typeToken = object : TypeToken<BaseLoanResp<LoanMsgCodeVerifyResp>>() {}
        httpManager.request(
            HttpUtils.sendWithdrawVerifyCodeUrl(),
            request, BaseLoanResp<LoanMsgCodeVerifyResp>()::class.java,
            typeToken.type, callback
        )
    }

    /**
     * The URL getter is called on every request, not cached, so whatever HttpUtils returns at call
     * time is used.
     */
    override fun tryGetWithdrawChannel(
        request: LoanGetWthdrawChannelReq,
        callback: IHttpBizCallBack<BaseLoanResp<LoanGetWthdrawChannelResp>>
    ) {
        val typeToken = object : TypeToken<BaseLoanResp<LoanGetWthdrawChannelResp>>() {}
        httpManager.request(
            HttpUtils.withdrawChannelUrl(),
            request, BaseLoanResp<LoanGetWthdrawChannelResp>()::class.java,
            typeToken.type, callback
        )
    }

    /**
     * Same shape as the other typed calls, targeting loanDoUrl with LoanDoResp as the payload
     * type.
     */
    override fun tryGetLoanDo(request: LoanDoReq, callback: IHttpBizCallBack<BaseLoanResp<LoanDoResp>>) {
        val typeToken = object : TypeToken<BaseLoanResp<LoanDoResp>>() {}
        httpManager.request(
            HttpUtils.loanDoUrl(),
            request, BaseLoanResp<LoanDoResp>()::class.java,
            typeToken.type, callback
        )
    }

    /**
     * Parsed counterpart of tryGetBaseInfoAsString: same request type, but it targets
     * loanBaseInfoUrl and its callback receives a BaseLoanResp<LoanBaseInfoResp>.
     */
    override fun tryGetBaseInfo(
        request: LoanBaseInfoReq,
        callback: IHttpBizCallBack<BaseLoanResp<LoanBaseInfoResp>>
    ) {
        val typeToken = object : TypeToken<BaseLoanResp<LoanBaseInfoResp>>() {}
        httpManager.request(
            HttpUtils.loanBaseInfoUrl(),
            request, BaseLoanResp<LoanBaseInfoResp>()::class.java,
            typeToken.type, callback
        )
    }

    /**
     * Because the parameter is BaseReq, any BaseReq instance or subclass is accepted and sent as
     * is to loanBankCardListUrl.
     */
    override fun tryGetBankCardList(
        request: BaseReq,
        callback: IHttpBizCallBack<BaseLoanResp<LoanBankCardListResp>>
    ) {
        val typeToken = object : TypeToken<BaseLoanResp<LoanBankCardListResp>>() {}
        httpManager.request(
            HttpUtils.loanBankCardListUrl(),
            request, BaseLoanResp<LoanBankCardListResp>()::class.java,
            typeToken.type, callback
        )
    }

    /**
     * Targets loanStatusUrl; the callback is typed to BaseLoanResp<GetLoanStatusResp>, and the
     * TypeToken below names that same payload type.
     */
    override fun tryGetLoanStatus(
        request: GetLoanStatusReq,
        callback: IHttpBizCallBack<BaseLoanResp<GetLoanStatusResp>>
    ) {
        val typeToken = object : TypeToken<BaseLoanResp<GetLoanStatusResp>>() {}
        httpManager.request(
            HttpUtils.loanStatusUrl(),
            request, BaseLoanResp<GetLoanStatusResp>()::class.java,
            typeToken.type, callback
        )
    }

    /**
     * Targets channelCreditUrl with LoanChannelCreditResp as the payload type in both the
     * TypeToken and the callback.
     */
    override fun tryGetChannelCredit(
        request: LoanChannelCreditReq,
        callback: IHttpBizCallBack<BaseLoanResp<LoanChannelCreditResp>>
    ) {
        val typeToken = object : TypeToken<BaseLoanResp<LoanChannelCreditResp>>() {}
        httpManager.request(
            HttpUtils.channelCreditUrl(),
            request, BaseLoanResp<LoanChannelCreditResp>()::class.java,
            typeToken.type, callback
        )
    }

    /**
     * Targets tyingTrialUrl; the TypeToken names LoanTyingTrialResp, the payload type the callback
     * declares.
     */
    override fun tryGetTrial(
        request: LoanTyingTrialReq,
        callback: IHttpBizCallBack<BaseLoanResp<LoanTyingTrialResp>>
    ) {
        val typeToken = object : TypeToken<BaseLoanResp<LoanTyingTrialResp>>() {}
        httpManager.request(
            HttpUtils.tyingTrialUrl(),
            request, BaseLoanResp<LoanTyingTrialResp>()::class.java,
            typeToken.type, callback
        )
    }

    /**
     * The body is empty, so a call with any urlKey, null included, returns without touching
     * httpManager.
     */
    override fun evictCall(urlKey: String?) {
    }
}
