package pp.elvodex.credit.cash.model.bean

import java.io.Serializable

/**
 * A refusal reason from LoanBaseInfoResp.refuseInfos, shown when refuseCode equals the response's
 * refuseFlag.
 */
data class LoanRefuesInfoBean(
    val refuseCode: String,
    val refuseReason: String
) : Serializable
