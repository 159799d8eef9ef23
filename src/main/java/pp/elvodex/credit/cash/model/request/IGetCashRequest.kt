/*
 * Declares the network calls of the cash withdrawal flow: sending and verifying an SMS code,
 * fetching withdrawal channels, channel credit, base info and the bank card list, a trial
 * calculation, the withdrawal itself and its status. Each method returns nothing and hands its
 * outcome to an IHttpBizCallBack. For most calls, that callback's type argument is a BaseLoanResp
 * wrapped around a response bean specific to the call. Base info can also be requested through a
 * callback typed to String instead of a BaseLoanResp.
 */
package pp.elvodex.credit.cash.model.request

import com.elvodex.framework.network.IBaseRequest
import com.elvodex.framework.network.bean.BaseReq
import com.elvodex.middlemodule.bean.BaseLoanResp
import com.elvodex.middlemodule.network.IHttpBizCallBack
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

/**
 * Extending IBaseRequest makes every implementation also supply getHttpManager and evictCall, as
 * GetCashRequestImpl does. The bank card list call is the one method here that takes a plain
 * BaseReq rather than a request bean of its own.
 */
interface IGetCashRequest : IBaseRequest {
    /**
     * 发送提现短信验证码
     */
    fun trySendLoanCode(
        request: LoanMsgCodeSendReq, callback: IHttpBizCallBack<BaseLoanResp<LoanMsgCodeSendResp>>
    )

    /**
     * 提现校验短信验证码
     */
    fun tryVerifyLoanCode(
        request: LoanMsgCodeVerifyReq, callback: IHttpBizCallBack<BaseLoanResp<LoanMsgCodeVerifyResp>>
    )

    /**
    提现渠道接口     */
    fun tryGetWithdrawChannel(
        request: LoanGetWthdrawChannelReq,
        callback: IHttpBizCallBack<BaseLoanResp<LoanGetWthdrawChannelResp>>
    )

    /**
     * 提现额度接口     */
    fun tryGetChannelCredit(
        request: LoanChannelCreditReq,
        callback: IHttpBizCallBack<BaseLoanResp<LoanChannelCreditResp>>
    )

    /**
     * 提现do接口     */
    fun tryGetLoanDo(request: LoanDoReq, callback: IHttpBizCallBack<BaseLoanResp<LoanDoResp>>)

    /**
     * 获取基本信息
     */
    fun tryGetBaseInfo(request: LoanBaseInfoReq, callback: IHttpBizCallBack<BaseLoanResp<LoanBaseInfoResp>>)

    /**
     * 获取提现银行卡列表
     */
    fun tryGetBankCardList(
        request: BaseReq,
        callback: IHttpBizCallBack<BaseLoanResp<LoanBankCardListResp>>
    )

    /**
     * 提现试算
     */
    fun tryGetTrial(request: LoanTyingTrialReq, callback: IHttpBizCallBack<BaseLoanResp<LoanTyingTrialResp>>)

    /**
     * 以字符串形式返回结果
     */
    fun tryGetBaseInfoAsString(request: LoanBaseInfoReq, callback: IHttpBizCallBack<String>)

    /**
     * 查询提现状态
     */
    fun tryGetLoanStatus(request: GetLoanStatusReq, callback: IHttpBizCallBack<BaseLoanResp<GetLoanStatusResp>>)
}
