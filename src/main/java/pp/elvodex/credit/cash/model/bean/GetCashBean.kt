/*
 * Holds loan request state as one mutable Serializable value: the chosen amount, purpose, card,
 * period and withdraw channel, the server responses, and the order ids. clear resets only the
 * user's selections.
 */
package pp.elvodex.credit.cash.model.bean

import java.io.Serializable

import pp.elvodex.credit.bankcard.model.bean.BankCardInfoBean
import pp.elvodex.credit.cash.model.bean.resp.LoanBankCardListResp
import pp.elvodex.credit.cash.model.bean.resp.LoanBaseInfoResp
import pp.elvodex.credit.cash.model.bean.resp.LoanGetWthdrawChannelResp

data class GetCashBean(
    var acount: Int? = 0,
    var productType: Int = -1,
    var curLoanPurposeBean: LoanPurposeBean? = null,
    var curBankCardInfoBean: BankCardInfoBean? = null,
    var curPerion: LoanBaseInfoProductBean? = null,
    var baseInfoResp: LoanBaseInfoResp? = null,
    var bankCardResp: LoanBankCardListResp? = null,
    var orderGid: String = "",

    var orderGidMd5: String = "",
    var curWithDrawChannel : LoanGetWthdrawChannelResp? = null
) : Serializable {

    /**
     * Keeps productType, baseInfoResp, bankCardResp, orderGidMd5 and curWithDrawChannel, so loaded
     * server data survives a reset.
     */
    fun clear() {
        acount = 0
        curPerion = null
        curLoanPurposeBean = null
        curBankCardInfoBean = null
        orderGid = ""

    }
}
