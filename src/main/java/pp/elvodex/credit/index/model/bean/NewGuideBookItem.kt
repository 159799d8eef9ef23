/*
 * Builds the new-guide card and its detail rows from a JSON template. bindData clears detailData
 * and parses the string. It then fills title, background and slogan with fixed fallbacks and
 * derives webViewParams from the extend block. Next it creates one NewGuideBookDetailItem per data
 * entry, handing each the same webViewParams. The order matters: the params must be set before the
 * loop, or the rows would get the previous value. onButtonClick opens the web page with whatever
 * params it is passed, not with the field.
 */
package pp.elvodex.credit.index.model.bean

import android.os.Bundle
import com.talvinia.ppjidailogutil.PPLogUtil
import com.elvodex.credit.R
import com.elvodex.framework.utils.DoubleClickUtil
import com.elvodex.framework.utils.JsonUtil
import com.elvodex.middlemodule.recycleview.databinding.IItem
import com.elvodex.middlemodule.recycleview.databinding.ITemplateItem
import com.elvodex.middlemodule.router.RouterUtils
import com.elvodex.middlemodule.utils.StackManager
import pp.product.credit.webview.ui.WebViewParams
import pp.elvodex.credit.cms.bean.NewGuideBookItemTemplateBean
import pp.elvodex.credit.cms.constant.TemplateConst

class NewGuideBookItem : ITemplateItem {
    override fun getTemplateID(): Int {
        return TemplateConst.NEW_GUIDE
    }

    override fun getLayoutType(): Int {
        return R.layout.template_new_guide_item
    }

    override fun getVariableId(): Int {
        return 3
    }

    var title: String = "新手必读"
    var background: String? = null
    var slogan: String = "持牌大平台 安心更省心"
    var buttonTip: String = "了解详情"
    var webViewParams: WebViewParams? = null
    var detailData: ArrayList<IItem> = ArrayList()

    override fun bindData(data: String) {
        PPLogUtil.e("NewGuideBookItem", data)
        // Cleared first, so rebinding does not append duplicate rows and a failed parse leaves the
        // list empty.
        detailData.clear()
        val newGuideBookItemTemplateBean =
            JsonUtil.getInstance().fromJson(data, NewGuideBookItemTemplateBean::class.java)
        newGuideBookItemTemplateBean?.let {
            // When the parse returns null, title, slogan, background and webViewParams keep their
            // earlier values while detailData is already empty.
            title = it.header?.title ?: "新手必读"
            // This field has no fallback, so it becomes null when extend or the image is missing.
            background =  it.extend?.contentBackgroundImage
            slogan = it.extend?.sologan ?: "持牌大平台 安心更省心"
            // the link is only replaced when the template carries an extend block
            it.extend?.let { extend ->
                val skipTitle = extend.skipTitle
                val skipUrl = extend.skipUrl
                // Both skipTitle and skipUrl are needed; if either is null, the params become null
                // and the rows' onClick does nothing.
                webViewParams =
                    if(skipTitle!=null&&skipUrl!=null){
                        WebViewParams(
                            skipTitle,
                            skipUrl
                        )
                    }else{
                        null
                    }
            }
            // A null data list leaves detailData empty.
            it.data?.forEach { sloganItem ->
                val newGuideBookDetailItem = NewGuideBookDetailItem()
                newGuideBookDetailItem.iconUrl = sloganItem.sloganIcon
                newGuideBookDetailItem.title = sloganItem.sloganTitle
                // tipContent is non-null, so a missing description becomes an empty string.
                newGuideBookDetailItem.tipContent = sloganItem.sloganDescription?:""
                // Every row holds the same WebViewParams object.
                newGuideBookDetailItem.webViewParams = webViewParams
                newGuideBookDetailItem.statisticsCode = sloganItem.statisticsCode
                detailData.add(newGuideBookDetailItem)
            }
        }
    }

    /**
     * With the default null argument, the call does nothing.
     */
    fun onButtonClick(webViewParams: WebViewParams? = null) {
        if (DoubleClickUtil.getInstance().isNotFastClick && webViewParams != null) {
            val bundle = Bundle()
            bundle.putSerializable("web_param", webViewParams)
            RouterUtils
                .openWithBundle(StackManager.getInstance().topActivity, "/app/page_common_webview", bundle)
        }
    }
}
