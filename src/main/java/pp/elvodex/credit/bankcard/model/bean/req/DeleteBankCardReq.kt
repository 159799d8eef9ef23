/*
 * Data class naming one bank card by its bankcardGid, as a BaseReq.
 */
package pp.elvodex.credit.bankcard.model.bean.req

import com.elvodex.framework.network.bean.BaseReq

data class DeleteBankCardReq(
    val bankcardGid: String
) : BaseReq()
