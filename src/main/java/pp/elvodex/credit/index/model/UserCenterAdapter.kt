/*
 * Defines three item-type ids and maps each one to a layout and a view holder, so one list can mix
 * head rows, item rows and line rows.
 */
package pp.elvodex.credit.index.model

import com.elvodex.credit.R
import com.elvodex.middlemodule.recycleview.SimpleBaseRecycleViewAdapter
import com.elvodex.middlemodule.recycleview.SimpleMultiTypeViewHolder
import pp.elvodex.credit.index.model.viewholder.UserCenterHeaderViewHolder
import pp.elvodex.credit.index.model.viewholder.UserCenterItemViewHolder

const val TYPE_HEAD = 0x00010001
const val TYPE_ITEM = 0x00010002
const val TYPE_LINE = 0x00010003


class UserCenterAdapter : SimpleBaseRecycleViewAdapter() {
    init {
        addItemType(TYPE_HEAD,R.layout.layout_usercenter_head,UserCenterHeaderViewHolder::class.java)
        addItemType(TYPE_ITEM,R.layout.layout_usercenter_item,UserCenterItemViewHolder::class.java)
        // Line rows use the generic SimpleMultiTypeViewHolder rather than a dedicated class.
        addItemType(TYPE_LINE,R.layout.layout_line,SimpleMultiTypeViewHolder::class.java)
    }
}
