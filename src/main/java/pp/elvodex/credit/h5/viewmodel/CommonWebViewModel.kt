/*
 * Drives the native side of a web page's verification steps: it checks for app updates, starts
 * ID-card OCR, bank-card capture, the OCR and liveness pages, and reports outcomes back as
 * EventBus events keyed "key_identify_finish" or "key_identify_fail". The ID-card path runs
 * startAuth, which builds ocrUrl, and then startIdentify, which fetches and caches sdkParams
 * before choosing an OCR engine. Captured images go through uploadOcrImage or uploadBankCardImage,
 * which submit Base64 data and then poll for the result every 3 s. The polling methods share
 * retryCount with the upload methods and showErrorTip, both of which reset it. Most steps also
 * send analytics events through SensorsManager.
 */
package pp.elvodex.credit.h5.viewmodel

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.ComponentName
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.util.Base64

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer

import com.google.gson.Gson
import com.megvii.demo.utils.FaceOcrHelper
import com.megvii.demo.utils.IOcrResultCallBack
import com.talvinia.ppjidailogutil.PPLogUtil
import com.sensetime.sample.core.WbConstance
import com.elvodex.credit.R
import com.elvodex.framework.ThreadManager
import com.elvodex.framework.ToastUtil
import com.elvodex.framework.network.bean.BaseReq
import com.elvodex.framework.share.SharedManager
import com.elvodex.framework.utils.FileUtil
import com.elvodex.framework.utils.PathUtil
import com.elvodex.framework.utils.ResourceUtil
import com.elvodex.framework.utils.StringUtil
import com.elvodex.framework.utils.system.SystemUtil
import com.elvodex.middlemodule.account.AccountHelper
import com.elvodex.middlemodule.base.BaseViewModel
import com.elvodex.middlemodule.bean.BaseLoanResp
import com.elvodex.middlemodule.bean.PopWinBean
import com.elvodex.middlemodule.eventbus.EventBusParams
import com.elvodex.middlemodule.network.IHttpBizCallBack
import com.elvodex.middlemodule.router.RouterUtils
import com.elvodex.middlemodule.sensorsdata.SensorsManager
import com.elvodex.middlemodule.sensorsdata.bean.CallOauthItemBean
import com.elvodex.middlemodule.sensorsdata.bean.OauthResultCallbackBean
import com.elvodex.middlemodule.sensorsdata.bean.SubmitDataStatusBean
import com.elvodex.middlemodule.upload.UpYunParams
import com.elvodex.middlemodule.upload.UploadListener
import com.elvodex.middlemodule.upload.UploadManager
import com.elvodex.middlemodule.utils.ActivityHelper
import com.elvodex.middlemodule.utils.CmsSystemUpdateManager
import com.elvodex.middlemodule.utils.HttpUtils
import com.elvodex.middlemodule.utils.StackManager
import com.elvodex.middlemodule.utils.UrlUtil

import java.io.File

import org.greenrobot.eventbus.EventBus

import pp.elvodex.credit.CreditApplication
import pp.elvodex.credit.credit.model.bean.resp.GetUserGidResp
import pp.elvodex.credit.credit.model.request.ICreditRequest
import pp.elvodex.credit.credit.model.request.impl.CreditRequestImpl
import pp.elvodex.credit.h5.model.WebCallBackParams
import pp.elvodex.credit.h5.model.bean.resp.CheckUpdateResq
import pp.elvodex.credit.h5.model.request.ICommonRequest
import pp.elvodex.credit.h5.model.request.impl.CommonRequestImpl
import pp.elvodex.credit.liveness.model.bean.GetSmileUserIdReq
import pp.elvodex.credit.liveness.model.bean.GetUserIdResp
import pp.elvodex.credit.ocr.model.bean.ImageGetOcrByBanReq
import pp.elvodex.credit.ocr.model.bean.ImageGetOcrReq
import pp.elvodex.credit.ocr.model.bean.ImageGetOcrResp
import pp.elvodex.credit.ocr.model.bean.OcrBankResultData
import pp.elvodex.credit.ocr.model.bean.OcrResultData
import pp.elvodex.credit.ocr.model.bean.PhotoParams
import pp.elvodex.credit.ocr.model.bean.WbOcrParamsBean
import pp.elvodex.credit.ocr.model.request.OcrRequestImpl

/**
 * Holds per-page state that the hosting screen sets (bizType, type, ocrFlag, sdkType,
 * userBusinessId, photoAlbumType) and that the auth methods read directly. startAuth does nothing
 * when bizType is neither "ocr" nor "bank", so these fields are set before it is called.
 */
class CommonWebViewModel : BaseViewModel(CreditApplication.mInstance) {

    /**
     * Once stored, a startIdentify call with the fifth code goes straight to the engine choice and
     * makes no new request.
     */
    var sdkParams: WbOcrParamsBean? = null;//OCR接口返回的sdk参数

    /**
     * Appended to ocrUrl as "sdkTypeFront" each time startIdentify fetches OCR parameters.
     */
    var sdkType: String? = ""

    /**
     * When set to "1", startAuth builds a fresh ocrUrl and notifyAuthResult returns early for
     * authType "8". authenticationType reads and writes this same field and maps null to "0".
     */
    var ocrFlag: String? = ""

    /**
     * Selects the startAuth branch: "ocr" runs the ID-card flow and "bank" starts the camera for a
     * bank card.
     */
    var bizType: String = ""

    var pendingUrl: String? = ""

    private val commonRequest: ICommonRequest = CommonRequestImpl()
    /**
     * Every OCR call goes through this client: parameter fetch, image submission and result
     * polling.
     */
    private val ocrRequest = OcrRequestImpl()
    private val creditRequest: ICreditRequest = CreditRequestImpl()

    var ocrUrl: String? = null//OCR识别接口请求地址
    /**
     * Set to false only when fetchWbOcrParams succeeds. No method in this class sets it to true.
     */
    val loadingLiveData = MutableLiveData<Boolean>()

    /**
     * Written through setLivenessPassed and read by notifyAuthResult for authType "17".
     */
    private var livenessPassed: Boolean = false
    fun isLivenessPassed(): Boolean {
        return livenessPassed;
    }
    fun setLivenessPassed(passed: Boolean) {
        livenessPassed = passed
    }
    /**
     * startAuth maps 0 to "frontToBack" and 1 to "backToFront". Any other value leaves ocrSide
     * unchanged.
     */
    var type: Int = 0
    /**
     * Decides which side startFaceOcr asks for, where only the two back-first values mean back. It
     * also decides which request slot uploadOcrImage fills.
     */
    var ocrSide: String = "frontToBack"//values: frontToBack,backToFront,frontOnly,backOnly
    var orientation: String = "portrait"

    /**
     * Set by the bank branch of startAuth from the camera start, with request code 4, for the
     * cache file "bankCard.jpg".
     */
    var bankCardUri: Uri? = null

    /**
     * Poll counter shared by the polling and upload methods. Each queryOcrResult or
     * queryBankCardResult call adds 1, and a call that pushes it past 5 stops with a failure.
     * Example: after an upload resets it to 0, fetches run at counts 1 to 5, 3 s apart while the
     * task is pending, and the sixth call gives up. showErrorTip also sets it back to 0.
     */
    var retryCount = 0

    /**
     * Errors are ignored. A prompt appears only for status 0 with at least one popup, and only the
     * first popup is used.
     */
    fun checkAppUpdate() {
        commonRequest.checkUpdate(BaseReq(), object : IHttpBizCallBack<BaseLoanResp<CheckUpdateResq>>() {
            override fun onError(error: String?, code: Int) {

            }

            override fun onSuccess(code: Int, result: BaseLoanResp<CheckUpdateResq>?) {
                if (result != null && result.status == 0) {
                    val iSize = result.content?.popupWins?.size
                    if (iSize != null && iSize > 0) {
                        val activity = StackManager.getInstance().topActivity
                        val gson = Gson()
                        // Serializing the popup to JSON and parsing it back turns the response
                        // item into a PopWinBean.
                        var popBean = gson.fromJson(gson.toJson(result.content?.popupWins!![0]), PopWinBean::class.java)
                        if (!TextUtils.isEmpty(popBean.confirmButtonTitle.jumpUrl)) {
                            // Completes the download link by appending the channel and ".apk": a
                            // jumpUrl of "dl/app_" with channel "c1" becomes "dl/app_c1.apk". An
                            // empty jumpUrl skips the popup entirely.
                            popBean.confirmButtonTitle.jumpUrl = popBean.confirmButtonTitle.jumpUrl + SystemUtil.getChannel(CreditApplication.mInstance) + ".apk"
                            // Type 1 shows the update dialog with the flag true and type 2 the
                            // upgrade dialog. Any other type shows nothing.
                            when (popBean.popupType) {
                                1 -> {
                                    CmsSystemUpdateManager.getInstance().showSystemUpdate(activity, popBean, true)
                                }
                                2 -> {
                                    CmsSystemUpdateManager.getInstance().showSystemUpgrade(activity, popBean)
                                }
                            }
                        }
                    }
                }
            }

        })
    }


    /**
     * desc:页面通知结果回调
     */
    fun notifyAuthResult(authType: String, result: Observer<Boolean>) {
        // Every path ends with result.onChanged(true). The auth type only decides which analytics
        // event is sent first, and the early returns for "8" and "17" deliver the same true value
        // as the call at the end.
        when (authType) {
            "8" -> {
                SensorsManager.trackEventWithData("Submit_data_process_v33_galrirex", SubmitDataStatusBean("身份证ocr完成", "身份信息", "花鸭借钱"))
                if ("1" == ocrFlag) {
                    result.onChanged(true)
                    return
                }
            }
            "101" -> {
                SensorsManager.trackEventWithData("Submit_data_process_v33_galrirex", SubmitDataStatusBean("基本信息填写完成", "基本信息", "花鸭借钱"))
            }
            "17" -> {
                SensorsManager.trackEventWithData("Submit_data_process_v33_galrirex", SubmitDataStatusBean("肖像认证完成", "肖像认证", "花鸭借钱"))
                if (isLivenessPassed()) {
                    result.onChanged(true)
                    return
                }
            }
        }
        result.onChanged(true)
    }


    /**
     * Asks for the front side unless ocrSide is "backToFront" or "backOnly", and passes the fixed
     * value 3 to the helper. Only the failure callback is handled; it posts the identify-fail
     * event.
     */
    private fun startFaceOcr(activity: Activity, faceParameters: String) {
        val isFront = !(ocrSide == "backToFront" || ocrSide == "backOnly")
        val beginTime = System.currentTimeMillis()
        FaceOcrHelper.getInstance().startOcr(activity, faceParameters, isFront, 3, object : IOcrResultCallBack {
            override fun onFail() {
                EventBus.getDefault().post(EventBusParams("key_identify_fail", ""))

            }

        })
    }

    private fun startFrontOcr(activity: Activity) {

    }

    /**
     * For "ocr", type first sets ocrSide. ocrUrl is rebuilt only when ocrFlag is "1"; otherwise
     * the earlier value is kept, and startIdentify fails if that value is empty. The rebuilt URL
     * carries authType 8, userBusinessId as userId, and fixed channel and client fields.
     */
    fun startAuth(activity: Activity) {
        if ("ocr" == bizType) {
            when (type) {
                0 -> ocrSide = "frontToBack"
                1 -> ocrSide = "backToFront"
            }
            if ("1" == ocrFlag) {
                ocrUrl = UrlUtil.appendParam(HttpUtils.appSdkParamsUrl(), "authType", "8")
                ocrUrl = UrlUtil.appendParam(ocrUrl, "userId", userBusinessId)
                ocrUrl = UrlUtil.appendParam(ocrUrl, "channelSub", "2")
                ocrUrl = UrlUtil.appendParam(ocrUrl, "clientType", "android")
                ocrUrl = UrlUtil.appendParam(ocrUrl, "clientVersion", SystemUtil.getAppInfo().versionName)
                ocrUrl = UrlUtil.appendParam(ocrUrl, "channel", "duck")
            }
            // Any code other than the fifth makes startIdentify fetch OCR parameters before it
            // starts an engine.
            startIdentify(WbConstance.getThirdCode(), activity)
        } else if ("bank" == bizType) {
            SensorsManager.trackEventWithData("Submit_data_process_v33_galrirex", SubmitDataStatusBean("去拍照银行卡", "银行卡", "花鸭借钱"))
            val path = PathUtil.getInstance().getCachePath() + "bankCard.jpg"
            // The camera is told to write into the cache file, and the returned URI is kept in
            // bankCardUri.
            bankCardUri = ActivityHelper.startCameraCapture(activity, 4, File(path))
        }
    }

    /**
     * Runs in two passes. A call with sdkParams null, or with any code other than the fifth,
     * fetches parameters from ocrUrl, stores them in sdkParams and calls itself again with the
     * fifth code. That second pass reads sdkParams.data.sdkType and starts either the face OCR
     * helper or the other engine. An empty ocrUrl, a request error, a null response, missing data
     * or an unknown sdkType each post "key_identify_fail".
     */
    fun startIdentify(type: Int, activity: Activity) {
        if (sdkParams == null || type != WbConstance.getFifthCode()) {
            if (!TextUtils.isEmpty(ocrUrl)) {
                ocrUrl = UrlUtil.appendParam(ocrUrl, "sdkTypeFront", sdkType)
                ocrRequest.fetchWbOcrParams(ocrUrl!!, object : IHttpBizCallBack<WbOcrParamsBean>() {
                    override fun onError(errorStr: String?, code: Int) {
                        EventBus.getDefault().post(EventBusParams("key_identify_fail", ""))
                    }

                    override fun onSuccess(code: Int, wbOcrParamsBean: WbOcrParamsBean?) {
                        loadingLiveData.value = false
                        if (wbOcrParamsBean != null) {
                            sdkParams = wbOcrParamsBean
                            startIdentify(WbConstance.getFifthCode(), activity)
                        } else {
                            EventBus.getDefault().post(EventBusParams("key_identify_fail", ""))
                        }

                    }
                })
            } else {
                EventBus.getDefault().post(EventBusParams("key_identify_fail", ""))
            }
        } else if (sdkParams!!.data != null) {
            SensorsManager.trackEventWithData("Submit_data_process_v33_galrirex", SubmitDataStatusBean("OCR_Open_" + sdkParams!!.data!!.sdkType, "身份信息", "花鸭借钱"))

            // sdkType is compared with the names WbConstance supplies; a value matching neither
            // name falls to the failure branch.
            when (sdkParams!!.data!!.sdkType) {
                WbConstance.getFaceOcrName() -> {
                    val faceParameters = sdkParams!!.data!!.faceParameters
                    startFaceOcr(activity, faceParameters)
                }
                WbConstance.getWebankName() -> {
                    startFrontOcr(activity)
                }
                else -> {
                    EventBus.getDefault().post(EventBusParams("key_identify_fail", ""))
                }
            }
        } else {
            EventBus.getDefault().post(EventBusParams("key_identify_fail", ""))
        }
    }

    var userGid: String = ""
    /**
     * Makes no request unless both the stored user id and the token are non-empty. On status
     * "0000" with a non-empty hasCardPowerAuthInfo list, the first entry's userGid is kept here.
     * It is also persisted under "smileUserGid", but only when isThird is false and the value is
     * non-empty. Errors leave userGid unchanged.
     */
    fun fetchUserGid(isThird: Boolean) {
        var userId = AccountHelper.getUserId();
        var userToken = AccountHelper.getUserToken();
        if (!TextUtils.isEmpty(userId) && !TextUtils.isEmpty(userToken)) {
            var start = System.currentTimeMillis()
            creditRequest.getUserGid(object : IHttpBizCallBack<GetUserGidResp>() {
                override fun onError(errorStr: String?, errorcode: Int) {
                }

                override fun onSuccess(code: Int, resp: GetUserGidResp?) {
                    // The event text carries the request latency in milliseconds, measured from
                    // just before the call.
                    SensorsManager.trackEventWithData("Submit_data_process_v33_galrirex", SubmitDataStatusBean("调用rudder接口耗时 " + (System.currentTimeMillis() - start), "", "花鸭借钱"))

                    if (resp != null && "0000" == resp.status && resp.hasCardPowerAuthInfo.size > 0) {
                        userGid = resp.hasCardPowerAuthInfo.get(0).userGid

                        if (isThird == false && StringUtil.isNotEmpty(userGid)) {
                            SharedManager.putString("smileUserGid", userGid)
                        }

                    }
                }
            })
        }
    }

    /**
     * Sent as "userId" on ocrUrl and as userGid on both image-upload requests.
     */
    var userBusinessId: String? = ""
    /** What the page's identify call says: "0" none, else the kind of authentication; the other screens set it as [ocrFlag]. */
    var authenticationType: String
        get() = ocrFlag ?: "0"
        set(value) { ocrFlag = value }
    /** "1" when the page runs the new credit process. */
    var newProcess: String = "0"
    /** true: the page itself reports the liveness status, no setstatus request is made. */
    var unRequestSetStatus: Boolean = false
    /**
     * Handed to the OCR page under the key "photoAlbumType".
     */
    var photoAlbumType: String = "0"
    /**
     * Filled by requestAuth from the redirect URL. If a later URL has no userId, the earlier value
     * is kept.
     */
    var userId: String? = ""
    /**
     * Opens the OCR page on the top activity and passes userGid as "userId". userGid stays empty
     * until fetchUserGid succeeds, and the page receives whatever value it holds at that moment.
     */
    fun openIdCardOcr() {
        SensorsManager.trackIconClick("点击身份信息", "提交资料")
        SensorsManager.trackEventWithData("Call_oauth_item_galrirex",
                CallOauthItemBean("身份信息", "旷视", "花鸭借钱"))

        SensorsManager.trackEventWithData("Submit_data_process_v33_galrirex", SubmitDataStatusBean("去完成身份认证", "身份证OCR", "花鸭借钱"))

        var bundle = Bundle()
        bundle.putString("userId", userGid)
        bundle.putString("userBusinessId", userBusinessId)
        bundle.putString("photoAlbumType", photoAlbumType)
        RouterUtils.navigate(StackManager.getInstance().topActivity, "/app/page_ocr", bundle)

        SensorsManager.trackEventWithData("Submit_data_process_v33_galrirex", SubmitDataStatusBean("去身份认证界面 " + ocrFlag, "身份证OCR", "花鸭借钱"))

    }


    /**
     *
     * 打开肖像认证页面
     */
    fun openLivenessPage() {
        // As with the OCR page, only userGid is passed, under the key "userId".
        var bundle = Bundle()
        bundle.putString("userId", userGid)
        RouterUtils.navigate(StackManager.getInstance().topActivity, "/app/page_liveness_prepare", bundle)
        SensorsManager.trackEventWithData("Submit_data_process_v33_galrirex", SubmitDataStatusBean("去肖像认证界面", "肖像认证", "花鸭借钱"))
    }

    /**
     *
     * 请求userid或smile token
     */
    interface BusnessCallBack {
        /**
         * url is the redirect URL from the response, and userId is the value parsed from its
         * query.
         */
        fun onSuccess(userId: String, tokenId: String, url: String)
        fun onFail()
    }

    /**
     * Prefers the account's smile userGid and falls back to this model's userGid when that is
     * empty. The callback URLs are sent empty and the channel fields fixed. A request error calls
     * onFail. A status-0 response calls onSuccess only when userId and token are both non-empty,
     * and onFail otherwise.
     */
    private fun requestAuth(authType: Int, callBack: BusnessCallBack) {
        SensorsManager.trackEventWithData("Submit_data_process_v33_galrirex", SubmitDataStatusBean("开始请求网络", "", "花鸭借钱"))

        val param = GetSmileUserIdReq()
        param.authType = authType
        // "2".toInt() is simply the integer 2.
        param.channelSub = "2".toInt()
        param.channel = "duck"
        param.userGid = if (TextUtils.isEmpty(AccountHelper.getSmileUserGid())) userGid else AccountHelper.getSmileUserGid()
        param.channelSubSpread = AccountHelper.geSubChannelCode().toString()
        param.clientType = "android"
        param.channelPackage = AccountHelper.geSubChannelCode().toString()
        param.failUrl = ""
        param.successUrl = ""
        param.backendUrl = ""
        param.clientVersion = SystemUtil.getAppInfo().versionName
        var start = System.currentTimeMillis()

        creditRequest.getSmileUserId(param, object : IHttpBizCallBack<BaseLoanResp<GetUserIdResp>>() {
            override fun onError(errorStr: String?, errorcode: Int) {
                callBack.onFail()
            }

            override fun onSuccess(code: Int, resp: BaseLoanResp<GetUserIdResp>?) {
                SensorsManager.trackEventWithData("Submit_data_process_v33_galrirex", SubmitDataStatusBean("请求接口返回 " + (System.currentTimeMillis() - start), "", "花鸭借钱"))

                if (resp != null && resp.status == 0) {
                    var redirectUrl: String? = resp.content?.redirectUrl
                    var token = resp.content?.token
                    // takeIf turns a missing "userId" (index -1) into null, so userIdString and
                    // andIndex stay null and userId is not reassigned.
                    var userIdIndex = redirectUrl?.indexOf("userId")?.takeIf { it >= 0 }
                    var userIdString: String? = userIdIndex?.let { redirectUrl?.substring(it) }
                    var andIndex = userIdString?.indexOf("&")
                    if (userIdString != null) {
                        // The fixed 7 skips the seven characters of "userId=". Example: a URL
                        // ending "?a=1&userId=abc&b=2" gives userIdString "userId=abc&b=2",
                        // andIndex 10 and userId "abc". Without a later "&" the value runs to the
                        // end of the string. andIndex is non-null here because userIdString is.
                        userId = userIdString.substring(7, if (andIndex!! < 0) userIdString.length else andIndex)
                    }
                    if (!TextUtils.isEmpty(userId) && !TextUtils.isEmpty(token)) {
                        SensorsManager.trackEventWithData("Submit_data_process_v33_galrirex", SubmitDataStatusBean("接口请求回调 " + (System.currentTimeMillis() - start), "", "花鸭借钱"))

                        if (redirectUrl != null) {
                            callBack.onSuccess(userId.toString(), token.toString(), redirectUrl)
                        }
                    } else {
                        callBack.onFail()
                    }
                }
            }
        })
    }


    /**
     * type is only carried to the next poll. On code "1000", a processStep of "done" reports
     * success and, when ocrData is present, hands the recognized fields to onOcrFinished with null
     * photo paths, so no upload follows. Any other step polls again. Codes other than "1000" fail
     * with the server message or the default text.
     */
    fun queryOcrResult(userId: String, taskId: String, type: String) {
        retryCount++
        if (retryCount > 5) {
            showErrorTip(ResourceUtil.getString(R.string.auth_upload_photo_failed), false)
            return
        }

        var url = HttpUtils.queryOcrForSfzzpUrl() + "?taskId=" + taskId
        ocrRequest.fetchOcrResult(url, object : IHttpBizCallBack<OcrResultData>() {
            override fun onError(errorStr: String?, code: Int) {
                showErrorTip(ResourceUtil.getString(R.string.auth_upload_photo_failed), false)
            }

            override fun onSuccess(code: Int, resultData: OcrResultData?) {
                if (resultData == null) {
                    showErrorTip(ResourceUtil.getString(R.string.auth_upload_photo_failed), false)
                } else {
                    if ("1000" == resultData.code) {
                        if ("done" == resultData.processStep) {
                            showErrorTip("", true)

                            if (resultData.ocrData != null) {

                                onOcrFinished(userId, null, null, resultData.ocrData?.name, resultData.ocrData?.idcard, resultData.ocrData?.authority, resultData.ocrData?.period, resultData.ocrData?.address, resultData.ocrData?.sex, resultData.ocrData?.nation, resultData.ocrData?.birth)

                            }


                        } else {
                            var time = System.currentTimeMillis().toString()

                            PPLogUtil.log("lunxun==", time)
                            // Polls again on the work thread after 3000 ms. Each retry passes the
                            // retryCount check at the top first.
                            ThreadManager.postDelayed(ThreadManager.WORK_THREAD_TYPE, {
                                queryOcrResult(userId, taskId, type)
                            }, 3000)
                        }
                    } else {
                        if (!TextUtils.isEmpty(resultData.msg)) {
                            showErrorTip(resultData.msg!!, false)
                        } else {
                            showErrorTip(ResourceUtil.getString(R.string.auth_upload_photo_failed), false)
                        }
                    }
                }
            }
        })
    }

    /**
     * Same loop as queryOcrResult against the bank-card status URL. Code "1000" with status 1
     * posts "key_identify_finish" carrying bankCard and bankName. Other statuses poll again after
     * 3 s, and an error, a null body or any other code fails.
     */
    fun queryBankCardResult(userId: String, taskId: String) {
        retryCount++
        if (retryCount > 5) {
            showErrorTip(ResourceUtil.getString(R.string.auth_upload_photo_failed), false)
            return
        }
        SensorsManager.trackEventWithData("Submit_data_process_v33_galrirex", SubmitDataStatusBean("查询银行卡", "银行卡", "花鸭借钱"))

        var url = HttpUtils.ocrStatusUrl() + "?taskId=" + taskId
        ocrRequest.fetchBankOcrResult(url, object : IHttpBizCallBack<OcrBankResultData>() {
            override fun onError(errorStr: String?, code: Int) {
                showErrorTip(ResourceUtil.getString(R.string.auth_upload_photo_failed), false)
            }

            override fun onSuccess(code: Int, resultData: OcrBankResultData?) {
                if (resultData == null) {
                    showErrorTip(ResourceUtil.getString(R.string.auth_upload_photo_failed), false)
                } else {
                    if ("1000" == resultData.code) {
                        if (1 == resultData.status) {
                            showErrorTip("", true)

                            var params = WebCallBackParams()
                            params.bankCard = resultData.bankCard
                            params.bankName = resultData.bankName
                            SensorsManager.trackEventWithData("Submit_data_process_v33_galrirex", SubmitDataStatusBean("银行卡查询成功", "银行卡", "花鸭借钱"))

                            EventBus.getDefault().post(EventBusParams("key_identify_finish", params))
                        } else {
                            var time = System.currentTimeMillis().toString()

                            PPLogUtil.log("lunxun==", time)
                            ThreadManager.postDelayed(ThreadManager.WORK_THREAD_TYPE, {
                                queryBankCardResult(userId, taskId)
                            }, 3000)
                        }
                    } else {
                        if (!TextUtils.isEmpty(resultData.msg)) {
                            showErrorTip(resultData.msg!!, false)
                        } else {
                            showErrorTip(ResourceUtil.getString(R.string.auth_upload_photo_failed), false)
                        }
                    }
                }
            }
        })
    }

    /**
     * Posts the finish event with only name and idCard before any upload starts, so the uploads
     * cannot change that event. Each upload is skipped when its path is empty, so the null paths
     * passed by queryOcrResult upload nothing.
     */
    fun onOcrFinished(userId: String, takePhotoPath: String? = "", path: String? = "", name: String? = "", idCard: String? = "", reserve1: String? = "", reserve9: String? = "", reserve8: String? = "", reserve4: String? = "", reserve7: String? = "", reserve6: String? = "") {
        var params = WebCallBackParams()
        params.name = name
        params.idCard = idCard

        SensorsManager.trackEventWithData("Submit_data_process_v33_galrirex", SubmitDataStatusBean("ocr查询完成", "身份认证", "花鸭借钱"))

        EventBus.getDefault().post(EventBusParams("key_identify_finish", params))
        var photoFirst = PhotoParams()

        if (!TextUtils.isEmpty(takePhotoPath)) {
            photoFirst.photoPath = takePhotoPath
            photoFirst.photoType = PhotoParams.AUTH_PHOTO_FIRST
        }

        var photoSecond = PhotoParams()

        if (!TextUtils.isEmpty(path)) {
            photoSecond.photoPath = path
            photoSecond.photoType = PhotoParams.AUTH_PHOTO_SECOND
        }

        // Posts two blocks to the main thread: the first uploads the front photo and the second
        // the back.
        ThreadManager.post(ThreadManager.MAIN_THREAD_TYPE, {
            if (!TextUtils.isEmpty(takePhotoPath)) {
                SensorsManager.trackEventWithData("Submit_data_process_v33_galrirex", SubmitDataStatusBean("开始上传正面", "身份信息", "花鸭借钱"))

                doUploadPhoto(photoFirst)
            }
        }, {
            if (!TextUtils.isEmpty(path)) {
                SensorsManager.trackEventWithData("Submit_data_process_v33_galrirex", SubmitDataStatusBean("开始上传反面", "身份信息", "花鸭借钱"))

                doUploadPhoto(photoSecond)
            }
        })
    }

    /**
     * Both outcomes reset retryCount on the main thread, and only a failure posts
     * "key_identify_fail". Success posts nothing here, because the callers post the finish event
     * themselves.
     */
    fun showErrorTip(tip: String, isSucc: Boolean) {
        ThreadManager.post(ThreadManager.MAIN_THREAD_TYPE, {
            retryCount = 0
            if (!isSucc) {
                EventBus.getDefault().post(EventBusParams("key_identify_fail", ""))
            }
        })
    }


    /**
     * Encodes with Base64.DEFAULT, so the text contains line breaks. "frontToBack" and "frontOnly"
     * put the image in the front slot, while "backToFront" and "backOnly" put it in the back slot.
     * An unknown type sends both slots empty. On code "1000" the method resets retryCount, logs
     * OCR_Img_0 for front or OCR_Img_1 for back, and starts polling with the returned taskId,
     * which must be non-null there.
     */
    fun uploadOcrImage(image: ByteArray, userId: String, token: String, type: String) {
        var steIn = Base64.encodeToString(image, Base64.DEFAULT)
        var sdkTypeStr = ""
        var frontOnly: String = ""
        var backOnly: String = ""
        when (type) {
            "backToFront" -> {
                backOnly = steIn
            }
            "frontToBack" -> {
                frontOnly = steIn
            }
            "frontOnly" -> {
                frontOnly = steIn
            }
            "backOnly" -> {
                backOnly = steIn
            }
        }

        // sdkTypeStr stays empty when no OCR parameters have been fetched yet.
        if (sdkParams != null && sdkParams!!.data != null) {
            sdkTypeStr = sdkParams!!.data!!.sdkType
        }
        var param = ImageGetOcrReq(token, userId, "", frontOnly, "", backOnly, sdkTypeStr)
        param.userGid = userBusinessId
        SensorsManager.trackEventWithData("Submit_data_process_v33_galrirex", SubmitDataStatusBean("开始上传", "身份认证", "花鸭借钱"))

        ocrRequest.fetchImageOcr(param, object : IHttpBizCallBack<ImageGetOcrResp>() {
            override fun onError(errorStr: String?, code: Int) {
                showErrorTip(ResourceUtil.getString(R.string.auth_upload_photo_failed), false)
            }

            override fun onSuccess(code: Int, resp: ImageGetOcrResp?) {
                if (resp == null) {
                    showErrorTip(ResourceUtil.getString(R.string.auth_upload_photo_failed), false)
                } else {

                    if ("1000" == resp.code) {
                        retryCount = 0
                        when (type) {
                            "backToFront" -> {
                                backOnly = steIn
                                SensorsManager.trackEventWithData("Submit_data_process_v33_galrirex", SubmitDataStatusBean("OCR_Img_1", "身份信息", "花鸭借钱"))
                            }
                            "frontToBack"->{
                                frontOnly = steIn
                                SensorsManager.trackEventWithData("Submit_data_process_v33_galrirex", SubmitDataStatusBean("OCR_Img_0", "身份信息", "花鸭借钱"))
                            }
                            "frontOnly" -> {
                                frontOnly = steIn
                                SensorsManager.trackEventWithData("Submit_data_process_v33_galrirex", SubmitDataStatusBean("OCR_Img_0", "身份信息", "花鸭借钱"))
                            }
                            "backOnly" -> {
                                backOnly = steIn
                                SensorsManager.trackEventWithData("Submit_data_process_v33_galrirex", SubmitDataStatusBean("OCR_Img_1", "身份信息", "花鸭借钱"))
                            }
                        }

                        queryOcrResult(userId, resp.taskId!!, type)
                    } else {
                        showErrorTip(ResourceUtil.getString(R.string.auth_upload_photo_failed), false)
                    }
                }
            }
        })
    }

    /**
     * Bank-card variant: it sends one Base64 image with userBusinessId as userGid. A "1000"
     * response resets retryCount and starts queryBankCardResult with the returned taskId, which
     * must be non-null.
     */
    fun uploadBankCardImage(image: ByteArray, userId: String, token: String) {
        var steIn = Base64.encodeToString(image, Base64.DEFAULT)
        var param = ImageGetOcrByBanReq(
                token,
                userId,
                steIn
        )
        param.userGid = userBusinessId
        SensorsManager.trackEventWithData("Submit_data_process_v33_galrirex", SubmitDataStatusBean("开始上传银行卡", "银行卡", "花鸭借钱"))

        ocrRequest.fetchImageOcrByBank(param, object : IHttpBizCallBack<ImageGetOcrResp>() {
            override fun onError(errorStr: String?, code: Int) {
                showErrorTip(ResourceUtil.getString(R.string.auth_upload_photo_failed), false)
            }

            override fun onSuccess(code: Int, resp: ImageGetOcrResp?) {
                if (resp == null) {
                    showErrorTip(ResourceUtil.getString(R.string.auth_upload_photo_failed), false)
                } else {

                    if ("1000" == resp.code) {
                        retryCount = 0
                        queryBankCardResult(userId, resp.taskId!!)
                    } else {
                        showErrorTip(ResourceUtil.getString(R.string.auth_upload_photo_failed), false)
                    }
                }
            }
        })
    }


    /**
     * Returns at once for null params or an empty path. The photo type's string form is sent as
     * the token, and the upload URL gets the user parameters appended. The per-side event is sent
     * on every completion. A failed upload also sends an event with the type and message, plus an
     * auth-result event with "0".
     */
    private fun doUploadPhoto(params: PhotoParams?) {
        if (StringUtil.isEmpty(params?.photoPath)) {
            return
        }
        val token = params?.photoType.toString()
        var file = File(params?.photoPath!!)
        var uploadParam = HttpUtils.fileUploadUrl()
        uploadParam = UrlUtil.appendUserParams(uploadParam)
        UploadManager.prepareAndUpload(token, file, uploadParam, 1, true, "", object : UploadListener {
            override fun onComplete(isSuccess: Boolean, upYunParams: UpYunParams?, msg: String) {
                if (params != null && params.photoType == PhotoParams.AUTH_PHOTO_FIRST) {
                    SensorsManager.trackEventWithData("Submit_data_process_v33_galrirex", SubmitDataStatusBean("上传正面成功", "身份信息", "花鸭借钱"))
                } else if (params != null && params.photoType == PhotoParams.AUTH_PHOTO_SECOND) {
                    SensorsManager.trackEventWithData("Submit_data_process_v33_galrirex", SubmitDataStatusBean("上传反面成功", "身份信息", "花鸭借钱"))
                }
                if (!isSuccess) {
                    SensorsManager.trackEventWithData("Submit_data_process_v33_galrirex", SubmitDataStatusBean("上传照片失败" + params?.photoType + " error " + msg, "身份信息", "花鸭借钱"))
                    SensorsManager.trackEventWithData("Oauth_result_callback_galrirex", OauthResultCallbackBean("0", "身份信息", "旷视", "花鸭借钱"))
                }
            }

            override fun onProgress(cursor: Long, total: Long) {
            }
        })
    }

    //源文件存在且复制成功时返回目标路径，否则返回源路径
    private fun copyFileIfExists(src: String = "", dest: String = ""): String {
        // Returns an empty src as is, without touching the file system. dest is returned only when
        // the source exists and the copy reports success.
        if (TextUtils.isEmpty(src)) {
            return src
        }
        if (File(src).exists() && FileUtil.copyFile(src, dest)) {
            return dest
        }
        return src
    }

    /**
     * 打开微信
     */
    fun openWeChat() {
        // Launches the app by explicit package and launcher component, using
        // FLAG_ACTIVITY_NEW_TASK from the top activity. If that component is not installed, the
        // ActivityNotFoundException is caught and a toast asks the user to install the app.
        try {
            val intent = Intent(Intent.ACTION_MAIN)
            val cmp = ComponentName(
                    "com.tencent.mm",
                    "com.tencent.mm.ui.LauncherUI")
            intent.addCategory(Intent.CATEGORY_LAUNCHER)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.component = cmp
            StackManager.getInstance().topActivity.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            ToastUtil.showText(StackManager.getInstance().getTopActivity(), "检查到您手机没有安装微信，请安装后使用该功能")
        }
    }

}
