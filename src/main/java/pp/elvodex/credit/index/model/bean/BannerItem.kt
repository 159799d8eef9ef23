/*
 * Parses a banner template's JSON into image entries and a rotation interval for the banner
 * layout. Each entry takes its source, login flag, statistics code and, when there is a link, web
 * view parameters.
 */
package pp.elvodex.credit.index.model.bean

import com.talvinia.ppjidailogutil.PPLogUtil
import com.elvodex.credit.R
import com.elvodex.framework.utils.JsonUtil
import com.elvodex.middlemodule.recycleview.databinding.ITemplateItem
import com.elvodex.middlemodule.widget.banner.BannerView.ImageInfo
import pp.product.credit.webview.ui.WebViewParams
import pp.elvodex.credit.cms.bean.BannerItemTemplateBean
import pp.elvodex.credit.cms.constant.TemplateConst

/**
 * 轮播图
 */
class BannerItem : ITemplateItem {

    var interval = 3  //轮播时间。秒
    /**
     * Each bindData call appends to this list without clearing it first, so binding twice repeats
     * the images.
     */
    var bannerData: ArrayList<ImageInfo> = ArrayList()

    override fun bindData(data: String) {
        PPLogUtil.e("BannerItem", data)
        var template = JsonUtil.getInstance().fromJson(data, BannerItemTemplateBean::class.java)
        template?.let {
            // A template whose data is null adds no images.
            val list = it.data.orEmpty()
            for (k in list) {
                var info = ImageInfo()
                info.url = k.src
                info.needLogin = k.needLogin ?: false
                info.statisticsCode = k.statisticsCode
                // An image without an href gets a null value and so carries no link target.
                info.value = k.href?.let { href -> WebViewParams("", href) }
                bannerData.add(info)
            }
            // Integer division by 1000 turns the template value into seconds: 5000 gives 5 and
            // 1500 gives 1. With no extend or no interval the result is 0, which replaces the
            // default of 3. If parsing fails, the default stays.
            interval = when (it.extend != null && it.extend!!.interval != null) {
                true -> {
                    it.extend!!.interval!!.toInt() / 1000
                }
                else -> 0
            }
        }

    }

    override fun getTemplateID(): Int {
        return TemplateConst.BANNER_CAROUSEL
    }

    override fun getLayoutType(): Int {
        return R.layout.template_banner_view_item
    }

    // data-binding variable id of the item
    override fun getVariableId(): Int {
        return 3
    }

}
