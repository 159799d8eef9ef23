/*
 * Fetches the sub-credit-line product list through the home page request client and routes the
 * result back to the caller. Content from a successful response goes straight to the given
 * observer, while failures are posted to the error live data.
 */
package pp.elvodex.credit.quota.model.repository

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.elvodex.framework.network.bean.BaseReq
import com.elvodex.middlemodule.base.BaseRepository
import com.elvodex.middlemodule.bean.BaseLoanResp
import com.elvodex.middlemodule.network.IHttpBizCallBack
import pp.elvodex.credit.index.model.bean.ProductItemList
import pp.elvodex.credit.index.model.repository.remote.HomePageRequestImpl
import pp.elvodex.credit.index.model.repository.remote.IHomePageRequest

class QuotaRepository : BaseRepository() {

    private var homePageRequest: IHomePageRequest = HomePageRequestImpl()

    fun getSubCreditLineData(
        callback: Observer<ProductItemList>,
        errorCallback: MutableLiveData<String>
    ) {
        // Sends an empty base request, so the call carries no parameters of its own.
        homePageRequest.subcreditline(BaseReq(), object :
            IHttpBizCallBack<BaseLoanResp<ProductItemList>>() {
            override fun onError(errorStr: String?, code: Int) {
                // The status code is dropped, and a null message is posted as null.
                errorCallback.postValue(errorStr)
            }

            override fun onSuccess(code: Int, bean: BaseLoanResp<ProductItemList>?) {
                // A missing response is ignored; a response without content reports an empty error
                if (bean != null) {
                    bean.content?.run {
                        // Runs the observer directly on whichever thread delivers the callback,
                        // whereas errors go through postValue.
                        callback.onChanged(this)
                    } ?: kotlin.run {
                        errorCallback.postValue("")
                    }
                }
            }
        })
    }
}
