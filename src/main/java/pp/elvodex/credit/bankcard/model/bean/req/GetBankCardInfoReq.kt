/*
 * Data class holding a bank card number in bankcardNo, as a BaseReq.
 */
package pp.elvodex.credit.bankcard.model.bean.req

import com.elvodex.framework.network.bean.BaseReq

data class GetBankCardInfoReq(
    val bankcardNo: String
) : BaseReq()
