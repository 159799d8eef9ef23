/*
 * Matches when the sub credit line has a creditLine and a positive canBorrowAmount, then builds a
 * limit item showing the borrowable and total amounts. Building the item also sets the input
 * bean's sensorStatus to 7. The analytics event with status code "3" is sent only after the item
 * is built.
 */
package pp.elvodex.credit.widget.card.bean.status.quota

import androidx.lifecycle.Observer
import com.elvodex.framework.ToastUtil
import com.elvodex.framework.utils.ContextUtil
import com.elvodex.middlemodule.eventbus.EventBusManager
import com.elvodex.middlemodule.sensorsdata.SensorsManager
import com.elvodex.middlemodule.sensorsdata.bean.CardLoadBean
import pp.elvodex.credit.index.model.bean.CardDataBean
import pp.elvodex.credit.widget.card.bean.ICardStatusItem
import pp.elvodex.credit.widget.card.bean.QuotaCardStatusLimitItem
import pp.elvodex.credit.widget.card.bean.status.ICardStatus

class QuotaCardStatusHasLimit : ICardStatus<CardDataBean> {
    override fun obtainCardStatus(status: CardDataBean): ICardStatus<CardDataBean>? {
        // The amount is compared as a Double against 0: 1500 matches, while 0 or a negative amount
        // returns null.
        return if (status.subCreditLineBean?.creditLine != null
            && status.subCreditLineBean?.canBorrowAmount != null
            && status.subCreditLineBean?.canBorrowAmount!!.toDouble().compareTo(0) > 0) {
            this
        } else null
    }

    override fun obtainViewModel(t: CardDataBean): ICardStatusItem {
        val item = QuotaCardStatusLimitItem().apply {
            t.subCreditLineBean?.also {
                // If subCreditLineBean is null, limitText and totalLimitText keep the item's
                // defaults.
                limitText = it.canBorrowAmount.toString()
                totalLimitText = it.creditLine.toString()
            }
            // Posts the click event only when subCreditLineBean is present; with a null bean the
            // click does nothing.
            this.clickObserver = Observer { t.subCreditLineBean?.let {
                EventBusManager.postEventWithExtra("key_on_card_item_button_quota_click", it, buttonText) } }
            this.onImproveObserver = Observer {
                ToastUtil.showText(ContextUtil.getContext(), "功能暂未开放，敬请期待")
            }
            t.subCreditLineBean?.sensorStatus = 7
        }
        SensorsManager.trackEventWithData(
            "Cardload_galrirex",
            CardLoadBean("3", t.subCreditLineBean?.productType,t.subCreditLineBean?.canBorrowAmount)
        )
        return item
    }

}
