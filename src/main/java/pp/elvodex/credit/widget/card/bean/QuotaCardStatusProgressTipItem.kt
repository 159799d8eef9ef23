/*
 * A card state item for a pending-approval display with a title, a tip and a button text. A button
 * click that passes the double-click guard goes to clickObserver, and nothing happens when that
 * observer is unset.
 */
package pp.elvodex.credit.widget.card.bean

import androidx.lifecycle.Observer
import com.elvodex.credit.R
import com.elvodex.framework.utils.DoubleClickUtil

class QuotaCardStatusProgressTipItem : ICardStatusItem {

    var buttonText: String = "补充资料提额"

    var title: String = "额度审批中"

    var tip: String = "繁忙时段，已为您加快审批，清耐心等待"

    var clickObserver: Observer<Any>? = null

    fun onButtonClick() {
        if (!DoubleClickUtil.getInstance().isClickAllowed()) {
            return
        }
        clickObserver?.onChanged(Any())
    }

    override fun getLayoutID(): Int =
            R.layout.layout_quota_card_status_progress_tip

    override fun getVariableId(): Int =
            3
}
