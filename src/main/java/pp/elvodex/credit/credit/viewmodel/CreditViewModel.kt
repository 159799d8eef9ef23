/*
 * Drives a credit-application screen that tracks three verification items (portrait, ID card,
 * basic info) plus a contract confirmation, and exposes their states to the UI through LiveData.
 * Each start method acts only while its item is not started: it sets loading, fetches a redirect
 * URL through requestSmileUserId, takes the userId out of it and routes to the matching page.
 * pollAuthStatus reads item statuses from getUserGid and fills userGid, which later requests send.
 * It then either routes to the crediting page once everything is done or reschedules itself
 * through pollHandler. contractConfirmed starts false, so a poll never routes on until
 * checkContractStatus has stored a confirmed contract.
 */
package pp.elvodex.credit.credit.viewmodel

import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import com.alibaba.android.arouter.facade.Postcard
import com.elvodex.framework.network.bean.BaseResp
import com.elvodex.framework.share.SharedManager
import com.elvodex.framework.utils.StringUtil
import com.elvodex.framework.utils.system.SystemUtil
import com.elvodex.middlemodule.account.AccountHelper
import com.elvodex.middlemodule.base.BaseViewModel
import com.elvodex.middlemodule.bean.BaseLoanResp
import com.elvodex.middlemodule.network.IHttpBizCallBack
import com.elvodex.middlemodule.router.RouteCallBack
import com.elvodex.middlemodule.router.RouterUtils
import com.elvodex.middlemodule.sensorsdata.SensorsManager
import com.elvodex.middlemodule.sensorsdata.bean.CallOauthItemBean
import com.elvodex.middlemodule.sensorsdata.bean.SubmitDataStatusBean
import com.elvodex.middlemodule.utils.StackManager
import pp.product.credit.webview.ui.WebViewParams
import pp.elvodex.credit.CreditApplication
import pp.elvodex.credit.credit.model.bean.req.CheckContractStatusReq
import pp.elvodex.credit.credit.model.bean.req.UpdateContractStatusReq
import pp.elvodex.credit.credit.model.bean.resp.CheckContractStatusResp
import pp.elvodex.credit.credit.model.bean.resp.GetUserGidResp
import pp.elvodex.credit.credit.model.request.ICreditRequest
import pp.elvodex.credit.credit.model.request.impl.CreditRequestImpl
import pp.elvodex.credit.credit.view.CreditActivity
import pp.elvodex.credit.credit.view.CreditResultActivity
import pp.elvodex.credit.credit.view.CreditingActivity
import pp.elvodex.credit.liveness.model.bean.GetSmileUserIdReq
import pp.elvodex.credit.liveness.model.bean.GetUserIdResp

class CreditViewModel : BaseViewModel(CreditApplication.mInstance) {

    /**
     * Every network call in this view model goes through this one request object, and its results
     * arrive in IHttpBizCallBack callbacks.
     */
    private val creditRequest: ICreditRequest = CreditRequestImpl()
    /**
     * Holds user-facing error text; it is set both from server error strings and from the fixed
     * re-enter-page prompt.
     */
    val errorMessage = MutableLiveData<String>()


    // 保存获取到的用户标识
    var userGid: String = ""
    /**
     * Filled from the last successful requestSmileUserId parse; the face and OCR flows pass the
     * value handed to their callback, not this field.
     */
    var userId: String? = ""
    /**
     * Kept after requestSmileUserId so startBasicInfo can open the same URL in a web view.
     */
    var redirectUrl: String? = ""

    // 下拉刷新状态
    val refreshing = MutableLiveData<Boolean>()

    // 导航到结果页
    val navigateToResult = MutableLiveData<Boolean>()

    // 认证状态
    var faceStatus = MutableLiveData<String>()
    var idCardStatus = MutableLiveData<String>()
    var basicInfoStatus = MutableLiveData<String>()

    // loading 状态
    val loading = MutableLiveData<Boolean>()

    /**
     * Starts false, and the all-done check in pollAuthStatus reads it with !!, so the init block
     * must keep giving it a value.
     */
    val contractConfirmed = MutableLiveData<Boolean>()

    //轮训结束结束轮询的条件
    private val shortPollLimit = 5
    /**
     * With a 1000 ms base, handler polls 0 to 4 are spaced 2 s apart and polls 5 to 59 are spaced
     * 3 s apart, so a chain stops after about 5×2 + 55×3 = 175 s.
     */
    private val maxPollCount = 60
    private val pollIntervalMillis = 1_000L
    private val pollMessageWhat = 0x1003
    /**
     * Counts handler-fired polls only; updateAuthStatus resets it, while onRefresh and
     * checkContractStatus leave it unchanged.
     */
    private var pollCount = 0
    /**
     * Number of status entries in the last poll that were done or processing; it is rebuilt from
     * zero on each successful poll.
     */
    var completedCount = 0
    /**
     * The no-argument Handler binds to the looper of the thread that builds this view model, so
     * the delayed polls run on that thread.
     */
    private var pollHandler: Handler = object : Handler() {
        override fun handleMessage(m: Message) {
            super.handleMessage(m)
            when (m.what) {
                pollMessageWhat -> {
                    // The counter is raised before the poll so the interval choice in
                    // pollAuthStatus sees this attempt's number.
                    pollCount++
                    pollAuthStatus(true)
                }
            }
        }
    }

    /**
     * Seeds every status LiveData, so the start methods' STATUS_NOT_STARTED checks pass before the
     * first poll and the !! read of contractConfirmed is never null.
     */
    init {
        faceStatus.value = STATUS_NOT_STARTED
        idCardStatus.value = STATUS_NOT_STARTED
        basicInfoStatus.value = STATUS_NOT_STARTED
        navigateToResult.value = false
        contractConfirmed.value = false
    }

    /**
     * Builds the request for the redirect URL that carries the userId, and calls callback only
     * after the URL has been parsed; every failure clears loading instead.
     */
    private fun requestSmileUserId(callback: BusnessCallBack) {
        SensorsManager.trackEventWithData("Submit_data_process_v33_galrirex", SubmitDataStatusBean("开始请求网络", "", "花鸭借钱"))
        val req = GetSmileUserIdReq()
        req.authType = 101
        req.channelSub = "2".toInt()
        req.channel = "duck"
        // The stored smile user gid wins; otherwise the userGid filled by pollAuthStatus is sent,
        // so a poll should have succeeded first.
        req.userGid = if (!TextUtils.isEmpty(AccountHelper.getSmileUserGid())) AccountHelper.getSmileUserGid() else userGid //用户gid
        req.channelSubSpread = AccountHelper.geSubChannelCode().toString() //用户子渠道推广码  路演的渠道   推广码
        req.clientType = "android" //客户端android
        req.channelPackage = AccountHelper.geSubChannelCode().toString() //客户端的来源  路演的渠道 应用商店  或者推广码
        req.failUrl = ""
        req.successUrl = ""
        req.backendUrl = ""
        req.clientVersion = SystemUtil.getAppInfo().versionName
        val start = System.currentTimeMillis()
        creditRequest.getSmileUserId(req, object : IHttpBizCallBack<BaseLoanResp<GetUserIdResp>>() {
            override fun onSuccess(code: Int, bean: BaseLoanResp<GetUserIdResp>?) {
                SensorsManager.trackEventWithData("Submit_data_process_v33_galrirex", SubmitDataStatusBean("请求接口返回 ${System.currentTimeMillis() - start}", "", "花鸭借钱"))
                // Status 0 is the only success case; any other status, or a null bean, clears
                // loading and shows the re-enter prompt.
                if (bean?.status == 0) {
                    redirectUrl = bean.content?.redirectUrl
                    // A missing "userId" gives null here, so the parse below is skipped and userId
                    // keeps the value it already had.
                    val userIdIndex = redirectUrl?.indexOf("userId")?.takeIf { it >= 0 }
                    val userIdStr = userIdIndex?.let { redirectUrl?.substring(it) }
                    val indexOfsplash = userIdStr?.indexOf("&")

                    // 截取 "userId=" 之后到下一个 "&" 之前的内容
                    userIdStr?.run {
                        // Skips the 7 characters of "userId=". For "...?userId=abc&t=1", userIdStr
                        // is "userId=abc&t=1", the "&" is at 10, and substring(7, 10) gives "abc";
                        // with no "&" the rest of the string is taken.
                        userId = indexOfsplash?.let {
                            substring(7, if (it < 0) length else it)
                        }
                    }
                    // onUserIdReceived runs only when a userId was extracted from a successful
                    // response. Otherwise loading is cleared and the user is asked to come back.
                    userId?.let {
                        SensorsManager.trackEventWithData("Submit_data_process_v33_galrirex", SubmitDataStatusBean("接口请求回调 ${System.currentTimeMillis() - start}", "", "花鸭借钱"))
                        callback.onUserIdReceived(it)
                    } ?: run {
                        loading.value = false
                        errorMessage.value = "请重新进入页面"
                    }
                } else {
                    loading.value = false
                    errorMessage.value = "请重新进入页面"
                }
            }

            override fun onError(errorStr: String?, code: Int) {
                loading.value = false
            }
        })
    }

    fun startFaceLiveness() {
        SensorsManager.trackIconClick("点击肖像认证", "提交资料")

        // Only a not-started item launches; processing or done taps are tracked as clicks and
        // otherwise ignored.
        if (faceStatus.value == STATUS_NOT_STARTED) {
            SensorsManager.trackEventWithData("Call_oauth_item_galrirex", CallOauthItemBean("肖像认证", "旷视", "花鸭借钱"))
            loading.value = true
            SensorsManager.trackEventWithData("Submit_data_process_v33_galrirex", SubmitDataStatusBean("去完成肖像认证", "肖像认证", "花鸭借钱"))
            val start = System.currentTimeMillis()
            requestSmileUserId(object : BusnessCallBack {
                override fun onUserIdReceived(userId: String) {
                    SensorsManager.trackEventWithData("Submit_data_process_v33_galrirex", SubmitDataStatusBean("去肖像认证界面,接口返回${System.currentTimeMillis() - start}", "肖像认证", "花鸭借钱"))
                    loading.value = false
                    // 跳转到人脸识别页面
                    val bundle = Bundle()
                    // Guards against an empty userId, such as the initial empty string surviving a
                    // URL without the parameter; the user then gets the re-enter prompt instead of
                    // navigation.
                    if (!TextUtils.isEmpty(userId) && "" != userId) {
                        bundle.putString("userId", userId)
                        RouterUtils.navigate(StackManager.getInstance().topActivity, "/app/page_liveness_prepare", bundle)
                        SensorsManager.trackEventWithData("Submit_data_process_v33_galrirex", SubmitDataStatusBean("去肖像认证界面", "肖像认证", "花鸭借钱"))

                    } else {
                        errorMessage.value = "请重新进入页面"
                        SensorsManager.trackEventWithData("Submit_data_process_v33_galrirex", SubmitDataStatusBean("去肖像认证界面,接口失败", "肖像认证", "花鸭借钱"))
                    }
                }
            })
        }
    }

    fun startIdCardOcr() {
        SensorsManager.trackIconClick("点击身份信息", "提交资料")

        // Same gate as the face flow: only a not-started ID card step requests a userId and opens
        // the OCR page.
        if (idCardStatus.value == STATUS_NOT_STARTED) {
            SensorsManager.trackEventWithData("Call_oauth_item_galrirex", CallOauthItemBean("身份信息", "旷视", "花鸭借钱"))
            loading.value = true
            SensorsManager.trackEventWithData("Submit_data_process_v33_galrirex", SubmitDataStatusBean("去完成身份认证", "身份证OCR", "花鸭借钱"))
            val start = System.currentTimeMillis()
            requestSmileUserId(object : BusnessCallBack {
                override fun onUserIdReceived(userId: String) {
                    SensorsManager.trackEventWithData("Submit_data_process_v33_galrirex", SubmitDataStatusBean("去完成身份认证,接口返回${System.currentTimeMillis() - start}", "肖像认证", "花鸭借钱"))

                    loading.value = false
                    // 跳转到OCR页面
                    val bundle = Bundle()
                    // An empty userId is reported instead of opening the OCR page without an id.
                    if (!TextUtils.isEmpty(userId) && "" != userId) {
                        bundle.putString("userId", userId)
                        RouterUtils.navigate(StackManager.getInstance().topActivity, "/app/page_ocr", bundle)
                        SensorsManager.trackEventWithData("Submit_data_process_v33_galrirex", SubmitDataStatusBean("去身份认证界面", "身份证OCR", "花鸭借钱"))
                    } else {
                        errorMessage.value = "请重新进入页面"
                        SensorsManager.trackEventWithData("Submit_data_process_v33_galrirex", SubmitDataStatusBean("去完成身份认证,接口失败", "肖像认证", "花鸭借钱"))
                    }
                }
            })
        }
    }

    fun onRefresh() {
        SensorsManager.trackEventWithData("Submit_data_process_v33_galrirex", SubmitDataStatusBean("下拉刷新 ", "", "花鸭借钱"))

        // postValue lets the refresh flag be set from any thread; the poll that follows also sets
        // it true on success.
        refreshing.postValue(true)
        // Polls with repeat on, so a refresh can restart the delayed chain, but pollCount is not
        // reset here.
        pollAuthStatus(true)
    }

    /**
     * Only drops a pending delayed poll; a request already in flight still runs its callback and
     * may schedule again.
     */
    fun stopPolling() {
        pollHandler!!.removeMessages(pollMessageWhat)
    }

    fun updateContractStatus() {
        loading.value = true
        // Marks the "authorization" contract; checkContractStatus queries the same type.
        val req = UpdateContractStatusReq("authorization")
        creditRequest.updateContractStatus(req, object : IHttpBizCallBack<BaseResp>() {
            override fun onSuccess(code: Int, bean: BaseResp?) {
                loading.value = false
                // Navigation is skipped when a result page is already in the stack, so a late
                // success does not stack a crediting page over it.
                if (!StackManager.getInstance().containsActivityOfClass(CreditResultActivity::class.java)) {
                    RouterUtils.navigate(StackManager.getInstance().topActivity, "/app/page_credit_ing", null, null, null, object : RouteCallBack() {
                        override fun onArrival(postcard: Postcard?) {
                            // Runs only after the route arrives: the credit form pages are closed
                            // and "finish_info" is stored as true.
                            StackManager.getInstance().finishActivitiesOfClass(CreditActivity::class.java)
                            SharedManager.putBoolean("finish_info", true)
                        }
                    })
                }
            }

            override fun onError(errorStr: String?, code: Int) {
                loading.value = false
                errorStr?.let { errorMessage.value = it }
            }
        })
    }

    /**
     * authType "17", "8" and "101" only select the tracking event; any value, known or not, is
     * still sent to requestUserAuth.
     */
    fun updateAuthStatus(authType: String) {
        when (authType) {
            "17" -> {
                SensorsManager.trackEventWithData("Submit_data_process_v33_galrirex", SubmitDataStatusBean("肖像认证完成", "肖像认证", "花鸭借钱"))
            }
            "8" -> {
                SensorsManager.trackEventWithData("Submit_data_process_v33_galrirex", SubmitDataStatusBean("身份证ocr完成", "身份信息", "花鸭借钱"))
            }
            "101" -> {
                SensorsManager.trackEventWithData("Submit_data_process_v33_galrirex", SubmitDataStatusBean("基本信息填写完成", "基本信息", "花鸭借钱"))
            }
        }
        val start = System.currentTimeMillis()
        creditRequest.requestUserAuth(authType, userGid, object : IHttpBizCallBack<BaseResp>() {
            override fun onSuccess(code: Int, bean: BaseResp?) {
                SensorsManager.trackEventWithData("Submit_data_process_v33_galrirex", SubmitDataStatusBean("更新状态接口返回 ${System.currentTimeMillis() - start}", "", "花鸭借钱"))

                pollAuthStatus(true)
                // Resets the attempt counter after starting the poll, so a new chain starts again
                // with the 2 s interval.
                pollCount = 0
            }

            override fun onError(errorStr: String?, code: Int) {
                // On failure only loading is cleared; no poll starts, so statuses stay as last
                // read.
                loading.value = false
            }
        })
    }


    override fun initData() {
        super.initData()
        // Clears any delayed poll left from an earlier chain before the screen loads its data.
        pollHandler!!.removeMessages(pollMessageWhat)
    }

    fun checkContractStatus() {
        loading.value = true
        val req = CheckContractStatusReq("authorization")
        creditRequest.checkContractStatus(req, object : IHttpBizCallBack<CheckContractStatusResp>() {
            override fun onSuccess(code: Int, bean: CheckContractStatusResp?) {
                loading.value = false
                // Only the first contract entry is read; an empty or missing list counts as not
                // confirmed.
                contractConfirmed.value = bean?.content?.firstOrNull()?.isConfirmed ?: false

                // Polls with repeat off on both success and error, so the statuses refresh once
                // without starting a delayed chain.
                pollAuthStatus(false)
            }

            override fun onError(errorStr: String?, code: Int) {
                loading.value = false
                pollAuthStatus(false)
            }
        })
    }

    /**
     * Only a not-started basic info step opens the web page.
     */
    fun startBasicInfo() {
        SensorsManager.trackIconClick("点击基本信息", "提交资料")
        if (basicInfoStatus.value == STATUS_NOT_STARTED) {
            loading.value = true
            SensorsManager.trackEventWithData("Submit_data_process_v33_galrirex", SubmitDataStatusBean("去完成基本信息", "基本信息", "花鸭借钱"))
            val start = System.currentTimeMillis()
            requestSmileUserId(object : BusnessCallBack {
                override fun onUserIdReceived(userId: String) {
                    SensorsManager.trackEventWithData("Submit_data_process_v33_galrirex", SubmitDataStatusBean("去完成基本信息,接口返回${System.currentTimeMillis() - start}", "肖像认证", "花鸭借钱"))
                    loading.value = false
                    // Uses the redirect URL, not the userId; a null URL puts a null web_param into
                    // the bundle.
                    val webViewParams = redirectUrl?.let { WebViewParams("基本信息", it) }
                    val bundle = Bundle()
                    bundle.putSerializable("web_param", webViewParams)
                    RouterUtils.navigate(StackManager.getInstance().topActivity, "/app/page_common_webview", bundle)
                    SensorsManager.trackEventWithData("Submit_data_process_v33_galrirex", SubmitDataStatusBean("去基本信息界面", "基本信息", "花鸭借钱"))

                }
            })
        }
    }

    /**
     * repeat decides whether a not-yet-finished result may schedule the next poll; the all-done
     * routing below runs either way.
     */
    fun pollAuthStatus(repeat: Boolean) {
        val start = System.currentTimeMillis()
        // Cancels any pending poll first so at most one delayed poll is queued at a time.
        if (pollHandler!!.hasMessages(pollMessageWhat)) {
            pollHandler!!.removeMessages(pollMessageWhat)
        }
        creditRequest.getUserGid(object : IHttpBizCallBack<GetUserGidResp>() {
            override fun onSuccess(code: Int, bean: GetUserGidResp?) {
                SensorsManager.trackEventWithData("Submit_data_process_v33_galrirex", SubmitDataStatusBean("调用rudder接口耗时 ${System.currentTimeMillis() - start}", "", "花鸭借钱"))

                // Needs status "0000" and at least one auth entry; otherwise nothing changes, and
                // no next poll is scheduled.
                if (bean != null && "0000" == bean.status && bean.hasCardPowerAuthInfo.isNotEmpty()) {
                    completedCount = 0
                    userGid = bean.hasCardPowerAuthInfo[0].userGid
                    // The gid is saved for requestSmileUserId only on one-off polls (repeat off)
                    // and only when StringUtil.isJson accepts it.
                    if (repeat.not() && StringUtil.isJson(userGid)) {
                        SharedManager.putString("smileUserGid", userGid)
                    }
                    for (i in bean.hasCardPowerAuthInfo) {
                        // authType 17 maps to portrait, 8 to ID card and every other type to basic
                        // info. textStatus 1, 2 or 3 is done, 0 is processing and anything else is
                        // not started. Done and processing both count toward completedCount.
                        when (i.authType) {
                            17 -> {
                                if (i.textStatus == 1 || i.textStatus == 2 || i.textStatus == 3) {
                                    faceStatus.value = STATUS_DONE
                                    completedCount++
                                } else if (i.textStatus == 0) {
                                    faceStatus.value = STATUS_PROCESSING
                                    completedCount++
                                } else {
                                    faceStatus.value = STATUS_NOT_STARTED
                                }
                            }

                            8 -> {
                                if (i.textStatus == 1 || i.textStatus == 2 || i.textStatus == 3) {
                                    idCardStatus.value = STATUS_DONE
                                    completedCount++
                                } else if (i.textStatus == 0) {
                                    idCardStatus.value = STATUS_PROCESSING
                                    completedCount++
                                } else {
                                    idCardStatus.value = STATUS_NOT_STARTED
                                }
                            }

                            else -> {
                                if (i.textStatus == 1 || i.textStatus == 2 || i.textStatus == 3) {
                                    basicInfoStatus.value = STATUS_DONE
                                    completedCount++
                                } else if (i.textStatus == 0) {
                                    basicInfoStatus.value = STATUS_PROCESSING
                                    completedCount++
                                } else {
                                    basicInfoStatus.value = STATUS_NOT_STARTED
                                }
                            }
                        }
                    }
                    refreshing.value = true

                    // 判断是否全部完成
                    if (STATUS_DONE == faceStatus.value && STATUS_DONE == idCardStatus.value && STATUS_DONE == basicInfoStatus.value && contractConfirmed.value!!) {
                        SensorsManager.trackEventWithData("Submit_data_process_v33_galrirex", SubmitDataStatusBean("授信项完成，跳转去授信结果页", "", "花鸭借钱"))

                        pollHandler?.removeMessages(pollMessageWhat)
                        // Clears the dialog flag so the UI does not show the in-progress dialog
                        // while leaving for the crediting page.
                        navigateToResult.value = false
                        // Unlike updateContractStatus, this checks for the crediting page itself,
                        // so repeated polls do not open it twice.
                        if (!StackManager.getInstance().containsActivityOfClass(CreditingActivity::class.java)) {
                            RouterUtils.navigate(StackManager.getInstance().topActivity, "/app/page_credit_ing", null, null, null, object : RouteCallBack() {
                                override fun onArrival(postcard: Postcard?) {
                                    StackManager.getInstance().finishActivitiesOfClass(CreditActivity::class.java)
                                    SharedManager.putBoolean("finish_info", true)
                                }
                            })
                        }
                    } else {
                        // Exactly three counted entries that are not all done (for example two
                        // done and one processing) show the dialog and end polling.
                        if (repeat && completedCount == 3) {//3项完成    展示弹窗
                            navigateToResult.value = true
                            SensorsManager.trackEventWithData("Submit_data_process_v33_galrirex", SubmitDataStatusBean("认证中+已完成，展示弹窗", "", "花鸭借钱"))

                            pollHandler?.removeMessages(pollMessageWhat)
                        } else if (repeat && completedCount >= 2 && pollCount < shortPollLimit) {
                            SensorsManager.trackEventWithData("Submit_data_process_v33_galrirex", SubmitDataStatusBean("轮询获取状态接口 1，count：$pollCount", "", "花鸭借钱"))

                            // Two counted entries on attempts 0 to 4 wait 2 s before the next
                            // poll.
                            pollHandler?.sendEmptyMessageDelayed(pollMessageWhat, pollIntervalMillis * 2)
                        } else if (repeat && completedCount >= 2 && pollCount >= shortPollLimit && pollCount < maxPollCount) {
                            SensorsManager.trackEventWithData("Submit_data_process_v33_galrirex", SubmitDataStatusBean("轮询获取状态接口 3，count：$pollCount ", "", "花鸭借钱"))

                            pollHandler?.sendEmptyMessageDelayed(pollMessageWhat, pollIntervalMillis * 3)
                        } else {
                            SensorsManager.trackEventWithData("Submit_data_process_v33_galrirex", SubmitDataStatusBean("轮询获取状态接口 2 repeat:${repeat},hasResult:${completedCount},count:${pollCount}", "", "花鸭借钱"))
                        }
                    }
                }
            }

            // Errors are ignored, so a failed request ends the chain without another scheduled
            // poll and leaves statuses unchanged.
            override fun onError(errorStr: String?, code: Int) {
            }
        })
    }

    /**
     * Lets requestSmileUserId hand the parsed userId back to the start method that asked for it.
     */
    interface BusnessCallBack {
        fun onUserIdReceived(userId: String)
    }

    /**
     * The status strings are compared by value against LiveData contents, so the UI must use these
     * same constants.
     */
    companion object {
        const val STATUS_NOT_STARTED = "1" //未开始
        const val STATUS_PROCESSING = "2" //处理中
        const val STATUS_DONE = "3" //已完成
    }
}
