/*
 * Drives an ID-card OCR step: it loads SDK settings, uploads one side's photo, polls the
 * recognition result, and restores photos uploaded earlier. fetchSdkInfo must succeed first,
 * because submitImage takes its order ID from the stored sdkInfoResp. A successful submit hands
 * the returned order ID to queryCreditResult, which re-polls every 3 s until the result is final,
 * fails, or hits the retry limit. The private mFrontImageUrl and mBackImageUrl mark each side as
 * done, and buttonEnabled is recomputed from them after each change. The UI only observes the
 * LiveData fields, and showTipAndReset ends each polling run on the main thread.
 */
package pp.elvodex.credit.ocr.viewmodel

import android.text.TextUtils
import android.util.Base64
import androidx.lifecycle.MutableLiveData
import com.sensetime.sample.core.WbConstance
import com.elvodex.credit.R
import com.elvodex.framework.ThreadManager
import com.elvodex.framework.share.SharedManager
import com.elvodex.framework.utils.ResourceUtil
import com.elvodex.framework.utils.system.SystemUtil
import com.elvodex.middlemodule.base.BaseViewModel
import com.elvodex.middlemodule.bean.BaseLoanResp
import com.elvodex.middlemodule.bean.BaseRcctResp
import com.elvodex.middlemodule.network.IHttpBizCallBack
import com.elvodex.middlemodule.sensorsdata.SensorsManager
import com.elvodex.middlemodule.sensorsdata.bean.SubmitDataStatusBean
import pp.elvodex.credit.CreditApplication
import pp.elvodex.credit.credit.model.bean.req.AuthData
import pp.elvodex.credit.credit.model.bean.req.GetCacheInfoReq
import pp.elvodex.credit.credit.model.bean.req.GetOldUserInfoReq
import pp.elvodex.credit.credit.model.bean.req.GetSdkInfoReq
import pp.elvodex.credit.credit.model.bean.req.QueryResultReq
import pp.elvodex.credit.credit.model.bean.req.SubmitInfoReq
import pp.elvodex.credit.credit.model.bean.resp.GetCacheResultResp
import pp.elvodex.credit.credit.model.bean.resp.GetOldUserInfoResp
import pp.elvodex.credit.credit.model.bean.resp.GetSdkInfoResp
import pp.elvodex.credit.credit.model.bean.resp.QueryResultResp
import pp.elvodex.credit.credit.model.bean.resp.SubmitInfoResp
import pp.elvodex.credit.credit.model.request.ICreditRequest
import pp.elvodex.credit.credit.model.request.impl.CreditRequestImpl
import pp.elvodex.credit.ocr.model.request.IOcrRequest
import pp.elvodex.credit.ocr.model.request.OcrRequestImpl

/**
 * The ViewModel is built on the application instance, so it does not hold an Activity context.
 */
class OcrViewModel : BaseViewModel(CreditApplication.mInstance) {
    /**
     * Set by fetchSdkInfo from the parameters of the accepted SDK response.
     */
    var sdkParameters: String? = null
    /**
     * Stays null until fetchSdkInfo accepts a response, and submitImage reads orderId from it.
     */
    var sdkInfoResp: BaseRcctResp<GetSdkInfoResp>? = null
    var pendingOrderId: String? = null
    var retryCount = 0
    var type = 0
    var lastMessage: String? = null

    /**
     * Carries user-facing error text, and may carry null when a failed reply has no message.
     */
    val mErrorMessage = MutableLiveData<String?>()
    /**
     * loadCachedImages and queryOldUserInfo set this to true, and the error and completion paths
     * set it back to false.
     */
    val mLoading = MutableLiveData<Boolean?>()
    private val mOcrRequest: IOcrRequest = OcrRequestImpl()
    private val mCreditRequest: ICreditRequest = CreditRequestImpl()
    /**
     * These two fields hold image URLs for display, and showTipAndReset sets both to null on any
     * failure.
     */
    val mFrontImageLive = MutableLiveData<String?>()
    val mBackImageLive = MutableLiveData<String?>()
    /**
     * Emits WbConstance.getFifthCode() once fetchSdkInfo accepts the SDK response.
     */
    val mResultCodeLive = MutableLiveData<Int?>()
    val mSuccessLive = MutableLiveData<Boolean?>()
    /**
     * True after the front is recognized or restored from cache, and false after a front failure.
     */
    val mFrontDoneLive = MutableLiveData<Boolean?>()
    val mOldUserInfoLive = MutableLiveData<GetOldUserInfoResp?>()
    val mNameLive = MutableLiveData<String?>()
    val mIdCardLive = MutableLiveData<String?>()
    /**
     * True only when both stored side URLs are non-empty.
     */
    var buttonEnabled: MutableLiveData<Boolean> = MutableLiveData()

    /**
     * A non-empty value means that side is done. It holds the cached URL, or a fixed non-empty
     * string after live recognition succeeds.
     */
    private var mFrontImageUrl: String? = null
    private var mBackImageUrl: String? = null

    init {
        // Starts as false, not null, so the button begins disabled until both sides are present.
        buttonEnabled.value = false
    }

    /**
     * Encodes the bytes once and places them in the front or back field according to mType,
     * leaving the other field empty. For example, "backOnly" puts the encoding in back and sends
     * an empty front. An unrecognized mType leaves both fields empty. Base64.DEFAULT wraps the
     * output with line breaks.
     */
    fun submitImage(bytes: ByteArray, mType: String) {
        var mFrontPicBase64 = Base64.encodeToString(bytes, Base64.DEFAULT)
        var mBackPicBase64 = ""
        when (mType) {
            "frontToBack", "frontOnly" -> {
                mBackPicBase64 = ""
            }
            "backToFront", "backOnly" -> {
                mBackPicBase64 = mFrontPicBase64
                mFrontPicBase64 = ""
            }
            else -> {
                mFrontPicBase64 = ""
            }
        }
        val authData = AuthData()
        authData.backPicBase64 = mBackPicBase64
        authData.frontPicBase64 = mFrontPicBase64
        // The order ID comes from sdkInfoResp, so this relies on fetchSdkInfo having already
        // succeeded. The 8 is passed as given.
        val submitInfoReq = SubmitInfoReq(authData, 8, sdkInfoResp?.data?.orderId.toString())
        mCreditRequest.submitInfo(submitInfoReq, object : IHttpBizCallBack<BaseRcctResp<SubmitInfoResp>>() {
            override fun onError(errorStr: String?, errorCode: Int) {
                mLoading.value = false
                mErrorMessage.value = "网络异常，请重试"
            }

            override fun onSuccess(statusCode: Int, resultBean: BaseRcctResp<SubmitInfoResp>?) {
                // A null reply or a non-zero status ends loading and shows the server message, and
                // no polling starts.
                if (resultBean == null || resultBean.status != 0) {
                    mLoading.value = false
                    mErrorMessage.value = resultBean?.message
                    return
                }
                // Polling uses the order ID from the submit reply, not the SDK one. mType is
                // passed through so the poll knows which side to update.
                queryCreditResult(resultBean.data?.orderId.toString(), mType)
            }
        })
    }

    /**
     * Polls the recognition result. retryCount grows on every call, including the first and each 3
     * s re-poll. So about five queries go out, roughly 12 s apart in total, and the sixth call
     * gives up. The counter is shared by both sides and is reset by showTipAndReset, on a network
     * error, and on a reply without a body or data.
     */
    fun queryCreditResult(orderId: String, mType: String) {
        // The counter is incremented before the limit check, so the first call already counts.
        retryCount++
        if (retryCount > 5) {
            // The timed-out side loses its stored URL, and buttonEnabled is recomputed.
            when (mType) {
                "backToFront" -> {
                    mBackImageUrl = ""
                }
                "backOnly" -> {
                    mBackImageUrl = ""
                }
                "frontToBack" -> {
                    mFrontImageUrl = ""
                }
                "frontOnly" -> {
                    mFrontImageUrl = ""
                }
            }
            // Example: if the front is done and the back times out, the back becomes "" and the
            // button becomes false.
            buttonEnabled.value = !TextUtils.isEmpty(mFrontImageUrl) && !TextUtils.isEmpty(mBackImageUrl)
            showTipAndReset(ResourceUtil.getString(R.string.auth_upload_photo_failed), false)
            return
        }
        val queryResultReq = QueryResultReq(orderId)
        mCreditRequest.queryCreditResult(queryResultReq, object : IHttpBizCallBack<BaseRcctResp<QueryResultResp>>() {
            override fun onError(errorStr: String?, errorCode: Int) {
                // A network error resets the counter and ends loading without scheduling another
                // poll.
                retryCount = 0
                mLoading.value = false
                mErrorMessage.value = "网络异常，请重试"
            }

            override fun onSuccess(statusCode: Int, resultBean: BaseRcctResp<QueryResultResp>?) {
                //拍照/上传
                if (resultBean == null) {
                    retryCount = 0
                    return
                }
                // A non-zero status is a hard failure. It clears only the polled side, and for the
                // front it also clears the name, ID number and done flag. It then shows the server
                // message, or the default failure string when that message is empty.
                if (resultBean.status != 0) {
                    when (mType) {
                        "backToFront", "backOnly" -> {
                            mBackImageUrl = ""
                        }
                        "frontToBack", "frontOnly" -> {
                            mFrontImageUrl = ""
                            mFrontDoneLive.value = false
                            mNameLive.value = ""
                            mIdCardLive.value = ""
                        }
                    }
                    buttonEnabled.value = !TextUtils.isEmpty(mFrontImageUrl) && !TextUtils.isEmpty(mBackImageUrl)
                    if (!TextUtils.isEmpty(resultBean.message)) {
                        showTipAndReset(resultBean.message.toString(), false)
                    } else {
                        showTipAndReset(ResourceUtil.getString(R.string.auth_upload_photo_failed), false)
                    }
                    return
                }
                val data = resultBean.data ?: run { retryCount = 0; return }
                // Status 0 is pending, 1 is success, and -1 and any other value are failures.
                when (data.status) {
                    0 -> {//识别中
                        // The re-poll runs on the worker thread after 3000 ms with the same
                        // orderId and mType, and retryCount keeps growing across these calls.
                        ThreadManager.postDelayed(ThreadManager.WORK_THREAD_TYPE, Runnable { queryCreditResult(orderId, mType) }, 3000L)
                    }
                    1 -> {
                        // With showResult true, only the counter and loading are reset. The images
                        // and the error text stay as they are before the side is marked done.
                        showTipAndReset("", true)
                        when (mType) {
                            "backToFront", "backOnly" -> {
                                mBackImageUrl = "mBackUrl"
                            }
                            "frontToBack", "frontOnly" -> {
                                // For the front, the recognized name and ID number are published
                                // along with the done flag.
                                mFrontImageUrl = "mFrontUrl"
                                mFrontDoneLive.value = true
                                mNameLive.value = data.name
                                mIdCardLive.value = data.idCard
                            }
                        }
                        buttonEnabled.value = !TextUtils.isEmpty(mFrontImageUrl) && !TextUtils.isEmpty(mBackImageUrl)
                    }
                    -1 -> {
                        // Failure handling here matches the non-zero-status branch, clearing the
                        // polled side before choosing which message to show.
                        when (mType) {
                            "backToFront", "backOnly" -> {
                                mBackImageUrl = ""
                            }
                            "frontToBack", "frontOnly" -> {
                                mFrontImageUrl = ""
                                mFrontDoneLive.value = false
                                mNameLive.value = ""
                                mIdCardLive.value = ""
                            }
                        }
                        buttonEnabled.value = !TextUtils.isEmpty(mBackImageUrl) && !TextUtils.isEmpty(mFrontImageUrl)
                        // When channelCode is "1311", an empty tip is shown and the old-user
                        // lookup runs with the idCard from this reply instead of a failure
                        // message.
                        if (data.channelCode == "1311") {
                            showTipAndReset("", false)
                            queryOldUserInfo(data.idCard)
                        } else {
                            if (TextUtils.isEmpty(data.message)) {
                                showTipAndReset(ResourceUtil.getString(R.string.auth_upload_photo_failed), false)
                            } else {
                                showTipAndReset(data.message, false)
                            }
                        }
                    }
                    else -> {
                        // Other statuses clear the side in the same way as -1, but without the
                        // channelCode branch.
                        when (mType) {
                            "backToFront", "backOnly" -> {
                                mBackImageUrl = ""
                            }
                            "frontToBack", "frontOnly" -> {
                                mFrontImageUrl = ""
                                mFrontDoneLive.value = false
                                mNameLive.value = ""
                                mIdCardLive.value = ""
                            }
                        }
                        buttonEnabled.value = !TextUtils.isEmpty(mBackImageUrl) && !TextUtils.isEmpty(mFrontImageUrl)
                        if (TextUtils.isEmpty(data.message)) {
                            showTipAndReset(ResourceUtil.getString(R.string.auth_upload_photo_failed), false)
                        } else {
                            showTipAndReset(data.message, false)
                        }
                    }
                }
            }
        })
    }

    /**
     * 1.收到异常，不仅要提示，还需要将所有状态回滚到第一次进入时。
     * 2.用户拍照成功，错误提示为空，保存图片url，并且想展示底部结果
     */
    fun showTipAndReset(tip: String, showResult: Boolean) {
        // Posting to the main thread keeps the LiveData writes there. The counter reset also runs
        // inside the posted runnable, so it happens after the current call returns.
        ThreadManager.post(ThreadManager.MAIN_THREAD_TYPE, Runnable {
            retryCount = 0
            mLoading.value = false
            // On failure, both display images are cleared, not just the side that failed, and the
            // tip is shown.
            if (!showResult) {
                mFrontImageLive.value = null
                mBackImageLive.value = null
                mErrorMessage.value = tip
            }
        })
    }

    /**
     * Restores each side independently from the server cache. A side counts as done only when its
     * cached URL is non-empty.
     */
    fun loadCachedImages() {
        mLoading.value = true
        val getCacheInfoReq = GetCacheInfoReq(8)
        mCreditRequest.getCacheInfo(getCacheInfoReq, object : IHttpBizCallBack<BaseRcctResp<GetCacheResultResp>>() {
            override fun onError(errorStr: String?, errorCode: Int) {
                // A network error only ends loading, and no message is shown.
                mLoading.value = false
            }

            override fun onSuccess(statusCode: Int, resultBean: BaseRcctResp<GetCacheResultResp>?) {
                mLoading.value = false
                if (resultBean != null && resultBean.status == 0) {
                    val data = resultBean.data
                    if (data != null) {
                        if (!TextUtils.isEmpty(data.frontImageUrl)) {
                            mFrontImageLive.value = data.frontImageUrl
                            // mSuccessLive is set to true when at least one side is restored.
                            mSuccessLive.setValue(true)
                            mFrontImageUrl = data.frontImageUrl
                            mFrontDoneLive.value = true
                            mNameLive.value = data.name
                            mIdCardLive.value = data.idCard
                        }
                        if (!TextUtils.isEmpty(data.backImageUrl)) {
                            mBackImageLive.value = data.backImageUrl
                            mSuccessLive.setValue(true)
                            mBackImageUrl = data.backImageUrl
                        }
                        // This is computed from the reply's URLs rather than the stored fields, so
                        // both sides must be cached for the button to be enabled.
                        buttonEnabled.value = !TextUtils.isEmpty(data.frontImageUrl) && !TextUtils.isEmpty(data.backImageUrl)
                        // Records an analytics event whose text includes both cached URLs, even
                        // when they are empty.
                        SensorsManager.trackEventWithData("Submit_data_process_v33_galrirex", SubmitDataStatusBean(
                                "获取回显照片 正面：" + data.frontImageUrl +
                                        " 反面：" + data.backImageUrl, "身份证OCR", "示例应用"))
                    }
                }
            }
        })
    }

    /**
     * Sends 8 and the app's versionName. It does not set loading to true itself, but it clears
     * loading on failure.
     */
    fun fetchSdkInfo() {
        val getSdkInfoReq = GetSdkInfoReq(8)
        getSdkInfoReq.version = SystemUtil.getAppInfo().versionName
        mCreditRequest.getSdkInfo(getSdkInfoReq,
                object : IHttpBizCallBack<BaseRcctResp<GetSdkInfoResp>>() {
                    override fun onError(errorStr: String?, errorCode: Int) {
                        mLoading.value = false
                        mErrorMessage.value = "网络异常，请重试"
                    }

                    override fun onSuccess(statusCode: Int, resultBean: BaseRcctResp<GetSdkInfoResp>?) {
                        if (resultBean == null || resultBean.status != 0) {
                            mLoading.value = false
                            mErrorMessage.value = resultBean?.message
                        } else {
                            // The response is accepted only when sdkType equals WbConstance.getFaceOcrName().
                            // Storing it here is what later gives submitImage its order ID.
                            if (resultBean.data?.sdkType == WbConstance.getFaceOcrName()) {
                                sdkInfoResp = resultBean
                                sdkParameters = resultBean.data?.parameters
                                mResultCodeLive.value = WbConstance.getFifthCode()
                            } else {
                                // A successful reply with a different sdkType is treated as a
                                // network error.
                                mLoading.value = false
                                mErrorMessage.value = "网络异常，请重试"
                            }
                        }
                    }
                })
    }

    /**
     * This reply type is BaseLoanResp, so the payload is read from content instead of data.
     */
    fun queryOldUserInfo(idCard: String) {
        mLoading.value = true
        val getOldUserInfoReq = GetOldUserInfoReq(idCard)
        mCreditRequest.getOldUserInfo(getOldUserInfoReq,
                object : IHttpBizCallBack<BaseLoanResp<GetOldUserInfoResp>>() {
                    override fun onError(errorStr: String?, errorCode: Int) {
                        mLoading.value = false
                        // Unlike the other calls, a network error shows the raw errorStr instead
                        // of the fixed message.
                        mErrorMessage.value = errorStr
                    }

                    override fun onSuccess(statusCode: Int, resultBean: BaseLoanResp<GetOldUserInfoResp>?) {
                        mLoading.value = false
                        if (resultBean == null || resultBean.status != 0) {
                            mErrorMessage.value = resultBean?.message
                        } else {
                            // The ID number is saved synchronously under
                            // "key_change_phone_id_card" before the result is published to
                            // observers.
                            SharedManager.putStringSync("key_change_phone_id_card", idCard)
                            mOldUserInfoLive.value = resultBean.content
                        }
                    }
                })
    }
}
