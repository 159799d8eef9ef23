/*
 * Groups withdraw and voucher amounts, a repay mode and a list of plan entries.
 */
package pp.elvodex.credit.cash.model.bean.resp

import java.io.Serializable

data class SubLoanInfoBean(
    val withdrawAmount: Double,
    val voucherAmount: Double,
    val subRepayMode: Int,
    val subReapyPlan: List<SubReapyPlanBean>
) :Serializable
