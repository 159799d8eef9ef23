package pp.elvodex.credit.cash.model.bean.resp

import com.elvodex.framework.network.bean.BaseResp

/**
 * @description 修改提现渠道响应数据类
 * @param loanGid 借款id
 * @param orderGid 订单id
 * @param withdrawPhone 代付绑定手机号
 * @param waitingPageUrl 提现动效
 */
data class LoanDoResp(
    val loanGid: String,
    val orderGid: String,
    val withdrawPhone: String,
    val waitingPageUrl: String
) : BaseResp()
