/*
 * Builds the fixed user-center menu and publishes it through items, then refreshes the account's
 * real name in the background. The first row shows a login prompt or the user's phone number, and
 * spacer rows follow every entry. init builds the list once at construction. Each later loadItems
 * call rebuilds it and sends a new base-info request when the user is logged in.
 */
package pp.elvodex.credit.index.viewmodel

import androidx.lifecycle.MutableLiveData
import com.elvodex.credit.R
import com.elvodex.middlemodule.account.AccountHelper
import com.elvodex.middlemodule.base.BaseViewModel
import com.elvodex.middlemodule.bean.BaseLoanResp
import com.elvodex.middlemodule.network.IHttpBizCallBack
import com.elvodex.middlemodule.recycleview.TypeBaseBean
import pp.elvodex.credit.CreditApplication
import pp.elvodex.credit.index.model.bean.UserAccountBaseInfoResp
import pp.elvodex.credit.index.model.bean.UsercenterItemBean
import pp.elvodex.credit.index.model.repository.remote.IUserAccountRequest
import pp.elvodex.credit.index.model.repository.remote.UserAccountRequestImpl

/**
 * 用户中心 ViewModel
 */
class UserCenterViewModel : BaseViewModel(CreditApplication.mInstance) {
    var items = MutableLiveData<List<TypeBaseBean>>()
    private val accountRequest : IUserAccountRequest = UserAccountRequestImpl()
    val loadingState = MutableLiveData<Boolean>()
    val toastMessage = MutableLiveData<String>()

    init {
        // Building the list here means items already holds a value before the fragment's first
        // observer attaches.
        loadItems()
    }

    private fun getAccountBaseInfo() {
        if (AccountHelper.isLogin()) {
            accountRequest.tryGetBaseInfo(object : IHttpBizCallBack<BaseLoanResp<UserAccountBaseInfoResp>>() {
                override fun onSuccess(code: Int, bean: BaseLoanResp<UserAccountBaseInfoResp>) {
                    // setRealName runs only when content is non-null, but the name passed in may
                    // still be null.
                    bean.content?.apply {
                        AccountHelper.setRealName(bean.content?.name)
                    }
                }

                // Failures are ignored, so the stored real name keeps its previous value.
                override fun onError(errorStr: String?, code: Int) {

                }
            })
        }
    }

    fun loadItems() {
        val accountItem: UsercenterItemBean

        // 65537: header item, 65539: spacer item
        if (!AccountHelper.isLogin()) {
            accountItem = UsercenterItemBean("登录/注册", R.drawable.ic_header, "",
                    65537)
        } else {
            // A null phone gives an empty title for the account row.
            val phone = AccountHelper.getLoginPhone() ?: ""
            accountItem = UsercenterItemBean(phone, R.drawable.ic_header, "",
                    65537)
        }

        // The list holds 12 rows: the account row and five menu entries, each followed by a
        // spacer. Menu entries use the constructor's default type.
        val data = listOf<TypeBaseBean>(
                accountItem,
                UsercenterItemBean(type = 65539),
                UsercenterItemBean("银行卡", R.mipmap.ic_bankcard),
                UsercenterItemBean(type = 65539),
                UsercenterItemBean("额度中心", R.mipmap.icon_cash_center),
                UsercenterItemBean(type = 65539),
                UsercenterItemBean("客服与投诉", R.mipmap.ic_servce),
                UsercenterItemBean(type = 65539),
                UsercenterItemBean("设置", R.mipmap.ic_settinng),
                UsercenterItemBean(type = 65539),
                UsercenterItemBean("关于示例应用", R.mipmap.ic_about),
                UsercenterItemBean(type = 65539))

        // Setting value directly means loadItems must run on the main thread.
        items.value = data

        // The list is published before this request starts and does not wait for its result.
        getAccountBaseInfo()
    }
}
