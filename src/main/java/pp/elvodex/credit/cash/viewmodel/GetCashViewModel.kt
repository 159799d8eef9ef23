/*
 * Drives a cash-withdrawal flow. It loads base info and bank cards, then applyCash creates an
 * order, or reuses one whose request fingerprint matches. After that it polls the order's
 * withdraw-channel state through delayed Handler messages. The poll result decides the next step:
 * show the confirm page, open a verification web page when emergency contacts are still needed, or
 * post a message to errorMessage. cashBean holds the user's selections and the current orderGid
 * and fingerprint across these steps. retryCount bounds the polling for one order.
 */
package pp.elvodex.credit.cash.viewmodel

import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.TextUtils

import androidx.lifecycle.MutableLiveData

import com.elvodex.framework.Md5Utils
import com.elvodex.framework.network.bean.BaseReq
import com.elvodex.framework.utils.system.SystemUtil
import com.elvodex.middlemodule.account.AccountHelper
import com.elvodex.middlemodule.base.BaseViewModel
import com.elvodex.middlemodule.bean.BaseLoanResp
import com.elvodex.middlemodule.network.IHttpBizCallBack
import com.elvodex.middlemodule.router.RouterUtils
import com.elvodex.middlemodule.utils.StackManager
import com.elvodex.middlemodule.utils.UrlUtil

import pp.product.credit.webview.ui.WebViewParams
import pp.elvodex.credit.CreditApplication
import pp.elvodex.credit.cash.model.bean.GetCashBean
import pp.elvodex.credit.cash.model.bean.req.LoanBaseInfoReq
import pp.elvodex.credit.cash.model.bean.req.LoanChannelCreditReq
import pp.elvodex.credit.cash.model.bean.req.LoanGetWthdrawChannelReq
import pp.elvodex.credit.cash.model.bean.resp.LoanBankCardListResp
import pp.elvodex.credit.cash.model.bean.resp.LoanBaseInfoResp
import pp.elvodex.credit.cash.model.bean.resp.LoanChannelCreditResp
import pp.elvodex.credit.cash.model.bean.resp.LoanGetWthdrawChannelResp
import pp.elvodex.credit.cash.model.request.IGetCashRequest
import pp.elvodex.credit.cash.model.request.impl.GetCashRequestImpl
import pp.elvodex.credit.credit.model.bean.resp.GetUserGidResp
import pp.elvodex.credit.credit.model.request.impl.CreditRequestImpl
import pp.elvodex.credit.liveness.model.bean.GetSmileUserIdReq
import pp.elvodex.credit.liveness.model.bean.GetUserIdResp

class GetCashViewModel : BaseViewModel(CreditApplication.mInstance) {

    companion object {
        const val PRODUCT_TYPE_KEY = "productType"
    }

    /**
     * Shared state for the whole flow. It holds the selections read by applyCash and the order
     * fields written after credit succeeds, and it is handed whole to the confirm page.
     */
    val cashBean = GetCashBean()
    private val cashRequest: IGetCashRequest = GetCashRequestImpl()


    val baseInfoResult = MutableLiveData<LoanBaseInfoResp>()
    val bankCardResult = MutableLiveData<LoanBankCardListResp>()
    val errorMessage = MutableLiveData<String?>()
    val loading = MutableLiveData<Boolean>()

    /**
     * Counts withdraw-channel requests. It rises on every request and goes back to 0 only when a
     * new order is created in applyCash.
     */
    private var retryCount = 0
    private val maxRetries = 10
    private val retryDelayMillis = 1000L
    /**
     * Message id used both to schedule a poll and to cancel pending polls in initData and
     * releaseData.
     */
    private val pollWhat = 0x1001
    lateinit var mHandler: Handler

    /**
     * The no-argument Handler binds to the Looper of the thread that builds this view model, so
     * handleMessage, and with it each re-poll, runs on that thread.
     */
    init {
        // Re-polls the withdraw channel when the delayed message arrives
        mHandler = object : Handler() {
            override fun handleMessage(msg: Message) {
                super.handleMessage(msg)
                if (msg.what == pollWhat) {
                    requestWithdrawChannel()
                }
            }
        }
    }


    private fun loadLoanBaseInfo() {
        loading.value = true
        val getBaseInfoReq = LoanBaseInfoReq(cashBean.productType)
        cashRequest.tryGetBaseInfo(getBaseInfoReq, object : IHttpBizCallBack<BaseLoanResp<LoanBaseInfoResp>>() {
            override fun onSuccess(pCode: Int, pEntity: BaseLoanResp<LoanBaseInfoResp>) {
                loading.value = false
                // Base info is posted only when refuseFlag is "0". For any other flag, the
                // refuseInfos entry whose refuseCode equals the flag supplies the message. If
                // several entries match, the last one wins. If none match, nothing is posted.
                if ("0" == pEntity.content?.refuseFlag) {
                    baseInfoResult.value = pEntity.content
                } else {
                    pEntity.content?.refuseInfos?.let { refuseInfos ->
                        for (bean in refuseInfos) {
                            if (bean.refuseCode == pEntity.content?.refuseFlag) {
                                errorMessage.value = bean.refuseReason
                            }
                        }
                    }
                }
            }

            override fun onError(pErrStr: String?, pCode: Int) {
                loading.value = false
                errorMessage.value = pErrStr
            }
        })
    }

    /**
     * Requests the same base info as a raw string. On success it only clears loading and does not
     * read the body.
     */
    private fun requestProductInfo() {
        val req = LoanBaseInfoReq(cashBean.productType)
        cashRequest.tryGetBaseInfoAsString(req, object : IHttpBizCallBack<String>() {
            override fun onSuccess(pCode: Int, pEntity: String?) {
                loading.value = false
            }

            override fun onError(pErrStr: String?, pCode: Int) {
                loading.value = false
                errorMessage.value = pErrStr
            }
        })
    }

    /**
     * Sets no loading flag either way. Only errorMessage reports failure.
     */
    fun loadBankCards() {
        cashRequest.tryGetBankCardList(BaseReq(), object : IHttpBizCallBack<BaseLoanResp<LoanBankCardListResp>>() {
            override fun onSuccess(pCode: Int, pEntity: BaseLoanResp<LoanBankCardListResp>) {
                bankCardResult.value = pEntity.content
            }

            override fun onError(pErrStr: String?, pCode: Int) {
                errorMessage.value = pErrStr
            }
        })
    }

    fun applyCash() {
        // Every argument is read with !!. A missing amount, card, period, rate gid or purpose
        // throws NullPointerException before any request is sent.
        val req = LoanChannelCreditReq(
            cashBean.acount!!.toDouble(),
            cashBean.curBankCardInfoBean?.cardGid!!,
            cashBean.curPerion!!.productId,
            cashBean.baseInfoResp?.rateRedisGid!!,
            cashBean.curLoanPurposeBean?.purposeId!!
        )
        // Fingerprint of this exact request, built from req.toString(). It lets a repeated
        // submission be recognised.
        val md5 = Md5Utils.md5String(req.toString())

        // If the user resubmits the same amount, card, period, rate and purpose, and an orderGid
        // is stored, the credit call is skipped and the existing order is polled again. Changing
        // any field, for example the amount, gives a different md5 and creates a new order.
        if (md5 == cashBean.orderGidMd5 && !TextUtils.isEmpty(cashBean.orderGid)) {
            loading.value = true
            requestWithdrawChannel()
        } else {
            loading.value = true
            cashRequest.tryGetChannelCredit(req, object : IHttpBizCallBack<BaseLoanResp<LoanChannelCreditResp>>() {
                override fun onSuccess(pCode: Int, pEntity: BaseLoanResp<LoanChannelCreditResp>) {
                    // The order is stored and polling begins only when the response has content.
                    pEntity.content?.let {
                        cashBean.orderGid = it.orderGid
                        cashBean.orderGidMd5 = md5
                        // Resets the counter so the new order gets the full set of poll attempts.
                        retryCount = 0
                        requestWithdrawChannel()
                    }
                }

                override fun onError(pErrStr: String?, pCode: Int) {
                    loading.value = false
                    errorMessage.value = pErrStr
                }
            })
        }
    }

    private fun requestWithdrawChannel() {
        // Incremented before the request, so the first poll of an order counts as 1.
        retryCount++
        val req = LoanGetWthdrawChannelReq(
            cashBean.orderGid,
            cashBean.curPerion?.productId!!,
            cashBean.baseInfoResp?.rateRedisGid!!,
            "",
            cashBean.acount!!
        )
        cashRequest.tryGetWithdrawChannel(req, object : IHttpBizCallBack<BaseLoanResp<LoanGetWthdrawChannelResp>>() {
            override fun onSuccess(pCode: Int, pEntity: BaseLoanResp<LoanGetWthdrawChannelResp>) {
                pEntity.content?.let {
                    // state 0 means keep waiting, 1 means go ahead, and 2 or any other value ends
                    // the flow with a message.
                    when (it.state) {
                        0 -> {
                            // Worked example with maxRetries 10: polls 1 through 9 see count < 10
                            // and schedule another poll 1000 ms later. Poll 10 sees count 10,
                            // stops, and shows the fixed message. That makes at most 10 requests
                            // with 9 waits between them.
                            if (retryCount < maxRetries) {
                                mHandler.sendEmptyMessageDelayed(pollWhat, retryDelayMillis)
                            } else {
                                errorMessage.value = "当前额度已被抢光，每日早上9:00开放抢额，请每日9:00准时再来"
                                loading.value = false
                            }
                        }

                        1 -> {
                            // Verification is needed only when isEmContact is not 1 and
                            // needAddContacts is 1. Any other combination goes straight to the
                            // confirm page.
                            if (cashBean.baseInfoResp?.isEmContact != 1
                                && cashBean.baseInfoResp?.needAddContacts == 1
                            ) {
                                // emContactNum is read with !!, so base info must carry it
                                // whenever this branch is taken.
                                checkSmileAuth(cashBean.baseInfoResp?.emContactNum!!)
                            } else {
                                loading.value = false
                                val bundle = Bundle().apply {
                                    // The confirm page receives the whole cashBean under
                                    // "cash_bean", so that class must stay Serializable.
                                    putSerializable("cash_bean", cashBean)
                                    putInt(PRODUCT_TYPE_KEY, cashBean.productType)
                                }
                                RouterUtils.navigate(
                                    StackManager.getInstance().topActivity,
                                    "/app/page_cashConfirm",
                                    bundle
                                )
                            }
                        }

                        2 -> {
                            loading.value = false
                            // productType 12 gets the same fixed text as the exhausted-polling
                            // case. Every other product type gets a different fixed message.
                            if (cashBean.productType != 12) {
                                errorMessage.value = "当前额度已被抢光，已为您保留近期借款申请，待名额开放后将第一时间短信通知您，敬请留意"
                            } else {
                                errorMessage.value = "当前额度已被抢光，每日早上9:00开放抢额，请每日9:00准时再来"
                            }
                        }

                        else -> {
                            errorMessage.value = "当前额度已被抢光，每日早上9:00开放抢额，请每日9:00准时再来"
                        }
                    }
                }
            }

            override fun onError(pErrStr: String?, pCode: Int) {
                loading.value = false
                errorMessage.value = pErrStr
            }
        })
    }

    /**
     * Uses the smile user gid stored by AccountHelper when it is non-empty. Otherwise it asks the
     * server for one before opening verification.
     */
    private fun checkSmileAuth(emContactNum: Int) {
        val smileUserGid = AccountHelper.getSmileUserGid()
        if (!TextUtils.isEmpty(smileUserGid)) {
            openSmileVerification(emContactNum, smileUserGid)
        } else {
            fetchUserGid(emContactNum)
        }
    }

    private fun fetchUserGid(emContactNum: Int) {
        CreditRequestImpl().getUserGid(object : IHttpBizCallBack<GetUserGidResp>() {
            override fun onSuccess(pCode: Int, pEntity: GetUserGidResp?) {
                pEntity?.let {
                    // Only status "0000" with a non-empty hasCardPowerAuthInfo list goes on, using
                    // its first entry. Anything else clears loading and shows the server's message.
                    if ("0000" == it.status && it.hasCardPowerAuthInfo.isNotEmpty()) {
                        val userGid = it.hasCardPowerAuthInfo[0].userGid
                        openSmileVerification(emContactNum, userGid)
                    } else {
                        loading.value = false
                        errorMessage.value = it.message
                    }
                }
            }

            override fun onError(pErrStr: String?, pCode: Int) {
                loading.value = false
                errorMessage.value = pErrStr
            }
        })
    }

    private fun openSmileVerification(emContactNum: Int, smileUserGid: String) {
        // Request fields are fixed values except userGid, the sub-channel code and the app version
        // name. "2".toInt() yields the integer 2.
        val getSmileUserIdReq = GetSmileUserIdReq().apply {
            authType = 102
            channelSub = "2".toInt()
            channel = "duck"
            userGid = smileUserGid
            channelSubSpread = AccountHelper.geSubChannelCode().toString()
            clientType = "android"
            channelPackage = "duck"
            failUrl = ""
            successUrl = ""
            backendUrl = ""
            clientVersion = SystemUtil.getAppInfo().versionName
        }

        val creditRequest = CreditRequestImpl()
        loading.value = true
        creditRequest.getSmileUserId(getSmileUserIdReq, object : IHttpBizCallBack<BaseLoanResp<GetUserIdResp>>() {
            override fun onSuccess(pCode: Int, pEntity: BaseLoanResp<GetUserIdResp>) {
                loading.value = false
                // The server's redirectUrl and the emContactNum name and value go through
                // UrlUtil.appendParam. The result is opened in the common web view page under the
                // "web_param" key.
                val finalUrl: String =
                    UrlUtil.appendParam(pEntity.content?.redirectUrl, "emContactNum", emContactNum.toString())
                val item = WebViewParams("", finalUrl)
                val bundle = Bundle().apply {
                    putSerializable("web_param", item)
                }
                RouterUtils.navigate(
                    StackManager.getInstance().topActivity,
                    "/app/page_common_webview",
                    bundle
                )
            }

            override fun onError(pErrStr: String?, pCode: Int) {
                loading.value = false
                errorMessage.value = pErrStr
            }
        })
    }

    /**
     * Starts both requests without waiting for either one. Only the base-info request sets
     * loading, so the flag can clear while the card list is still loading.
     */
    fun loadBaseInfoAndCards() {
        loadLoanBaseInfo()
        loadBankCards()
    }

    override fun initData() {
        super.initData()
        // Drops any scheduled poll so that an old order's timer cannot fire into a freshly
        // initialised screen.
        mHandler.removeMessages(pollWhat)
    }

    override fun releaseData() {
        super.releaseData()
        // Cancels any pending poll so that no withdraw-channel request or navigation is triggered
        // after the screen releases its data.
        mHandler.removeMessages(pollWhat)
    }
}
