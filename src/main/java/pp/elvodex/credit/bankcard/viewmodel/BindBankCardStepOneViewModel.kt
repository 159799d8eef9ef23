/*
 * Looks up a card number on the server and decides whether the card can be bound. The number is
 * normalized for the request. A retCode of "1" sends the card through further checks, and any
 * other retCode puts retMsg on errorLiveData. An accepted card is posted on the event bus as
 * "key_bankcard_step_one_next", carrying the response object itself. loadingLiveData is set to
 * true for the duration of the request.
 */
package pp.elvodex.credit.bankcard.viewmodel

import androidx.lifecycle.MutableLiveData
import com.elvodex.framework.utils.StringUtil
import com.elvodex.middlemodule.base.BaseViewModel
import com.elvodex.middlemodule.bean.BaseLoanResp
import com.elvodex.middlemodule.eventbus.EventBusParams
import com.elvodex.middlemodule.network.IHttpBizCallBack
import org.greenrobot.eventbus.EventBus
import pp.elvodex.credit.CreditApplication
import pp.elvodex.credit.bankcard.model.bean.req.GetBankCardInfoReq
import pp.elvodex.credit.bankcard.model.bean.resp.GetBankCardInfoResp
import pp.elvodex.credit.bankcard.model.request.IBankCardRequest
import pp.elvodex.credit.bankcard.model.request.impl.BankCardRequestImpl

class BindBankCardStepOneViewModel : BaseViewModel(CreditApplication.mInstance) {

    /**
     * Model
     */
    private val bankCardRequest: IBankCardRequest = BankCardRequestImpl()

    /**
     * LiveDatas
     */
    val errorLiveData = MutableLiveData<String>()
    val loadingLiveData = MutableLiveData<Boolean>()

    /**
     * 获取银行卡信息
     */
    fun queryBankCardInfo(cardNo: String) {
        loadingLiveData.value = true
        val cardNumber = StringUtil.normalize(cardNo)
        val bankCardReq = GetBankCardInfoReq(cardNumber)
        bankCardRequest.getBankCardInfo(bankCardReq, object : IHttpBizCallBack<BaseLoanResp<GetBankCardInfoResp>>() {
            override fun onSuccess(code: Int, bean: BaseLoanResp<GetBankCardInfoResp>) {
                loadingLiveData.value = false
                bean.content?.run {
                    // canVerify is checked before cardType, so a card with canVerify 0 is rejected
                    // even when its type is 0 or 1. For example, retCode "1" with canVerify 1 and
                    // cardType 2 falls through to the else branch and gives the unsupported-card
                    // message.
                    if ("1" == retCode) {
                        when {
                            canVerify == 0 -> errorLiveData.value = "不支持的银行卡"
                            cardType == 0 || cardType == 1 -> {
                                // The response is given the caller's original cardNo argument, not
                                // the normalized cardNumber that was sent in the request.
                                this.cardNo = cardNo
                                val eb = EventBusParams("key_bankcard_step_one_next", this, "")
                                EventBus.getDefault().post(eb)
                            }
                            else -> errorLiveData.value = "不支持的银行卡"
                        }
                    } else {
                        errorLiveData.value = retMsg
                    }
                }
            }

            override fun onError(errorStr: String?, code: Int) {
                loadingLiveData.value = false
                errorLiveData.value = errorStr
            }
        })
    }


}
