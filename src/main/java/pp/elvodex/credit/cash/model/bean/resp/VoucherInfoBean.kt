/*
 * Holds a voucher's type, amount and affected scene as serializable data.
 */
package pp.elvodex.credit.cash.model.bean.resp

import java.io.Serializable

data class VoucherInfoBean(
    val voucherType: Double,
    val voucherAmount:Double,
    val affectScene:String
):Serializable
