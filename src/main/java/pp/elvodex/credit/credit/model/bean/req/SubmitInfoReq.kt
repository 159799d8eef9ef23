/*
 * Combines AuthData's two Base64 images with an auth type and order id.
 */
package pp.elvodex.credit.credit.model.bean.req

import com.elvodex.framework.network.bean.BaseReq

class SubmitInfoReq(
    // 证件识别实体类
    val authData: AuthData,
    // 鉴权类型
    val authType: Int,
    // 查询结果id
    val orderId: String,
) : BaseReq()
