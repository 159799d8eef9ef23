/*
 * A card state item for a borrowable limit. It carries the button, limit and hint texts that its
 * layout shows, plus three optional observers. Each of the three click handlers first passes the
 * double-click guard, then notifies its own observer with a fresh placeholder object. If that
 * observer is unset, the click does nothing.
 */
package pp.elvodex.credit.widget.card.bean

import androidx.lifecycle.Observer
import com.elvodex.credit.R
import com.elvodex.framework.utils.DoubleClickUtil

class QuotaCardStatusLimitItem : ICardStatusItem {

    var buttonText: String = "立即借款"

    //可借额度
    var limitText: String = "12,000"

    //最高额度
    var totalLimitText: String = "12,000"

    //30秒到账
    var hint1: String = "30秒到账"

    //借1千元
    var hint2: String = "借1千元,"

    //日息约0.42元
    var hint3: String = "日息约0.42元"

    /**
     * The handlers read this observer only when a click happens, so it can be assigned after the
     * item is built.
     */
    var clickObserver: Observer<Any>? = null

    var onImproveObserver: Observer<Any>? = null

    var questionObserver: Observer<Any>? = null

    fun onButtonClick() {
        if (!DoubleClickUtil.getInstance().isClickAllowed()) {
            return
        }
        clickObserver?.onChanged(Any())
    }

    fun onImproveLimitClick() {
        if (!DoubleClickUtil.getInstance().isClickAllowed()) {
            return
        }
        onImproveObserver?.onChanged(Any())
    }

    fun onQuestionClick() {
        if (!DoubleClickUtil.getInstance().isClickAllowed()) {
            return
        }
        questionObserver?.onChanged(Any())
    }

    override fun getLayoutID(): Int =
            R.layout.layout_quota_card_status_limit

    override fun getVariableId(): Int =
            3
}
