/*
 * Fetches the status of one loan by its gid and exposes the outcome through LiveData for the
 * screen to observe. loadLoanStatus raises loading and sends the request. Either callback then
 * clears loading, and then posts the response content to loanStatus or the error text to
 * errorMessage.
 */
package pp.elvodex.credit.cash.viewmodel

import androidx.lifecycle.MutableLiveData

import com.elvodex.middlemodule.base.BaseViewModel
import com.elvodex.middlemodule.bean.BaseLoanResp
import com.elvodex.middlemodule.network.IHttpBizCallBack

import pp.elvodex.credit.CreditApplication
import pp.elvodex.credit.cash.model.bean.req.GetLoanStatusReq
import pp.elvodex.credit.cash.model.bean.resp.GetLoanStatusResp
import pp.elvodex.credit.cash.model.request.IGetCashRequest
import pp.elvodex.credit.cash.model.request.impl.GetCashRequestImpl

class CashStatusViewModel : BaseViewModel(CreditApplication.mInstance) {

    /**
     * Bundle key names. They are declared here, but this class never reads them.
     */
    companion object {
        const val LOAD_GID_KEY = "bundle_load_gid"
        const val LOAN_ACCOUNT_KEY = "bundle_loan_acount"
        const val LOAN_BINDCARD_KEY = "bundle_loan_bindcard"
    }

    private val cashRequest: IGetCashRequest = GetCashRequestImpl()

    val loanStatus = MutableLiveData<GetLoanStatusResp>()
    val errorMessage = MutableLiveData<String?>()
    val loading = MutableLiveData<Boolean>()

    fun loadLoanStatus(loadGid: String) {
        loading.value = true
        val getLoanStatusReq = GetLoanStatusReq(loadGid)

        // Both callbacks set loading back to false, so the spinner stops whether the call succeeds
        // or fails.
        cashRequest.tryGetLoanStatus(getLoanStatusReq, object : IHttpBizCallBack<BaseLoanResp<GetLoanStatusResp>>() {
            override fun onSuccess(pCode: Int, pEntity: BaseLoanResp<GetLoanStatusResp>) {
                loading.value = false
                loanStatus.value = pEntity.content
            }

            override fun onError(pErrStr: String?, pCode: Int) {
                loading.value = false
                errorMessage.value = pErrStr
            }
        })
    }
}
