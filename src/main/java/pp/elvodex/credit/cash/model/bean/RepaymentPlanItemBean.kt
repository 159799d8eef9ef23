package pp.elvodex.credit.cash.model.bean

import java.io.Serializable

/**
 * An entry of RepaymentPlanListBean.repaymentList. Nothing reads its fields; it must be
 * Serializable because the list bean is.
 */
class RepaymentPlanItemBean : Serializable
