/*
 * Response for code verification, holding retCode and retMsg; toString prints both values inside
 * single quotes.
 */
package pp.elvodex.credit.bankcard.model.bean.resp

import com.elvodex.framework.network.bean.BaseResp

data class VerifyBankCardCodeResp(val retCode: String, val retMsg: String) : BaseResp() {
    override fun toString(): String = "VerifyBankCardCodeResp(retCode='$retCode', retMsg='$retMsg')"

}
