/*
 * Data class whose bankcardGid defaults to an empty string, so callers may omit it.
 */
package pp.elvodex.credit.bankcard.model.bean.req

import com.elvodex.framework.network.bean.BaseReq

data class GetBankCardListReq(
    val bankcardGid: String = ""
) : BaseReq()
