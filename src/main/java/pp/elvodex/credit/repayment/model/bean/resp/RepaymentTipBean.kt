package pp.elvodex.credit.repayment.model.bean.resp

/**
 * A repayment tip of the bill list (BillListResp.repaymentTips). Nothing in the app reads its
 * fields yet, so it carries none.
 */
class RepaymentTipBean
