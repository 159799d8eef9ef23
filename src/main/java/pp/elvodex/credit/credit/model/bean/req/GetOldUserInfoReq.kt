/*
 * Carries a required ID card number, with risk type defaulting to "RISK".
 */
package pp.elvodex.credit.credit.model.bean.req

import com.elvodex.framework.network.bean.BaseReq

class GetOldUserInfoReq(
    // 身份证号码
    val idCard: String,
    // 风控类型（默认"RISK"）
    val riskType: String = "RISK"
) : BaseReq()
