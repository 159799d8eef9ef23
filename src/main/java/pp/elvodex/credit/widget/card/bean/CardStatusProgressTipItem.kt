/*
 * Holds the title, tip, button text and visibility flag for the standard progress tip layout, and
 * forwards a checked button tap to an optional clickObserver.
 */
package pp.elvodex.credit.widget.card.bean

import androidx.lifecycle.Observer
import com.elvodex.credit.R
import com.elvodex.framework.utils.DoubleClickUtil

class CardStatusProgressTipItem : ICardStatusItem {
    /**
     * Defaults to false; nothing in this class changes it.
     */
    var visibility: Boolean = false
    var buttonText: String = "补充资料提额"
    var title: String = "额度审批中"
    var tip: String = "繁忙时段，已为您加快审批，清耐心等待"

    var clickObserver: Observer<Any>? = null

    fun onButtonClick() {
        // ignore repeated taps
        if (!DoubleClickUtil.getInstance().isClickValid()) return
        clickObserver?.onChanged(Any())
    }

    override fun getLayoutID() = R.layout.layout_card_status_progress_tip
    override fun getVariableId() = 3
}
