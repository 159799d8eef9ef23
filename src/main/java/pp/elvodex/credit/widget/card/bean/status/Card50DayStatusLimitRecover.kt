/*
 * Recognises a card whose product item has userState "049999" and turns it into a progress-tip
 * card item. obtainCardStatus is the match test: it returns this object on a match and null
 * otherwise. obtainViewModel is then called on the match to get the item to show, and that call
 * also sends a load-tracking event.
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
 * 额度更新中
 */
class Card50DayStatusLimitRecover : ICardStatus<CardDataBean> {

    override fun obtainCardStatus(status: CardDataBean): ICardStatus<CardDataBean>? {
        // A null productItemListBean makes the comparison false, so such a card is never claimed
        // here.
        return if(status?.productItemListBean?.userState == "049999") this else null
    }

    override fun obtainViewModel(t: CardDataBean): ICardStatusItem {
        val fragmentCard50DayStatusItem = Card50DayStatusProgressTipItem().apply {
            title = "额度更新中"
            buttonText = ""
            tip = "日利率最低0.042%"

            clickObserver = Observer {
                t?.productItemListBean?.let {
                    EventBusManager.postEventWithExtra("key_on_card_item_quota_click", it, buttonText)
                }
            }
        }

        // Tracking runs on every obtainViewModel call, not on click, with code "9" plus the
        // product type and canBorrowAmt.
        SensorsManager.trackEventWithData("Cardload_galrirex", CardLoadBean("9", t?.productItemListBean?.productType,
                t?.productItemListBean?.canBorrowAmt
        ))

        return fragmentCard50DayStatusItem
    }
}
