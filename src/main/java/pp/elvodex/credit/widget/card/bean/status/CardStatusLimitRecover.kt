/*
 * Matches the limit-recovery state only by userState equal to "049999", without checking login or
 * bizStatus, and builds a progress-tip card with a quota button.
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
 * 额度恢复中
 */
class CardStatusLimitRecover : ICardStatus<CardDataBean> {

    override fun obtainCardStatus(status: CardDataBean): ICardStatus<CardDataBean>? {
        // A null productItemListBean makes the comparison false, so the state is skipped.
        return if (status.productItemListBean?.userState == "049999") {
            this
        } else {
            null
        }
    }

    override fun obtainViewModel(t: CardDataBean): ICardStatusItem {
        val item = CardStatusProgressTipItem()
        item.title = "额度恢复中"
        item.buttonText = "我的额度"
        item.tip = "额度即将恢复，请您耐心等待"
        // Clicks post key_on_card_item_quota_click with the bean and the button text; with no
        // bean, the click does nothing.
        item.clickObserver = Observer {
            t.productItemListBean?.apply {
                EventBusManager.postEventWithExtra("key_on_card_item_quota_click", this, item.buttonText)
            }
        }
        // Each build records a load event tagged "9" with the product type and borrowable amount,
        // either of which may be null.
        SensorsManager.trackEventWithData("Cardload_galrirex",
                CardLoadBean(
                        "9",
                        t.productItemListBean?.productType,
                        t.productItemListBean?.canBorrowAmt
                ))
        return item
    }
}
