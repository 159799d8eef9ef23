/*
 * Matches a card whose product bean has bizStatus 1000 while the user is logged in, and builds a
 * progress-tip item for it. obtainCardStatus returns this on a match and null otherwise, and
 * stores 1000 under the review-flag key as a side effect. obtainViewModel fills in the item texts,
 * wires its click to an event-bus post and sends a card-load tracking event.
 */
package pp.elvodex.credit.widget.card.bean.status

import androidx.lifecycle.Observer
import com.elvodex.framework.share.SharedManager
import com.elvodex.middlemodule.account.AccountHelper
import com.elvodex.middlemodule.eventbus.EventBusManager
import com.elvodex.middlemodule.sensorsdata.SensorsManager
import com.elvodex.middlemodule.sensorsdata.bean.CardLoadBean
import pp.elvodex.credit.index.model.bean.CardDataBean
import pp.elvodex.credit.widget.card.bean.Card50DayStatusProgressTipItem
import pp.elvodex.credit.widget.card.bean.ICardStatusItem

class Card50DayStatusApprovalNormal : ICardStatus<CardDataBean> {
    override fun obtainCardStatus(status: CardDataBean): ICardStatus<CardDataBean>? {
        if (AccountHelper.isLogin() && status.productItemListBean?.bizStatus == 1000) {
            // The flag is written during matching, not when the view model is built, so a
            // successful check alone updates the stored value.
            SharedManager.putInt("key_review_flag_status", 1000)
            return this
        }
        return null
    }

    override fun obtainViewModel(t: CardDataBean): ICardStatusItem {
        val item = Card50DayStatusProgressTipItem()
        item.title = "额度审批中"
        item.buttonText = ""
        item.tip = "预计需要120秒，建议您留在首页等待"
        item.visibility = true
        item.clickObserver = Observer {
            t.productItemListBean?.let { it1 ->
                EventBusManager.postEventWithExtra(
                    "key_on_card_item_quota_click",
                    it1,
                    item.buttonText
                )
            }
        }
        SensorsManager.trackEventWithData(
            "Cardload_galrirex",
            CardLoadBean(
                "8",
                t.productItemListBean?.productType,
                t.productItemListBean?.canBorrowAmt
            )
        )
        return item
    }
}
