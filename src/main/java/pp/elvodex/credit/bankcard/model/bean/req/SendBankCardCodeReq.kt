/*
 * Data class holding only operatorBankcardGid, as a BaseReq like the other requests.
 */
package pp.elvodex.credit.bankcard.model.bean.req

import com.elvodex.framework.network.bean.BaseReq

data class SendBankCardCodeReq(
    val operatorBankcardGid: String
) : BaseReq()
