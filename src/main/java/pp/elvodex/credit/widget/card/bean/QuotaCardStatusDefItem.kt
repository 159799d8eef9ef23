/*
 * A card state item that holds a button text and a limit text for its layout. A button click that
 * passes the double-click guard is forwarded to the optional clickObserver.
 */
package pp.elvodex.credit.widget.card.bean

import androidx.lifecycle.Observer
import com.elvodex.credit.R
import com.elvodex.framework.utils.DoubleClickUtil

class QuotaCardStatusDefItem : ICardStatusItem {

    var buttonText: String = "立即激活"

    var limitText: String = "100,000"

    var clickObserver: Observer<Any>? = null

    fun onButtonClick() {
        if (!DoubleClickUtil.getInstance().isClickAllowed()) {
            return
        }
        clickObserver?.onChanged(Any())
    }

    override fun getLayoutID(): Int =
            R.layout.layout_quota_def_card_status

    override fun getVariableId(): Int =
            3
}
