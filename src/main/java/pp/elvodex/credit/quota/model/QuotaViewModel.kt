/*
 * Builds the quota-management screen as a list of bindable items: a status card at index 0, then a
 * get-limit strategy section and an improve-limit strategy section. For a logged-in user,
 * sub-credit-line data is then fetched and the status card is replaced with one carrying it. Other
 * users see the defaults unchanged. Navigation from a card depends on its bizStatus, and the cash
 * page opens only after the product list is fetched again.
 */
package pp.elvodex.credit.quota.model

import android.app.Application
import android.text.Html
import androidx.lifecycle.Observer
import androidx.lifecycle.viewModelScope
import com.elvodex.credit.R
import com.elvodex.framework.network.bean.BaseReq
import com.elvodex.framework.utils.ResourceUtil
import com.elvodex.middlemodule.account.AccountHelper
import com.elvodex.middlemodule.recycleview.databinding.IItem
import kotlinx.coroutines.launch
import pp.elvodex.credit.index.model.bean.Action
import pp.elvodex.credit.index.model.bean.ProductItemList
import pp.elvodex.credit.index.viewmodel.HomeViewModel
import pp.elvodex.credit.quota.model.bean.GetLimitStrategyItem
import pp.elvodex.credit.quota.model.bean.ImproveLimitStrategyItem
import pp.elvodex.credit.quota.model.bean.MultiLineTextItem
import pp.elvodex.credit.quota.model.bean.QuotaCardStatusItem
import pp.elvodex.credit.quota.model.bean.StepTextItem
import pp.elvodex.credit.quota.model.repository.QuotaRepository

/**
 *
 * 额度管理
 *
 */
class QuotaViewModel(application: Application) : HomeViewModel(application) {
    /**
     * Kept apart from the inherited repository; it supplies the sub-credit-line data read in
     * getMainPageData.
     */
    private val repository2 = QuotaRepository()

    init {
        // Index 0 is where getHomeDefData places the status card, so updateCardStatus overwrites
        // that card.
        statusCardIndex = 0
    }

    /**
     * Position of the get-limit strategy section in the default list; updateCardStatus removes the
     * item here for statuses other than 0, 1 and 2.
     */
    private var cardIndex = 1

    var productItem: ProductItemList? = null

    /**
     * The add order fixes the indices that statusCardIndex and cardIndex rely on; the fetch then
     * runs in viewModelScope.
     */
    override fun getHomeDefData() {
        val items = ArrayList<IItem>()
        items.add(QuotaCardStatusItem())
        items.add(buildGetStrategyItem())
        items.add(buildImproveStrategyItem())
        viewModelScope.launch {
            getMainPageData(items)
        }
    }

    private fun buildImproveStrategyItem(): ImproveLimitStrategyItem {
        val item = ImproveLimitStrategyItem()
        val data = ArrayList<IItem>()
        val item1 = MultiLineTextItem(
            title = "① 完成多项认证",
            content = "包括身份认证、肖像认证、基本信息等认证，资料越完善，获得的信用额度将越高；",
        )
        data.add(item1)
        val item2 = MultiLineTextItem(
            title = "② 按时还款，保持良好的信用习惯",
            content = "我们在提额时，会优先对信用良好的个人给与提额奖励哦；",
        )
        data.add(item2)
        val item3 = MultiLineTextItem(
            title = "③ 积极参与平台发布的活动",
            content = "我们会不定时发布一些提额活动，您记得经常来看看，积极参与可获得提额特权哦。",
        )
        data.add(item3)
        item.data = data
        return item
    }

    private fun buildGetStrategyItem(): GetLimitStrategyItem {
        val item = GetLimitStrategyItem()
        val data = ArrayList<IItem>()
        val step1 = StepTextItem(
            title = "第1步",
            content = Html.fromHtml(ResourceUtil.getString(R.string.quota_tips_active)),
        )
        data.add(step1)

        val step2 = StepTextItem(
            title = "第2步",
            content = "填写身份证、基本信息等资料",
        )
        data.add(step2)
        val step3 = StepTextItem(
            title = "第3步",
            content = "提交资料，等待额度审批",
            showline = false
        )
        data.add(step3)
        item.data = data
        return item
    }

    /**
     * productItem is assigned before the branch, so the third argument to getBaseInfo reads the
     * same object as data.
     */
    override fun routeByUserState(data: ProductItemList) {
        productItem = data
        when (data.bizStatus) {
            -1 -> {
                //不跳转
            }
            0 -> {
                actionLiveData.postValue(Action("/app/page_login_with_code"))
            }
            1 -> {
                actionLiveData.postValue(Action("/app/page_pre_credit"))
            }
            2 -> {
                actionLiveData.postValue(Action("/app/page_credit"))
            }
            // Statuses -1, 1000 and 1001 leave the user on this screen; any other unlisted status
            // goes to getBaseInfo with the credit line and borrowable amount as doubles.
            1000, 1001 -> {
                //不跳转
            }
            else -> {
                getBaseInfo(
                    data,
                    data.creditLine?.toDouble(),
                    productItem?.canBorrowAmount?.toDouble()
                )
            }
        }
    }

    /**
     * cardData is ignored; the product list is fetched anew, and base routing runs only on a
     * non-null result.
     */
    override fun routeToCashPage(cardData: ProductItemList?) {
        repository.getProductList(BaseReq(), object : Observer<ProductItemList> {
            override fun onChanged(it: ProductItemList?) {
                if (it == null) return
                mainProductData = it
                super@QuotaViewModel.routeToCashPage(mainProductData)
            }
        }, toastLiveData)
    }

    override fun updateCardStatus(subCreditLineBean: ProductItemList?, data: ArrayList<IItem>) {
        val bizStatus = subCreditLineBean?.bizStatus
        // A null status also takes this branch. Example: with the three default items and
        // bizStatus 3, index 1 is removed, leaving the status card and the improve-limit section.
        if (bizStatus != 0 && bizStatus != 1 && bizStatus != 2) {
            //其他状态移除 cardIndex 处的卡片
            if (cardIndex < data.size) data.removeAt(cardIndex)
        }
        val statusCard: QuotaCardStatusItem = QuotaCardStatusItem()
        statusCard.cardDataBean.subCreditLineBean = subCreditLineBean
        // A fresh card replaces index 0 rather than updating the old one, and the list is posted
        // only after that.
        data[statusCardIndex] = statusCard
        itemsLiveData.postValue(data)
    }

    override fun getMainPageData(data: ArrayList<IItem>, needJump: Boolean) {
        // needJump is not read here; only login decides whether the card is filled from the
        // network.
        if (AccountHelper.isLogin()) {
            repository2.getSubCreditLineData(object : Observer<ProductItemList> {
                override fun onChanged(it: ProductItemList) {
                    productItem = it
                    updateCardStatus(productItem, data)
                }
            }, toastLiveData)
        } else {
            itemsLiveData.postValue(data)
            toastLiveData.postValue("")
        }
    }

}
