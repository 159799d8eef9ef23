/*
 * Decides whether a card is in one particular quota state and builds the card item for that state.
 * obtainCardStatus works as a matcher: it returns this instance on a match and null otherwise, so
 * a caller can try several ICardStatus objects and use the first that is not null. obtainViewModel
 * then fills a progress-tip item with fixed texts and a button action, and sends a load tracking
 * event.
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
 * describe: 额度状态为"040102"时展示'暂无额度'
 */
class QuotaCardStatusNoLimitWithData : ICardStatus<CardDataBean> {
    override fun obtainCardStatus(status: CardDataBean): ICardStatus<CardDataBean>? {
        // A null subCreditLineBean makes this comparison false, so such a card never matches.
        return if (status.subCreditLineBean?.quotaState == "040102") {
            this
        } else {
            null
        }
    }

    override fun obtainViewModel(t: CardDataBean): ICardStatusItem {
        val item = QuotaCardStatusProgressTipItem()
        item.title = "暂无额度"
        item.buttonText= "重新获取额度"
        item.tip = "建议您7天后再来，将为您优先审核"
        // The button only posts a toast event through the event bus; it does not start any
        // request.
        item.clickObserver = Observer<Any> { EventBusManager.postEventWithData("KEY_SHOW_TOAST", "功能暂未开放，敬请期待") }
        // The event is sent on every call to obtainViewModel, with code "5". Product type and
        // amount are null when subCreditLineBean is null.
        SensorsManager.trackEventWithData("Cardload_galrirex",
                CardLoadBean("5",t.subCreditLineBean?.productType,t.subCreditLineBean?.canBorrowAmount))
        return item
    }
}
