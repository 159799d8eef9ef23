/*
 * A narrow request interface that exposes only getCreditResult, with the same signature as in
 * ICreditRequest. CreditResultRequestImpl implements it against the same URL.
 */
package pp.elvodex.credit.credit.model.request

import com.elvodex.framework.network.IBaseRequest
import com.elvodex.middlemodule.network.IHttpBizCallBack
import pp.elvodex.credit.credit.model.bean.req.GetCreditResultReq
import pp.elvodex.credit.credit.model.bean.resp.GetAuthResultResp

interface ICreditResultRequest : IBaseRequest {


    /**
     *
     * 获取认证结果
     *
     * @param request 请求信息
     * @param callback 接口回调回来通知上层UI
     */
    fun getCreditResult(request: GetCreditResultReq,
                        callback: IHttpBizCallBack<GetAuthResultResp>)


}
