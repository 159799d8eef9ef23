/*
 * Section item for the get-limit strategy list; data holds its step items, bound with variable id
 * 3 into its layout.
 */
package pp.elvodex.credit.quota.model.bean

import com.elvodex.credit.R
import com.elvodex.middlemodule.recycleview.databinding.IItem

class GetLimitStrategyItem() : IItem {
    var title: String? = "获额攻略"
    override fun getLayoutType(): Int {
        return R.layout.layout_get_limit_strategy_item
    }

    override fun getVariableId(): Int {
        return 3
    }

    var data: ArrayList<IItem>? = null
}
