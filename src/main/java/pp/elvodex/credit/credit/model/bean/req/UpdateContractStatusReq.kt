/*
 * Wraps one required contract scene string, the same shape as CheckContractStatusReq.
 */
package pp.elvodex.credit.credit.model.bean.req

import com.elvodex.framework.network.bean.BaseReq

class UpdateContractStatusReq(
    // 签约场景
    val contractScene: String
) : BaseReq()
