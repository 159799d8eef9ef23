/*
 * Declares the bank card network operations: adding, listing, reading and deleting cards, plus
 * sending and verifying a code. No method returns a value. Each takes a request bean and an
 * IHttpBizCallBack typed to BaseLoanResp around the matching response bean, and results arrive
 * through that callback. Extending IBaseRequest also brings in getHttpManager and evictCall, which
 * BankCardRequestImpl overrides.
 */
package pp.elvodex.credit.bankcard.model.request

import com.elvodex.framework.network.IBaseRequest
import com.elvodex.middlemodule.bean.BaseLoanResp
import com.elvodex.middlemodule.network.IHttpBizCallBack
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

interface IBankCardRequest : IBaseRequest {

    /**
     * The callback's type argument has to name the same response bean that the implementation
     * deserializes into, here BaseLoanResp wrapping AddBankCardResp.
     */
    fun addBankCard(request: AddBankCardReq, callback: IHttpBizCallBack<BaseLoanResp<AddBankCardResp>>)

    fun verifyBankCardCode(request: VerifyBankCardCodeReq, callback: IHttpBizCallBack<BaseLoanResp<VerifyBankCardCodeResp>>)

    fun sendBankCardCode(request: SendBankCardCodeReq, callback: IHttpBizCallBack<BaseLoanResp<SendBankCardCodeResp>>)

    fun getBankCardList(request: GetBankCardListReq, callback: IHttpBizCallBack<BaseLoanResp<GetBankCardListResp>>)

    fun getBankCardInfo(request: GetBankCardInfoReq, callback: IHttpBizCallBack<BaseLoanResp<GetBankCardInfoResp>>)

    /**
     * The result is a GetBankCardStatusResp carrying a numeric status and a failReason.
     */
    fun getBankCardStatus(request: GetBankCardStatusReq, callback: IHttpBizCallBack<BaseLoanResp<GetBankCardStatusResp>>)

    fun deleteBankCard(request: DeleteBankCardReq, callback: IHttpBizCallBack<BaseLoanResp<DeleteBankCardResp>>)
}
