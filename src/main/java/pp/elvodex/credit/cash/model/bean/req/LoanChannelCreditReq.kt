/*
 * Request bean with the loan amount, withdrawal card, product, rate and purpose fields, which
 * overrides toString with its own summary.
 */
package pp.elvodex.credit.cash.model.bean.req

import com.elvodex.framework.network.bean.BaseReq

data class LoanChannelCreditReq(
    val loanAmount: Double,
    val withdrawCardGid: String,
    val productId: Int,
    val rateRedisGid: String,
    val purposeId: Int
) : BaseReq() {

    /**
     * Replaces the generated data-class toString, so all five fields print on one space-separated
     * line.
     */
    override fun toString(): String {
        return "loanAmount:$loanAmount withdrawCardGid:$withdrawCardGid productId:$productId rateRedisGid$rateRedisGid purposeId$purposeId"
    }
}
