/*
 * Adds a bank card, then polls the server for its binding status and reports progress through two
 * LiveData fields. bindCard sends the add request and keeps phone. On success it stores the
 * returned operatorBankcardGid in orderGid and then calls pollBindStatus, which reads that id, so
 * bindCard must run first. Each poll raises attemptCount, and a pending status schedules another
 * poll through mHandler. A final or exhausted state posts the next-step EventBus event carrying
 * orderGid and phone. Two helpers write or blank a JSON card cache keyed by the logged-in phone.
 */
package pp.elvodex.credit.bankcard.viewmodel

import android.os.Handler
import android.os.Message

import androidx.lifecycle.MutableLiveData

import com.google.gson.Gson
import com.elvodex.framework.share.SharedManager
import com.elvodex.middlemodule.account.AccountHelper
import com.elvodex.middlemodule.base.BaseViewModel
import com.elvodex.middlemodule.bean.BaseLoanResp
import com.elvodex.middlemodule.eventbus.EventBusParams
import com.elvodex.middlemodule.network.IHttpBizCallBack

import org.greenrobot.eventbus.EventBus

import pp.elvodex.credit.CreditApplication
import pp.elvodex.credit.bankcard.model.bean.req.AddBankCardReq
import pp.elvodex.credit.bankcard.model.bean.req.GetBankCardStatusReq
import pp.elvodex.credit.bankcard.model.bean.resp.AddBankCardResp
import pp.elvodex.credit.bankcard.model.bean.resp.GetBankCardInfoResp
import pp.elvodex.credit.bankcard.model.bean.resp.GetBankCardStatusResp
import pp.elvodex.credit.bankcard.model.request.impl.BankCardRequestImpl

class BindBankCardStepTwoViewModel(): BaseViewModel(CreditApplication.mInstance) {

    /**
     * Raised at the start of every poll, but checked against maxAttempts only when the status is
     * still pending.
     */
    private var attemptCount = 0
    private val maxAttempts = 3
    private val delayMillis = 1000L
    /**
     * Tags the delayed poll message, so handleMessage runs pollBindStatus only for messages with
     * this code.
     */
    private val pollWhat = 0x1003

    private val bankCardRequest = BankCardRequestImpl()
    private var orderGid = ""
    private var phone = ""

    val messageLiveData = MutableLiveData<String>()
    val loadingLiveData = MutableLiveData<Boolean>()

    private lateinit var mHandler: Handler

    /**
     * The no-argument Handler binds to the looper of the thread that builds this view model, so
     * delayed polls run on that thread.
     */
    init {
        mHandler = object :Handler() {
            override fun handleMessage(msg: Message) {
                super.handleMessage(msg)
                if (msg.what == pollWhat){
                    pollBindStatus()
                }
            }
        }
    }

    fun bindCard(cardNo: String,phone: String,bankName: String,cardType: Int){
        loadingLiveData.value = true
        val req = AddBankCardReq(cardNo, phone, bankName, 2, cardType)
        this.phone = phone
        bankCardRequest.addBankCard(req,object : IHttpBizCallBack<BaseLoanResp<AddBankCardResp>>() {

            override fun onError(errorStr: String?, code: Int) {
                loadingLiveData.value = false
                messageLiveData.value = errorStr
            }

            override fun onSuccess(code: Int, bean: BaseLoanResp<AddBankCardResp>) {
                // If content is null, orderGid is not set and polling never starts.
                bean.content?.let {
                    orderGid = it.operatorBankcardGid
                    pollBindStatus()
                }
            }
        })
    }

    fun clearCardInfoCache(){
        // Blanks the entry under the same key that cacheBankCardInfo writes.
        SharedManager.putString("type_bankcard_info_" + AccountHelper.getLoginPhone(), "")
    }

    fun pollBindStatus(){
        attemptCount++
        val req = GetBankCardStatusReq(orderGid)
        bankCardRequest.getBankCardStatus(req,object : IHttpBizCallBack<BaseLoanResp<GetBankCardStatusResp>>() {
            override fun onError(errorStr: String?, code: Int) {
                loadingLiveData.value = false
                messageLiveData.value = errorStr
            }

            override fun onSuccess(code: Int, bean: BaseLoanResp<GetBankCardStatusResp>?) {
                bean?.let { resp ->
                    resp.content?.let { it1->
                        when(it1.status){
                            0->{
                                // Example: the first two polls leave attemptCount at 1 and 2, both
                                // below 3, so each waits delayMillis and retries; the third makes
                                // it 3 and falls through to the else branch.
                                if (attemptCount < maxAttempts) {
                                    // 延时后继续调用
                                    mHandler.sendEmptyMessageDelayed(pollWhat, delayMillis)
                                } else {
                                    // 最多调用3次，如果3次内还没有结果就进入下一个页面
                                    loadingLiveData.value = false
                                    // The next-step event goes out even without a final status, so
                                    // the next screen gets orderGid and phone either way.
                                    EventBus.getDefault().post(EventBusParams("key_bankcard_step_two_next",orderGid,phone))
                                }
                            }
                            1->{
                                loadingLiveData.value = false
                                messageLiveData.value = "绑卡成功"
                                EventBus.getDefault().post(EventBusParams("key_bankcard_step_two_next",orderGid,phone))
                            }
                            2->{
                                loadingLiveData.value = false
                                // A failed binding shows the server's failReason and posts no
                                // event, so the flow does not advance.
                                messageLiveData.value = it1.failReason
                            }
                            else->{
                                messageLiveData.value = "绑卡失败"
                            }
                        }
                    }
                }
            }

        })
    }

    /**
     * A null argument writes nothing; an exception from serialising or storing is printed and
     * swallowed, which leaves the cache unchanged.
     */
    fun cacheBankCardInfo(data: GetBankCardInfoResp?){
        try {
            if (data != null) {
                val s = Gson().toJson(data)
                SharedManager.putString("type_bankcard_info_" + AccountHelper.getLoginPhone(), s)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

}
