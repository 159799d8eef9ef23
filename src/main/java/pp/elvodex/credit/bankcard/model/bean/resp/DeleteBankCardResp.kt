package pp.elvodex.credit.bankcard.model.bean.resp

import com.elvodex.framework.network.bean.BaseResp

/**
 * 删除银行卡返回
 */
data class DeleteBankCardResp(
    val cardStatus: Int,    //银行卡当前状态
    val failReason: String  //删除失败原因
) : BaseResp()
