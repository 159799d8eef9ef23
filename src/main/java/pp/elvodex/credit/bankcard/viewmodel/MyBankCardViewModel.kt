/*
 * Fetches the user's bank card list and exposes it, with error and loading state, as LiveData.
 * loadBankCards sends a GetBankCardListReq. An error clears loading and publishes the message. A
 * success publishes bankcardList when content is present and then clears loading.
 */
package pp.elvodex.credit.bankcard.viewmodel

import androidx.lifecycle.MutableLiveData

import com.elvodex.middlemodule.base.BaseViewModel
import com.elvodex.middlemodule.bean.BaseLoanResp
import com.elvodex.middlemodule.network.IHttpBizCallBack

import pp.elvodex.credit.CreditApplication
import pp.elvodex.credit.bankcard.model.bean.req.GetBankCardListReq
import pp.elvodex.credit.bankcard.model.bean.resp.GetBankCardItemBean
import pp.elvodex.credit.bankcard.model.bean.resp.GetBankCardListResp
import pp.elvodex.credit.bankcard.model.request.IBankCardRequest
import pp.elvodex.credit.bankcard.model.request.impl.BankCardRequestImpl

class MyBankCardViewModel : BaseViewModel(CreditApplication.mInstance) {

    private val bankCardRequest: IBankCardRequest = BankCardRequestImpl()
    val errorLiveData = MutableLiveData<String>()
    val bankCardListLiveData = MutableLiveData<List<GetBankCardItemBean>>()
    val loadingLiveData = MutableLiveData<Boolean>()

    /**
     * This method only ever sets loadingLiveData to false; any true value has to come from the
     * caller.
     */
    fun loadBankCards(){
        val req = GetBankCardListReq()
        bankCardRequest.getBankCardList(req,object : IHttpBizCallBack<BaseLoanResp<GetBankCardListResp>>() {
            override fun onError(errorStr: String?, code: Int) {
                loadingLiveData.value = false
                errorLiveData.value = errorStr
            }

            override fun onSuccess(code: Int, bean: BaseLoanResp<GetBankCardListResp>) {
                bean.content?.let {
                    // A success with null content leaves the previous list in place but still ends
                    // loading.
                    bankCardListLiveData.value = it.bankcardList
                }
                loadingLiveData.value = false
            }

        })
    }

}
