/*
 * Carries one required integer authentication type in a BaseReq subclass.
 */
package pp.elvodex.credit.credit.model.bean.req

import com.elvodex.framework.network.bean.BaseReq

class GetCacheInfoReq(
    // 鉴权类型
    val authType: Int
) : BaseReq()
