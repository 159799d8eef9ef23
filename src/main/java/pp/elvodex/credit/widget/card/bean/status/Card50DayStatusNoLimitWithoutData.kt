/*
 * Acts as a catch-all no-limit status: obtainCardStatus matches unless the product item falls into
 * one of four excluded shapes. obtainViewModel builds a progress-tip item suggesting more
 * information be supplied. It records the same load code "5" as the zero-credit-line status whose
 * condition it excludes, so in tracking the two differ only by their tip text.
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
 * 暂无额度 - 无数据
 */
class Card50DayStatusNoLimitWithoutData : ICardStatus<CardDataBean> {

    override fun obtainCardStatus(status: CardDataBean): ICardStatus<CardDataBean>? {
        // The returns inside run leave obtainCardStatus itself. When productItemListBean is null
        // the block is skipped and the card matches.
        status?.productItemListBean?.run {
            if (loanOrderItem?.status == 12) {
                return null
            } else if (creditline != null && canBorrowAmt == null) {
                return null
            } else if(creditline != null && canBorrowAmt?.toDouble()?.compareTo(0) == 0) {
                return null
            } else if(creditline?.toDouble()?.compareTo(0) == 0 && creditState == 1) {
                return null
            }
        }

        return this
    }

    override fun obtainViewModel(t: CardDataBean): ICardStatusItem {
        val fragmentCard50DayStatusItem = Card50DayStatusProgressTipItem().apply {
            title = "暂无额度"
            buttonText = ""
            tip = "72%用户补充资料后可重新获得额度"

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
