/*
 * Uses the same match-then-build scheme as the bizStatus 1000 case, but for bizStatus 1001. A
 * logged-in user's card with that status is claimed, 1001 is stored under the review-flag key, and
 * a progress-tip item with its own tip text is built. A null product bean or a logged-out user
 * makes obtainCardStatus return null.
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

class Card50DayStatusApprovalWithoutMachine : ICardStatus<CardDataBean> {

    override fun obtainCardStatus(status: CardDataBean): ICardStatus<CardDataBean>? {
        if (AccountHelper.isLogin() && status.productItemListBean?.bizStatus == 1001) {
            SharedManager.putInt("key_review_flag_status", 1001)
            return this
        }
        return null
    }

    override fun obtainViewModel(t: CardDataBean): ICardStatusItem {
        val item = Card50DayStatusProgressTipItem()
        item.title = "额度审批中"
        item.buttonText = ""
        item.tip = "繁忙时段，已为您加快审批，清耐心等待"
        item.visibility = true
        // buttonText was just set to empty, so a click posts the quota-click event with an empty
        // extra. When the product bean is null, the click does nothing.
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
