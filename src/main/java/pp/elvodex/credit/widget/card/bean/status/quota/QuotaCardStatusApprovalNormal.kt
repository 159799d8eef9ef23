/*
 * Picks the quota-approval card when the user is logged in, quotaState is "040002" and the stored
 * key_review_flag_status is 1000. obtainCardStatus returns itself or null, and obtainViewModel
 * sends an analytics event before returning a progress-tip item with fixed text.
 */
package pp.elvodex.credit.widget.card.bean.status.quota

import androidx.lifecycle.Observer
import com.elvodex.framework.share.SharedManager
import com.elvodex.middlemodule.account.AccountHelper
import com.elvodex.middlemodule.sensorsdata.SensorsManager
import com.elvodex.middlemodule.sensorsdata.bean.CardLoadBean
import pp.elvodex.credit.index.model.bean.CardDataBean
import pp.elvodex.credit.widget.card.bean.ICardStatusItem
import pp.elvodex.credit.widget.card.bean.QuotaCardStatusProgressTipItem
import pp.elvodex.credit.widget.card.bean.status.ICardStatus

/**
 * 卡片View-Model-额度审批中 - 审批标记 key_review_flag_status == 1000
 */
class QuotaCardStatusApprovalNormal : ICardStatus<CardDataBean> {
    override fun obtainCardStatus(status: CardDataBean): ICardStatus<CardDataBean>? {
        // A flag of 1001 fails here but matches QuotaCardStatusApprovalMachine; any other flag
        // value matches neither.
        return if (AccountHelper.isLogin() && status.subCreditLineBean?.quotaState == "040002" && SharedManager.getInt("key_review_flag_status") == 1000) {
            this
        } else null
    }

    override fun obtainViewModel(t: CardDataBean): ICardStatusItem {
        // Each call sends "Cardload_galrirex" with status code "8", the same code
        // QuotaCardStatusApprovalMachine sends, so this event does not tell the two apart.
        SensorsManager.trackEventWithData(
            "Cardload_galrirex",
            CardLoadBean("8", t.subCreditLineBean?.productType,t.subCreditLineBean?.canBorrowAmount)
        )
        return QuotaCardStatusProgressTipItem().apply {
            title = "额度审批中"
            tip = "80%的用户2分钟内审批完成，请耐心等待"
            this.clickObserver = Observer { }
        }
    }

}
