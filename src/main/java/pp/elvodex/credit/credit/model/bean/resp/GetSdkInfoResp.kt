/*
 * Response with order id, SDK type, parameters, biz token, sign and sign version, all plain
 * strings.
 */
package pp.elvodex.credit.credit.model.bean.resp

import com.elvodex.framework.network.bean.BaseResp

@Suppress("unused")
class GetSdkInfoResp(
        val orderId: String
        ,
        val sdkType: String
        ,
        val parameters: String
        ,
        val bizToken: String
        ,
        val sign: String
        ,
        val signVersion: String
) : BaseResp()
