/*
 * Matches when the borrowable amount is below the credit line and builds a progress-tip card with
 * a quota button. It records a load event tagged "4" each time the view model is built. The test
 * does not require the amount to be zero, so it also matches partly used limits.
 */
package pp.elvodex.credit.widget.card.bean.status

import androidx.lifecycle.Observer
import com.elvodex.middlemodule.eventbus.EventBusManager
import com.elvodex.middlemodule.sensorsdata.SensorsManager
import com.elvodex.middlemodule.sensorsdata.bean.CardLoadBean
import pp.elvodex.credit.index.model.bean.CardDataBean
import pp.elvodex.credit.widget.card.bean.CardStatusProgressTipItem
import pp.elvodex.credit.widget.card.bean.ICardStatusItem

/**
 * 额度用完
 */
class CardStatusLimitUseOut : ICardStatus<CardDataBean> {

    override fun obtainCardStatus(status: CardDataBean): ICardStatus<CardDataBean>? {
        val productItemListBean = status.productItemListBean
        // Both the bean and its creditline must be present; otherwise the state does not apply.
        return if (productItemListBean != null && productItemListBean.creditline != null) {
            val creditline = productItemListBean.creditline?.toDouble()
            // compareTo returns -1 only when the amount is strictly less: with creditline 5000, an
            // amount of 0 or 4999 matches, 5000 gives 0 and does not match, and a null amount
            // never matches.
            if (creditline != null && productItemListBean.canBorrowAmt?.toDouble()?.compareTo(creditline) == -1) {
                this
            } else {
                null
            }
        } else {
            null
        }
    }

    override fun obtainViewModel(t: CardDataBean): ICardStatusItem {
        val item = CardStatusProgressTipItem()
        item.title = "额度已用完"
        item.buttonText = "我的额度"
        item.tip = "我们会定期为您刷新额度"
        item.clickObserver = Observer {
            t.productItemListBean?.apply {
                EventBusManager.postEventWithExtra("key_on_card_item_quota_click", this, item.buttonText)
            }
        }
        SensorsManager.trackEventWithData("Cardload_galrirex",
                CardLoadBean(
                        "4",
                        t.productItemListBean?.productType,
                        t.productItemListBean?.canBorrowAmt
                ))
        return item
    }
}
