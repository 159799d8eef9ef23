/*
 * Decides whether the card shows an available limit and builds the limit card. obtainCardStatus
 * matches on either loan order status 12 or a present creditline with a positive borrowable
 * amount. Its checks overlap with CardStatusLimitUseOut: with amount 300 and creditline 1000, both
 * return this, and the caller's order decides. obtainViewModel does more than build the item: it
 * sets the bean's sensorStatus, records a load event tagged "3" and sets the account's has-limit
 * flag.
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
import pp.elvodex.credit.widget.card.bean.CardStatusLimitItem
import pp.elvodex.credit.widget.card.bean.ICardStatusItem

/**
 * 有额度状态
 */
class CardStatusHasLimit : ICardStatus<CardDataBean> {

    override fun obtainCardStatus(status: CardDataBean): ICardStatus<CardDataBean>? {
        val cardDataBean = status
        val dataBean = cardDataBean.productItemListBean ?: return null
        val loanStatus = dataBean.loanOrderItem?.status
        // Loan status 12 matches before any amount is checked, even when there is no creditline.
        if (loanStatus == 12) {
            return this
        }
        // Double compareTo yields 1 only when the value is greater, so an amount of 500 matches
        // while 0 or a negative amount does not.
        if (dataBean.creditline != null && dataBean.canBorrowAmt?.toDouble()?.compareTo(0) == 1) {
            return this
        }
        return null
    }

    override fun obtainViewModel(t: CardDataBean): ICardStatusItem {
        val item = CardStatusLimitItem()
        t.productItemListBean?.apply {
            // A missing amount is shown as empty text.
            item.limitText = this.canBorrowAmt?.toString() ?: ""
            item.totalLimitText = this.creditline?.toString() ?: ""
        }
        item.clickObserver = Observer {
            t.productItemListBean?.apply {
                EventBusManager.postEventWithExtra("key_on_card_item_button_click", this, item.buttonText)
            }
        }
        item.onImproveObserver = Observer {
            ToastUtil.showText(ContextUtil.getContext(), "功能暂未开放，敬请期待")
        }
        item.questionObserver = Observer { }

        t.productItemListBean?.sensorStatus = 7
        SensorsManager.trackEventWithData("Cardload_galrirex",
                CardLoadBean(
                        "3",
                        t.productItemListBean?.productType,
                        t.productItemListBean?.canBorrowAmt
                ))
        AccountHelper.setHasLimit(true)

        return item
    }

}
