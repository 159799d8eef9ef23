/*
 * Builds and sends the requests of the pre-credit flow through one shared HTTP manager taken from
 * the HttpmanagerImpl singleton. The SDK-info call assembles a query URL from account, channel and
 * app-version values and fetches it with getData. The three bank-card calls pass a request object
 * to that manager's request method together with a Gson TypeToken for the wrapped BaseLoanResp
 * reply. Results come back only through the supplied callbacks.
 */
package pp.elvodex.credit.credit.model.request.impl

import com.google.gson.reflect.TypeToken
import com.elvodex.framework.network.IHttpManager
import com.elvodex.framework.utils.system.SystemUtil
import com.elvodex.middlemodule.account.AccountHelper
import com.elvodex.middlemodule.bean.BaseLoanResp
import com.elvodex.middlemodule.network.HttpmanagerImpl
import com.elvodex.middlemodule.network.IHttpBizCallBack
import com.elvodex.middlemodule.utils.HttpUtils
import com.elvodex.middlemodule.utils.UrlUtil
import pp.elvodex.credit.bankcard.model.bean.req.GetBankCardInfoReq
import pp.elvodex.credit.bankcard.model.bean.req.GetBankCardStatusReq
import pp.elvodex.credit.bankcard.model.bean.resp.AddBankCardResp
import pp.elvodex.credit.bankcard.model.bean.resp.GetBankCardInfoResp
import pp.elvodex.credit.bankcard.model.bean.resp.GetBankCardStatusResp
import pp.elvodex.credit.credit.model.bean.req.BindBankCardReq
import pp.elvodex.credit.credit.model.bean.resp.TencentSdkInfo
import pp.elvodex.credit.credit.model.request.IPreCreditRequest

class PreCreditRequestImpl : IPreCreditRequest {

    /**
     * Fetched once when the instance is built; every method here and getHttpManager use this same
     * manager.
     */
    private val businessHttpManager = HttpmanagerImpl.getInstance().getManager()

    override fun getPreCreditSdkInfo(callback: IHttpBizCallBack<TencentSdkInfo>) {
        // Each appendParam call returns a new string that is assigned back to url, so parameters
        // pile up in call order: userId, channel, channelSub, channelSubSpread, clientVersion.
        var url = UrlUtil.appendParam(
            HttpUtils.appSdkParamsUrl(),
            "userId",
            AccountHelper.getUserGid()
        )
        url = UrlUtil.appendParam(url, "channel", "duck")
        url = UrlUtil.appendParam(url, "channelSub", "1")
        // The string template turns the sub-channel code into a String whatever its declared type.
        url =
            UrlUtil.appendParam(url, "channelSubSpread", "${AccountHelper.geSubChannelCode()}")
        url =
            UrlUtil.appendParam(url, "clientVersion", SystemUtil.getAppInfo().versionName)
        businessHttpManager.getData(url, TencentSdkInfo::class.java, callback, false)
    }


    override fun bindBankCard(
        request: BindBankCardReq,
        callback: IHttpBizCallBack<BaseLoanResp<AddBankCardResp>>
    ) {
        // The anonymous TypeToken subclass keeps the full generic type
        // BaseLoanResp<AddBankCardResp>, which a plain class literal loses to erasure.
        businessHttpManager.request(
            HttpUtils.bankCardCommitInfoUrl(),
            request,
            AddBankCardResp::class.java,
            object : TypeToken<BaseLoanResp<AddBankCardResp>>() {

            }.type,
            callback
        )
    }


    override fun getBankCardInfo(
        request: GetBankCardInfoReq,
        callback: IHttpBizCallBack<BaseLoanResp<GetBankCardInfoResp>>
    ) {
        // Same pattern as bindBankCard, with the TypeToken carrying
        // BaseLoanResp<GetBankCardInfoResp>.
        businessHttpManager.request(
            HttpUtils.bankCardInfoUrl(),
            request, BaseLoanResp<GetBankCardInfoResp>()::class.java, object : TypeToken<BaseLoanResp<GetBankCardInfoResp>>() {

        }.type, callback)
    }

    override fun getBankCardStatus(
        request: GetBankCardStatusReq,
        callback: IHttpBizCallBack<BaseLoanResp<GetBankCardStatusResp>>
    ) {
        businessHttpManager.request(
            HttpUtils.bankCardStatusUrl(),
            request, BaseLoanResp<GetBankCardStatusResp>()::class.java, object : TypeToken<BaseLoanResp<GetBankCardStatusResp>>() {

        }.type, callback)
    }

    override fun getHttpManager(): IHttpManager = businessHttpManager

    override fun evictCall(urlKey: String?) {
    }
}
