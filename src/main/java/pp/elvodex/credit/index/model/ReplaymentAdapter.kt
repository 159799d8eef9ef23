/*
 * Registers one item type, 10002, so its rows inflate layout_relayment_item and bind through
 * ReplaymentViewHolder.
 */
package pp.elvodex.credit.index.model

import com.elvodex.credit.R
import com.elvodex.middlemodule.recycleview.SimpleBaseRecycleViewAdapter
import pp.elvodex.credit.index.model.viewholder.ReplaymentViewHolder

class ReplaymentAdapter: SimpleBaseRecycleViewAdapter() {

    init {
        addItemType(10002,R.layout.layout_relayment_item,ReplaymentViewHolder::class.java)
    }
}
