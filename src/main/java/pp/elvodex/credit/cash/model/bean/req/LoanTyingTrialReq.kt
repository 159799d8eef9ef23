/*
 * Request body extending BaseReq whose three fields are all required, with no defaults.
 */
package pp.elvodex.credit.cash.model.bean.req

import com.elvodex.framework.network.bean.BaseReq

data class LoanTyingTrialReq(
        val loanAmount      : Int,
        val productId       : Int,
        val rateRedisGid    : String

) : BaseReq()
