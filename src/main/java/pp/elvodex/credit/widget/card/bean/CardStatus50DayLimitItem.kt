/*
 * Backs the 50-day limit card layout with a main button plus improve-limit and question actions.
 * Each click handler first runs the DoubleClickUtil check, then notifies its own optional
 * observer, so the three actions can be wired separately.
 */
package pp.elvodex.credit.widget.card.bean

import androidx.lifecycle.Observer
import com.elvodex.credit.R
import com.elvodex.framework.utils.DoubleClickUtil

class CardStatus50DayLimitItem : ICardStatusItem {
    var buttonText: String = "立即借款"
    var limitText: String = "12,000"
    var totalLimitText: String = "12,000"
    var hint1: String = "日利率最低0.042%"
    var hint2: String = ""
    var hint3: String = ""

    var clickObserver: Observer<Any>? = null
    /**
     * A null observer is skipped by the safe call, so an unset action only runs the click check.
     */
    var onImproveObserver: Observer<Any>? = null
    var questionObserver: Observer<Any>? = null

    fun onButtonClick() {
        // ignore repeated taps
        if (!DoubleClickUtil.getInstance().isClickValid()) return
        clickObserver?.onChanged(Any())
    }

    fun onImproveLimitClick() {
        if (!DoubleClickUtil.getInstance().isClickValid()) return
        onImproveObserver?.onChanged(Any())
    }

    fun onQuestionClick() {
        if (!DoubleClickUtil.getInstance().isClickValid()) return
        questionObserver?.onChanged(Any())
    }

    override fun getLayoutID() = R.layout.layout_card_50day_status_limit
    override fun getVariableId() = 3
}
