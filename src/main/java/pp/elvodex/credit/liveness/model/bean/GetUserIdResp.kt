/*
 * Response carrying redirectUrl and token, both defaulting to empty strings.
 */
package pp.elvodex.credit.liveness.model.bean

import com.elvodex.framework.network.bean.BaseResp

class GetUserIdResp(
    val redirectUrl: String = "",
    val token: String = ""
) : BaseResp()
