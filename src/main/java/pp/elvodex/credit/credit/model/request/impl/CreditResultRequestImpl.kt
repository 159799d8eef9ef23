/*
 * Implements ICreditResultRequest with the same logic as CreditRequestImpl.getCreditResult: the
 * same user trans info URL, the four-argument request overload and no envelope TypeToken. It takes
 * its IHttpManager from the HttpmanagerImpl singleton and leaves evictCall empty.
 */
package pp.elvodex.credit.credit.model.request.impl

import com.elvodex.framework.network.IHttpManager
import com.elvodex.middlemodule.network.HttpmanagerImpl
import com.elvodex.middlemodule.network.IHttpBizCallBack
import com.elvodex.middlemodule.utils.HttpUtils
import pp.elvodex.credit.credit.model.bean.req.GetCreditResultReq
import pp.elvodex.credit.credit.model.bean.resp.GetAuthResultResp
import pp.elvodex.credit.credit.model.request.ICreditResultRequest

class CreditResultRequestImpl : ICreditResultRequest {



    private val httpManager: IHttpManager = HttpmanagerImpl.getInstance().getManager()

    override fun getHttpManager(): IHttpManager = httpManager


    /**
     *
     * 获取认证结果
     *
     * @param request 请求信息
     * @param callback 接口回调回来通知上层UI
     */
    override fun getCreditResult(request: GetCreditResultReq, callback: IHttpBizCallBack<GetAuthResultResp>) {
        // GetAuthResultResp is both the parse class and the callback type, so no TypeToken is
        // needed.
        httpManager.request(HttpUtils.userTransInfoUrl(), request, GetAuthResultResp::class.java, callback)
    }

    /**
     * Does nothing, because this class records no calls that could be evicted.
     */
    override fun evictCall(urlKey: String?) {}


}
