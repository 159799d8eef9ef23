/*
 * Deletes a bank card by its gid and reports the outcome through LiveData and the event bus.
 * loadingLiveData is set to true before the request and back to false in both callbacks. A
 * response whose cardStatus is 1 posts "key_bankcard_delete_success". Any other status puts
 * failReason on errorLiveData, and a request error puts the error string there.
 */
package pp.elvodex.credit.bankcard.viewmodel

import androidx.lifecycle.MutableLiveData
import com.elvodex.middlemodule.base.BaseViewModel
import com.elvodex.middlemodule.bean.BaseLoanResp
import com.elvodex.middlemodule.eventbus.EventBusParams
import com.elvodex.middlemodule.network.IHttpBizCallBack
import org.greenrobot.eventbus.EventBus
import pp.elvodex.credit.CreditApplication
import pp.elvodex.credit.bankcard.model.bean.req.DeleteBankCardReq
import pp.elvodex.credit.bankcard.model.bean.resp.DeleteBankCardResp
import pp.elvodex.credit.bankcard.model.request.IBankCardRequest
import pp.elvodex.credit.bankcard.model.request.impl.BankCardRequestImpl

class BankCardInfoViewModel : BaseViewModel(CreditApplication.mInstance) {
    /**
     * 数据Keys
     */
    companion object {
        const val bundleKey = "bundle_bankcard_info"
    }

    /**
     * LiveDatas
     */
    val errorLiveData = MutableLiveData<String>()
    val loadingLiveData = MutableLiveData<Boolean>()

    /**
     * Model
     */
    private val bankCardRequest: IBankCardRequest = BankCardRequestImpl()

    /**
     * 删除银行卡
     */
    fun deleteBankCard(bankcardGid: String) {
        loadingLiveData.value = true
        val req = DeleteBankCardReq(bankcardGid)
        bankCardRequest.deleteBankCard(req, object : IHttpBizCallBack<BaseLoanResp<DeleteBankCardResp>>() {
            override fun onSuccess(code: Int, bean: BaseLoanResp<DeleteBankCardResp>) {
                loadingLiveData.value = false
                // A response with no content only clears the loading flag, so no event and no
                // error are produced.
                bean.content?.run {
                    if (cardStatus == 1) EventBus.getDefault().post(EventBusParams("key_bankcard_delete_success", "", ""))
                    else errorLiveData.value = failReason
                }
            }

            override fun onError(errorStr: String?, code: Int) {
                loadingLiveData.value = false
                errorLiveData.value = errorStr
            }
        })
    }

}
