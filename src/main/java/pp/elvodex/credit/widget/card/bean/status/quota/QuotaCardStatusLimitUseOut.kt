/*
 * Used-up quota card, chosen only when the sub credit line's quotaState equals "040101". Building
 * the view model sends the analytics event with status code "4". It then returns a progress-tip
 * item whose button click posts a KEY_SHOW_TOAST event with a fixed message.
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
 * 卡片View-Model-额度已用完
 */
class QuotaCardStatusLimitUseOut : ICardStatus<CardDataBean> {
    override fun obtainCardStatus(status: CardDataBean): ICardStatus<CardDataBean>? {
        // A null subCreditLineBean makes this comparison false, so the status returns null.
        return if (status.subCreditLineBean?.quotaState == "040101") {
            this
        } else null
    }

    override fun obtainViewModel(t: CardDataBean): ICardStatusItem {
        SensorsManager.trackEventWithData(
            "Cardload_galrirex",
            CardLoadBean("4", t.subCreditLineBean?.productType,t.subCreditLineBean?.canBorrowAmount)
        )
        return QuotaCardStatusProgressTipItem().apply {
            title = "额度已用完"
            buttonText = "去提额"
            tip = "保持良好的还款习惯，将不定期为您刷新额度"
            // Like QuotaCardStatusLimitRecover, the click only posts the toast text through the
            // event bus.
            this.clickObserver = Observer {
                EventBusManager.postEventWithData("KEY_SHOW_TOAST", "功能暂未开放，敬请期待")
            }
        }

    }

}
