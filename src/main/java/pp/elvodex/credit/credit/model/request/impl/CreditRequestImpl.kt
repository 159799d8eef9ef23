/*
 * Implements ICreditRequest by forwarding every call to one IHttpManager taken from the
 * HttpmanagerImpl singleton. Bean-based calls go through httpManager.request with a URL from
 * HttpUtils, the request, a class and, for enveloped responses, a TypeToken type. requestUserAuth
 * and getUserGid instead build a query-string URL from account data and fixed values, then issue
 * getData. No method returns a result: the caller sees the outcome only through its callback.
 * evictCall is empty, so this class never cancels anything.
 */
package pp.elvodex.credit.credit.model.request.impl

import com.google.gson.reflect.TypeToken
import com.elvodex.framework.network.IHttpManager
import com.elvodex.framework.network.bean.BaseResp
import com.elvodex.middlemodule.account.AccountHelper
import com.elvodex.middlemodule.bean.BaseLoanResp
import com.elvodex.middlemodule.bean.BaseRcctResp
import com.elvodex.middlemodule.network.HttpmanagerImpl
import com.elvodex.middlemodule.network.IHttpBizCallBack
import com.elvodex.middlemodule.utils.HttpUtils
import com.elvodex.middlemodule.utils.UrlUtil
import pp.elvodex.credit.credit.model.bean.req.CheckContractStatusReq
import pp.elvodex.credit.credit.model.bean.req.GetCacheInfoReq
import pp.elvodex.credit.credit.model.bean.req.GetCreditResultReq
import pp.elvodex.credit.credit.model.bean.req.GetOldUserInfoReq
import pp.elvodex.credit.credit.model.bean.req.GetSdkInfoReq
import pp.elvodex.credit.credit.model.bean.req.QueryResultReq
import pp.elvodex.credit.credit.model.bean.req.SubmitInfoReq
import pp.elvodex.credit.credit.model.bean.req.UpdateContractStatusReq
import pp.elvodex.credit.credit.model.bean.resp.CheckContractStatusResp
import pp.elvodex.credit.credit.model.bean.resp.GetAuthResultResp
import pp.elvodex.credit.credit.model.bean.resp.GetCacheResultResp
import pp.elvodex.credit.credit.model.bean.resp.GetOldUserInfoResp
import pp.elvodex.credit.credit.model.bean.resp.GetSdkInfoResp
import pp.elvodex.credit.credit.model.bean.resp.GetUserGidResp
import pp.elvodex.credit.credit.model.bean.resp.QueryResultResp
import pp.elvodex.credit.credit.model.bean.resp.SubmitInfoResp
import pp.elvodex.credit.credit.model.request.ICreditRequest
import pp.elvodex.credit.liveness.model.bean.GetSmileUserIdReq
import pp.elvodex.credit.liveness.model.bean.GetUserIdResp

/**
 * 授信SDK相关Http事件处理统一接口的实现
 */
class CreditRequestImpl : ICreditRequest {
    /**
     * Fetched once per instance and also returned by getHttpManager, so every call made through
     * this object uses the same manager.
     */
    private val httpManager: IHttpManager = HttpmanagerImpl.getInstance().getManager()

    override fun getHttpManager(): IHttpManager = httpManager



    override fun getSdkInfo(request: GetSdkInfoReq,
                            callback: IHttpBizCallBack<BaseRcctResp<GetSdkInfoResp>>) {
        // The anonymous TypeToken subclass keeps the full generic envelope type at runtime, which
        // a class literal loses to erasure. request receives both the inner payload class and this
        // full type.
        val typeToken = object : TypeToken<BaseRcctResp<GetSdkInfoResp>>() {}
        httpManager.request(HttpUtils.shuntSdkInfoUrl(),
                request, GetSdkInfoResp::class.java, typeToken.type, callback)

    }



    /**
     *
     * 获取缓存信息
     *
     * @param request 请求信息
     * @param callback 接口回调回来通知上层UI
     */
    override fun getCacheInfo(request: GetCacheInfoReq,
                              callback: IHttpBizCallBack<BaseRcctResp<GetCacheResultResp>>) {
        val typeToken = object : TypeToken<BaseRcctResp<GetCacheResultResp>>() {}
        // Follows the getSdkInfo pattern, passing the payload class together with the full
        // envelope type, but posts to the cache info URL.
        httpManager.request(HttpUtils.cacheInfoUrl(),
                request, GetCacheResultResp::class.java, typeToken.type, callback)
    }

    override fun getSmileUserId(request: GetSmileUserIdReq,
                              callback: IHttpBizCallBack<BaseLoanResp<GetUserIdResp>>) {
        val typeToken = object : TypeToken<BaseLoanResp<GetUserIdResp>>() {}
        // This call posts to creditNoticeUrl, and its envelope is BaseLoanResp rather than
        // BaseRcctResp.
        httpManager.request(HttpUtils.creditNoticeUrl(),
                request, GetUserIdResp::class.java, typeToken.type, callback)
    }
    /**
     *
     * 获取认证结果
     *
     * @param request 请求信息
     * @param callback 接口回调回来通知上层UI
     */
    override fun getCreditResult(request: GetCreditResultReq, callback: IHttpBizCallBack<GetAuthResultResp>) {
        // There is no TypeToken here: the four-argument request overload gets only
        // GetAuthResultResp, which already matches the callback's type.
        httpManager.request(HttpUtils.userTransInfoUrl(), request, GetAuthResultResp::class.java, callback)
    }

    /**
     * 提交用户信息
     * @param request 提交信息Request
     * @param callback 回调
     */
    override fun submitInfo(request: SubmitInfoReq, callback: IHttpBizCallBack<BaseRcctResp<SubmitInfoResp>>) {
        val typeToken = object : TypeToken<BaseRcctResp<SubmitInfoResp>>() {}
        // The payload class and the BaseRcctResp envelope type are passed together, as in the
        // other enveloped calls.
        httpManager.request(HttpUtils.submitCreditInfoUrl(),
                request, SubmitInfoResp::class.java, typeToken.type, callback)
    }

    override fun getOldUserInfo(request: GetOldUserInfoReq, callback: IHttpBizCallBack<BaseLoanResp<GetOldUserInfoResp>>) {
        val url = HttpUtils.oldUserInfoUrl()
        val typeToken = object : TypeToken<BaseLoanResp<GetOldUserInfoResp>>() {}
        // Unlike the other request calls, the class argument here is the envelope class, taken from
        // a fresh BaseLoanResp instance.
        httpManager.request(url, request, BaseLoanResp<GetOldUserInfoResp>()::class.java, typeToken.type, callback)
    }

    override fun updateContractStatus(request: UpdateContractStatusReq, callback: IHttpBizCallBack<BaseResp>) {

        // BaseResp is both the parse class and the callback type, and it is not generic here, so
        // no TypeToken is needed.
        httpManager.request(HttpUtils.contractConfirmUrl(), request, BaseResp::class.java, callback)

    }

    override fun queryCreditResult(request: QueryResultReq, callback: IHttpBizCallBack<BaseRcctResp<QueryResultResp>>) {
        val typeToken = object : TypeToken<BaseRcctResp<QueryResultResp>>() {}
        // The result is read as QueryResultResp inside a BaseRcctResp envelope, which matches the
        // callback's generic type.
        httpManager.request(HttpUtils.creditResultUrl(),
                request, QueryResultResp::class.java, typeToken.type, callback)
    }

    override fun requestUserAuth(authType: String, userGid: String, callback: IHttpBizCallBack<BaseResp>) {
        // Strings are immutable, so each appendParam result must be reassigned to url; dropping an
        // assignment would silently lose that parameter. u and t come from AccountHelper's user id
        // and token.
        var url: String = UrlUtil.appendParam(HttpUtils.setStatusUrl(), "u", AccountHelper.getUserId())
        url = UrlUtil.appendParam(url, "t", AccountHelper.getUserToken())
        url = UrlUtil.appendParam(url, "c", "2")
        url = UrlUtil.appendParam(url, "b", "2")
        // Both ch and channelSubSpread carry the same sub-channel code, turned into text with
        // toString.
        url = UrlUtil.appendParam(url, "ch", AccountHelper.geSubChannelCode().toString())
        url = UrlUtil.appendParam(url, "channel", "duck")
        url = UrlUtil.appendParam(url, "channelSubSpread", AccountHelper.geSubChannelCode().toString())
        url = UrlUtil.appendParam(url, "channelSub", "2")
        // authType and userGid go into the URL exactly as the caller passed them.
        url = UrlUtil.appendParam(url, "authType", authType)
        url = UrlUtil.appendParam(url, "userGid", userGid)
        url = UrlUtil.appendParam(url, "clientType", "android")
        // Sends a GET through getData, with all data in the query string and no request body. The
        // last flag is true here but false in getUserGid.
        httpManager.getData(url, BaseResp::class.java, callback, true)
    }

    override fun checkContractStatus(request: CheckContractStatusReq, callback: IHttpBizCallBack<CheckContractStatusResp>) {
        httpManager.request(HttpUtils.contractQueryUrl(), request, CheckContractStatusResp::class.java, callback)
    }

    override fun getUserGid(callback: IHttpBizCallBack<GetUserGidResp>) {
        // appendUserParams adds the account parameters first. The channel, channelSubSpread and
        // channelSub values that follow match the ones requestUserAuth appends.
        var url = UrlUtil.appendUserParams(HttpUtils.rudderUrl())
        url = UrlUtil.appendParam(url, "channel", "duck")
        url = UrlUtil.appendParam(url, "channelSubSpread", AccountHelper.geSubChannelCode().toString())
        url = UrlUtil.appendParam(url, "channelSub", "2")
        // Same getData path as requestUserAuth, but the last flag is false and the response parses
        // straight into GetUserGidResp.
        httpManager.getData(url, GetUserGidResp::class.java, callback, false)
    }

    /**
     * Empty override: this class keeps no record of its calls, so there is nothing to evict.
     */
    override fun evictCall(urlKey: String?) {}

}
