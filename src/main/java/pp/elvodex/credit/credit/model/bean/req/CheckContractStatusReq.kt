/*
 * Wraps a single required contract scene string in a BaseReq subclass.
 */
package pp.elvodex.credit.credit.model.bean.req

import com.elvodex.framework.network.bean.BaseReq

class CheckContractStatusReq(
    // 签约场景
    val contractScene: String
) : BaseReq()
