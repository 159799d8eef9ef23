package pp.elvodex.credit.repayment.model.bean.resp

import com.elvodex.middlemodule.recycleview.TypeBaseBean

/**
 * One loan of the bill list (BillListResp.loanList), a row of ReplaymentAdapter (item type 10002).
 * Nothing in the app reads its fields yet, so it carries none.
 */
class LoanItemBean : TypeBaseBean(10002)
