/*
 * Turns a JSON template payload into a title and a list of user review items for a recycler-view
 * template. bindData parses the string into CustomerSampleItemTemplateBean and replaces the title
 * only when the header title is non-empty. It then maps each data entry to a
 * CustomerSampleDetailItem. The layout, template id and variable id getters tell the binding
 * framework how to render the item.
 */
package pp.elvodex.credit.index.model.bean

import android.text.TextUtils
import com.talvinia.ppjidailogutil.PPLogUtil
import com.elvodex.credit.R
import com.elvodex.framework.utils.JsonUtil
import com.elvodex.middlemodule.recycleview.databinding.IItem
import com.elvodex.middlemodule.recycleview.databinding.ITemplateItem
import pp.elvodex.credit.cms.bean.CustomerSampleItemTemplateBean
import pp.elvodex.credit.cms.constant.TemplateConst
import java.util.ArrayList

/**
 *  description : 首页用户之声评价模版
 */
class CustomerSampleItem : ITemplateItem {
    var title: String = "用户心声"
    var detailData = ArrayList<IItem>()

    override fun getTemplateID(): Int {
        return TemplateConst.CLIENT_VOICE
    }

    override fun bindData(data: String) {
        PPLogUtil.e("CustomerSampleItem", data)
        // Clearing first makes a repeated bind replace the entries instead of appending to them.
        // If parsing yields null, the list stays empty and the title keeps its earlier value.
        detailData.clear()
        val bean =
            JsonUtil.getInstance().fromJson(data, CustomerSampleItemTemplateBean::class.java)

        bean?.let {
            if (!TextUtils.isEmpty(bean.header?.title)) {
                title = bean.header?.title.toString()
            }
            bean.data?.forEach {
                detailData.add(CustomerSampleDetailItem().apply {
                    content = it.userVoice
                    userNickname = it.userName
                    userAvatarUrl = it.userAvatar
                    linkUrl = it.linkUrl
                    statisticsCode = it.statisticsCode
                })

            }
        }
    }

    override fun getLayoutType(): Int {
        return R.layout.template_customer_sample_item
    }

    override fun getVariableId(): Int {
        return 3
    }
}
