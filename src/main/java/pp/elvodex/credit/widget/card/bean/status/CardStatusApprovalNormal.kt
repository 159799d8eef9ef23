/*
 * Recognises the card state where a logged-in user's product has bizStatus 1000 and builds the
 * progress-tip card shown for it. obtainCardStatus is a match test that returns this or null, but
 * on a match it also stores 1000 under key_review_flag_status, so calling it has a side effect.
 * obtainViewModel fills a CardStatusProgressTipItem, wires its click to an event bus post, and
 * records a load event tagged "8" every time it runs.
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
 * 额度审批中（bizStatus 1000）
 */
class CardStatusApprovalNormal : ICardStatus<CardDataBean> {

    override fun obtainCardStatus(status: CardDataBean): ICardStatus<CardDataBean>? {
        // Both checks must hold; a null productItemListBean makes the bizStatus comparison false,
        // so the state is skipped.
        return if (AccountHelper.isLogin() && status.productItemListBean?.bizStatus == 1000) {
            SharedManager.putInt("key_review_flag_status", 1000)
            this
        } else {
            null
        }
    }

    override fun obtainViewModel(t: CardDataBean): ICardStatusItem {
        val item = CardStatusProgressTipItem()
        item.title = "额度审批中"
        item.buttonText = ""
        item.tip = "预计需要120秒，建议您留在首页等待"
        item.visibility = true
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
