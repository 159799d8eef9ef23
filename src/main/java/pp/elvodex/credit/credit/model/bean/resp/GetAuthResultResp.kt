/*
 * Response carrying a return code, message, workflow gid and nested GetAuthResultData.
 */
package pp.elvodex.credit.credit.model.bean.resp

import com.elvodex.framework.network.bean.BaseResp

@Suppress("unused")
class GetAuthResultResp(
        val retCode: String,
        val workflowGid: String,
        val retMsg: String,
        val retData: GetAuthResultData
) : BaseResp() {

    /**
     * GetAuthResultData has no toString of its own, so retData prints as its class name and hash.
     */
    override fun toString(): String {
        return "GetAuthResultResp(retCode='$retCode', workflowGid='$workflowGid', retMsg='$retMsg', retData=$retData)"
    }
}
