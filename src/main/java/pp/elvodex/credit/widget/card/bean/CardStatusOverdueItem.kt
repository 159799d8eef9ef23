/*
 * Backs the standard overdue card layout with repayment-prompt defaults. The main button and the
 * question action each pass the DoubleClickUtil check before notifying their own optional
 * observer; there is no improve-limit action.
 */
package pp.elvodex.credit.widget.card.bean

import androidx.lifecycle.Observer
import com.elvodex.credit.R
import com.elvodex.framework.utils.DoubleClickUtil

class CardStatusOverdueItem : ICardStatusItem {
    var buttonText: String = "立即还款"
    var limitText: String = "2,000"
    var totalLimitText: String = "2,000"
    var hint1: String = "逾期信息马上上报人行征信系统，请立即还款"
    var hint2: String = ""
    var hint3: String = ""

    var clickObserver: Observer<Any>? = null
    var questionObserver: Observer<Any>? = null

    fun onButtonClick() {
        // ignore repeated taps
        if (!DoubleClickUtil.getInstance().isClickValid()) return
        clickObserver?.onChanged(Any())
    }

    /**
     * Ends silently when questionObserver is unset.
     */
    fun onQuestionClick() {
        if (!DoubleClickUtil.getInstance().isClickValid()) return
        questionObserver?.onChanged(Any())
    }

    override fun getLayoutID() = R.layout.layout_card_status_overdue
    override fun getVariableId() = 3
}
