/*
 * A list row with a fixed layout and variable ID; its title and description default to constant
 * text that nothing here changes.
 */
package pp.elvodex.credit.index.model.bean

import com.elvodex.credit.R
import com.elvodex.middlemodule.recycleview.databinding.IItem

class TitleLabelItem : IItem {
    override fun getLayoutType(): Int {
        return R.layout.template_title_label_item
    }

    override fun getVariableId(): Int {
        return 3
    }


    var title: String = "持牌机构"
    var des: String = "息费透明 · 安全合规 · 无套路"
}
