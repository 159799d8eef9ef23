/*
 * Declares the network calls for the H5 credit module's shared features: marking the app in a
 * market, checking for updates, the calendar of activities and notices, the reminder switches and
 * the push switches. None of the calls returns a value. Each takes an IHttpBizCallBack typed by
 * the response it expects. Every response except upMarket's plain BaseResp is wrapped in
 * BaseLoanResp, and both update calls expect only a String payload.
 */
package pp.elvodex.credit.h5.model.request

import com.elvodex.framework.network.IBaseRequest
import com.elvodex.framework.network.bean.BaseReq
import com.elvodex.framework.network.bean.BaseResp
import com.elvodex.middlemodule.bean.BaseLoanResp
import com.elvodex.middlemodule.network.IHttpBizCallBack
import pp.elvodex.credit.h5.model.bean.req.PushStatusReq
import pp.elvodex.credit.h5.model.bean.req.PushSwitchReq
import pp.elvodex.credit.h5.model.bean.req.UpdateSwitchReq
import pp.elvodex.credit.h5.model.bean.resp.CheckUpdateResq
import pp.elvodex.credit.h5.model.bean.resp.GetCalendarListResp
import pp.elvodex.credit.h5.model.bean.resp.GetReminderItemsResp
import pp.elvodex.credit.h5.model.bean.resp.PushStatusResp

/**
 * Extends IBaseRequest, so implementers must also provide getHttpManager and evictCall, as
 * CommonRequestImpl does.
 */
interface ICommonRequest : IBaseRequest {
    /**
     * 上标
     * @param url 应用商城链接地址
     */
    fun upMarket(url : String, callback: IHttpBizCallBack<BaseResp>)

    /**
     *检测更新
     */
    fun checkUpdate(req : BaseReq, callback: IHttpBizCallBack<BaseLoanResp<CheckUpdateResq>>)

    /**
     * 获取活动与通知信息
     */
    fun tryGetCalendarList(callback: IHttpBizCallBack<BaseLoanResp<GetCalendarListResp>>)

    /**
     * 获取提醒列表
     */
    fun tryGetSwitch(callback: IHttpBizCallBack<BaseLoanResp<GetReminderItemsResp>>)

    /**
     * 修改提醒列表
     */
    fun tryUpdateSwitch(req: UpdateSwitchReq, callback: IHttpBizCallBack<BaseLoanResp<String>>)

    /**
     * 获取推送开关
     */
    fun tryGetPushSwitch(req: PushStatusReq, callback: IHttpBizCallBack<BaseLoanResp<PushStatusResp>>)

    /**
     * 更新推送开关
     */
    fun tryupdatePushSwitch(req: PushSwitchReq, callback: IHttpBizCallBack<BaseLoanResp<String>>)
}
