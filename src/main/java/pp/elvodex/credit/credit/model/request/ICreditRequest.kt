/*
 * Declares the credit-flow network calls as asynchronous operations that take a request bean, or a
 * few plain strings, and deliver the parsed result to an IHttpBizCallBack instead of returning it.
 * The generic argument of each callback fixes the response shape the implementation must parse: a
 * payload inside a BaseRcctResp or BaseLoanResp envelope, a plain BaseResp, or an unwrapped bean.
 * Because it extends IBaseRequest, implementers also supply getHttpManager and evictCall.
 * CreditRequestImpl is the implementation shown here, and it sends each call to one shared
 * IHttpManager.
 */
package pp.elvodex.credit.credit.model.request

import com.elvodex.framework.network.IBaseRequest
import com.elvodex.framework.network.bean.BaseResp
import com.elvodex.middlemodule.bean.BaseLoanResp
import com.elvodex.middlemodule.bean.BaseRcctResp
import com.elvodex.middlemodule.network.IHttpBizCallBack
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
import pp.elvodex.credit.liveness.model.bean.GetSmileUserIdReq
import pp.elvodex.credit.liveness.model.bean.GetUserIdResp

/**
 * 授信SDK相关Http事件处理统一接口
 */
interface ICreditRequest : IBaseRequest {

    /**
     * The callback receives the GetSdkInfoResp payload wrapped in a BaseRcctResp envelope.
     */
    fun getSdkInfo(request: GetSdkInfoReq,
                   callback: IHttpBizCallBack<BaseRcctResp<GetSdkInfoResp>>)
    /**
     *
     * 获取缓存信息
     *
     * @param request 请求信息
     * @param callback 接口回调回来通知上层UI
     */
    fun getCacheInfo(request: GetCacheInfoReq,
                     callback: IHttpBizCallBack<BaseRcctResp<GetCacheResultResp>>)
    /**
     *
     * 获取刷脸用户ID
     *
     * @param request 请求信息
     * @param callback 接口回调回来通知上层UI
     */
    fun getSmileUserId(request : GetSmileUserIdReq,
                       callback: IHttpBizCallBack<BaseLoanResp<GetUserIdResp>>
    )

    /**
     *
     * 获取认证结果
     *
     * @param request 请求信息
     * @param callback 接口回调回来通知上层UI
     */
    fun getCreditResult(request: GetCreditResultReq,
                        callback: IHttpBizCallBack<GetAuthResultResp>)

    /**
     * 提交用户信息
     * @param request 提交信息Request
     * @param callback 回调
     */
    fun submitInfo(request: SubmitInfoReq, callback:IHttpBizCallBack<BaseRcctResp<SubmitInfoResp>>)

    /**
     * The result arrives wrapped in a BaseLoanResp, unlike the BaseRcctResp calls declared around
     * it.
     */
    fun getOldUserInfo(request: GetOldUserInfoReq,
                       callback: IHttpBizCallBack<BaseLoanResp<GetOldUserInfoResp>>)

    /**
     * The callback is typed with plain BaseResp, so this call parses no payload bean.
     */
    fun updateContractStatus(request: UpdateContractStatusReq,
                             callback: IHttpBizCallBack<BaseResp>)

    /**
     * The result is a QueryResultResp inside a BaseRcctResp envelope.
     */
    fun queryCreditResult(request: QueryResultReq,
                          callback: IHttpBizCallBack<BaseRcctResp<QueryResultResp>>)

    /**
     * Takes raw strings instead of a request bean; the shown implementation puts them into query
     * parameters of a GET URL.
     */
    fun requestUserAuth(authType: String, userGid: String, callback: IHttpBizCallBack<BaseResp>)

    /**
     * The callback gets CheckContractStatusResp directly, with no envelope type around it.
     */
    fun checkContractStatus(request: CheckContractStatusReq, callback: IHttpBizCallBack<CheckContractStatusResp>)

    /**
     * Takes no request at all; the shown implementation builds the whole query from account data
     * and fixed values.
     */
    fun getUserGid(callback: IHttpBizCallBack<GetUserGidResp>)

}
