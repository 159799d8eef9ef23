/*
 * Runs the screen shown while a credit application is under review by polling two remote queries
 * through one Handler. fetchAuthStatusAndSmileGid reads the user's authorization items. Once items
 * of type 17, type 8 and any other type have each reached a text status of 1, 2 or 3, it stops
 * status polling and posts the first result query. fetchAuthResult then repeats until it gets a
 * pass, a refusal or another stopping case, and on a pass or refusal it opens the credit result
 * page. statusCount and resultCount, advanced only in the Handler, cap each loop, and
 * cancelPolling or initData drop any queued poll.
 */
package pp.elvodex.credit.credit.viewmodel

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Message
import androidx.lifecycle.MutableLiveData
import com.alibaba.android.arouter.facade.Postcard
import com.elvodex.credit.R
import com.elvodex.framework.share.SharedManager
import com.elvodex.framework.utils.StringUtil
import com.elvodex.middlemodule.account.AccountHelper
import com.elvodex.middlemodule.base.BaseViewModel
import com.elvodex.middlemodule.network.IHttpBizCallBack
import com.elvodex.middlemodule.router.RouteCallBack
import com.elvodex.middlemodule.router.RouterUtils
import com.elvodex.middlemodule.sensorsdata.SensorsManager
import com.elvodex.middlemodule.sensorsdata.bean.SubmitDataStatusBean
import com.elvodex.middlemodule.utils.StackManager
import pp.elvodex.credit.CreditApplication
import pp.elvodex.credit.credit.model.bean.req.GetCreditResultReq
import pp.elvodex.credit.credit.model.bean.resp.CreditInfo
import pp.elvodex.credit.credit.model.bean.resp.GetAuthResultData
import pp.elvodex.credit.credit.model.bean.resp.GetAuthResultResp
import pp.elvodex.credit.credit.model.bean.resp.GetUserGidResp
import pp.elvodex.credit.credit.model.request.ICreditRequest
import pp.elvodex.credit.credit.model.request.impl.CreditRequestImpl
import pp.elvodex.credit.credit.view.CreditResultActivity
import pp.elvodex.credit.credit.view.CreditingActivity

class CreditingViewModel(mainActivity: CreditingActivity) :
    BaseViewModel(CreditApplication.mInstance) {
    /**
     * Assigned in the init block; every navigation in the request callbacks is passed through its
     * navigateTo.
     */
    val activity: CreditingActivity
    private var hasResult = 0
    private val creditRequest: ICreditRequest = CreditRequestImpl()
    val errorLiveData = MutableLiveData<String?>()
    var smileUserGid = ""
    /**
     * Incremented by the Handler before each repeated status query, so the first polled call
     * already sees 1.
     */
    private var statusCount = 0
    /**
     * Incremented by the Handler before each queued result query; direct calls to fetchAuthResult
     * leave it unchanged.
     */
    private var resultCount = 0
    val loadingLiveData = MutableLiveData<Boolean>()
    /**
     * In this class these three are only ever set to AUTH_DONE and never cleared, so an item
     * counted as done on one poll stays done on later polls.
     */
    var authType17Status = MutableLiveData<String?>()
    var authType8Status = MutableLiveData<String?>()
    var otherAuthStatus = MutableLiveData<String?>()
    val pollingLiveData = MutableLiveData<Boolean>()
    /**
     * Status polls use a 2000 ms gap while statusCount is below this limit and a 3000 ms gap from
     * the limit up to statusPollMax.
     */
    private val statusPollLimit = 5
    private val statusPollMax = 60
    private val resultPollMax = 60
    private val statusPollDelay: Long = 1000
    /**
     * With resultPollMax at 60, queued result queries stop after about 60 × 10 s, roughly ten
     * minutes.
     */
    private val resultPollDelay: Long = 10000
    private val MSG_POLL_STATUS = 0x1003
    private val MSG_POLL_RESULT = 0x1004
    /**
     * Filled once in init and sent unchanged by every result query; its userGid comes from
     * AccountHelper, not from the smileUserGid fetched here.
     */
    val creditResultReq = GetCreditResultReq()
    /**
     * Set true whenever a result response keeps the review pending.
     */
    var pollingStarted = false
    /**
     * A Handler built with no Looper argument uses the Looper of the thread that constructs the
     * ViewModel, so each poll runs on that thread.
     */
    private val pollHandler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            // The counter is advanced before the query, so the response callback checks limits
            // against the updated count.
            if (msg.what == MSG_POLL_STATUS) {
                statusCount++
                fetchAuthStatusAndSmileGid(true)
            } else if (msg.what == MSG_POLL_RESULT) {
                resultCount++
                fetchAuthResult()
            }
        }
    }

    /**
     * Reports the click, then opens the home route with tab index 0.
     */
    fun goHome() {

        SensorsManager.trackIconClick("返回首页", "审核中")
        val bundle = Bundle()
        bundle.putInt("bundle_index", 0)

        // FLAG_ACTIVITY_CLEAR_TOP lets an existing home Activity be reused rather than stacked
        // again.
        RouterUtils.navigate(StackManager.getInstance().topActivity, "/app/page_home",
            bundle, Intent.FLAG_ACTIVITY_CLEAR_TOP,
            null, object : RouteCallBack() {
                override fun onArrival(postcard: Postcard?) {
                    // This runs only after the home page is reached, so the result page closes
                    // behind it and not before.
                    StackManager.getInstance().finishActivitiesOfClass(CreditResultActivity::class.java)
                }
            })
    }

    /**
     * Stops both loops. A request already in flight still runs its callback and can queue a new
     * message.
     */
    fun cancelPolling() {
        pollHandler.removeMessages(MSG_POLL_STATUS)
        pollHandler.removeMessages(MSG_POLL_RESULT)
    }

    override fun initData() {
        super.initData()
        // Clears messages left from earlier use so that a fresh start does not run beside an old
        // chain.
        pollHandler.removeMessages(MSG_POLL_STATUS)
        pollHandler.removeMessages(MSG_POLL_RESULT)
    }

    fun fetchAuthResult() {
        // Recorded before the request so the success event can report the elapsed milliseconds.
        val startTime = System.currentTimeMillis()
        creditRequest.getCreditResult(creditResultReq,
            object : IHttpBizCallBack<GetAuthResultResp>() {
                override fun onError(errorStr: String?, code: Int) {
                    errorLiveData.setValue(errorStr)
                }

                override fun onSuccess(code: Int, bean: GetAuthResultResp?) {
                    SensorsManager.trackEventWithData(
                        "Submit_data_process_v33_galrirex",
                        SubmitDataStatusBean(
                            "审核中_调用getUserTransInfoByGid接口耗时 " + (System.currentTimeMillis() - startTime),
                            "", "花鸭借钱"
                        )
                    )
                    // Any other retCode queues another result query while under the limit.
                    if ("0000" == bean?.retCode) {
                        val creditData: GetAuthResultData = bean!!.retData

                        // 获取额度
                        val creditAmount = getCreditAmount(creditData) ?: 0

                        // 授信通过
                        val isPass =
                            creditData.authBase == 1 && creditData.refuseFlag == 0 && (creditAmount > 0)

                        // 授信被拒
                        val isRefuse = creditData.authBase == 1 && creditData.refuseFlag != 0

                        // 审核状态标志位
                        SharedManager.putBoolean("review_flag", false)
                        // A refusal is not a pass, so after this navigation it also reaches the
                        // else branch below, whose second case removes the message again and logs
                        // a second event.
                        if (isRefuse) {
                            // 关闭轮询
                            pollHandler.removeMessages(MSG_POLL_RESULT)
                            SensorsManager.trackEventWithData(
                                "Submit_data_process_v33_galrirex",
                                SubmitDataStatusBean("审核中_授信被拒，跳转去授信被拒页", "", "花鸭借钱")
                            )
                            // 授信被拒，跳转去授信被拒页
                            val bundleRefuse = Bundle()
                            bundleRefuse.putBoolean("isRefused", true)

                            // 执行跳转
                            activity.navigateTo {
                                RouterUtils.navigate(
                                    StackManager.getInstance().topActivity,
                                    "/app/page_credit_result",
                                    bundleRefuse,
                                    null,
                                    null,
                                    object : RouteCallBack() {
                                        override fun onArrival(postcard: Postcard?) {
                                            StackManager.getInstance().finishActivitiesOfClass(
                                                CreditingActivity::class.java
                                            )
                                        }
                                    }, R.anim.slide_right_in_slow, R.anim.slide_left_out_slow)
                            }
                        }

                        if (isPass) {
                            pollHandler.removeMessages(MSG_POLL_RESULT)
                            SensorsManager.trackEventWithData(
                                "Submit_data_process_v33_galrirex",
                                SubmitDataStatusBean("审核中_授信通过，跳转去授信额度页", "", "花鸭借钱")
                            )
                            //授信通过，跳转去授信额度页
                            val bundleSuccess = Bundle()
                            // The result page opened on a pass also gets the amount, for example
                            // creditAmount 5000.
                            bundleSuccess.putBoolean("isRefused", false)
                            bundleSuccess.putInt("creditAmount", creditAmount)

                            activity.navigateTo {
                                RouterUtils.navigate(
                                    StackManager.getInstance().topActivity,
                                    "/app/page_credit_result",
                                    bundleSuccess,
                                    null,
                                    null,
                                    object : RouteCallBack() {
                                        override fun onArrival(postcard: Postcard?) {
                                            StackManager.getInstance()
                                                .finishActivitiesOfClass(CreditingActivity::class.java)
                                        }
                                    }, R.anim.slide_right_in_slow, R.anim.slide_left_out_slow)
                            }
                        } else {
                            // An authBase of -1 stops result polling without any navigation.
                            if (creditData.authBase == -1) {
                                pollHandler.removeMessages(MSG_POLL_RESULT)
                                SensorsManager.trackEventWithData(
                                    "Submit_data_process_v33_galrirex",
                                    SubmitDataStatusBean("审核中_必填项未完成，停止轮询", "", "花鸭借钱")
                                )
                            } else if (creditData.authBase == 1 && creditData.refuseFlag != 0) {
                                pollHandler.removeMessages(MSG_POLL_RESULT)
                                SensorsManager.trackEventWithData(
                                    "Submit_data_process_v33_galrirex",
                                    SubmitDataStatusBean("审核中_被拒，停止轮询", "", "花鸭借钱")
                                )
                            } else {
                                // This is the only branch that keeps result polling going. Each
                                // pass queues one message 10 s ahead until resultCount reaches 60.
                                pollingStarted = true
                                if (resultCount < resultPollMax) {
                                    SensorsManager.trackEventWithData(
                                        "Submit_data_process_v33_galrirex",
                                        SubmitDataStatusBean(
                                            "审核中_轮询获取额度接口 1 resultCount:$resultCount", "", "花鸭借钱"
                                        )
                                    )
                                    pollHandler.sendEmptyMessageDelayed(
                                        MSG_POLL_RESULT,
                                        resultPollDelay
                                    )
                                } else {
                                    // Once the limit is reached nothing more is queued, but
                                    // review_flag below is still set to true.
                                    pollHandler.removeMessages(MSG_POLL_RESULT)
                                    SensorsManager.trackEventWithData(
                                        "Submit_data_process_v33_galrirex",
                                        SubmitDataStatusBean(
                                            "审核中_轮询次数超限，停止轮询,resultCount:$resultCount", "", "花鸭借钱"
                                        )
                                    )
                                }
                                // 审核状态标志位
                                SharedManager.putBoolean("review_flag", true)
                            }
                        }
                    } else if (resultCount < resultPollMax) {
                        pollHandler.sendEmptyMessageDelayed(
                            MSG_POLL_RESULT,
                            resultPollDelay
                        )
                    }
                }
            })
    }


    /**
     * Returns the first positive creditAmount in list order, converted with toInt. For example,
     * amounts [0, 5000, 8000] give 5000, and a list with no positive amount gives 0.
     */
    fun getCreditAmount(data: GetAuthResultData): Int? {
        val creditInfoList: List<CreditInfo?>? = data.creditInfos
        if (creditInfoList == null || creditInfoList.isEmpty()) {
            return 0
        }
        for (creditInfo in creditInfoList) {
            // A null entry in the list throws here.
            if (creditInfo!!.creditAmount > 0) {
                return creditInfo.creditAmount.toInt()
            }
        }
        return 0
    }

    /**
     * 查询用户授信信息和smileUserGid
     *
     * @param isRepeat 是否为轮询调用
     */
    fun fetchAuthStatusAndSmileGid(isRepeat: Boolean) {
        // Recorded so the success event can report how long the request took.
        val startTime = System.currentTimeMillis()
        // Dropping a pending status message keeps a direct call from running next to a queued one
        // and starting a second chain.
        if (pollHandler.hasMessages(MSG_POLL_STATUS)) pollHandler.removeMessages(MSG_POLL_STATUS)
        // 调用查询用户授信信息接口
        creditRequest.getUserGid(object : IHttpBizCallBack<GetUserGidResp>() {
            // A failed request posts the error text and sends the user back to the credit page,
            // closing this screen on arrival.
            override fun onError(errorStr: String?, code: Int) {
                errorLiveData.setValue(errorStr)
                activity.navigateTo {
                    RouterUtils.navigate(
                        StackManager.getInstance().topActivity,
                        "/app/page_credit", null,
                        null, null, object : RouteCallBack() {
                            override fun onArrival(postcard: Postcard?) {
                                StackManager.getInstance().finishActivitiesOfClass(CreditingActivity::class.java)
                            }
                        })
                }
            }

            override fun onSuccess(code: Int, bean: GetUserGidResp?) {
                SensorsManager.trackEventWithData(
                    "Submit_data_process_v33_galrirex",
                    SubmitDataStatusBean(
                        "审核中_调用rudder接口耗时 " + (System.currentTimeMillis() - startTime), "", "花鸭借钱"
                    )
                )
                // 调用成功后根据返回信息的状态来更新UI
                if ("0000" == bean?.status && bean!!.hasCardPowerAuthInfo.isNotEmpty()) {
                    // hasResult is reset on each valid response and appears only in the tracking
                    // text.
                    hasResult = 0
                    // Takes the gid from the first list entry; a null first entry throws here.
                    smileUserGid = bean!!.hasCardPowerAuthInfo.get(0)!!.userGid
                    // The gid is saved to shared storage only on the first, non-polled call and
                    // only when it is non-empty.
                    if (!isRepeat) {
                        if (StringUtil.isNotEmpty(smileUserGid)) {
                            SharedManager.putString("smileUserGid", smileUserGid)
                        }
                    }
                    // 获取每个item状态
                    for (item in bean.hasCardPowerAuthInfo) {
                        // The when statement sorts items into three groups: type 17, type 8, and
                        // every other type together. One item of any other type that reaches
                        // status 1, 2 or 3 is enough to mark otherAuthStatus done.
                        when (item!!.authType) {
                            17 -> if (item.textStatus == 1 || item.textStatus == 2 || item.textStatus == 3) {
                                authType17Status.setValue(AUTH_DONE)
                            }

                            8 -> if (item.textStatus == 1 || item.textStatus == 2 || item.textStatus == 3) {
                                authType8Status.setValue(AUTH_DONE)
                            }

                            else -> if (item.textStatus == 1 || item.textStatus == 2 || item.textStatus == 3) {
                                otherAuthStatus.setValue(AUTH_DONE)
                            }
                        }
                    }

                    // All three groups must be done; the values carried over from earlier polls
                    // count toward this.
                    if (AUTH_DONE == authType17Status.getValue()
                        && AUTH_DONE == authType8Status.getValue()
                        && AUTH_DONE == otherAuthStatus.getValue()
                    ) {
                        SensorsManager.trackEventWithData(
                            "Submit_data_process_v33_galrirex",
                            SubmitDataStatusBean("审核中_授信项完成，轮询授信结果", "", "花鸭借钱")
                        )
                        // Status polling stops, and the result query is posted with no delay, so
                        // the Handler moves resultCount to 1 before the first result request.
                        pollHandler.removeMessages(MSG_POLL_STATUS)
                        // 发送查询结果消息
                        pollHandler.sendEmptyMessage(MSG_POLL_RESULT)
                    } else if (isRepeat && statusCount < statusPollLimit) {
                        SensorsManager.trackEventWithData(
                            "Submit_data_process_v33_galrirex",
                            SubmitDataStatusBean("审核中_轮询获取状态接口 1，statusCount：$statusCount", "", "花鸭借钱")
                        )
                        // For example, when statusCount is between 1 and 4, the next status query
                        // runs 2000 ms later.
                        pollHandler.sendEmptyMessageDelayed(
                            MSG_POLL_STATUS,
                            statusPollDelay * 2
                        )
                    } else if (isRepeat && statusCount >= statusPollLimit && statusCount < statusPollMax) {
                        // From statusCount 5 up to 59 the gap grows to 3000 ms. At 60 this branch
                        // no longer applies and polling ends.
                        SensorsManager.trackEventWithData(
                            "Submit_data_process_v33_galrirex",
                            SubmitDataStatusBean(
                                "审核中_轮询获取状态接口 3，statusCount：" + statusCount + " ", "", "花鸭借钱"
                            )
                        )
                        pollHandler.sendEmptyMessageDelayed(
                            MSG_POLL_STATUS,
                            statusPollDelay * 3
                        )
                    } else {
                        // This branch is reached by a non-polled call whose items are not all
                        // done, or when the count passes statusPollMax. It only logs and schedules
                        // nothing, so status polling starts only from a call with isRepeat true.
                        SensorsManager.trackEventWithData(
                            "Submit_data_process_v33_galrirex",
                            SubmitDataStatusBean(
                                "审核中_轮询获取状态接口 2 " +
                                        "repeat:$isRepeat,hasResult:$hasResult,statusCount:$statusCount", "", "花鸭借钱"
                            )
                        )
                    }
                } else {
                    // A non-"0000" status, or a list with no item, leads to the same credit page as
                    // a failed request.
                    activity.navigateTo {
                        RouterUtils.navigate(
                            StackManager.getInstance().topActivity,
                            "/app/page_credit", null,
                            null, null, object : RouteCallBack() {
                                override fun onArrival(postcard: Postcard?) {
                                    StackManager.getInstance().finishActivitiesOfClass(CreditingActivity::class.java)
                                }
                            })
                    }
                }
            }
        })
    }

    companion object {
        /**
         * Compared with the three status LiveData values; it is the only value this class ever
         * stores in them.
         */
        const val AUTH_DONE: String = "3"
    }


    /**
     * Kotlin runs property initializers and init blocks in declaration order, so creditResultReq
     * and the other fields already exist when this last block assigns activity and fills the
     * request.
     */
    init {
        this.activity = mainActivity
        // Parsing the literal "2" always yields 2.
        creditResultReq.channelSub = Integer.parseInt("2")
        creditResultReq.channel = "duck"
        creditResultReq.channelSubSpread =
            AccountHelper.geSubChannelCode().toString()
        val productType: String = AccountHelper.getProducetType()
        // toInt throws NumberFormatException if the stored product type is not a plain integer,
        // which would stop the ViewModel from being constructed.
        creditResultReq.productType = productType.toInt()
        // smileUserGid
        creditResultReq.userGid = AccountHelper.getSmileUserGid()
        // 交易系统
        creditResultReq.transSys = 1
        // The loading state starts out false before any request is made.
        loadingLiveData.setValue(false)
    }
}
