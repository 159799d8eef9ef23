/*
 * Claims a card whose product has a usable limit and builds a limit item for it. obtainCardStatus
 * needs the product bean and accepts it either when the loan order status is 12 or when a
 * creditline is present and canBorrowAmt is above zero. obtainViewModel copies the amounts into
 * the item, wires its three observers, marks the bean, sends a tracking event and records that the
 * account has a limit.
 */
package pp.elvodex.credit.widget.card.bean.status

import androidx.lifecycle.Observer
import com.elvodex.framework.ToastUtil
import com.elvodex.framework.utils.ContextUtil
import com.elvodex.middlemodule.account.AccountHelper
import com.elvodex.middlemodule.eventbus.EventBusManager
import com.elvodex.middlemodule.sensorsdata.SensorsManager
import com.elvodex.middlemodule.sensorsdata.bean.CardLoadBean
import pp.elvodex.credit.index.model.bean.CardDataBean
import pp.elvodex.credit.widget.card.bean.CardStatus50DayLimitItem
import pp.elvodex.credit.widget.card.bean.ICardStatusItem

class Card50DayStatusHasLimit : ICardStatus<CardDataBean> {

    override fun obtainCardStatus(status: CardDataBean): ICardStatus<CardDataBean>? {
        status.productItemListBean?.let {
            val status = it.loanOrderItem?.status
            // This test runs before the creditline test, so status 12 matches even with no
            // creditline or a zero amount.
            if (status != null && status == 12){
                return this
            }
            if (it.creditline != null) {
                val canBorrowAmt = it.canBorrowAmt
                // With a creditline present, a zero or negative amount falls through to null. For
                // example, canBorrowAmt 0 returns null, while 0.01 returns this.
                if (canBorrowAmt != null && canBorrowAmt.toDouble() > 0) {
                    return this
                }
            }
        }
        return null
    }

    override fun obtainViewModel(t: CardDataBean): ICardStatusItem {
        val item = CardStatus50DayLimitItem()
        t.productItemListBean?.let {
            // Both texts are the plain toString of the bean fields, or empty when a field is
            // missing, with no thousands separators added.
            item.limitText = it.canBorrowAmt?.toString() ?: ""
            item.totalLimitText = it.creditline?.toString() ?: ""
        }
        item.clickObserver = Observer {
            t.productItemListBean?.let { it1 -> EventBusManager.postEventWithExtra(
                "key_on_card_item_button_click", it1, item.buttonText) }
        }
        item.onImproveObserver = Observer {
            ToastUtil.showText(ContextUtil.getContext(), "功能暂未开放，敬请期待")
        }
        item.questionObserver = Observer {
            ToastUtil.showText(ContextUtil.getContext(), "功能暂未开放，敬请期待")
        }
        // With a null bean nothing is marked, and the tracking data carries null product type and
        // amount.
        t.productItemListBean?.sensorStatus = 7
        SensorsManager.trackEventWithData(
            "Cardload_galrirex",
            CardLoadBean(
                "3",
                t.productItemListBean?.productType,
                t.productItemListBean?.canBorrowAmt
            ))
        AccountHelper.setHasLimit(true)
        return item
    }
}
