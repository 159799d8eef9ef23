/*
 * Serializable auth result payload carried by GetAuthResultResp. Its creditAmount is an Int,
 * unlike each CreditInfo's Double.
 */
package pp.elvodex.credit.credit.model.bean.resp

import java.io.Serializable

@Suppress("unused")
class GetAuthResultData(
        val creditAmount: Int
        ,
        val refuseFlag: Int
        ,
        val authBase: Int,
        val creditInfos: List<CreditInfo>
) : Serializable
