/*
 * Recovering-quota card, chosen only when the sub credit line's quotaState equals "049999".
 * Building the view model sends the analytics event with status code "9". It then returns a
 * progress-tip item whose button click posts a KEY_SHOW_TOAST event with a fixed message rather
 * than opening any page.
 */
package pp.elvodex.credit.widget.card.bean.status.quota

import androidx.lifecycle.Observer
import com.elvodex.middlemodule.eventbus.EventBusManager
import com.elvodex.middlemodule.sensorsdata.SensorsManager
import com.elvodex.middlemodule.sensorsdata.bean.CardLoadBean
import pp.elvodex.credit.index.model.bean.CardDataBean
import pp.elvodex.credit.widget.card.bean.ICardStatusItem
import pp.elvodex.credit.widget.card.bean.QuotaCardStatusProgressTipItem
import pp.elvodex.credit.widget.card.bean.status.ICardStatus

/**
 * 卡片View-Model-恢复额度
 */
class QuotaCardStatusLimitRecover : ICardStatus<CardDataBean> {
    override fun obtainCardStatus(status: CardDataBean): ICardStatus<CardDataBean>? {
        // A null subCreditLineBean makes this comparison false, so the status returns null.
        return if (status.subCreditLineBean?.quotaState == "049999") {
            this
        } else null
    }

    override fun obtainViewModel(t: CardDataBean): ICardStatusItem {
        SensorsManager.trackEventWithData(
            "Cardload_galrirex",
            CardLoadBean("9",  t.subCreditLineBean?.productType,t.subCreditLineBean?.canBorrowAmount)
        )
        return QuotaCardStatusProgressTipItem().apply {
            title = "额度恢复中"
            buttonText = "我的额度"
            tip = "额度即将恢复，请您耐心等待"
            // The message travels through the event bus, so whatever listens for KEY_SHOW_TOAST
            // decides how it is shown.
            this.clickObserver = Observer {
                EventBusManager.postEventWithData("KEY_SHOW_TOAST", "功能暂未开放，敬请期待")
            }
        }

    }

}
