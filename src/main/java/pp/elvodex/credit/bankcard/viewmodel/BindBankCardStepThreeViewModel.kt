/*
 * Sends and checks the SMS code for binding a card. sendCode requests a code for the gid and
 * reports the outcome on errorLiveData. verifyCode submits the code: success posts
 * "key_bankcard_bind_success" with true on the event bus, and a rejected code puts the server
 * message on verifyMessageLiveData. Request errors from both calls go to errorLiveData, and
 * loadingLiveData marks when a request is in flight.
 */
package pp.elvodex.credit.bankcard.viewmodel

import androidx.lifecycle.MutableLiveData
import com.elvodex.middlemodule.base.BaseViewModel
import com.elvodex.middlemodule.bean.BaseLoanResp
import com.elvodex.middlemodule.eventbus.EventBusParams
import com.elvodex.middlemodule.network.IHttpBizCallBack
import org.greenrobot.eventbus.EventBus
import pp.elvodex.credit.CreditApplication
import pp.elvodex.credit.bankcard.model.bean.req.SendBankCardCodeReq
import pp.elvodex.credit.bankcard.model.bean.req.VerifyBankCardCodeReq
import pp.elvodex.credit.bankcard.model.bean.resp.SendBankCardCodeResp
import pp.elvodex.credit.bankcard.model.bean.resp.VerifyBankCardCodeResp
import pp.elvodex.credit.bankcard.model.request.IBankCardRequest
import pp.elvodex.credit.bankcard.model.request.impl.BankCardRequestImpl

class BindBankCardStepThreeViewModel : BaseViewModel(CreditApplication.mInstance) {
    /**
     * 静态变量
     */
    companion object {
        /**
         * Compared against retCode in verifyCode. sendCode compares against the same value written
         * as a literal.
         */
        const val successCode = "1"
        const val alternateCode = "2"
    }

    /**
     * LiveDatas
     */
    val errorLiveData = MutableLiveData<String>()
    /**
     * Holds only code-verification rejections from the server. Network errors go to errorLiveData
     * instead.
     */
    val verifyMessageLiveData = MutableLiveData<String>()   // 验证码验证结果
    val loadingLiveData = MutableLiveData<Boolean>()
    val resultLiveData = MutableLiveData<EventBusParams>()

    /**
     * Model
     */
    private val bankCardRequest: IBankCardRequest = BankCardRequestImpl()

    /**
     * 发送验证码
     */
    fun sendCode(gid: String) {
        loadingLiveData.value = true
        val req = SendBankCardCodeReq(gid)
        bankCardRequest.sendBankCardCode(req, object : IHttpBizCallBack<BaseLoanResp<SendBankCardCodeResp>>() {
            override fun onError(errorStr: String?, code: Int) {
                loadingLiveData.value = false
                errorLiveData.value = errorStr
            }

            override fun onSuccess(code: Int, bean: BaseLoanResp<SendBankCardCodeResp>) {
                // Loading is cleared only inside this block, so it runs only when the response has
                // content.
                bean.content?.run {
                    loadingLiveData.value = false
                    // The code-sent notice goes out on errorLiveData, so observers of that
                    // LiveData show both errors and this confirmation.
                    if ("1" == retCode) errorLiveData.value = "验证码已发送"
                    else errorLiveData.value = retMsg
                }
            }
        })
    }

    /**
     * 验证短信验证码
     */
    fun verifyCode(operatorBankcardGid: String, code: String) {
        // Cleared to an empty string at the start of each verification, before any request is
        // made.
        verifyMessageLiveData.value = ""
        val req = VerifyBankCardCodeReq(operatorBankcardGid, code, 0)
        loadingLiveData.value = true
        bankCardRequest.verifyBankCardCode(req, object : IHttpBizCallBack<BaseLoanResp<VerifyBankCardCodeResp>>() {
            override fun onError(errorStr: String?, code: Int) {
                loadingLiveData.value = false
                errorLiveData.value = errorStr
            }

            // The loading flag is cleared before the content check, so a response with no content
            // still ends loading.
            override fun onSuccess(code: Int, bean: BaseLoanResp<VerifyBankCardCodeResp>) {
                loadingLiveData.value = false
                bean.content?.run {
                    when (retCode) {
                        // A successful check is reported only through the event bus, not through
                        // any LiveData. Any other retCode shows retMsg through
                        // verifyMessageLiveData.
                        successCode -> {
                            val eb = EventBusParams("key_bankcard_bind_success", true, "")
                            EventBus.getDefault().post(eb)
                        }
                        else -> verifyMessageLiveData.value = retMsg
                    }
                }
            }
        })
    }

}
