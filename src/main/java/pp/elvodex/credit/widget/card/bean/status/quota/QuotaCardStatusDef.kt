/*
 * Default quota card: it matches any logged-out user, and logged-in users whose sub credit line
 * bizStatus is 0, 1 or 2, then builds a QuotaCardStatusDefItem. obtainViewModel wires the click to
 * an event-bus post carrying the credit line and the button text. For logged-in users only, it
 * sends an analytics event whose status code depends on the product item's bizStatus.
 */
package pp.elvodex.credit.widget.card.bean.status.quota

import androidx.lifecycle.Observer
import com.elvodex.middlemodule.account.AccountHelper
import com.elvodex.middlemodule.eventbus.EventBusManager
import com.elvodex.middlemodule.sensorsdata.SensorsManager
import com.elvodex.middlemodule.sensorsdata.bean.CardLoadBean
import pp.elvodex.credit.index.model.bean.CardDataBean
import pp.elvodex.credit.index.model.bean.ProductItemList
import pp.elvodex.credit.widget.card.bean.ICardStatusItem
import pp.elvodex.credit.widget.card.bean.QuotaCardStatusDefItem
import pp.elvodex.credit.widget.card.bean.status.ICardStatus

class QuotaCardStatusDef : ICardStatus<CardDataBean> {
    override fun obtainCardStatus(status: CardDataBean): ICardStatus<CardDataBean>? {
        // 未登录时总是匹配；已登录时 bizStatus 为 0、1、2 才匹配
        return if (!AccountHelper.isLogin()
            || status.subCreditLineBean?.bizStatus == 0
            || status.subCreditLineBean?.bizStatus == 1
            || status.subCreditLineBean?.bizStatus == 2) {
            this
        } else null
    }

    override fun obtainViewModel(t: CardDataBean): ICardStatusItem {
        return QuotaCardStatusDefItem().apply {
            // Falls back to a new ProductItemList, so the click event carries a non-null payload
            // even when subCreditLineBean is null.
            val cardItem = t.subCreditLineBean ?: ProductItemList()
            clickObserver =
                Observer {
                    // buttonText is the item's own property and is read when the click fires, so
                    // it reflects any value set on the item after this method returns.
                    EventBusManager.postEventWithExtra("key_on_card_item_button_quota_click", cardItem, buttonText)
                }
            if (AccountHelper.isLogin()){
                // 产品 bizStatus 为 2 时埋点状态为 "2"，否则为 "1"
                if(t.productItemListBean == null || t.productItemListBean?.bizStatus != 2){
                    // Logged-out users reach this method without any analytics event being sent.
                    SensorsManager.trackEventWithData("Cardload_galrirex",
                        CardLoadBean("1", t.subCreditLineBean?.productType,t.subCreditLineBean?.canBorrowAmount ?: null))
                }else{
                    SensorsManager.trackEventWithData("Cardload_galrirex",
                        CardLoadBean("2", t.subCreditLineBean?.productType,t.subCreditLineBean?.canBorrowAmount ?: null))
                }
            }

        }
    }

}
