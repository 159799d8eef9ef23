/*
 * Acts as a catch-all no-limit state. obtainCardStatus rejects the card on any of four conditions
 * and otherwise matches. obtainViewModel builds the same kind of progress-tip item as
 * CardStatusNoLimitWithData, but with a tip about regaining a limit by adding information. The
 * item posts a quota-click event when clicked, and each build logs load code "5".
 */
package pp.elvodex.credit.widget.card.bean.status

import androidx.lifecycle.Observer
import com.elvodex.middlemodule.eventbus.EventBusManager
import com.elvodex.middlemodule.sensorsdata.SensorsManager
import com.elvodex.middlemodule.sensorsdata.bean.CardLoadBean
import pp.elvodex.credit.index.model.bean.CardDataBean
import pp.elvodex.credit.widget.card.bean.CardStatusProgressTipItem
import pp.elvodex.credit.widget.card.bean.ICardStatusItem

class CardStatusNoLimitWithoutData : ICardStatus<CardDataBean> {
    override fun obtainCardStatus(
        status: CardDataBean
    ): ICardStatus<CardDataBean>? {
        status.apply {
            // If productItemListBean is null, none of the checks run and the method falls through
            // to return this.
            productItemListBean?.apply {

                //如果当前放款状态 为 逾期
                if (loanOrderItem?.status == 12) {
                    return null
                }

                //如果返回的额度不为空并且可用额度为空时，则无额度
                if (creditline != null && canBorrowAmt == null) {
                    return null
                }

                //如果返回的额度不为空 可用额度为 0时，则无额度
                if (creditline != null && canBorrowAmt?.toDouble() == 0.toDouble()) {
                    return null
                }

                // 额度为 0 并且 状态为 有额度 时， 则无额度
                if (creditline?.toDouble() == 0.toDouble() && creditState == 1) {
                    return null
                }
            }
        }

        // Reached when loan status is not 12 and either there is no credit line, or there is a
        // credit line with a nonzero available amount that is not the zero-line, creditState 1
        // case.
        return this
    }

    override fun obtainViewModel(t: CardDataBean): ICardStatusItem {
        val cardStatusProgressTipItem = CardStatusProgressTipItem()
        cardStatusProgressTipItem.apply {
            title = "暂无额度"
            buttonText = ""
            tip = "72%用户补充资料后可重新获得额度"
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
        SensorsManager.trackEventWithData("Cardload_galrirex",CardLoadBean("5",t.productItemListBean?.productType,t.productItemListBean?.canBorrowAmt))
        return cardStatusProgressTipItem
    }
}
