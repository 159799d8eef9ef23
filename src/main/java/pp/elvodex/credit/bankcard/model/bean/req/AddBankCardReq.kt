/*
 * Data class holding a card number, mobile, bank name and two integer type codes as a BaseReq.
 */
package pp.elvodex.credit.bankcard.model.bean.req

import com.elvodex.framework.network.bean.BaseReq

data class AddBankCardReq(
    val cardNo: String,
    val mobile: String,
    val bankName: String,
    val operatorType: Int,
    val cardType: Int
) : BaseReq()
