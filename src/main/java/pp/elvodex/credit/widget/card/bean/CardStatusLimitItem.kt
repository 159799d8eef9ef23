/*
 * Backs the standard limit card layout with the same fields and three actions as the 50-day limit
 * item, but with its own layout and default hints. Each handler first runs the DoubleClickUtil
 * check, then notifies its own optional observer.
 */
package pp.elvodex.credit.widget.card.bean

import androidx.lifecycle.Observer
import com.elvodex.credit.R
import com.elvodex.framework.utils.DoubleClickUtil

class CardStatusLimitItem : ICardStatusItem {
    var buttonText: String = "立即借款"
    var limitText: String = "12,000"
    var totalLimitText: String = "12,000"
    var hint1: String = "30秒到账"
    /**
     * The default hint2 ends with a comma that hint3 continues, so these two defaults are written
     * as one phrase.
     */
    var hint2: String = "借1千元,"
    var hint3: String = "日息约0.42元"

    var clickObserver: Observer<Any>? = null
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

    override fun getLayoutID() = R.layout.layout_card_status_limit
    override fun getVariableId() = 3
}
