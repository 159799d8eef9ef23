/*
 * Sends the home screen's network calls through one HTTP manager. Each method pairs an endpoint
 * from HttpUtils with a request body, a raw response class and a Gson TypeToken, and lets the
 * manager deliver the parsed BaseLoanResp to the caller's callback. Nothing is returned or cached
 * here; results arrive only through the callbacks. evictCall and getHttpManager expose the same
 * manager, so callers can cancel by URL key or send their own requests.
 */
package pp.elvodex.credit.index.model.repository.remote

import com.google.gson.reflect.TypeToken
import com.elvodex.framework.network.IHttpManager
import com.elvodex.framework.network.bean.BaseReq
import com.elvodex.middlemodule.bean.BaseLoanResp
import com.elvodex.middlemodule.network.HttpmanagerImpl
import com.elvodex.middlemodule.network.IHttpBizCallBack
import com.elvodex.middlemodule.utils.HttpUtils
import pp.elvodex.credit.index.model.bean.BaseInfoReq
import pp.elvodex.credit.index.model.bean.BaseInfoResp
import pp.elvodex.credit.index.model.bean.HomePageBean
import pp.elvodex.credit.index.model.bean.LoanStatusReq
import pp.elvodex.credit.index.model.bean.LoanStatusResp
import pp.elvodex.credit.index.model.bean.MainHomeBean
import pp.elvodex.credit.index.model.bean.MainHomeReq
import pp.elvodex.credit.index.model.bean.ProductItemList
import pp.elvodex.credit.index.model.bean.ProductListBean
import pp.elvodex.credit.index.model.bean.UserAccountBaseInfoResp

class HomePageRequestImpl : IHomePageRequest {
    /**
     * Fetched once per instance from the HttpmanagerImpl singleton when the object is constructed.
     */
    private val httpManager: IHttpManager = HttpmanagerImpl.getInstance().getManager()

    override fun homePage(data: BaseReq, callBack: IHttpBizCallBack<BaseLoanResp<HomePageBean>>) {
        // The anonymous TypeToken subclass keeps the full generic type BaseLoanResp<HomePageBean>
        // at runtime, which the erased ::class.java cannot, so the inner bean can be parsed. This
        // call uses postRequest with an extra false flag, while the other calls use request.
        httpManager.postRequest(HttpUtils.homePageUrl(), BaseReq(), BaseLoanResp<HomePageBean>()::class.java, object : TypeToken<BaseLoanResp<HomePageBean>>() {}.type, callBack, false)
    }

    override fun getLoanStatus(data: LoanStatusReq, callBack: IHttpBizCallBack<BaseLoanResp<LoanStatusResp>>) {
        httpManager.request(HttpUtils.loanStatusQueryUrl(), data, BaseLoanResp<LoanStatusResp>()::class.java, object : TypeToken<BaseLoanResp<LoanStatusResp>>() {}.type, callBack)
    }

    /**
     * Takes no body and sends an empty BaseReq to the user base-info URL, the same call that
     * UserAccountRequestImpl.tryGetBaseInfo makes.
     */
    override fun tryGetBaseInfo(callBack: IHttpBizCallBack<BaseLoanResp<UserAccountBaseInfoResp>>) {
        httpManager.request(HttpUtils.userBaseInfoUrl(),
                BaseReq(),
                BaseLoanResp<UserAccountBaseInfoResp>()::class.java,
                object : TypeToken<BaseLoanResp<UserAccountBaseInfoResp>>() {}.type,
                callBack)
    }

    /**
     * Cancellation goes to the manager, and a null key is passed on unchanged.
     */
    override fun evictCall(urlKey: String?) {
        httpManager.evictCall(urlKey)
    }

    override fun getHttpManager(): IHttpManager = this.httpManager

    override fun mainHomeInfo(data: MainHomeReq, callBack: IHttpBizCallBack<BaseLoanResp<MainHomeBean>>) {
        httpManager.request(HttpUtils.mainHomeUrl(), data, BaseLoanResp<MainHomeBean>()::class.java, object : TypeToken<BaseLoanResp<MainHomeBean>>() {}.type, callBack)
    }

    override fun baseInfo(data: BaseInfoReq, callBack: IHttpBizCallBack<BaseLoanResp<BaseInfoResp>>) {
        httpManager.request(HttpUtils.loanInfoUrl(), data, BaseLoanResp<BaseInfoResp>()::class.java, object : TypeToken<BaseLoanResp<BaseInfoResp>>() {}.type, callBack)
    }

    override fun subcreditline(data: BaseReq, callBack: IHttpBizCallBack<BaseLoanResp<ProductItemList>>) {
        httpManager.request(HttpUtils.subCreditLineUrl(),
                BaseReq(),
                BaseLoanResp<ProductItemList>()::class.java,
                object : TypeToken<BaseLoanResp<ProductItemList>>() {}.type,
                callBack)
    }

    override fun getProductList(data: BaseReq, callBack: IHttpBizCallBack<BaseLoanResp<ProductListBean>>) {
        // Forwards the caller's data as the request body together with the product-list URL.
        httpManager.request(HttpUtils.prodListUrl(), data, BaseLoanResp<ProductListBean>()::class.java, object : TypeToken<BaseLoanResp<ProductListBean>>() {}.type, callBack)
    }
}
