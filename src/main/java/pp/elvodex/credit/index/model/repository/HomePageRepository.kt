/*
 * Wraps the home-page network requests, turning their callbacks into observer calls, error text
 * posted to a MutableLiveData, or a suspend result. Every request goes through the one
 * IHomePageRequest held in request. Status fields from the responses are copied into AccountHelper
 * along the way. fetchProductsWithStatus chains getProductList and then the private fetchMainHome,
 * so the main-home status is requested only after a product has arrived. createTemplateItem builds
 * items for known template ids, and loadTemplateList hands back an empty list.
 */
package pp.elvodex.credit.index.model.repository

import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.elvodex.framework.network.bean.BaseReq
import com.elvodex.middlemodule.account.AccountHelper
import com.elvodex.middlemodule.base.BaseRepository
import com.elvodex.middlemodule.bean.BaseLoanResp
import com.elvodex.middlemodule.network.IHttpBizCallBack
import com.elvodex.middlemodule.recycleview.databinding.ITemplateItem
import com.elvodex.middlemodule.sensorsdata.SensorsManager
import com.elvodex.middlemodule.sensorsdata.bean.ReviewStatusBean
import kotlinx.coroutines.suspendCancellableCoroutine
import pp.elvodex.credit.cms.constant.TemplateConst
import pp.elvodex.credit.index.model.bean.BannerItem
import pp.elvodex.credit.index.model.bean.BaseInfoReq
import pp.elvodex.credit.index.model.bean.BaseInfoResp
import pp.elvodex.credit.index.model.bean.BottomLabelItem
import pp.elvodex.credit.index.model.bean.CustomerSampleItem
import pp.elvodex.credit.index.model.bean.HomePageBean
import pp.elvodex.credit.index.model.bean.MainHomeBean
import pp.elvodex.credit.index.model.bean.MainHomeReq
import pp.elvodex.credit.index.model.bean.MessageItem
import pp.elvodex.credit.index.model.bean.NewGuideBookItem
import pp.elvodex.credit.index.model.bean.ProductItemList
import pp.elvodex.credit.index.model.bean.ProductListBean
import pp.elvodex.credit.index.model.repository.remote.HomePageRequestImpl
import pp.elvodex.credit.index.model.repository.remote.IHomePageRequest
import java.util.ArrayList
import kotlin.coroutines.resumeWithException

class HomePageRepository : BaseRepository() {

    private var request: IHomePageRequest = HomePageRequestImpl()

    /**
     * Passes the response's bizStatus to dataValue as an Int, or -1 when the response, its content
     * or its bizStatus is missing. Errors go to errorCallback through postValue, so they reach
     * observers on the main thread.
     */
    private fun fetchMainHome(data: MainHomeReq, dataValue: Observer<Int>, errorCallback: MutableLiveData<String>) {
        request.mainHomeInfo(data, object : IHttpBizCallBack<BaseLoanResp<MainHomeBean>>() {
            override fun onError(errorStr: String?, code: Int) {
                errorCallback.postValue(errorStr)
            }

            override fun onSuccess(code: Int, bean: BaseLoanResp<MainHomeBean>?) {
                val bizStatus = bean?.content?.bizStatus?.toInt()
                dataValue.onChanged(bizStatus ?: -1)
            }
        })
    }

    /**
     * Suspends until homePage answers. An error resumes with an exception carrying errorStr, and
     * missing content resumes with a bare Throwable. Otherwise it stores the first product's type
     * in AccountHelper and returns reportReviewStatus for that product, or true when there is no
     * product.
     */
    suspend fun getAuthResult(): Boolean = suspendCancellableCoroutine { continuation ->
        request.homePage(BaseReq(), object : IHttpBizCallBack<BaseLoanResp<HomePageBean>>() {
            override fun onError(errorStr: String?, code: Int) {
                continuation.resumeWithException(Throwable(errorStr))
            }

            override fun onSuccess(code: Int, bean: BaseLoanResp<HomePageBean>?) {
                if (bean?.content == null) {
                    continuation.resumeWithException(Throwable())
                }
                // The return after the exception above is needed: resuming the same continuation a
                // second time throws IllegalStateException.
                val content = bean?.content ?: return
                // Only the first product is read. An empty or null list leaves productItemList
                // null, so the result falls back to true.
                val productItemList = content.productItemList?.firstOrNull()
                AccountHelper.setProducetType(productItemList?.productType)
                productItemList?.let {
                    // reportReviewStatus compares the product's userState, so the response-level
                    // value is copied onto the product first.
                    it.userState = content.userState
                }
                val status = productItemList?.let {
                    reportReviewStatus(it)
                } ?: true
                continuation.resumeWith(Result.success(status))
            }
        })
    }


    /**
     * Stores content.userName in AccountHelper as the real name, then passes content to callback,
     * which may be null. When the whole response is null, callback is not called.
     */
    fun getBaseInfo(data: BaseInfoReq, callback: Observer<BaseInfoResp>, errorCallback: MutableLiveData<String>) {
        request.baseInfo(data, object : IHttpBizCallBack<BaseLoanResp<BaseInfoResp>>() {

            override fun onError(errorStr: String?, code: Int) {
                errorCallback.postValue(errorStr)
            }

            override fun onSuccess(code: Int, bean: BaseLoanResp<BaseInfoResp>?) {
                bean?.let {
                    AccountHelper.setRealName(bean.content?.userName)
                    callback.onChanged(bean.content)
                }
            }
        })
    }


    /**
     * Scans every product in the response, not just the first. A product of type "12" goes to
     * mainCardObserver and one of type "24" goes to card50DayObserver, once per matching product.
     * If the response or its content is null, neither observer fires.
     */
    fun getHomePage(mainCardObserver: Observer<ProductItemList>, card50DayObserver: Observer<ProductItemList>, errorCallback: MutableLiveData<String>) {
        request.homePage(BaseReq(), object : IHttpBizCallBack<BaseLoanResp<HomePageBean>>() {
            override fun onError(errorStr: String?, code: Int) {
                errorCallback.postValue(errorStr)
            }

            override fun onSuccess(code: Int, bean: BaseLoanResp<HomePageBean>?) {
                bean?.let {
                    if (bean.content != null) {
                        var cardVal = false
                        var card50DayVal = false
                        bean.content?.productItemList?.forEach { p ->
                            when (p.productType) {
                                "12" -> {
                                    p.bizStatus = bean.content?.bizStatus ?: -1
                                    p.userState = bean.content?.userState
                                    AccountHelper.setBizStatus(p.bizStatus)
                                    // A non-numeric userState becomes null here. For example,
                                    // "040002" is stored as 40002.
                                    AccountHelper.setUserState(p.userState?.toIntOrNull())
                                    AccountHelper.setProducetType(p.productType)
                                    p.sensorStatus = p.bizStatus
                                    // Real-name auth is set only for a status outside -1, 0 and 1.
                                    // A status of 2 gives true, while 0 or a missing status (-1)
                                    // gives false. fetchProductsWithStatus uses the same rule.
                                    if (p.bizStatus != -1 && p.bizStatus != 1 && p.bizStatus != 0) {
                                        AccountHelper.setRealNameOauth(true)
                                    } else {
                                        AccountHelper.setRealNameOauth(false)
                                    }
                                    mainCardObserver.onChanged(p)
                                    cardVal = true

                                }
                                "24" -> {
                                    // Unlike type "12", this product gets only bizStatus, and
                                    // AccountHelper is left unchanged.
                                    p.bizStatus = bean.content?.bizStatus ?: -1
                                    card50DayObserver.onChanged(p)
                                    card50DayVal = true

                                }
                            }
                        }
                        // Once content exists, each observer is called at least once. It gets null
                        // when no product of its type was found.
                        if (!cardVal) mainCardObserver.onChanged(null)
                        if (!card50DayVal) card50DayObserver.onChanged(null)
                    }
                }
            }
        })
    }


    /**
     * Returns a new item for each of the five template ids checked below, and null for any other
     * id.
     */
    fun createTemplateItem(templateId: Int): ITemplateItem? {
        if (templateId == TemplateConst.CLIENT_VOICE) {//用户声言
            return CustomerSampleItem()
        } else if (templateId == TemplateConst.NEW_GUIDE) {//新人指引
            return NewGuideBookItem()
        } else if (templateId == TemplateConst.MSG_CAROUSEL) {//消息轮播
            return MessageItem()
        } else if (templateId == TemplateConst.BANNER_CAROUSEL) {//bannner轮播
            return BannerItem()
        } else if (templateId == TemplateConst.BOTTOM_SLOGAN) {//底部标签
            return BottomLabelItem()
        }
        return null

    }

    fun fetchProductsWithStatus(callback: Observer<ProductItemList>, errorCallback: MutableLiveData<String>) {
        // The two requests run in sequence: the product list first, then main-home status.
        // Failures from either go to the same errorCallback. If the product list has no content
        // or no product, the callback never fires.
        getProductList(BaseReq(), object : Observer<ProductItemList> {
            override fun onChanged(list: ProductItemList?) {
                if (list == null) return
                fetchMainHome(MainHomeReq(1), object : Observer<Int> {
                    override fun onChanged(bizStatus: Int) {
                        // bizStatus is written to both bizStatus and sensorStatus, as in
                        // getHomePage.
                        list.bizStatus = bizStatus
                        AccountHelper.setBizStatus(bizStatus)
                        list.sensorStatus = bizStatus
                        // This rule must stay the same as the one in getHomePage, since both set
                        // the same AccountHelper flag.
                        if (bizStatus != -1 && bizStatus != 1 && bizStatus != 0) {
                            AccountHelper.setRealNameOauth(true)
                        } else {
                            AccountHelper.setRealNameOauth(false)
                        }
                        callback.onChanged(list)
                    }
                }, errorCallback)
            }
        }, errorCallback)
    }


    /**
     * When errorCallback is null, errors are dropped. A null response or content means callback is
     * not called at all.
     */
    fun getProductList(data: BaseReq, callback: Observer<ProductItemList>, errorCallback: MutableLiveData<String>?) {
        request.getProductList(data, object : IHttpBizCallBack<BaseLoanResp<ProductListBean>>() {
            override fun onError(errorStr: String?, code: Int) {
                errorCallback?.postValue(errorStr)
            }

            override fun onSuccess(code: Int, bean: BaseLoanResp<ProductListBean>?) {
                bean?.let {
                    if (bean.content != null) {
                        // Only the first product is passed on, or null when the list is empty.
                        val p = bean.content?.productItemList?.firstOrNull()
                        callback.onChanged(p)
                    }
                }
            }
        })
    }

    /**
     * Sends the tracking event on every call, whatever the result. It returns true only when
     * userState equals "040002" exactly, and a null userState gives false.
     */
    fun reportReviewStatus(productItemList: ProductItemList): Boolean {
        val isRM = productItemList.userState == "040002"
        SensorsManager.trackEventWithData("review_status_event_galrirex", ReviewStatusBean(isRM))
        return isRM
    }

    /**
     * Calls back at once, on the calling thread, with a new empty list each time. context is not
     * read.
     */
    fun loadTemplateList(context: Context, callback: Observer<ArrayList<ITemplateItem>>) {
        // the app has no CMS template request, so the home page's own items are shown
        callback.onChanged(ArrayList())
    }

}
