/*
 * Home screen response model. It holds user and credit fields, and flags that decide whether to
 * show the loan wish list entry and the coupon dialog. It also carries the overdue total, a list
 * of loan bills and the newest repayment info. Many values arrive as strings, including the Y/N
 * flags, so callers compare text, not booleans.
 */
package pp.elvodex.credit.index.model.bean

import com.elvodex.framework.network.bean.BaseResp

class MainHomeBean : BaseResp() {
    var userState: String? = null
    var userId: String? = null
    var bizStatus: String? = null
    var creditLine: String? = null
    var canBorrowAmount: String? = null
    var productType: String? = null
    var isShowUploadCertificate: String? = null

    /**
     * 是否需要填写心愿单
     * 0.不需要录入心愿单
     * 1.需要录入心愿单
     */
    var needLoanWish: Int = 0

    /**
     * 是否已经领取到券
     * 0.没有领券需要展示领券弹窗
     * 其它，不展示领券弹窗
     */
    var sendCouponSuccess: Int = 0

    /**
     * Defaults to 0.0 when the response does not set it.
     */
    var overDueAmount: Double = 0.0
    var loanBillList: List<LoanBillListBean>? = null
    class LoanBillListBean {
        var loanAmount: String? = null
        var periodNumber: Int = 0
        var periodIndex: Int = 0
        var loanLeftAmount: String? = null
        var withdrawCardGid: String? = null
        var guaranteeCardGid: String? = null
        var deductionGid: String? = null
        var overdueFee: String? = null
        var dueTime: String? = null //到期时间 yyyy.MM.dd
        var isOverdue: String? = null // Y,N
        var repaymentStatus: String? = null //  N未还款 ,Y已还清
        var loanType: String? = null //借款类型 normal,renewal  ,展期借款类型为 renewal
        /**
         * Because the default is 0, an unset tag reads as a new loan.
         */
        var oldOrderTag = 0 //原借款订单标记 是否是老借款，如果是老借款就走老前端的流程，0：新借款  1：老借款
        var uploadCertificateState: String? = null //证件补传状态 N：不需要补传证件，W：待提交证件信息，T：证件审核中，Y：审核成功，F：审核失败
        var canRenew: String? = null // Y,N canRenew  是否可结清  Y，N
        var canRefunding: String? = null // Y,N canRefunding  是否可还款  Y，N
        var recordLoanGid: String? = null // 上一笔借款编号
        var exceedDays: String? = null // 展期天数，单位“天”
    }

    class NewestRepaymentInfoBean {
        var loanId: String? = null
        var days: String? = null
        var amount: String? = null
    }

    /**
     * Defaults to null, so callers must handle a response without order info.
     */
    var orderInfoVo: NewestRepaymentInfoBean? = null

}
