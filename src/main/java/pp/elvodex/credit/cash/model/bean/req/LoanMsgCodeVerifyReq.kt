/*
 * Request body extending BaseReq that pairs a loan identifier with a verification code.
 */
package pp.elvodex.credit.cash.model.bean.req

import com.elvodex.framework.network.bean.BaseReq

data class LoanMsgCodeVerifyReq(

        val loanGid: String,
        val verifyCode: String

) : BaseReq()
