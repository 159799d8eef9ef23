/*
 * Immutable request body extending BaseReq, with five required loan fields followed by five
 * optional ones.
 */
package pp.elvodex.credit.cash.model.bean.req

import com.elvodex.framework.network.bean.BaseReq

/**
 * Callers may leave out the last five fields; they then default to an empty string or -1 rather
 * than null.
 */
data class LoanGetWthdrawChannelReq(
        val orderGid      : String,
        val productId     : Int,
        val rateRedisGid  : String,
        val couponId      : String,
        val loanAmount    : Int,

        val cardGid       : String = "",
        val repaymentType : String = "",
        val loanGid       : String = "",
        val operateType   : Int = -1,

        val diversionType : Int = -1

) : BaseReq()
