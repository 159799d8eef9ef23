package pp.elvodex.credit.cash.model.bean

import java.io.Serializable

/**
 * One borrowing period offered in LoanBaseInfoResp.products. periodNumber 1 is a single payment
 * labelled by productPeriod days; otherwise the period is labelled by periodNumber instalments.
 */
data class LoanBaseInfoProductBean(
    val productId: Int,
    val periodNumber: Int,
    val productPeriod: Int
) : Serializable
