/*
 * Turns a JSON template payload into the entries shown by a message carousel. bindData parses the
 * string into a MessageItemTemplateBean, builds a new list of MarqueeDetailBean from its data
 * entries, and puts that list in marqueeData. When parsing yields null, msgIcon and marqueeData
 * keep their previous values. The template ID, layout and variable ID are fixed constants.
 */
package pp.elvodex.credit.index.model.bean

import com.talvinia.ppjidailogutil.PPLogUtil
import com.elvodex.credit.R
import com.elvodex.framework.utils.JsonUtil
import com.elvodex.middlemodule.bean.MarqueeDetailBean
import com.elvodex.middlemodule.recycleview.databinding.ITemplateItem
import com.elvodex.middlemodule.widget.banner.TextSwitchView
import pp.elvodex.credit.cms.bean.MessageItemTemplateBean
import pp.elvodex.credit.cms.constant.TemplateConst

class MessageItem : ITemplateItem {
    override fun getTemplateID(): Int {
        return TemplateConst.MSG_CAROUSEL
    }

    override fun getLayoutType(): Int {
        return R.layout.template_message_item
    }

    override fun getVariableId(): Int {
        return 3
    }

    var textSwitchViewData: TextSwitchView.TextSwitchData? = null
    var content: String = "借1000元每天最低只需0.56元，最多可分12期"
    var marqueeData: ArrayList<MarqueeDetailBean> = ArrayList()
    var msgIcon: String? = null

    override fun bindData(data: String) {
        PPLogUtil.e("MessageItem", data)
        val messageItemTemplateBean = JsonUtil.getInstance().fromJson(data, MessageItemTemplateBean::class.java)
        messageItemTemplateBean?.let {
            // Set before the loop so every MarqueeDetailBean gets the same icon, which is null
            // when extend or its icon is absent.
            msgIcon = it.extend?.icon
            val list = ArrayList<MarqueeDetailBean>()
            // entries missing any required field are skipped
            for (item in it.data.orEmpty()) {
                // This local content shadows the property, so the content field keeps its default
                // text through binding.
                val content = item.content ?: continue
                val href = item.href ?: continue
                val needLogin = item.needLogin ?: continue
                val statisticsCode = item.statisticsCode ?: continue
                list.add(
                    MarqueeDetailBean(
                        content,
                        href,
                        needLogin,
                        statisticsCode,
                        msgIcon
                    )
                )
            }
            // Assigns a fresh list rather than mutating the old one; null or empty data leaves an
            // empty list.
            marqueeData = list
        }
    }
}
