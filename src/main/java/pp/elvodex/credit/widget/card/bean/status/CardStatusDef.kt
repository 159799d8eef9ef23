/*
 * Default card state: it matches when the user is logged out, whatever the data, or when bizStatus
 * is 0, 1 or 2. Unlike the approval states, it writes nothing to shared storage on a match.
 * obtainViewModel returns a CardStatusDefItem whose click posts key_on_card_item_button_click, and
 * for logged-in users it also records a load event whose tag depends on bizStatus.
 */
package pp.elvodex.credit.widget.card.bean.status

import androidx.lifecycle.Observer
import com.elvodex.middlemodule.account.AccountHelper
import com.elvodex.middlemodule.eventbus.EventBusManager
import com.elvodex.middlemodule.sensorsdata.SensorsManager
import com.elvodex.middlemodule.sensorsdata.bean.CardLoadBean
import pp.elvodex.credit.index.model.bean.CardDataBean
import pp.elvodex.credit.index.model.bean.ProductItemList
import pp.elvodex.credit.widget.card.bean.CardStatusDefItem
import pp.elvodex.credit.widget.card.bean.ICardStatusItem

/**
 * 默认状态：未登录，或 bizStatus 为 0、1、2
 */
class CardStatusDef : ICardStatus<CardDataBean> {

    override fun obtainCardStatus(status: CardDataBean): ICardStatus<CardDataBean>? {
        return if (!AccountHelper.isLogin()
                || status.productItemListBean?.bizStatus == 0
                || status.productItemListBean?.bizStatus == 1
                || status.productItemListBean?.bizStatus == 2) {
            this
        } else {
            null
        }
    }

    override fun obtainViewModel(t: CardDataBean): ICardStatusItem {
        val item = CardStatusDefItem()
        // Falls back to a new ProductItemList so the click event carries a bean even when the data
        // has none, for example in the logged-out case.
        val list = t.productItemListBean ?: ProductItemList()
        item.clickObserver = Observer {
            EventBusManager.postEventWithExtra("key_on_card_item_button_click", list, item.buttonText)
        }
        if (AccountHelper.isLogin()) {
            // bizStatus 2 is tagged "2"; 0, 1 and a null status all fall through to "1".
            // Logged-out users are not tracked.
            if (t.productItemListBean?.bizStatus == 2) {
                SensorsManager.trackEventWithData("Cardload_galrirex",
                        CardLoadBean(
                                "2",
                                t.productItemListBean?.productType,
                                t.productItemListBean?.canBorrowAmt
                        ))
            } else {
                SensorsManager.trackEventWithData("Cardload_galrirex",
                        CardLoadBean(
                                "1",
                                t.productItemListBean?.productType,
                                t.productItemListBean?.canBorrowAmt
                        ))
            }
        }
        return item
    }

}
