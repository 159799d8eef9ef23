package pp.elvodex.credit.cash.model.bean

import java.io.Serializable

/**
 * A loan purpose from LoanBaseInfoResp.loanPurposeList: purposeName is shown in the purpose wheel,
 * purposeId is sent with the credit and loan requests.
 */
data class LoanPurposeBean(
    val purposeId: Int,
    val purposeName: String
) : Serializable
