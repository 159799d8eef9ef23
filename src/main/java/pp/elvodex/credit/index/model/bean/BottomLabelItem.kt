/*
 * Reads the bottom slogan template from JSON and exposes a slogan text and an optional icon for
 * the bottom label layout. The built-in text is kept when the template gives none.
 */
package pp.elvodex.credit.index.model.bean

import android.text.TextUtils
import com.talvinia.ppjidailogutil.PPLogUtil
import com.elvodex.credit.R
import com.elvodex.framework.utils.JsonUtil
import com.elvodex.middlemodule.recycleview.databinding.ITemplateItem
import pp.elvodex.credit.cms.bean.BottomLabelTemplateBean
import pp.elvodex.credit.cms.constant.TemplateConst

class BottomLabelItem : ITemplateItem {

    var sloganText: String = "持牌大平台 安心更省心"  //默认
    var sloganImg: String? = null

    override fun bindData(data: String) {
        PPLogUtil.e("BottomLabelItem", data)
        var cardTemplateBean = JsonUtil.getInstance().fromJson(data, BottomLabelTemplateBean::class.java)
        cardTemplateBean?.let {
            it.extend?.let {
                // An empty or missing slogan keeps the current text. The icon, however, is copied
                // whenever extend exists, so a null sloganIcon clears an earlier icon.
                if (!TextUtils.isEmpty(it.slogan))
                    this.sloganText = it.slogan.toString()
                this.sloganImg = it.sloganIcon
            }
        }
    }

    override fun getTemplateID(): Int {
        return TemplateConst.BOTTOM_SLOGAN
    }

    override fun getLayoutType(): Int {
        return R.layout.template_bottom_label_item
    }

    // data-binding variable id of the item
    override fun getVariableId(): Int {
        return 3
    }

}
