/*
 * List item with a fixed empty-state card layout and no JSON binding. It starts with a default
 * CardDataBean whose status is -1.
 */
package pp.elvodex.credit.index.model.bean

import com.elvodex.credit.R
import com.elvodex.middlemodule.recycleview.databinding.IItem

/**
 * 空状态Item
 */
class CardEmptyItem : IItem {

    var cardDataBean: CardDataBean

    init {
        cardDataBean = CardDataBean()
    }

    override fun getLayoutType(): Int {
        return R.layout.template_card_empty_item
    }

    // data-binding variable id of the item
    override fun getVariableId(): Int {
        return 3
    }
}
