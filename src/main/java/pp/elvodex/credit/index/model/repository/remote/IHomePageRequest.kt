/*
 * Lists the home-screen requests. Each takes a request body, except tryGetBaseInfo, and a callback
 * typed to the BaseLoanResp wrapper around the expected bean. Each returns Unit because the result
 * arrives asynchronously through that callback. evictCall and getHttpManager come from
 * IBaseRequest, and HomePageRequestImpl implements them by delegating to its manager.
 */
package pp.elvodex.credit.index.model.repository.remote

import com.elvodex.framework.network.IBaseRequest
import com.elvodex.framework.network.bean.BaseReq
import com.elvodex.middlemodule.bean.BaseLoanResp
import com.elvodex.middlemodule.network.IHttpBizCallBack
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

interface IHomePageRequest : IBaseRequest {
    fun homePage(data: BaseReq, callBack: IHttpBizCallBack<BaseLoanResp<HomePageBean>>)
    fun getLoanStatus(data: LoanStatusReq, callBack: IHttpBizCallBack<BaseLoanResp<LoanStatusResp>>)
    /**
     * Same signature as IUserAccountRequest.tryGetBaseInfo, so the base-info call can be made
     * through either interface.
     */
    fun tryGetBaseInfo(callBack: IHttpBizCallBack<BaseLoanResp<UserAccountBaseInfoResp>>)
    fun mainHomeInfo(data: MainHomeReq, callBack: IHttpBizCallBack<BaseLoanResp<MainHomeBean>>)
    fun baseInfo(data: BaseInfoReq, callBack: IHttpBizCallBack<BaseLoanResp<BaseInfoResp>>)
    fun subcreditline(data: BaseReq, callBack: IHttpBizCallBack<BaseLoanResp<ProductItemList>>)
    fun getProductList(data: BaseReq, callBack: IHttpBizCallBack<BaseLoanResp<ProductListBean>>)
}
