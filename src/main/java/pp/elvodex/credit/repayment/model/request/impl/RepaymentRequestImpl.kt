/*
 * Fetches the repayment bill list: an empty base request goes to the bill URL through the shared
 * HTTP manager, which parses the reply and passes it to the callback.
 */
package pp.elvodex.credit.repayment.model.request.impl

import com.google.gson.reflect.TypeToken
import com.elvodex.framework.network.IHttpManager
import com.elvodex.framework.network.bean.BaseReq
import com.elvodex.middlemodule.bean.BaseLoanResp
import com.elvodex.middlemodule.network.HttpmanagerImpl
import com.elvodex.middlemodule.network.IHttpBizCallBack
import com.elvodex.middlemodule.utils.HttpUtils
import pp.elvodex.credit.repayment.model.bean.resp.BillListResp
import pp.elvodex.credit.repayment.model.request.IRepaymentRequest

class RepaymentRequestImpl : IRepaymentRequest {

    override fun evictCall(urlKey: String?) {
    }

    private val httpManager: IHttpManager = HttpmanagerImpl.getInstance().getManager()

    override fun getHttpManager(): IHttpManager = httpManager

    override fun tryGetBillList(callBack: IHttpBizCallBack<BaseLoanResp<BillListResp>>) {
        // The anonymous TypeToken subclass keeps the full generic type, so the parser can fill the
        // nested BillListResp that the raw class argument alone would lose.
        val typeToken = object : TypeToken<BaseLoanResp<BillListResp>>() {}
        val url = HttpUtils.repaymentBillUrl()
        val req = BaseReq()
        httpManager.request(
            url,
            req,
            BaseLoanResp<BillListResp>()::class.java,
            typeToken.type,
            callBack
        );
    }
}
