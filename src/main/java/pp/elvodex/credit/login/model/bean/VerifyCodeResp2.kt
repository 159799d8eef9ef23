/*
 * Envelope that pairs a status code and message with a VerifyCodeResp content.
 */
package pp.elvodex.credit.login.model.bean

import com.elvodex.framework.network.bean.BaseResp

data class VerifyCodeResp2(
        var status: Int,
        var message: String,
        var content: VerifyCodeResp
) : BaseResp()
