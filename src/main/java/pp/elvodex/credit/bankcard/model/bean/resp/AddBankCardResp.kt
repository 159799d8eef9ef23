package pp.elvodex.credit.bankcard.model.bean.resp

import com.elvodex.framework.network.bean.BaseResp

/**
 * 添加银行卡返回
 */
data class AddBankCardResp(
    val operatorBankcardGid: String,
    val bankCardGid: String
) : BaseResp()
