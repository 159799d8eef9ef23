/*
 * Drives a bank card verification flow: sending a code, checking the user's entry, then polling
 * the binding status. verifyBankCardCode stores the card gid that getBindBankCardStatus later
 * sends, and a retCode of "1" starts the first status call. While the status stays 0 the Handler
 * calls getBindBankCardStatus again every 3 seconds, up to 20 counted calls, with loading held
 * true across the chain. Status 1 navigates to the credit page and finishes PhoneVerifyActivity on
 * arrival. Every other status, an error, or the limit ends the chain with a message in
 * errorMessage.
 */
package pp.elvodex.credit.credit.viewmodel

import android.os.Handler
import android.os.Message

import androidx.lifecycle.MutableLiveData

import com.alibaba.android.arouter.facade.Postcard
import com.elvodex.middlemodule.base.BaseViewModel
import com.elvodex.middlemodule.bean.BaseLoanResp
import com.elvodex.middlemodule.network.IHttpBizCallBack
import com.elvodex.middlemodule.router.RouteCallBack
import com.elvodex.middlemodule.router.RouterUtils
import com.elvodex.middlemodule.utils.StackManager

import pp.elvodex.credit.CreditApplication
import pp.elvodex.credit.bankcard.model.bean.req.GetBankCardStatusReq
import pp.elvodex.credit.bankcard.model.bean.req.SendBankCardCodeReq
import pp.elvodex.credit.bankcard.model.bean.req.VerifyBankCardCodeReq
import pp.elvodex.credit.bankcard.model.bean.resp.GetBankCardStatusResp
import pp.elvodex.credit.bankcard.model.bean.resp.SendBankCardCodeResp
import pp.elvodex.credit.bankcard.model.bean.resp.VerifyBankCardCodeResp
import pp.elvodex.credit.bankcard.model.request.IBankCardRequest
import pp.elvodex.credit.bankcard.model.request.impl.BankCardRequestImpl
import pp.elvodex.credit.credit.view.PhoneVerifyActivity

class PhoneVerifyViewModel : BaseViewModel(CreditApplication.mInstance) {
    private val bankCardRequest: IBankCardRequest = BankCardRequestImpl()
    /**
     * Carries both failures and the success text, so observers should treat it as any message to
     * show.
     */
    val errorMessage = MutableLiveData<String>()
    /**
     * Set true by sendBankCardCode and verifyBankCardCode and cleared only by a final response, an
     * error or the attempt limit, so it stays true throughout polling.
     */
    val loading = MutableLiveData<Boolean>()

    /**
     * Assigned only by verifyBankCardCode; each status call sends whatever value was last stored
     * here.
     */
    private var bankcardGid = ""
    private val maxAttempts = 20
    private val pollIntervalMillis = 3000L
    private val pollMessageWhat = 4099
    /**
     * Shared by all status calls and never reset, so the 20-call limit covers every verification
     * made on this ViewModel.
     */
    private var attemptCount = 0

    /**
     * Every message, whatever its what code, triggers another status call.
     */
    var handler: Handler =object : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            getBindBankCardStatus()
        }
    }

    fun getBindBankCardStatus() {
        // Incremented before the request, so the 20th call's response checks 20 < 20, which fails,
        // and reports the processing message instead of polling.
        attemptCount++
        val req = GetBankCardStatusReq(bankcardGid)
        bankCardRequest.getBankCardStatus(
            request = req,
            callback = object : IHttpBizCallBack<BaseLoanResp<GetBankCardStatusResp>>() {
                // An error queues nothing, so it ends any polling chain.
                override fun onError(errorStr: String?, code: Int) {
                    loading.value = false
                    errorMessage.value = errorStr
                }

                override fun onSuccess(code: Int, bean: BaseLoanResp<GetBankCardStatusResp>?) {

                    // A null bean or content schedules nothing and clears loading, which ends
                    // polling.
                    if (bean?.content == null) loading.value = false
                    bean?.content?.run {
                        when (this.status) {
                            0 -> {
                                // Example: on calls 1 through 19 a status of 0 queues another call
                                // 3 seconds later.
                                if (attemptCount < maxAttempts) {
                                    // 继续发送轮询消息
                                    handler.sendEmptyMessageDelayed(pollMessageWhat, pollIntervalMillis)
                                } else {
                                    loading.value = false
                                    errorMessage.value = "绑卡处理中"
                                }
                            }
                            1 -> {
                                loading.value = false
                                errorMessage.value = "绑卡成功"
                                // Navigates from the current top activity; the verify screen is
                                // finished only in onArrival, so it stays until the credit page
                                // has been reached.
                                RouterUtils.navigate(StackManager.getInstance().topActivity, "/app/page_credit",
                                    null, null, null,
                                    object :RouteCallBack(){
                                        override fun onArrival(postcard: Postcard?) {
                                            StackManager.getInstance().finishActivitiesOfClass(PhoneVerifyActivity::class.java)
                                        }
                                    })
                            }
                            2 -> {
                                loading.value = false
                                // Status 2 shows the failReason from the response.
                                errorMessage.value = this.failReason
                            }
                            else -> {
                                // Any status other than 0, 1 or 2 gets a generic failure message.
                                loading.value = false
                                errorMessage.value = "绑卡失败"
                            }
                        }

                    }
                }
            }
        )
    }

    /**
     * Only toggles loading around the request; the response body is not read and bankcardGid is
     * left untouched.
     */
    fun sendBankCardCode(operatorBankcardGid: String) {
        val req = SendBankCardCodeReq(operatorBankcardGid = operatorBankcardGid)
        loading.value = true
        bankCardRequest.sendBankCardCode(
            request = req,
            callback = object : IHttpBizCallBack<BaseLoanResp<SendBankCardCodeResp>>() {
                override fun onSuccess(code: Int, bean: BaseLoanResp<SendBankCardCodeResp>) {
                    loading.value = false
                }

                override fun onError(errorStr: String?, code: Int) {
                    loading.value = false
                    errorMessage.value = errorStr
                }

            }
        )
    }

    fun verifyBankCardCode(code: String, operatorBankcardGid: String) {
        // Stored before the request so that the status polls that follow send this card's gid.
        bankcardGid = operatorBankcardGid
        val req = VerifyBankCardCodeReq(
            operatorBankcardGid = operatorBankcardGid,
            verifyCode = code,
            verifyType = 0
        )
        loading.value =true
        bankCardRequest.verifyBankCardCode(
            request = req,
            callback = object : IHttpBizCallBack<BaseLoanResp<VerifyBankCardCodeResp>>() {
                override fun onSuccess(code: Int, bean: BaseLoanResp<VerifyBankCardCodeResp>) {
                    // A response with no content clears loading and stops. A retCode of "1" moves
                    // on to the first status call with loading still true, and any other code
                    // shows retMsg.
                    if (bean.content == null) loading.value = false
                    bean.content?.run {
                        if ("1" == this.retCode) {
                            getBindBankCardStatus()
                        } else {
                            loading.value = false
                            errorMessage.value = retMsg
                        }
                    }
                }

                override fun onError(errorStr: String?, code: Int) {
                    // Clears loading so the screen can accept input again; no status polling
                    // starts.
                    errorMessage.value = errorStr
                    loading.value = false
                }

            }
        )
    }
}
