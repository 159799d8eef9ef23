/*
 * Request bean that repeats the channel credit fields and adds route and order identifiers, plus
 * several optional fields.
 */
package pp.elvodex.credit.cash.model.bean.req

import com.elvodex.framework.network.bean.BaseReq

data class LoanDoReq(
    val loanAmount: Double,
    val withdrawCardGid: String,
    val productId: Int,
    val rateRedisGid: String,
    val purposeId: Int,
    val routeOrderGid: String,
    val orderGid: String,
    val transPwd: String = "",
    val verifyCode: String = "",
    val voucherGid: String = "",
    val guaranteeCardGid: String = "",
    val reqChannel: Int = -1,
    val reqGrantType: Int = -1,
    val subChannel: String = ""
) : BaseReq()
