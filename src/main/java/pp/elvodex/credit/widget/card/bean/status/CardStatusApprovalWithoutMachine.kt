/*
 * Matches the logged-in bizStatus 1001 case and builds the same kind of progress-tip card as the
 * 1000 case, differing in button text and tip. A match overwrites key_review_flag_status with
 * 1001, so that key holds whichever of these two statuses was matched last. Building the view
 * model fires the same load event tagged "8", so the tracking does not separate the two cases.
 */
package pp.elvodex.credit.widget.card.bean.status

import androidx.lifecycle.Observer
import com.elvodex.framework.share.SharedManager
import com.elvodex.middlemodule.account.AccountHelper
import com.elvodex.middlemodule.eventbus.EventBusManager
import com.elvodex.middlemodule.sensorsdata.SensorsManager
import com.elvodex.middlemodule.sensorsdata.bean.CardLoadBean
import pp.elvodex.credit.index.model.bean.CardDataBean
import pp.elvodex.credit.widget.card.bean.CardStatusProgressTipItem
import pp.elvodex.credit.widget.card.bean.ICardStatusItem

/**
 * 额度审批中（bizStatus 1001）
 */
class CardStatusApprovalWithoutMachine : ICardStatus<CardDataBean> {

    override fun obtainCardStatus(status: CardDataBean): ICardStatus<CardDataBean>? {
        return if (AccountHelper.isLogin() && status.productItemListBean?.bizStatus == 1001) {
            SharedManager.putInt("key_review_flag_status", 1001)
            this
        } else {
            null
        }
    }

    override fun obtainViewModel(t: CardDataBean): ICardStatusItem {
        val item = CardStatusProgressTipItem()
        item.title = "额度审批中"
        item.buttonText = "我的额度"
        item.tip = "繁忙时段，已为您加快审批，清耐心等待"
        // The click posts the product bean with the button text as extra; nothing is posted when
        // productItemListBean is null.
        item.clickObserver = Observer {
            t.productItemListBean?.apply {
                EventBusManager.postEventWithExtra("key_on_card_item_quota_click", this, item.buttonText)
            }
        }
        SensorsManager.trackEventWithData("Cardload_galrirex",
                CardLoadBean(
                        "8",
                        t.productItemListBean?.productType,
                        t.productItemListBean?.canBorrowAmt
                ))
        return item
    }
}
