/*
 * Network response carrying two separate BankCardInfoBean lists: withdrawal cards and guarantee
 * cards.
 */
package pp.elvodex.credit.cash.model.bean.resp

import com.elvodex.framework.network.bean.BaseResp
import pp.elvodex.credit.bankcard.model.bean.BankCardInfoBean
import java.io.Serializable

/**
 * Serializable as well as BaseResp, so the whole response, both lists included, can be serialized.
 */
data class LoanBankCardListResp(
    val withdrawBankcard: List<BankCardInfoBean>,
    val guaranteeBankcard: List<BankCardInfoBean>
): BaseResp(), Serializable
