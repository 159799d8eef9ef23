/*
 * Response for the send-code call, holding only retCode and retMsg.
 */
package pp.elvodex.credit.bankcard.model.bean.resp

import com.elvodex.framework.network.bean.BaseResp

data class SendBankCardCodeResp(val retCode: String, val retMsg: String) : BaseResp()
