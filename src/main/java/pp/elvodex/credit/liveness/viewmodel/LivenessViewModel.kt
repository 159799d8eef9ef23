/*
 * Runs a liveness check as a chain of three server calls. startLiveness fetches SDK info, stores
 * it only when the SDK type matches WbConstance.getFaceAppName(), and pushes a step value so the
 * screen moves on. submitInfo then sends an auth request using the order id from that stored
 * response and, on success, starts queryCreditResult, which polls every 3 seconds while the result
 * is pending. All outcomes reach the UI through the LiveData fields. retryCount is shared by the
 * polling calls and is reset whenever an attempt ends.
 */
package pp.elvodex.credit.liveness.viewmodel

import androidx.lifecycle.MutableLiveData
import com.sensetime.sample.core.WbConstance
import com.elvodex.credit.R
import com.elvodex.framework.ThreadManager
import com.elvodex.framework.share.SharedManager
import com.elvodex.framework.utils.ResourceUtil
import com.elvodex.framework.utils.system.SystemUtil
import com.elvodex.middlemodule.base.BaseViewModel
import com.elvodex.middlemodule.bean.BaseRcctResp
import com.elvodex.middlemodule.eventbus.EventBusParams
import com.elvodex.middlemodule.network.IHttpBizCallBack
import com.elvodex.middlemodule.sensorsdata.SensorsManager
import com.elvodex.middlemodule.sensorsdata.bean.SubmitDataStatusBean
import com.elvodex.middlemodule.utils.StackManager
import org.greenrobot.eventbus.EventBus
import pp.elvodex.credit.CreditApplication
import pp.elvodex.credit.credit.model.bean.req.AuthData
import pp.elvodex.credit.credit.model.bean.req.GetSdkInfoReq
import pp.elvodex.credit.credit.model.bean.req.QueryResultReq
import pp.elvodex.credit.credit.model.bean.req.SubmitInfoReq
import pp.elvodex.credit.credit.model.bean.resp.GetSdkInfoResp
import pp.elvodex.credit.credit.model.bean.resp.QueryResultResp
import pp.elvodex.credit.credit.model.bean.resp.SubmitInfoResp
import pp.elvodex.credit.credit.model.request.ICreditRequest
import pp.elvodex.credit.credit.model.request.impl.CreditRequestImpl
import pp.elvodex.credit.liveness.model.bean.LivenessData
import pp.elvodex.credit.liveness.view.LivenessPrepareActivity

/**
 * 活体检测页VM
 */
class LivenessViewModel : BaseViewModel(CreditApplication.mInstance) {

    /**
     * Written only when the server returns the expected SDK type; submitInfo and the success
     * branch of queryCreditResult read its orderId, so startLiveness must have succeeded first.
     */
    var sdkInfoBean: BaseRcctResp<GetSdkInfoResp>? = null
    private var phone: String=""
    private val creditRequest: ICreditRequest = CreditRequestImpl()
    var orderId: String = ""
    /**
     * Code in this class only sets this to false, on every failure path and when polling finishes.
     */
    val loadingLiveData: MutableLiveData<Boolean> = MutableLiveData()
    val toastLiveData: MutableLiveData<String> = MutableLiveData()//toast弹窗
    /**
     * Receives WbConstance.getFifthCode() once the SDK info has been accepted.
     */
    val stepLiveData = MutableLiveData<Int>()//切换人脸识别页
    /**
     * Counts result queries for one attempt. It is cleared whenever an attempt ends.
     */
    var retryCount = 0


    /**
     * 启动sdk
     */
    fun startLiveness() {
        val getSdkInfoReq = GetSdkInfoReq(17)
        getSdkInfoReq.version = SystemUtil.getAppInfo().versionName

        creditRequest.getSdkInfo(getSdkInfoReq, object : IHttpBizCallBack<BaseRcctResp<GetSdkInfoResp>>() {
            override fun onSuccess(code: Int, bean: BaseRcctResp<GetSdkInfoResp>?) {
                // A status of 0 on the outer response means the request itself succeeded; any
                // other status shows the server's message.
                if (bean != null && bean.status == 0){
                    if (bean.data?.sdkType == WbConstance.getFaceAppName() ) {
                        sdkInfoBean = bean
                        stepLiveData.value = WbConstance.getFifthCode()
                    }else {
                        // A matching status with an unexpected SDK type is reported to the user as
                        // a network error.
                        loadingLiveData.value = false
                        toastLiveData.value = "网络异常，请重试"
                    }
                } else {
                    loadingLiveData.value = false
                    toastLiveData.value = bean?.message
                }
            }
            override fun onError(errorStr: String?, code: Int) {
                loadingLiveData.value = false
                toastLiveData.value = "网络异常，请重试"
            }
        })
    }

    /**
     * 查询结果，打点
     */
    fun queryCreditResult(orderId: String) {
        // Counting happens before the check: the first call makes it 1, so calls 1 to 5 send a
        // request and the sixth stops with auth_upload_photo_failed. With 3-second gaps, that is
        // at least 12 seconds of waiting after the first query.
        retryCount++
        if (retryCount > 5) {
            showTipAndReset(ResourceUtil.getString(R.string.auth_upload_photo_failed), false)
            return
        }
        val req = QueryResultReq(orderId)
        creditRequest.queryCreditResult(req, object : IHttpBizCallBack<BaseRcctResp<QueryResultResp>>() {
            override fun onSuccess(code: Int, bean: BaseRcctResp<QueryResultResp>?) {
                if (bean != null) {
                    if (bean.status == 0) {
                        //0未执行 1成功 2失败
                        when(bean.data?.status){
                            1 ->{//成功
                                // Passing true clears loading and the counter without showing a
                                // toast.
                                showTipAndReset("", true)
                                //申请回传时打点
                                SensorsManager.trackEventWithData("Submit_data_process_v33_galrirex", SubmitDataStatusBean("Liveness_Verify", "肖像认证", "示例应用"))

                                // The finish event carries the order id from the stored SDK info,
                                // not the orderId passed to this method.
                                val livenessData = LivenessData(creditOrderId = sdkInfoBean?.data?.orderId)
                                EventBus.getDefault().post(EventBusParams("key_liveness_finish", livenessData))

                                SharedManager.removeSync("key_change_phone_statue")
                                StackManager.getInstance().finishActivitiesOfClass(LivenessPrepareActivity::class.java)
                            }
                            0 ->{//未执行
                                // Polls again after 3000 ms on the work thread with the same
                                // orderId; retryCount is not reset here, so the count keeps
                                // growing toward the limit.
                                ThreadManager.postDelayed(ThreadManager.WORK_THREAD_TYPE, { queryCreditResult(orderId) }, 3000L)
                            }
                            else -> {//失败
                                retryCount = 0
                                loadingLiveData.value = false
                                toastLiveData.value = bean.data?.message
                            }
                        }
                    } else {
                        loadingLiveData.value = false
                        toastLiveData.value = bean.message
                        retryCount = 0
                    }
                } else {
                    // With no response body, only the counter is reset; loading and toast stay
                    // unchanged.
                    retryCount = 0
                }
            }
            override fun onError(errorStr: String?, code: Int) {
                retryCount = 0
                loadingLiveData.value = false
                toastLiveData.value = "网络异常，请重试"
            }

        })
    }
    /**
     * 函数名称 : submitInfo
     * 功能描述 : 提交第三方识别信息
     */
    fun submitInfo() {
        val data = AuthData()
        // The request is sent with a default AuthData.
        val submitInfoReq = SubmitInfoReq(
                authData = data,
                authType = 17,
                orderId = sdkInfoBean?.data?.orderId.toString())
        creditRequest.submitInfo(submitInfoReq, object : IHttpBizCallBack<BaseRcctResp<SubmitInfoResp>>() {
            override fun onSuccess(code: Int, bean: BaseRcctResp<SubmitInfoResp>?) {
                if (bean != null && bean.status == 0) {
                    // Polling uses the order id returned by this response.
                    queryCreditResult(bean.data?.orderId.toString())
                } else {
                    loadingLiveData.value = false
                    toastLiveData.value = bean?.message
                }
            }
            override fun onError(errorStr: String?, code: Int) {
                loadingLiveData.value = false
                toastLiveData.value = "网络异常，请重试"
            }
        })
    }

    /**
     * 弹Toast, 恢复按钮状态, 重置重试次数
     */
    fun showTipAndReset(tip: String, enable: Boolean) {
        // The reset is posted to the main thread because this can be reached from the delayed
        // retry on the work thread, and LiveData.value may only be set on the main thread.
        ThreadManager.post(ThreadManager.MAIN_THREAD_TYPE) {
            retryCount = 0
            loadingLiveData.value = false
            if (!enable) toastLiveData.value = tip
        }
    }


}
