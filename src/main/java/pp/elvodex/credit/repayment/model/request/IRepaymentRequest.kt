/*
 * Declares the call that fetches the repayment bill list on top of the base request contract, with
 * the typed result handed to a business callback.
 */
package pp.elvodex.credit.repayment.model.request

import com.elvodex.framework.network.IBaseRequest
import com.elvodex.middlemodule.bean.BaseLoanResp
import com.elvodex.middlemodule.network.IHttpBizCallBack
import pp.elvodex.credit.repayment.model.bean.resp.BillListResp

interface IRepaymentRequest : IBaseRequest {

    fun tryGetBillList(callBack: IHttpBizCallBack<BaseLoanResp<BillListResp>>)
}
