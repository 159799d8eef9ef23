/*
 * Network response giving loan and withdrawal status, with failure reason, withdrawal type, expiry
 * time and phone.
 */
package pp.elvodex.credit.cash.model.bean.resp

import com.elvodex.framework.network.bean.BaseResp

/**
 * Only loanStatus and failReason are var, so they can be changed after construction.
 */
data class GetLoanStatusResp(
    var loanStatus: Int,
    val withdrawStatus: Int,
    var failReason: String,
    val withdrawalType: String,
    val withdrawExpiredTime: Long,
    val withdrawPhone: String
): BaseResp()
