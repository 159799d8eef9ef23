/*
 * Recognises a card whose available amount has fallen below its credit line and builds the
 * matching progress-tip item. obtainCardStatus is the match test, returning this or null.
 * obtainViewModel fills the item with fixed texts, posts the product item on click and records a
 * load event with code "4".
 */
package pp.elvodex.credit.widget.card.bean.status

import androidx.lifecycle.Observer
import com.elvodex.middlemodule.eventbus.EventBusManager
import com.elvodex.middlemodule.sensorsdata.SensorsManager
import com.elvodex.middlemodule.sensorsdata.bean.CardLoadBean
import pp.elvodex.credit.index.model.bean.CardDataBean
import pp.elvodex.credit.widget.card.bean.Card50DayStatusProgressTipItem
import pp.elvodex.credit.widget.card.bean.ICardStatusItem

/**
 * 额度已用完
 */
class Card50DayStatusLimitUseOut : ICardStatus<CardDataBean> {

    override fun obtainCardStatus(status: CardDataBean): ICardStatus<CardDataBean>? {
        return if (status?.productItemListBean?.creditline != null && (status.productItemListBean?.creditline?.toDouble()?.let { status.productItemListBean?.canBorrowAmt?.toDouble()?.compareTo(it) } == -1)) this else null
    }

    override fun obtainViewModel(t: CardDataBean): ICardStatusItem {
        val fragmentCard50DayStatusItem = Card50DayStatusProgressTipItem().apply {
            title = "额度已用完"
            buttonText = ""
            tip = "日利率最低0.042%"

            clickObserver = Observer {
                t?.productItemListBean?.let {
                    EventBusManager.postEventWithExtra("key_on_card_item_quota_click", it, buttonText)
                }
            }
        }

        SensorsManager.trackEventWithData("Cardload_galrirex", CardLoadBean("4", t?.productItemListBean?.productType,
                t?.productItemListBean?.canBorrowAmt
        ))

        return fragmentCard50DayStatusItem
    }
}
