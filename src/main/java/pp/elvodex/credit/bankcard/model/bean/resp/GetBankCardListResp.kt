/*
 * Response body that carries the list of bank cards, extending BaseResp.
 */
package pp.elvodex.credit.bankcard.model.bean.resp

import com.elvodex.framework.network.bean.BaseResp

data class GetBankCardListResp(val bankcardList: List<GetBankCardItemBean>) : BaseResp()
