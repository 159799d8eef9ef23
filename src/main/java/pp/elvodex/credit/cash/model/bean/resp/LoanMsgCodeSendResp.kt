package pp.elvodex.credit.cash.model.bean.resp

import com.elvodex.framework.network.bean.BaseResp

/**
 *
 * 发送短信返回数据
 */
data class LoanMsgCodeSendResp(
    val retCode: String,
    val retMsg: String
) : BaseResp()
