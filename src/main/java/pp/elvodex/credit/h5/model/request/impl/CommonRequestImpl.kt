/*
 * Implements ICommonRequest by sending every call through one IHttpManager, taken from the
 * HttpmanagerImpl singleton when the object is built. Each BaseLoanResp call follows the same
 * steps: build a TypeToken for the full response type, get the endpoint URL from HttpUtils, then
 * pass the URL, request body, raw class, generic type and callback to request. The calendar and
 * reminder reads take no caller input, so they send a fresh BaseReq. upMarket is the one
 * exception: it uses getData with a URL supplied by the caller.
 */
package pp.elvodex.credit.h5.model.request.impl

import com.google.gson.reflect.TypeToken
import com.elvodex.framework.network.IHttpManager
import com.elvodex.framework.network.bean.BaseReq
import com.elvodex.framework.network.bean.BaseResp
import com.elvodex.middlemodule.bean.BaseLoanResp
import com.elvodex.middlemodule.network.HttpmanagerImpl
import com.elvodex.middlemodule.network.IHttpBizCallBack
import com.elvodex.middlemodule.utils.HttpUtils
import pp.elvodex.credit.h5.model.bean.req.PushStatusReq
import pp.elvodex.credit.h5.model.bean.req.PushSwitchReq
import pp.elvodex.credit.h5.model.bean.req.UpdateSwitchReq
import pp.elvodex.credit.h5.model.bean.resp.CheckUpdateResq
import pp.elvodex.credit.h5.model.bean.resp.GetCalendarListResp
import pp.elvodex.credit.h5.model.bean.resp.GetReminderItemsResp
import pp.elvodex.credit.h5.model.bean.resp.PushStatusResp
import pp.elvodex.credit.h5.model.request.ICommonRequest

class CommonRequestImpl : ICommonRequest {
    /**
     * Fetched once for each instance at construction. getHttpManager returns this same object, so
     * outside callers and every method here share one manager.
     */
    private val mHttpManager: IHttpManager = HttpmanagerImpl.getInstance().getManager()
    override fun getHttpManager(): IHttpManager {
        return mHttpManager
    }

    override fun evictCall(urlKey: String?) {
    }

    override fun upMarket(url: String, callback: IHttpBizCallBack<BaseResp>) {
        // Requests the caller's url as given, through getData instead of request, and parses the
        // body as plain BaseResp.
        mHttpManager.getData(url, BaseResp::class.java, callback, true)
    }

    override fun checkUpdate(req: BaseReq, callback: IHttpBizCallBack<BaseLoanResp<CheckUpdateResq>>) {
        // The anonymous TypeToken subclass keeps the full generic type at runtime. The
        // ::class.java below yields only raw BaseLoanResp, so request is given both.
        val type = object : TypeToken<BaseLoanResp<CheckUpdateResq>>() {}
        val url = HttpUtils.upgradeCheckUrl()
        // A throwaway BaseLoanResp is created on each call only to read its class.
        mHttpManager.request(url, req, BaseLoanResp<CheckUpdateResq>()::class.java, type.type, callback)
    }

    override fun tryGetCalendarList(callback: IHttpBizCallBack<BaseLoanResp<GetCalendarListResp>>) {
        val type = object : TypeToken<BaseLoanResp<GetCalendarListResp>>() {}
        val url = HttpUtils.calendarContentsUrl()
        // A new default BaseReq is built for each call because this endpoint takes no caller
        // parameters. tryGetSwitch does the same.
        val req = BaseReq()
        mHttpManager.request(url, req, BaseLoanResp<GetCalendarListResp>()::class.java, type.type, callback)
    }

    override fun tryGetSwitch(callback: IHttpBizCallBack<BaseLoanResp<GetReminderItemsResp>>) {
        val type = object : TypeToken<BaseLoanResp<GetReminderItemsResp>>() {}
        val url = HttpUtils.reminderItemsUrl()
        val req = BaseReq()
        mHttpManager.request(url, req, BaseLoanResp<GetReminderItemsResp>()::class.java, type.type, callback)
    }

    /**
     * Both update calls expect BaseLoanResp<String>, so the callback receives the payload as a
     * string rather than as a parsed object.
     */
    override fun tryUpdateSwitch(req: UpdateSwitchReq, callback: IHttpBizCallBack<BaseLoanResp<String>>) {
        val type = object : TypeToken<BaseLoanResp<String>>() {}
        val url = HttpUtils.updateReminderUrl()
        mHttpManager.request(url, req, BaseLoanResp<String>()::class.java, type.type, callback)
    }

    /**
     * Unlike tryGetSwitch, the caller supplies the request body, a PushStatusReq, and it is passed
     * to request unchanged.
     */
    override fun tryGetPushSwitch(req: PushStatusReq, callback: IHttpBizCallBack<BaseLoanResp<PushStatusResp>>) {
        val type = object : TypeToken<BaseLoanResp<PushStatusResp>>() {}
        val url = HttpUtils.querySwitchStatusUrl()
        mHttpManager.request(url, req, BaseLoanResp<PushStatusResp>()::class.java, type.type, callback)
    }

    /**
     * Follows the same steps as tryUpdateSwitch but uses the receiveSwitchUrl endpoint and a
     * PushSwitchReq body.
     */
    override fun tryupdatePushSwitch(req: PushSwitchReq, callback: IHttpBizCallBack<BaseLoanResp<String>>) {
        val type = object : TypeToken<BaseLoanResp<String>>() {}
        val url = HttpUtils.receiveSwitchUrl()
        mHttpManager.request(url, req, BaseLoanResp<String>()::class.java, type.type, callback)
    }
}
