/*
 * Request bean that carries only an integer product type and extends BaseReq.
 */
package pp.elvodex.credit.cash.model.bean.req

import com.elvodex.framework.network.bean.BaseReq

data class LoanBaseInfoReq(
    val productType: Int
) : BaseReq()
