package pp.elvodex.credit.cash.model.bean.resp

import java.io.Serializable

/**
 * @description 申请额度响应数据类
 * @param orderGid 订单编号
 */
data class LoanChannelCreditResp(
    val orderGid: String
) : Serializable
