/*
 * Picks the quota-approval card when the user is logged in, the sub credit line's quotaState is
 * "040002" and the stored key_review_flag_status is 1001. obtainCardStatus only tests these and
 * returns itself or null; obtainViewModel then sends an analytics event and returns a progress-tip
 * item with fixed title and tip text.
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
 * 卡片View-Model-额度审批中-系统繁忙 - 审批标记 key_review_flag_status == 1001
 */
class QuotaCardStatusApprovalMachine : ICardStatus<CardDataBean> {
    override fun obtainCardStatus(status: CardDataBean): ICardStatus<CardDataBean>? {
        // All three checks must pass, and a null subCreditLineBean makes the quotaState test
        // false. With the flag at 1000, this returns null and QuotaCardStatusApprovalNormal
        // matches instead.
        return if (AccountHelper.isLogin() && status.subCreditLineBean?.quotaState == "040002" && SharedManager.getInt("key_review_flag_status") == 1001) {
            this
        } else null
    }

    override fun obtainViewModel(t: CardDataBean): ICardStatusItem {
        SensorsManager.trackEventWithData(
            "Cardload_galrirex",
            CardLoadBean("8", t.subCreditLineBean?.productType,t.subCreditLineBean?.canBorrowAmount)
        )
        return QuotaCardStatusProgressTipItem().apply {
            title = "额度审批中"
            tip = "繁忙时段，已为您加快审批，清耐心等待"
            this.clickObserver = Observer { }
        }
    }

}
