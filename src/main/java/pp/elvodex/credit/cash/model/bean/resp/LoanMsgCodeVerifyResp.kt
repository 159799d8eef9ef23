package pp.elvodex.credit.cash.model.bean.resp

import com.elvodex.framework.network.bean.BaseResp

/**
 *
 * 验证短信验证码返回数据
 */
data class LoanMsgCodeVerifyResp(
    val loanGid: String
) : BaseResp()
