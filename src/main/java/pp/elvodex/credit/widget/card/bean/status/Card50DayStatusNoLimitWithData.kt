/*
 * Recognises a card whose credit line is zero while creditState is 1, and builds a progress-tip
 * item advising a return after seven days. obtainCardStatus returns this on a match and null
 * otherwise. obtainViewModel sets fixed texts, posts the product item on click and records a load
 * event with code "5".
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
 * 暂无额度 - 有数据
 */
class Card50DayStatusNoLimitWithData : ICardStatus<CardDataBean> {
    override fun obtainCardStatus(status: CardDataBean): ICardStatus<CardDataBean>? {
        // Both parts must hold: creditline 0 with creditState 1 matches, while creditline 0 with
        // any other creditState, or a null creditline, does not.
        return if (status?.productItemListBean?.creditline?.toDouble()?.compareTo(0) == 0 && status.productItemListBean?.creditState == 1) this else null
    }

    override fun obtainViewModel(t: CardDataBean): ICardStatusItem {
        val fragmentCard50DayStatusItem = Card50DayStatusProgressTipItem().apply {
            title = "暂无额度"
            buttonText = ""
            tip = "建议您7天后再来，将为您优先审核"

            clickObserver = Observer {
                t?.productItemListBean?.let {
                    EventBusManager.postEventWithExtra("key_on_card_item_quota_click", it, buttonText)
                }
            }
        }

        SensorsManager.trackEventWithData("Cardload_galrirex", CardLoadBean("5", t?.productItemListBean?.productType,
                t?.productItemListBean?.canBorrowAmt
        ))

        return fragmentCard50DayStatusItem
    }
}
