/*
 * Backs a real-name bank card binding screen. It holds the four form fields as LiveData and
 * enables submit once their trimmed lengths fit. On submit it runs a chain of requests through
 * IPreCreditRequest: a card lookup, a bind that uses the lookup's bank name and card type, then
 * status polls on pollHandler. A poll ends in a final status or hits the poll limit; on success or
 * at the limit it opens the phone-verify route and finishes PreCreditActivity. Failures go to
 * errorMessage, while fetchTencentSdkInfo reports separately through webankSuccess and faceResult.
 */
package pp.elvodex.credit.credit.viewmodel

import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import com.alibaba.android.arouter.facade.Postcard
import com.elvodex.framework.utils.DoubleClickUtil
import com.elvodex.framework.utils.StringUtil
import com.elvodex.middlemodule.base.BaseViewModel
import com.elvodex.middlemodule.bean.BaseLoanResp
import com.elvodex.middlemodule.network.IHttpBizCallBack
import com.elvodex.middlemodule.router.RouteCallBack
import com.elvodex.middlemodule.router.RouterUtils
import com.elvodex.middlemodule.sensorsdata.SensorsManager
import com.elvodex.middlemodule.sensorsdata.bean.OcrDispatchBean
import com.elvodex.middlemodule.utils.StackManager
import pp.elvodex.credit.CreditApplication
import pp.elvodex.credit.bankcard.model.bean.req.GetBankCardInfoReq
import pp.elvodex.credit.bankcard.model.bean.req.GetBankCardStatusReq
import pp.elvodex.credit.bankcard.model.bean.resp.AddBankCardResp
import pp.elvodex.credit.bankcard.model.bean.resp.GetBankCardInfoResp
import pp.elvodex.credit.bankcard.model.bean.resp.GetBankCardStatusResp
import pp.elvodex.credit.credit.model.bean.req.BindBankCardReq
import pp.elvodex.credit.credit.model.bean.resp.TencentSdkInfo
import pp.elvodex.credit.credit.model.request.IPreCreditRequest
import pp.elvodex.credit.credit.model.request.impl.PreCreditRequestImpl
import pp.elvodex.credit.credit.view.PreCreditActivity

class PreCreditViewModel : BaseViewModel(CreditApplication.mInstance) {
    /**
     * 姓名
     */
    var name: MutableLiveData<String> = MutableLiveData()
    /**
     *身份证号
     */
    var idCardNumber: MutableLiveData<String> = MutableLiveData()
    /**
     * 银行卡号
     */
    var bankCardNumber: MutableLiveData<String> = MutableLiveData()
    /**
     * 手机号码
     */
    var phoneNumber: MutableLiveData<String> = MutableLiveData()
    /**
     * 是否可以提交
     */
    var submitEnabled: MutableLiveData<Boolean> = MutableLiveData()

    /**
     * Receives the server message or a fixed failure text from whichever step of the lookup, bind
     * and poll chain fails.
     */
    val errorMessage = MutableLiveData<String>()
    val toastMessage = MutableLiveData<String>()
    val hintMessage = MutableLiveData<String>()
    val statusText = MutableLiveData<String>()

    /**
     * Set true when the card lookup starts and left true across the bind and the polls, so the
     * spinner covers the whole chain until a branch clears it.
     */
    val loading = MutableLiveData<Boolean>()
    /**
     * Both flags are only ever set to true. They signal that fetchTencentSdkInfo finished without
     * taking the webank branch: webankSuccess for the id-card call and faceResult for the
     * bank-card call.
     */
    val webankSuccess = MutableLiveData<Boolean>()
    val faceResult = MutableLiveData<Boolean>()

    private val request: IPreCreditRequest = PreCreditRequestImpl()
    /**
     * bankName and cardType are copied from a successful card lookup and sent with the bind
     * request.
     */
    private var bankName = ""
    private var cardType = 0

    /**
     * Incremented at the start of every pollBindStatus call and compared with maxPollCount once a
     * reply reports status 0.
     */
    private var retryCount = 0
    private val maxPollCount = 3
    private val pollIntervalMs = 3000L
    private val pollMessageWhat = 0x1003
    /**
     * Gid returned by the bind. It is sent with every status query and passed to the phone-verify
     * page as "operatorBankcardGid".
     */
    private var operatorBankcardGid = ""

    /**
     * These accessors let the screen read or preset the lookup values. bindBankCard sends whatever
     * is stored here at call time.
     */
    fun getBankName() = bankName
    fun getCardType() = cardType
    fun setBankName(value: String) { bankName = value }
    fun setCardType(value: Int) { cardType = value }

    /**
     * Empty strings give the `!!` reads in bindBankCard and the trims in updateSubmitEnabled
     * non-null starting values. Submit starts disabled.
     */
    init {
        name.value = ""
        idCardNumber.value = ""
        bankCardNumber.value = ""
        phoneNumber.value = ""
        submitEnabled.value = false
    }

    /**
     * Loads the SDK info and routes on isWebank. True reports through webankSuccess (id-card OCR
     * tracking), false through faceResult (bank-card OCR tracking). The loading flag wraps only
     * this request.
     */
    fun fetchTencentSdkInfo(isWebank: Boolean) {
        loading.value = true
        request.getPreCreditSdkInfo(object : IHttpBizCallBack<TencentSdkInfo>() {
            override fun onSuccess(code: Int, bean: TencentSdkInfo?) {
                loading.value = false
                // Only a non-null reply whose code equals "0000" reaches the sdkType check. Any
                // other reply is handled like a network error, which raises the flag for the
                // current mode.
                if (bean != null && "0000" == bean.code) {
                    if (isWebank) {
                        // When sdkType is "webank", only tracking events are sent and no LiveData
                        // changes; any other type raises the flag.
                        if (bean.data.sdkType == "webank") {
                            trackIdCardOcr(bean.data.orderNo, bean.data.webankAppId, bean.data.nonce, bean.data.userId, bean.data.nonceTypeSign)
                        } else {
                            webankSuccess.value = true
                        }
                    } else {
                        if (bean.data.sdkType == "webank") {
                            trackBankCardOcr(bean.data.orderNo, bean.data.webankAppId, bean.data.nonce, bean.data.userId, bean.data.nonceTypeSign)
                        } else {
                            faceResult.value = true
                        }
                    }
                } else {
                    if (isWebank) webankSuccess.value = true else faceResult.value = true
                }
            }

            override fun onError(errorStr: String?, code: Int) {
                loading.value = false
                if (isWebank) webankSuccess.value = true else faceResult.value = true
            }
        })
    }

    private fun trackIdCardOcr(orderNo: String, appId: String, nonce: String, userId: String, signType: String) {
        // Sends the OCR dispatch event with fixed labels, then logs the process key through
        // SensorsManager.
        SensorsManager.trackEventWithData("ocr_dispatch_v33", OcrDispatchBean(
            "腾讯云",
            "实名四要素",
            "",
            "身份证OCR"
        ))
        SensorsManager.logKey("Submit_data_process_v33_galrirex")
    }

    private fun trackBankCardOcr(orderNo: String, appId: String, nonce: String, userId: String, signType: String) {
        // Same event and key as trackIdCardOcr, differing only in the second label.
        SensorsManager.trackEventWithData("ocr_dispatch_v33", OcrDispatchBean(
            "腾讯云",
            "实名四要素_银行卡OCR",
            "",
            "身份证OCR"
        ))
        SensorsManager.logKey("Submit_data_process_v33_galrirex")
    }

    /**
     * Example: name "A", an 18-character id, a 16-digit card and an 11-digit phone enable submit.
     * A 15-character id or a 10-digit phone keeps it disabled. Length is the only check on each
     * field.
     */
    fun updateSubmitEnabled() {
        val nameValue = name.value.toString()
        val idValue = idCardNumber.value.toString()
        val bankValue = bankCardNumber.value.toString()
        val phoneValue = phoneNumber.value.toString()

        val isNameValid = nameValue.trim().isNotEmpty()
        val isIdValid = idValue.trim().length == 18
        val isBankValid = bankValue.trim().length >= 16
        val isPhoneValid = phoneValue.trim().length == 11

        submitEnabled.value = isNameValid && isIdValid && isBankValid && isPhoneValid
    }

    fun onSubmitClick() {
        // The double-click guard runs before tracking, so a rapid second tap is neither tracked
        // nor submitted.
        if (!DoubleClickUtil.getInstance().canClick()) {
            return
        }
        SensorsManager.trackIconClick("提交", "实名绑卡")
        // The click is tracked even when the form is incomplete; the lookup starts only when
        // submitEnabled is exactly true.
        if (submitEnabled.value == null || submitEnabled.value != true) {
            return
        }
        queryBankCardInfo()

    }

    private fun queryBankCardInfo() {
        loading.value = true
        // The lookup sends the normalized card number, while bindBankCard later sends
        // bankCardNumber as stored.
        val formattedBankCardNumber = StringUtil.normalize(bankCardNumber.value)
        val req = GetBankCardInfoReq(formattedBankCardNumber)
        request.getBankCardInfo(req, object : IHttpBizCallBack<BaseLoanResp<GetBankCardInfoResp>>() {
            override fun onSuccess(code: Int, bean: BaseLoanResp<GetBankCardInfoResp>) {
                // A reply without content (a status other than 0) ends the loading with its message.
                val content = bean.content ?: run {
                    loading.value = false
                    errorMessage.value = bean.message
                    return
                }
                // A card is accepted when retCode is "1", canVerify is not 0 and cardType is 0 or
                // 1. Example: retCode "1", canVerify 1, cardType 2 gives the unsupported-card
                // message and no bind.
                if ("1" == content.retCode) {
                    if (content.canVerify == 0 || (content.cardType != 0 && content.cardType != 1)) {
                        loading.value = false
                        errorMessage.value = "不支持的银行卡"
                    } else {
                        // Loading stays true here because bindBankCard and the polls continue the
                        // same spinner.
                        bankName = bean.content!!.bankName
                        cardType = bean.content!!.cardType
                        bindBankCard()
                    }
                } else {
                    loading.value = false
                    errorMessage.value = content.retMsg
                }
            }

            override fun onError(errorStr: String?, code: Int) {
                loading.value = false
                errorMessage.value = errorStr
            }
        })
    }

    /**
     * Reads all four fields with `!!` and uses the stored cardType and bankName. Called after a
     * lookup these are the lookup's values; otherwise they are the defaults or whatever the
     * setters stored.
     */
    fun bindBankCard(){
        val req = BindBankCardReq(idCardNumber.value!!,bankCardNumber.value!!,phoneNumber.value!!,cardType,cardHolderName = name.value!!,bankName = bankName,authType = 1)
        request.bindBankCard(req, object : IHttpBizCallBack<BaseLoanResp<AddBankCardResp>>() {
            override fun onSuccess(code: Int, bean: BaseLoanResp<AddBankCardResp>) {
                val content = bean.content
                if (content != null && !TextUtils.isEmpty(content.operatorBankcardGid)) {
                    operatorBankcardGid = content.operatorBankcardGid
                }
                // Polling starts only when the bind response status is 0; any other status ends the
                // loading with the server's message. If the response carries no gid,
                // operatorBankcardGid keeps its earlier value.
                if (bean.status == 0) {
                    pollBindStatus()
                } else {
                    loading.value = false
                    errorMessage.value = bean.message
                }
            }

            override fun onError(errorStr: String?, code: Int) {
                // A transport error ends the chain before any poll starts.
                errorMessage.value = errorStr
                loading.value = false
            }
        })
    }

    /**
     * Each call sends one status query for operatorBankcardGid and first increments retryCount.
     * Status 0 schedules the next call through pollHandler while the count is under maxPollCount.
     * Status 1, 2, any other status and errors end the loop.
     */
    fun pollBindStatus() {
        retryCount += 1
        val req =  GetBankCardStatusReq(operatorBankcardGid)
        request.getBankCardStatus(req, object : IHttpBizCallBack<BaseLoanResp<GetBankCardStatusResp>>() {
            override fun onSuccess(code: Int, bean: BaseLoanResp<GetBankCardStatusResp>?) {
                // A missing reply or missing content stops polling; errorMessage gets the reply's
                // message, or null when there is no reply.
                if (bean == null || bean.content == null) {
                    loading.value = false
                    errorMessage.value = bean?.message
                    return
                }
                val status = bean.content!!.status
                when (status) {
                    0 -> { // 处理中
                        // Trace with maxPollCount 3: the first and second calls see counts 1 and 2
                        // and schedule another poll. The third sees 3 and navigates, so at most
                        // three queries run while the status stays 0.
                        if (retryCount < maxPollCount) {
                            pollHandler.sendEmptyMessageDelayed(pollMessageWhat, pollIntervalMs)
                        } else {
                            SensorsManager.trackIconClick("实名绑卡轮询次数超过3次，自动跳转", "实名绑卡")
                            val args = Bundle().apply {
                                putString("operatorBankcardGid", operatorBankcardGid)
                            }
                            // After the limit, the phone-verify page is still opened with the gid.
                            // Once the route arrives, onArrival finishes PreCreditActivity
                            // instances.
                            RouterUtils.navigate(
                                StackManager.getInstance().getTopActivity(),
                                "/app/page_phone_verify",
                                args,
                                null,
                                null,
                                object : RouteCallBack() {
                                    override fun onArrival(postcard: Postcard?) {
                                        StackManager.getInstance().finishActivitiesOfClass(PreCreditActivity::class.java)
                                    }
                                }
                            )
                        }
                    }
                    // Success takes the same route with the same gid and, unlike the limit branch,
                    // clears loading first.
                    1 -> { // 成功
                        SensorsManager.trackIconClick("实名绑卡轮询成功跳转", "实名绑卡")
                        loading.value = false
                        val args = Bundle().apply {
                            putString("operatorBankcardGid", operatorBankcardGid)
                        }
                        RouterUtils.navigate(
                            StackManager.getInstance().getTopActivity(),
                            "/app/page_phone_verify",
                            args,
                            null,
                            null,
                            object : RouteCallBack() {
                                override fun onArrival(postcard: Postcard?) {
                                    StackManager.getInstance().finishActivitiesOfClass(PreCreditActivity::class.java)
                                }
                            }
                        )
                    }
                    2 -> { // 失败
                        loading.value = false
                        // Status 2 shows the server's failReason; any other status gets the fixed
                        // failure text.
                        errorMessage.value = bean.content!!.failReason
                    }
                    else -> {
                        loading.value = false
                        errorMessage.value = "绑卡失败"
                    }
                }
            }

            override fun onError(errorStr: String?, code: Int) {
                loading.value = false
                errorMessage.value = errorStr
            }
        })
    }

    /**
     * Created with the no-argument Handler constructor, which binds it to the looper of the thread
     * that builds the view model. handleMessage ignores msg.what and runs the next poll for any
     * message delivered, so each delayed message sent by pollBindStatus triggers exactly one
     * further query.
     */
    var pollHandler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            pollBindStatus()
        }
    }
}
