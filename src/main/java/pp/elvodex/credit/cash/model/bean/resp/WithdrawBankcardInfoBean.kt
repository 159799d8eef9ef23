package pp.elvodex.credit.cash.model.bean.resp

import java.io.Serializable

/**
 * 提现银行卡
 */
data class WithdrawBankcardInfoBean(
    val cardNo: String,
    val bankShortName: String
) : Serializable
