/*
 * Request bean that holds a single loan identifier and extends BaseReq.
 */
package pp.elvodex.credit.cash.model.bean.req

import com.elvodex.framework.network.bean.BaseReq

data class GetLoanStatusReq(
    val loanGid: String
) : BaseReq()
