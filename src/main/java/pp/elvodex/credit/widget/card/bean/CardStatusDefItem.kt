/*
 * Supplies default activation text and a limit figure to the default card layout, and passes a
 * button tap to clickObserver when DoubleClickUtil accepts it.
 */
package pp.elvodex.credit.widget.card.bean

import androidx.lifecycle.Observer
import com.elvodex.credit.R
import com.elvodex.framework.utils.DoubleClickUtil

class CardStatusDefItem : ICardStatusItem {
    var buttonText: String = "立即激活"
    var limitText: String = "100,000"
    var hint1: String = "操作只需3步"
    var hint2: String = "平均30秒放款"
    var hint3: String = "可提额"

    var clickObserver: Observer<Any>? = null


    fun onButtonClick() {
        // ignore repeated taps
        if (!DoubleClickUtil.getInstance().isClickValid()) return
        clickObserver?.onChanged(Any())
    }

    override fun getLayoutID() = R.layout.layout_def_card_status
    /**
     * Returns 3, the same variable id as every other card item here; only the layout differs.
     */
    override fun getVariableId() = 3
}
