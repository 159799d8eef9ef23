/*
 * Drives the loan-confirmation step: it fetches a withdraw channel into the shared GetCashBean,
 * submits the loan, then polls the loan status through a Handler until the server reports a final
 * state or the retry limit is reached. Results reach the screen only through LiveData (loading,
 * error text, channel, progress flag) or by routing to the cash-progress page and closing
 * CashConfirmActivity. loanGid is the shared state: submitLoan sets it, and getLoanStatus,
 * sendMsgCode and verifyMsgCode all send it. requestWithdrawChannel must succeed before
 * submitLoan, because the submit request reads curWithDrawChannel with `!!`.
 */
package pp.elvodex.credit.cash.viewmodel

import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.TextUtils

import androidx.lifecycle.MutableLiveData

import com.alibaba.android.arouter.facade.Postcard
import com.elvodex.middlemodule.base.BaseViewModel
import com.elvodex.middlemodule.bean.BaseLoanResp
import com.elvodex.middlemodule.network.IHttpBizCallBack
import com.elvodex.middlemodule.router.RouteCallBack
import com.elvodex.middlemodule.router.RouterUtils
import com.elvodex.middlemodule.utils.StackManager

import pp.product.credit.webview.ui.WebViewParams
import pp.elvodex.credit.CreditApplication
import pp.elvodex.credit.cash.model.bean.GetCashBean
import pp.elvodex.credit.cash.model.bean.req.GetLoanStatusReq
import pp.elvodex.credit.cash.model.bean.req.LoanDoReq
import pp.elvodex.credit.cash.model.bean.req.LoanGetWthdrawChannelReq
import pp.elvodex.credit.cash.model.bean.req.LoanMsgCodeSendReq
import pp.elvodex.credit.cash.model.bean.req.LoanMsgCodeVerifyReq
import pp.elvodex.credit.cash.model.bean.resp.GetLoanStatusResp
import pp.elvodex.credit.cash.model.bean.resp.LoanDoResp
import pp.elvodex.credit.cash.model.bean.resp.LoanGetWthdrawChannelResp
import pp.elvodex.credit.cash.model.bean.resp.LoanMsgCodeSendResp
import pp.elvodex.credit.cash.model.bean.resp.LoanMsgCodeVerifyResp
import pp.elvodex.credit.cash.model.request.IGetCashRequest
import pp.elvodex.credit.cash.model.request.impl.GetCashRequestImpl
import pp.elvodex.credit.cash.view.activity.CashConfirmActivity

/**
 * viewData is shared with the screen and is also written here: requestWithdrawChannel stores the
 * chosen channel into it, and every request and navigation bundle reads from it.
 */
class CashConfirmViewModel(val viewData: GetCashBean) : BaseViewModel(CreditApplication.mInstance) {
    companion object {
        const val cashBeanKey = "cash_bean"
    }

    /**
     * Together with retryDelayMillis this caps polling at 30 status requests spaced 1000 ms apart,
     * about 29 seconds of waiting, before the user is sent to the progress page anyway.
     */
    private val maxRetryCount = 30
    private val retryDelayMillis = 1000L
    /**
     * The message code for a queued poll, so initData can cancel pending polls by this value
     * alone.
     */
    private val retryMessageWhat = 0x1004
    /**
     * Counts status requests, including the first one. Only a successful verifyMsgCode resets it.
     */
    private var retryCount = 0
    private val request: IGetCashRequest = GetCashRequestImpl()
    /**
     * Also carries non-error notices, such as the "code sent" text from sendMsgCode.
     */
    val errorLiveData = MutableLiveData<String>()//展示错误信息
    val withdrawChannelLiveData = MutableLiveData<LoanGetWthdrawChannelResp>()
    val loadingLiveData = MutableLiveData<Boolean>()//加载中
    /**
     * Set true when the status query returns withdrawStatus 3. It is reset to false at
     * construction and after a successful code verification.
     */
    val progressLiveData = MutableLiveData<Boolean>()
    /**
     * Empty until a loan submission succeeds. submitLoan checks it to decide between creating a
     * loan and only polling again.
     */
    private var loanGid: String = ""
    lateinit var mHandler: Handler

    init {
        // The no-argument Handler binds to the Looper of the thread that builds this ViewModel, so
        // the delayed polls run getLoanStatus on that thread.
        mHandler = object : Handler() {
            override fun handleMessage(msg: Message) {
                super.handleMessage(msg)
                when (msg.what) {
                    retryMessageWhat -> {
                        getLoanStatus()
                    }
                }
            }
        }
        // Gives observers a defined starting value before any status has arrived.
        progressLiveData.value = false
    }

    override fun initData() {
        // Cancels any delayed poll still queued, so a re-initialisation does not fire a stale
        // getLoanStatus afterwards.
        mHandler.removeMessages(retryMessageWhat)
        super.initData()
    }

    /**
     * 提交放款
     */
    fun submitLoan() {
        // No loan exists yet, so one is created. Otherwise the existing loanGid is polled again
        // instead of being submitted a second time.
        if (TextUtils.isEmpty(loanGid)) {
            // Every field is dereferenced with `!!`, so the amount, card, period, rate id, purpose
            // and withdraw channel must all be chosen before this call.
            val req = LoanDoReq(
                    viewData.acount!!.toDouble(),
                    viewData.curBankCardInfoBean?.cardGid!!,
                    viewData.curPerion?.productId!!,
                    viewData.baseInfoResp?.rateRedisGid!!,
                    viewData.curLoanPurposeBean?.purposeId!!,
                    viewData.curWithDrawChannel?.orderGid!!,
                    viewData.curWithDrawChannel?.orderGid!!
            )
            loadingLiveData.value = true
            // On success, loading stays true. The stored loanGid is handed straight to status
            // polling, which clears loading when it finishes.
            request.tryGetLoanDo(req, object : IHttpBizCallBack<BaseLoanResp<LoanDoResp>>() {
                override fun onSuccess(code: Int, bean: BaseLoanResp<LoanDoResp>) {
                    bean.content?.let {
                        loanGid = it.loanGid
                        getLoanStatus()
                    }
                }

                override fun onFailure(errorStr: String, code: Int, bean: BaseLoanResp<LoanDoResp>) {
                    loadingLiveData.value = false
                    // Server status 2069 does not show an error. It opens the common web view at
                    // the waitingPageUrl returned in the response.
                    if (bean.status != 2069) {
                        errorLiveData.value = errorStr
                    } else {
                        val webParam = WebViewParams("", bean.content?.waitingPageUrl!!)
                        val bundle = Bundle()
                        // The web page reads its parameters from the "web_param" key of this
                        // bundle.
                        bundle.putSerializable("web_param", webParam)
                        RouterUtils.navigate(StackManager.getInstance().topActivity, "/app/page_common_webview", bundle)
                    }
                }

                override fun onError(errorStr: String?, code: Int) {
                    loadingLiveData.value = false
                    errorLiveData.value = errorStr
                }
            })
        } else {
            // Loading is raised here because getLoanStatus itself never sets it to true.
            loadingLiveData.value = true
            getLoanStatus()
        }
    }

    /**
     * 放款状态查询
     */
    fun getLoanStatus() {
        // Counted before the request is sent. The first poll makes it 1, so with a limit of 30 the
        // 30th pending response stops the polling.
        retryCount++
        val req = GetLoanStatusReq(loanGid)
        request.tryGetLoanStatus(req, object : IHttpBizCallBack<BaseLoanResp<GetLoanStatusResp>>() {
            override fun onError(errorStr: String?, code: Int) {
                loadingLiveData.value = false
                errorLiveData.value = errorStr
            }

            override fun onSuccess(code: Int, bean: BaseLoanResp<GetLoanStatusResp>) {
                bean.content?.let {
                    // Any loanStatus other than 4 ends polling immediately and opens the progress
                    // page. Only status 4 goes on to the withdrawStatus checks below.
                    if (it.loanStatus != 4) {
                        loadingLiveData.value = false
                        val bundle = Bundle()
                        bundle.putString("bundle_load_gid", loanGid)
                        bundle.putInt("bundle_loan_acount", viewData.acount!!)
                        bundle.putInt("productType", viewData.productType)
                        val bankName = viewData.curBankCardInfoBean?.bankShortName
                        // Keeps the last four characters of the card number. For bankShortName "B"
                        // and a card number ending in 5678, the bundle label is "B(5678)".
                        val bankNumber = viewData.curBankCardInfoBean?.let { viewData.curBankCardInfoBean?.cardNo?.substring(viewData.curBankCardInfoBean?.cardNo?.length!! - 4) }
                        bundle.putString("bundle_loan_bindcard", "$bankName($bankNumber)")
                        // The confirm screen is finished only when the progress page has actually
                        // been reached, so pressing back does not return to it.
                        RouterUtils.navigate(StackManager.getInstance().topActivity, "/app/page_cashProgress", bundle, null, null, object : RouteCallBack() {
                            override fun onArrival(postcard: Postcard?) {
                                StackManager.getInstance().finishActivitiesOfClass(CashConfirmActivity::class.java)
                            }
                        })
                        return
                    }
                    when (it.withdrawStatus) {
                        // Polling stops here without scheduling another poll. It resumes only
                        // through verifyMsgCode, which calls getLoanStatus again.
                        3 -> {
                            loadingLiveData.value = false
                            progressLiveData.value = true
                        }
                        // This ends polling and shows a fixed message, so the user can enter the
                        // code again.
                        4 -> {//验证码错误
                            loadingLiveData.value = false
                            errorLiveData.value = "验证码错误"
                        }
                        // Handled the same way as loanStatus other than 4: route to the progress
                        // page with the same bundle fields.
                        5 -> {

                            loadingLiveData.value = false
                            val bundle = Bundle()
                            bundle.putString("bundle_load_gid", loanGid)
                            bundle.putInt("bundle_loan_acount", viewData.acount!!)
                            val bankName = viewData.curBankCardInfoBean?.bankShortName
                            val bankNumber = viewData.curBankCardInfoBean?.cardNo?.substring(viewData.curBankCardInfoBean?.cardNo?.length!! - 4)
                            bundle.putString("bundle_loan_bindcard", "$bankName($bankNumber)")
                            bundle.putInt("productType", viewData.productType)
                            RouterUtils.navigate(StackManager.getInstance().topActivity, "/app/page_cashProgress", bundle, null, null, object : RouteCallBack() {
                                override fun onArrival(postcard: Postcard?) {
                                    StackManager.getInstance().finishActivitiesOfClass(CashConfirmActivity::class.java)
                                }
                            })
                        }
                        // This ends polling and shows a fixed message about too many code
                        // attempts.
                        6 -> {
                            loadingLiveData.value = false
                            errorLiveData.value = "验证码次数超限"
                        }
                        // Identical routing to case 5.
                        7 -> {

                            loadingLiveData.value = false
                            val bundle = Bundle()
                            bundle.putString("bundle_load_gid", loanGid)
                            bundle.putInt("bundle_loan_acount", viewData.acount!!)
                            val bankName = viewData.curBankCardInfoBean?.bankShortName
                            val bankNumber = viewData.curBankCardInfoBean?.cardNo?.substring(viewData.curBankCardInfoBean?.cardNo?.length!! - 4)
                            bundle.putString("bundle_loan_bindcard", "$bankName($bankNumber)")
                            bundle.putInt("productType", viewData.productType)
                            RouterUtils.navigate(StackManager.getInstance().topActivity, "/app/page_cashProgress", bundle, null, null, object : RouteCallBack() {
                                override fun onArrival(postcard: Postcard?) {
                                    StackManager.getInstance().finishActivitiesOfClass(CashConfirmActivity::class.java)
                                }
                            })
                        }
                        else -> {
                            // Any other withdrawStatus counts as still pending. For example, after
                            // the 29th request retryCount is 29, so another poll is queued; after
                            // the 30th it is not, and the user is sent to the progress page.
                            if (retryCount < maxRetryCount) {
                                mHandler.sendEmptyMessageDelayed(retryMessageWhat, retryDelayMillis)
                            } else {
                                loadingLiveData.value = false
                                val bundle = Bundle()
                                bundle.putString("bundle_load_gid", loanGid)
                                bundle.putInt("bundle_loan_acount", viewData.acount!!)

                                val bankName = viewData.curBankCardInfoBean?.bankShortName
                                val bankNumber = viewData.curBankCardInfoBean?.cardNo?.substring(viewData.curBankCardInfoBean?.cardNo?.length!! - 4)
                                bundle.putString("bundle_loan_bindcard", "$bankName($bankNumber)")
                                bundle.putInt("productType", viewData.productType)
                                RouterUtils.navigate(StackManager.getInstance().topActivity, "/app/page_cashProgress", bundle, null, null, object : RouteCallBack() {
                                    override fun onArrival(postcard: Postcard?) {
                                        StackManager.getInstance().finishActivitiesOfClass(CashConfirmActivity::class.java)
                                    }
                                })
                            }
                        }
                    }
                }
            }
        })

    }

    /**
     * 请求打款通道接口
     */
    fun requestWithdrawChannel() {
        // The request needs productId, rateRedisGid and acount to be set in viewData already.
        val req = LoanGetWthdrawChannelReq(
                viewData.orderGid,
                viewData.curPerion?.productId!!,
                viewData.baseInfoResp?.rateRedisGid!!,
                "",
                viewData.acount!!
        )
        loadingLiveData.value = true
        request.tryGetWithdrawChannel(req, object : IHttpBizCallBack<BaseLoanResp<LoanGetWthdrawChannelResp>>() {
            override fun onSuccess(code: Int, bean: BaseLoanResp<LoanGetWthdrawChannelResp>) {
                loadingLiveData.value = false
                // Stored in viewData so submitLoan can later read orderGid from it. The LiveData
                // then notifies the screen.
                viewData.curWithDrawChannel = bean.content
                withdrawChannelLiveData.value = bean.content
            }

            override fun onError(errorStr: String?, code: Int) {
                loadingLiveData.value = false
                errorLiveData.value = errorStr
            }
        })
    }

    /**
     * 发送验证码
     */
    fun sendMsgCode() {
        loadingLiveData.value = true
        // The request is built from loanGid, so it only refers to a real loan after submitLoan has
        // succeeded.
        val req = LoanMsgCodeSendReq(loanGid)
        request.trySendLoanCode(req, object : IHttpBizCallBack<BaseLoanResp<LoanMsgCodeSendResp>>() {
            override fun onSuccess(code: Int, bean: BaseLoanResp<LoanMsgCodeSendResp>) {
                loadingLiveData.value = false
                bean.content?.let {
                    // retCode "1" counts as sent. Any other value shows the server's retMsg. If
                    // the response has no content, loading is cleared and no message is shown.
                    if (it.retCode == "1") errorLiveData.value = "验证码已发送"
                    else errorLiveData.value = it.retMsg
                }
            }

            override fun onError(errorStr: String?, code: Int) {
                loadingLiveData.value = false
                errorLiveData.value = errorStr
            }
        })
    }

    /**
     * 验证验证码
     */
    fun verifyMsgCode(code: String) {
        loadingLiveData.value = true
        val req = LoanMsgCodeVerifyReq(loanGid, code)
        request.tryVerifyLoanCode(req, object : IHttpBizCallBack<BaseLoanResp<LoanMsgCodeVerifyResp>>() {
            override fun onSuccess(code: Int, bean: BaseLoanResp<LoanMsgCodeVerifyResp>) {
                loadingLiveData.value = false
                // A fresh retry budget is given for the new polling round that follows a
                // successful verification.
                retryCount = 0
                progressLiveData.value = false
                // The progress flag is cleared and loading is raised again before polling
                // restarts, so the screen shows waiting instead of the code step.
                loadingLiveData.value = true
                getLoanStatus()
            }

            override fun onError(errorStr: String?, code: Int) {
                loadingLiveData.value = false
                errorLiveData.value = errorStr
            }
        })
    }
}
