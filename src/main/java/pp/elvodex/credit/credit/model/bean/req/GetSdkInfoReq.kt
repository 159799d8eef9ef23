/*
 * Needs only an auth type; client type defaults to "ANDROID", return URL to empty.
 */
package pp.elvodex.credit.credit.model.bean.req

import com.elvodex.framework.network.bean.BaseReq

class GetSdkInfoReq(
    // 鉴权类型
    val authType: Int,
    // 客户端类型
    val clientType: String = "ANDROID",
    // 返回地址
    val returnUrl: String = "",
) : BaseReq()
