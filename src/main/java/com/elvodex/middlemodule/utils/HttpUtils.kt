/*
 * Chooses the harbor and smile server base addresses and builds each endpoint URL by appending a
 * fixed path to one of them. While HttpConfigs.businessUrl is non-empty, getHarborServerUrl and
 * getSmileServerUrl read "harbor_url" or "smile_url" from SharedManager on every call and pass the
 * value through resolveUrl, which falls back to a default. Otherwise they lazily load and cache
 * the value persisted under harborServerUrlKey or smileServerUrlKey. Every endpoint builder calls
 * these getters each time it runs, so a changed base takes effect on the next URL built.
 * handleLoanResp turns a response status into success or failure and may send the user to login.
 */
package com.elvodex.middlemodule.utils

import android.text.TextUtils
import com.elvodex.framework.ToastUtil
import com.elvodex.framework.share.SharedManager
import com.elvodex.framework.utils.StringUtil
import com.elvodex.middlemodule.account.AccountHelper
import com.elvodex.middlemodule.bean.BaseLoanResp

object HttpUtils {
    /**
     * Keys that setHarborServerUrl and setSmileServerUrl write to. The getters read them back only
     * when businessUrl is empty.
     */
    const val harborServerUrlKey = "HaborServerUrl"
    const val smileServerUrlKey = "SmileServerUrl"
    const val behaviorUrlKey = "behaviorUrl"
    const val cmsUrlKey = "cmsUrl"

    /**
     * Only harborBaseUrl and smileBaseUrl feed URL building here. In business mode they are
     * overwritten from SharedManager whenever the getters run. The cms, behavior and data bases
     * change only through their setters.
     */
    private var harborBaseUrl = ""
    private var smileBaseUrl = ""
    private var cmsBaseUrl = ""
    private var behaviorBaseUrl = ""
    private var dataBaseUrl = ""

    private var smileServerUrl = ""
    private var harborServerUrl = ""
    /**
     * Read from SharedManager once, when the object is first used. The default applies only if
     * getString returns null. setPrivacyAgreementUrl later changes it in memory only and does not
     * persist it.
     */
    private var privacyAgreementUrl =
        SharedManager.getString("privacyAgreeUrl") ?: "https://h5.example/micro-loans/static/selfContract/privacy.html"
    private val specialPrivacyUrl =
        "https://special.example/totoroX/upload/prod/5ec491a6c3b5110bb91b3f87.html"
    private var registerAgreementUrl =
        SharedManager.getString("registerAgreeUrl")
            ?: "https://h5.example/micro-loans/static/selfContract/registe.html"
    private val specialContractUrl =
        "https://special.example/totoroX/upload/prod/5e4cf13ec0526a25d64b515d.html"

    fun resolveUrl(targetUrl: String, readyUrl: String): String {
        if (!TextUtils.isEmpty(targetUrl) && targetUrl.startsWith("http")) {
            return targetUrl
        }
        return readyUrl
    }

    fun getSpecialContractUrl() = specialContractUrl


    /**
     * Depends only on a compile-time constant, so every caller takes the same branch for a given
     * build.
     */
    fun isBusinessUrlValid() = StringUtil.isNotEmpty(HttpConfigs.businessUrl)

    fun getSpecialPrivacyUrl() = specialPrivacyUrl

    fun getSmileServerUrl(): String {
        if (isBusinessUrlValid()) {
            // A null from SharedManager keeps the previous smileBaseUrl. So setSmileBaseUrl
            // matters here only while "smile_url" is absent, and a stored non-http value still
            // ends in the default.
            smileBaseUrl =
                SharedManager.getString("smile_url") ?: smileBaseUrl
            return resolveUrl(smileBaseUrl, "https://rcc.example/")
        }
        // Non-business path: loaded once and then served from the cache until setSmileServerUrl
        // runs. An empty or missing stored value gives the default address.
        if (TextUtils.isEmpty(smileServerUrl)) {
            smileServerUrl =
                SharedManager.getString(smileServerUrlKey).orEmpty().ifEmpty {
                    "https://rcc.example/"
                }
        }
        return smileServerUrl
    }

    fun getHarborServerUrl(): String {
        if (isBusinessUrlValid()) {
            harborBaseUrl =
                SharedManager.getString("harbor_url") ?: harborBaseUrl
            // Same rule as the smile getter: a stored "harbor_url" that is missing, empty or not
            // http-prefixed yields HttpConfigs.businessUrl.
            return resolveUrl(harborBaseUrl, HttpConfigs.businessUrl)
        }
        // Cached after the first non-empty load. A stored empty string falls back to businessUrl,
        // which is empty on this path.
        if (TextUtils.isEmpty(harborServerUrl)) {
            harborServerUrl =
                SharedManager.getString(harborServerUrlKey).orEmpty().ifEmpty {
                    HttpConfigs.businessUrl
                }
        }
        return harborServerUrl
    }

    /**
     * Writes both the cache and SharedManager, so the value outlasts a restart. In business mode
     * getSmileServerUrl does not read either of them.
     */
    fun setSmileServerUrl(url: String) {
        this.smileServerUrl = url
        SharedManager.putString(smileServerUrlKey, url)
    }

    fun getSmileBaseUrl() = this.smileBaseUrl

    fun setHarborServerUrl(url: String) {
        this.harborServerUrl = url
        SharedManager.putString(harborServerUrlKey, url)
    }

    /**
     * Despite the parameter name, this sets smileBaseUrl and only in memory.
     */
    fun setSmileBaseUrl(smileServerUrl: String) {
        this.smileBaseUrl = smileServerUrl
    }

    fun getHarborBaseUrl() = harborBaseUrl

    fun setHarborBaseUrl(harborBaseUrl: String) {
        this.harborBaseUrl = harborBaseUrl
    }

    fun getCmsBaseUrl() = cmsBaseUrl

    fun setCmsBaseUrl(cmsBaseUrl: String) {
        this.cmsBaseUrl = cmsBaseUrl
    }

    fun setRegisterAgreementUrl(registerAgreementUrl: String) {
        this.registerAgreementUrl = registerAgreementUrl
    }

    fun getRegisterAgreementUrl() = registerAgreementUrl

    fun setPrivacyAgreementUrl(privacyAgreementUrl: String) {
        this.privacyAgreementUrl = privacyAgreementUrl
    }

    fun getPrivacyAgreementUrl() = privacyAgreementUrl

    fun getDataBaseUrl() = dataBaseUrl

    fun setDataBaseUrl(dataUrl: String) {
        dataBaseUrl = dataUrl
    }

    fun getBehaviorBaseUrl() = behaviorBaseUrl

    fun setBehaviorBaseUrl(behaviorUrl: String) {
        this.behaviorBaseUrl = behaviorUrl
    }

    fun cdnHealthUrl() = "http://pubstatic.b0.upaiyun.com/cdn-health.html"

    fun upgradeCheckUrl() = getHarborServerUrl() + "/harbor/upgradeCheck"

    fun shanyanUrl() = getHarborServerUrl() + "/harbor/duck/shanyan/s/v1/goToShan"

    //检测用户token
    fun tokenCheckUrl() = getHarborServerUrl() + "/harbor/login/token/check"

    //借款产品列表
    fun prodListUrl() = getHarborServerUrl() + "/harbor/index/prodlist"

    fun featureUrl() = getHarborServerUrl() + "/harbor/index/feature"

    //获取登录token
    fun loginTokenGetUrl() = getHarborServerUrl() + "/harbor/login/token/get"

    //短信登录
    fun loginBySmsCodeUrl() = getHarborServerUrl() + "/harbor/userbase/loginBySmsCode"

    //用户退出登录
    fun userAppLogoutUrl() = getHarborServerUrl() + "/harbor/userbase/userAppLogout"

    //通用文件上传
    fun fileUploadUrl() = getHarborServerUrl() + "/harbor/common/file/upload"

    //首页地址（带公共参数）
    fun indexUrl(): String {
        // Business mode uses the stored "index_url", or the leading.example default if it is
        // absent, without looking at the harbor server. Otherwise the zst page is chosen when the
        // harbor base begins with the zst address, and the zrd-debug page is chosen for any other
        // base. Common parameters are appended in both cases.
        var indexUrl = if (isBusinessUrlValid()) {
            SharedManager.getString("index_url") ?: "https://leading.example/micro-loans/"
        } else {
            // This prefix is the same text as HttpConfigs.zstzxdUrl, so a base set to that
            // constant selects the zst page.
            if (getHarborServerUrl().startsWith("https://harbor-zst.example/"))
                "https://harbor-zst.example/micro-loans/"
            else
                "https://harbor-zrd-debug.example/micro-loans/"
        }
        return UrlUtil.appendCommonParams(indexUrl)
    }

    //服务页面
    fun myServiceUrl() = "https://h5.example/micro-loans/my/service"

    //账单页面
    fun billsUrl(): String =
        if (isBusinessUrlValid()) "https://h5.example/micro-loans/bills/" else if (getHarborServerUrl().startsWith(
                "https://harbor-zst.example/"
            )
        ) "https://harbor-zst.example/micro-loans/bills/" else "https://harbor-zrd.example/micro-loans/bills/"

    //借款页面
    fun loanUrl(): String {
        // Same three-way choice as billsUrl. The non-zst fallback here is the harbor-zrd host,
        // unlike indexUrl, which uses zrd-debug.
        return if (isBusinessUrlValid()) "https://h5.example/micro-loans/loan/"
        else if (getHarborServerUrl().startsWith("https://harbor-zst.example/"))
            "https://harbor-zst.example/micro-loans/loan/"
        else "https://harbor-zrd.example/micro-loans/loan/"
    }

    //app启动自动登录
    fun appAutoLoginUrl() = getHarborServerUrl() + "/harbor/userbase/appAutoLogin"

    // 数据协议
    fun agreementsUrl() = getHarborServerUrl() + "/harbor/userbase/agreements"

    //接收推送总开关
    fun receiveSwitchUrl() = getHarborServerUrl() + "/harbor/pushReceiveService/receiveSwitch"

    //查询推送开关状态
    fun querySwitchStatusUrl() =
        getHarborServerUrl() + "/harbor/pushReceiveService/querySwitchStatus"

    /**
     * Smile-based builders follow the same pattern, using getSmileServerUrl as the prefix.
     */
    fun uploadFileUrl() = getSmileServerUrl() + "/saccharum/secret/uploadFile"

    fun homePageUrl() = getHarborServerUrl() + "/harbor/index/homePage"

    fun subCreditLineUrl() = getHarborServerUrl() + "/harbor/index/subcreditline"

    //注册验证码
    fun registerVerifyCodeUrl() = getHarborServerUrl() + "/harbor/userbase/register/verifycode"

    //获取老用户信息
    fun oldUserInfoUrl() = getHarborServerUrl() + "/harbor/userbase/getOldUserInfo"

    //用户基本信息
    fun userBaseInfoUrl() = getHarborServerUrl() + "/harbor/useraccount/baseinfo"

    //上传反馈图片
    fun adviceUploadUrl() = getHarborServerUrl() + "/harbor/advice/pic/upload"

    fun reportUrl() = getSmileServerUrl() + "/haze/report.post"

    //用户中心的基本信息
    fun mainHomeUrl() = getHarborServerUrl() + "/harbor/index/mainhome"

    fun userTransInfoUrl() = getSmileServerUrl() + "/smile/hio/v1/user/getUserTransInfoByGid"

    //用户银行卡账户列表
    fun bankCardAccountListUrl() = getHarborServerUrl() + "/harbor/bankcard/list"

    //设置授权状态
    fun setStatusUrl() = getSmileServerUrl() + "/smile/authorize/setstatus"

    fun creditNoticeUrl() = getSmileServerUrl() + "/smile/authorize/creditnotice"

    fun rudderUrl() = getSmileServerUrl() + "/smile/authorize/rudder"

    //个人信用报告授权1
    fun creditListUrl() = getSmileServerUrl() + "/rcc-data/credit/getCreditList"

    //个人信用报告授权2
    fun submitCreditInfoUrl() = getSmileServerUrl() + "/rcc-data/credit/submitInfo"

    //个人信用报告授权3
    fun creditResultUrl() = getSmileServerUrl() + "/rcc-data/credit/getCreditResult"

    //个人信用报告授权4
    fun cacheInfoUrl() = getSmileServerUrl() + "/rcc-data/credit/getCacheInfo"

    //获取授权分流结果
    fun shuntSdkInfoUrl() = getSmileServerUrl() + "/rcc-data/credit/shuntSdkInfo"

    //银行卡信息
    fun bankCardInfoUrl() = getHarborServerUrl() + "/harbor/bankcard/cardinfo"

    //删除银行卡
    fun bankCardDeleteUrl() = getHarborServerUrl() + "/harbor/bankcard/delete"

    //提交银行卡信息
    fun bankCardCommitInfoUrl() = getHarborServerUrl() + "/harbor/bankcard/commitinfo"

    //提交银行卡验证码
    fun bankCardCommitCodeUrl() = getHarborServerUrl() + "/harbor/bankcard/commitverifycode"

    //重发验证码
    fun bankCardResendCodeUrl() = getHarborServerUrl() + "/harbor/bankcard/resendverifycode"

    //新增卡流程查询状态
    fun bankCardStatusUrl() = getHarborServerUrl() + "/harbor/bankcard/status"

    //新增卡流程用户实名认证
    fun userOcrAuthUrl() = getHarborServerUrl() + "/harbor/bankcard/userOcrAuth"

    //提款发送验证码
    fun sendWithdrawVerifyCodeUrl() = getHarborServerUrl() + "/harbor/loan/sendwithdrawverifycode"

    //查询身份证照片OCR结果
    fun queryOcrForSfzzpUrl() = getSmileServerUrl() + "/saccharum/secret/queryOcrForSfzzp"

    //提交身份证照片OCR
    fun submitOcrForSfzzpUrl() = getSmileServerUrl() + "/saccharum/secret/submitOcrForSfzzp"

    //提交OCR数据
    fun submitOcrDataUrl() = getSmileServerUrl() + "/saccharum/ocr/submitOcrData"

    //获取ocr状态
    fun ocrStatusUrl() = getSmileServerUrl() + "/saccharum/ocr/getOcrStatus"

    //获取OCR数据
    fun ocrDataUrl() = getSmileServerUrl() + "/saccharum/secret/getOCRData"

    //查询提款渠道
    fun withdrawChannelUrl() = getHarborServerUrl() + "/harbor/loan/getwithdrawchannel"

    //提款重发验证码
    fun withdrawResendVerifyCodeUrl() =
        getHarborServerUrl() + "/harbor/loan/withdrawresendverifycode"

    //获取风控SDK所需参数
    fun appSdkParamsUrl() =
        getSmileServerUrl() + "/saccharum/newCredit-v1/sdk/getAppSDKParams"

    //借款基本信息
    fun loanBaseInfoUrl() = getHarborServerUrl() + "/harbor/loan/baseinfo"

    fun channelCreditUrl() = getHarborServerUrl() + "/harbor/loan/channelcredit"

    //我要借款
    fun loanDoUrl() = getHarborServerUrl() + "/harbor/loan/do"

    //借款前置审核
    fun precensorUrl() = getHarborServerUrl() + "/harbor/loan/precensor"

    //借款中心借款信息
    fun loanInfoUrl() = getHarborServerUrl() + "/harbor/loan/baseinfo"

    //借款银行卡列表
    fun loanBankCardListUrl() = getHarborServerUrl() + "/harbor/loan/bankcardlist"

    //放款流程轮询
    fun loanStatusQueryUrl() = getHarborServerUrl() + "/harbor/loan/status"

    fun tyingTrialUrl() = getHarborServerUrl() + "/harbor/tying/trial"

    //获取日历提醒项
    fun reminderItemsUrl() = getHarborServerUrl() + "/harbor/calendar/getReminderItems"

    //获取日历内容
    fun calendarContentsUrl() = getHarborServerUrl() + "/harbor/calendar/getCalanderContents"

    //更新日历提醒项
    fun updateReminderUrl() = getHarborServerUrl() + "/harbor/calendar/updateReminderItem"

    //借款状态查询
    fun loanStatusUrl() = getHarborServerUrl() + "/harbor/loan/status"

    //合同查询
    fun contractQueryUrl() = getHarborServerUrl() + "/harbor/contract/query"

    //合同确认
    fun contractConfirmUrl() = getHarborServerUrl() + "/harbor/contract/confirm"

    //查询可还账单列表
    fun repaymentBillUrl() = getHarborServerUrl() + "/harbor/repayment/bill"

    fun emptyUrl() = ""

    /**
     * Returns true only for status 0. For 100008, 100009, 17 or 7 it shows the response message
     * over the top activity, clears the access token and opens login with argument 1, then returns
     * false. Any other status returns false with no side effect.
     */
    fun <T> handleLoanResp(baseLoanResp: BaseLoanResp<T>): Boolean {
        var handleSuccess = false
        when (baseLoanResp.status) {
            100008, 100009, 17, 7 -> {
                // 提示消息，清除token并跳转登录
                ToastUtil.showText(StackManager.getInstance().topActivity, baseLoanResp.message)
                AccountHelper.clearAccessToken()
                ActivityHelper.showLoginActivity(StackManager.getInstance().topActivity, 1);
            }

            0 -> {
                handleSuccess = true
            }

        }
        return handleSuccess
    }
}
