/*
 * Request body extending BaseReq that carries only one required loan identifier.
 */
package pp.elvodex.credit.cash.model.bean.req

import com.elvodex.framework.network.bean.BaseReq

data class LoanMsgCodeSendReq(

        val loanGid: String

) : BaseReq()
