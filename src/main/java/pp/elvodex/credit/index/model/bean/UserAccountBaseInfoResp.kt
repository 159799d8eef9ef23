/*
 * Holds the account summary that a network response carries, built on BaseResp; every field is
 * non-null, and amounts and counts arrive as strings, with only canSetPassword typed as Int.
 */
package pp.elvodex.credit.index.model.bean

import com.elvodex.framework.network.bean.BaseResp

data class UserAccountBaseInfoResp(

        val nickName: String,
        val name: String,
        val canSetPassword: Int,
        val portraitUrl: String,
        val loanSumAmount: String,
        val loanQty: String,
        val overdueQty: String,//逾期次数
        val balance: String,
        val voucherQty: String,
        val redpackQty: String,
        val bindWechat: String,
        val creditLine: String,
        val loanBalance: String,
        val mobile: String,
        val showGuaranteeFlag: String,
        val credictOpen:String
) : BaseResp()
