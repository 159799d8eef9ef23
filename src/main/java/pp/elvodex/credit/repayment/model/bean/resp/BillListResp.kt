package pp.elvodex.credit.repayment.model.bean.resp

import com.elvodex.framework.network.bean.BaseResp

/**
 *@Description: 账单列表
 */
data class BillListResp(
    val creditLine: Double,
    val overdueAmount: Double,
    val canBorrowAmount: Double,
    val undueAmount: Double,
    val unRepaidTotal: Double,
    val overdueCnt: Int,
    val unRepayCount: Int,
    val isShowUploadCertificate: Boolean,
    val userId: String,
    val repaymentTips: List<RepaymentTipBean>,
    val needcrediMarktParent: Int,
    val showcrediMarkDetailEntrance: Int,
    val loanList: List<LoanItemBean>
) : BaseResp()
