/*
 * Response for a bank card status query, holding status, failReason and bankCardGid.
 */
package pp.elvodex.credit.bankcard.model.bean.resp

import com.elvodex.framework.network.bean.BaseResp

data class GetBankCardStatusResp(val status: Int, val failReason: String, val bankCardGid: String) : BaseResp()
