/*
 * List item with a title and a content string, both optional, bound with variable id 3 into the
 * multiline text layout.
 */
package pp.elvodex.credit.quota.model.bean

import com.elvodex.credit.R
import com.elvodex.middlemodule.recycleview.databinding.IItem

class MultiLineTextItem(var title: String? = null,
                        var content: String? = null) : IItem {

    override fun getLayoutType(): Int {
        return R.layout.layout_template_multiline_text_item
    }

    override fun getVariableId(): Int {
        return 3
    }
}
