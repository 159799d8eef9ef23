/*
 * Data class with a required operatorBankcardGid; useType defaults to an empty string when it
 * isn't passed.
 */
package pp.elvodex.credit.bankcard.model.bean.req

import com.elvodex.framework.network.bean.BaseReq

data class GetBankCardStatusReq(
    val operatorBankcardGid: String,
    val useType: String = ""
) : BaseReq()
