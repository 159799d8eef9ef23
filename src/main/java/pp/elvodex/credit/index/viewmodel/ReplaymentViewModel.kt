/*
 * Loads the logged-in user's loan bills into loans and reports failures through errorMessage. When
 * nobody is logged in, or the request fails, an empty list is posted so observers still receive a
 * list. On success the list can be null if the response has no content or no loanList.
 */
package pp.elvodex.credit.index.viewmodel

import androidx.lifecycle.MutableLiveData
import com.elvodex.middlemodule.account.AccountHelper
import com.elvodex.middlemodule.base.BaseViewModel
import com.elvodex.middlemodule.bean.BaseLoanResp
import com.elvodex.middlemodule.network.IHttpBizCallBack
import pp.elvodex.credit.CreditApplication
import pp.elvodex.credit.repayment.model.bean.resp.BillListResp
import pp.elvodex.credit.repayment.model.bean.resp.LoanItemBean
import pp.elvodex.credit.repayment.model.request.IRepaymentRequest
import pp.elvodex.credit.repayment.model.request.impl.RepaymentRequestImpl

/**
 * loan viewmodel
 */
class ReplaymentViewModel : BaseViewModel(CreditApplication.mInstance) {
    var loans = MutableLiveData<List<LoanItemBean>>()
    val errorMessage = MutableLiveData<String>()
    private val repaymentRequest : IRepaymentRequest = RepaymentRequestImpl()

    fun loadBills() {
        if (AccountHelper.isLogin()) {
            repaymentRequest.tryGetBillList(object : IHttpBizCallBack<BaseLoanResp<BillListResp>>() {
                override fun onError(errorStr: String?, code: Int) {
                    // errorMessage is set at once with value, which needs the main thread, while
                    // the empty list is posted for later delivery. As a result, observers see the
                    // error before the list.
                    errorMessage.value = errorStr
                    loans.postValue(ArrayList<LoanItemBean>())
                }

                override fun onSuccess(code: Int, bean: BaseLoanResp<BillListResp>?) {
                    // A null bean, content or loanList makes this value null rather than empty.
                    loans.value = bean?.content?.loanList
                }
            })
        } else {
            loans.postValue(ArrayList<LoanItemBean>())
        }
    }
}
