/*
 * Carries a single required order id string in a BaseReq subclass.
 */
package pp.elvodex.credit.credit.model.bean.req

import com.elvodex.framework.network.bean.BaseReq

class QueryResultReq(
    // 查询结果id
    val orderId: String
) : BaseReq()
