/*
 * Data class pairing operatorBankcardGid with a verifyCode string and an integer verifyType.
 */
package pp.elvodex.credit.bankcard.model.bean.req

import com.elvodex.framework.network.bean.BaseReq

data class VerifyBankCardCodeReq(
    val operatorBankcardGid: String,
    val verifyCode: String,
    val verifyType: Int
) : BaseReq()
