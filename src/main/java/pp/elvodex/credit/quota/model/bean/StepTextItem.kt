/*
 * Step item whose content may be a plain string or formatted HTML text; showline defaults to true,
 * and the last step sets it false.
 */
package pp.elvodex.credit.quota.model.bean

import com.elvodex.credit.R
import com.elvodex.middlemodule.recycleview.databinding.IItem

class StepTextItem(var title: String? = null,
                   var content: Any? = null,
                   var showline: Boolean? = true) : IItem {

    override fun getLayoutType(): Int {
        return R.layout.layout_template_step_text_item
    }

    override fun getVariableId(): Int {
        return 3
    }
}
