/*
 * Recognizes a card whose credit line is exactly zero while creditState is 1, and renders it as a
 * progress-tip item with a fixed no-limit title and a periodic-refresh tip. obtainCardStatus only
 * matches; obtainViewModel does no check of its own. It builds the item, wires its click to post a
 * quota-click event, and logs a card-load event.
 */
package pp.elvodex.credit.widget.card.bean.status

import androidx.lifecycle.Observer
import com.elvodex.middlemodule.eventbus.EventBusManager
import com.elvodex.middlemodule.sensorsdata.SensorsManager
import com.elvodex.middlemodule.sensorsdata.bean.CardLoadBean
import pp.elvodex.credit.index.model.bean.CardDataBean
import pp.elvodex.credit.widget.card.bean.CardStatusProgressTipItem
import pp.elvodex.credit.widget.card.bean.ICardStatusItem

class CardStatusNoLimitWithData: ICardStatus<CardDataBean> {
    override fun obtainCardStatus(
        status: CardDataBean
    ): ICardStatus<CardDataBean>? {
        status.apply {
            productItemListBean?.apply {
                // 额度为 0 并且 状态为 有额度
                if (creditline?.toDouble() == 0.toDouble() && creditState == 1) {
                    return this@CardStatusNoLimitWithData
                }
            }
        }
        return null
    }

    override fun obtainViewModel(t: CardDataBean): ICardStatusItem {
        val cardStatusProgressTipItem = CardStatusProgressTipItem()
        cardStatusProgressTipItem.apply {
            title = "暂无额度"
            buttonText = ""
            tip = "我们会定期为您刷新额度"
            clickObserver = Observer {
                t.productItemListBean?.apply {
                    EventBusManager.postEventWithExtra(
                        "key_on_card_item_quota_click",
                        this,
                        cardStatusProgressTipItem.buttonText
                    )
                }
            }
        }
        // Logged on every build with code "5". If productItemListBean is null, the event still
        // goes out with null product type and amount.
        SensorsManager.trackEventWithData("Cardload_galrirex",CardLoadBean("5",t.productItemListBean?.productType,t.productItemListBean?.canBorrowAmt))
        return cardStatusProgressTipItem
    }
}
