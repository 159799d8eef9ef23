/*
 * Polls a credit result endpoint and exposes the outcome to the screen as LiveData. The request
 * bean is filled once in init from account data and reused for every call. requestCreditResult
 * sends it, and the callback either publishes an amount, stops on a settled state, or queues
 * another call through the Handler 10 seconds later. attemptCount and cleared are shared between
 * the callback and the Handler path, so the chain stops scheduling after 30 counted calls or once
 * releaseData has run.
 */
package pp.elvodex.credit.credit.viewmodel

import android.os.Handler
import android.os.Message

import androidx.lifecycle.MutableLiveData

import com.elvodex.framework.share.SharedManager
import com.elvodex.middlemodule.account.AccountHelper
import com.elvodex.middlemodule.base.BaseViewModel
import com.elvodex.middlemodule.network.IHttpBizCallBack
import com.elvodex.middlemodule.sensorsdata.SensorsManager
import com.elvodex.middlemodule.sensorsdata.bean.SubmitDataStatusBean

import pp.elvodex.credit.CreditApplication
import pp.elvodex.credit.credit.model.bean.req.GetCreditResultReq
import pp.elvodex.credit.credit.model.bean.resp.GetAuthResultData
import pp.elvodex.credit.credit.model.bean.resp.GetAuthResultResp
import pp.elvodex.credit.credit.model.request.ICreditResultRequest
import pp.elvodex.credit.credit.model.request.impl.CreditResultRequestImpl

/*
* 获取额度
* */
class CreditResultViewModel : BaseViewModel(CreditApplication.mInstance) {
    private val creditResultRequest: ICreditResultRequest = CreditResultRequestImpl()

    /**
     * Set true when any response or error arrives and set false by retry, so it is false only
     * while a retried call is in flight.
     */
    val loadingState = MutableLiveData<Boolean>()
    val errorMessage = MutableLiveData<String>()//失败状态
    /**
     * Starts at 0 and changes only when a positive amount comes back with authBase 1 and
     * refuseFlag 0.
     */
    val creditAmount = MutableLiveData<Int>()

    val refusedState = MutableLiveData<Boolean>()//满足进入额度拒绝的提示
    /**
     * Cleared on every settled outcome (amount found, authBase -1, refusal) and set back to true
     * while the result is still pending.
     */
    val submitEnabled = MutableLiveData<Boolean>()

    /**
     * Sent unchanged on every poll, so the account values are read only once, at construction.
     */
    val creditResultReq = GetCreditResultReq()


    // 轮询相关参数
    private val maxAttempts = 30
    /**
     * Counts every call, including calls from retry, and is never reset, so a retry after the
     * limit makes one call but queues no further polls.
     */
    private var attemptCount = 0
    private val pollIntervalMillis = 10000L
    private val pollMessageWhat = 4099
    private var handler: Handler
    /**
     * Set by releaseData so that a response arriving after teardown does not queue another poll.
     */
    private var cleared = false

    init {
        creditResultReq.channelSub = "2".toInt()
        creditResultReq.channel = "duck"
        creditResultReq.channelSubSpread = AccountHelper.geSubChannelCode().toString()
        creditResultReq.productType = AccountHelper.getProducetType().toInt()
        creditResultReq.userGid = AccountHelper.getSmileUserGid()
        creditResultReq.transSys = 1

        refusedState.value = false
        submitEnabled.value = true
        creditAmount.value = 0

        handler = object : Handler() {
            override fun handleMessage(msg: Message) {
                super.handleMessage(msg)
                when (msg.what) {
                    pollMessageWhat -> {
                        requestCreditResult()
                    }
                }
            }
        }
    }

    override fun initData() {
        super.initData()
        // Drops any pending poll message, so polling resumes only through an explicit
        // requestCreditResult or retry.
        handler.removeMessages(pollMessageWhat)
    }

    override fun releaseData() {
        cleared = true
        // Removing the message stops a poll already queued, and the flag stops one that a response
        // still in flight would queue.
        handler.removeMessages(pollMessageWhat)
        super.releaseData()
    }

    fun requestCreditResult() {
        // Incremented before the request, so the 30th call's callback checks 30 < 30, which fails,
        // and queues nothing more.
        attemptCount++
        creditResultRequest.getCreditResult(
            request = creditResultReq,
            callback = object : IHttpBizCallBack<GetAuthResultResp>() {
                override fun onSuccess(code: Int, bean: GetAuthResultResp?) {
                    loadingState.value = true
                    // A null response or any other retCode changes only loadingState and queues no
                    // poll, which ends the chain.
                    if (bean != null && "0000" == bean.retCode) {
                        var creditInfoData = bean.retData
                        var credit = findCreditAmount(bean.retData) ?: 0
                        // Example: authBase 1, refuseFlag 0 and a first positive creditAmount of
                        // 5000.0 give credit 5000 and isAccount true.
                        val isAccount = (creditInfoData.authBase == 1
                                && creditInfoData.refuseFlag == 0 && credit > 0)
                        refusedState.value = creditInfoData.authBase == 1 && creditInfoData.refuseFlag != 0
                        // Written false for every handled response; only the pending branch below
                        // sets it back to true.
                        SharedManager.putBoolean("review_flag", false)

                        if (isAccount) {
                            creditAmount.value = credit
                            submitEnabled.value = false
                        } else if (creditInfoData.authBase == -1) {
                            // With authBase -1 the chain stops and creditAmount keeps its earlier
                            // value.
                            submitEnabled.value = false
                            handler.removeMessages(pollMessageWhat)
                        } else if (creditInfoData.authBase == 1 && creditInfoData.refuseFlag != 0) {
                            submitEnabled.value = false
                            handler.removeMessages(pollMessageWhat)
                        } else {
                            // Reached when, for example, authBase is 1 with refuseFlag 0 but no
                            // positive amount, or authBase is neither 1 nor -1.
                            submitEnabled.value = true
                            if (attemptCount < maxAttempts && !cleared) {
                                SensorsManager.trackEventWithData(
                                    key = "Submit_data_process_v33_galrirex",
                                    value = SubmitDataStatusBean(
                                        "轮询获取额度接口 1 ${"count:$attemptCount"}",
                                        "",
                                        "示例产品"
                                    )
                                )
                                // 继续发送轮询消息
                                handler.sendEmptyMessageDelayed(pollMessageWhat, pollIntervalMillis)
                            } else {
                                // 达到最大次数时停止轮询
                                handler.removeMessages(pollMessageWhat)
                            }
                            SharedManager.putBoolean("review_flag", true)
                        }
                    }
                }

                override fun onError(errorStr: String?, code: Int) {
                    // Errors only publish the message and queue no poll, so polling stays stopped
                    // until retry is called.
                    errorMessage.value = errorStr
                    loadingState.value = true
                }

            }
        )
    }

    /**
     * Returns the first positive amount truncated to Int, e.g. [null, 0.0, 1234.9] gives 1234. A
     * null, empty or all non-positive list gives 0, so null is never actually returned.
     */
    fun findCreditAmount(authResultData: GetAuthResultData): Int? {
        return if (authResultData.creditInfos.isNullOrEmpty()) {
            0
        } else {
            authResultData.creditInfos?.find {
                (it?.creditAmount ?: 0.0) > 0
            }?.creditAmount?.toInt() ?: 0
        }
    }

    fun retry() {
        // Marks the call as in flight; the response or error sets it back to true.
        loadingState.value = false
        requestCreditResult()
    }

}
