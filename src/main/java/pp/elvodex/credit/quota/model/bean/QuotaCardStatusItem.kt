/*
 * Status card item whose cardDataBean starts empty; QuotaViewModel sets its subCreditLineBean
 * before placing it in the list.
 */
package pp.elvodex.credit.quota.model.bean

import com.elvodex.credit.R
import com.elvodex.middlemodule.recycleview.databinding.IItem
import pp.elvodex.credit.index.model.bean.CardDataBean

class QuotaCardStatusItem : IItem {

    var cardDataBean: CardDataBean = CardDataBean()
    override fun getLayoutType(): Int {
        return R.layout.template_quota_card_status_item
    }

    override fun getVariableId(): Int {
        return 3
    }
}
