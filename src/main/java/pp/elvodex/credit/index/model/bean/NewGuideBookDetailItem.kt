/*
 * One row of the new-guide list. NewGuideBookItem.bindData fills its fields, and onClick opens the
 * shared web page and logs an analytics event.
 */
package pp.elvodex.credit.index.model.bean

import android.os.Bundle
import com.elvodex.credit.R
import com.elvodex.framework.utils.DoubleClickUtil
import com.elvodex.middlemodule.recycleview.databinding.IItem
import com.elvodex.middlemodule.router.RouterUtils
import com.elvodex.middlemodule.sensorsdata.SensorsManager
import com.elvodex.middlemodule.utils.StackManager
import pp.product.credit.webview.ui.WebViewParams

class NewGuideBookDetailItem : IItem {
    override fun getLayoutType(): Int {
        return R.layout.template_new_guide_detail_item
    }

    override fun getVariableId(): Int {
        return 3
    }

    var statisticsCode: String? = null
    var iconUrl: Any? = ""
    var title: String? = ""
    var tipContent: String = ""
    var webViewParams: WebViewParams? = null

    /**
     * Reads this instance's fields, not the item argument; it does nothing on a fast repeat click
     * or when webViewParams is null.
     */
    fun onClick(item: NewGuideBookDetailItem) {
        if (DoubleClickUtil.getInstance().isNotFastClick && webViewParams != null) {
            val bundle = Bundle()
            // The params travel serialized under the key web_param to the route opened from the
            // top activity.
            bundle.putSerializable("web_param", webViewParams)
            RouterUtils
                .openWithBundle(StackManager.getInstance().topActivity, "/app/page_common_webview", bundle)

            // The event is sent only after the page was opened and only when a statistics code is
            // set.
            statisticsCode?.let {
                SensorsManager
                    .logEvent(it, "首页")
            }
        }
    }
}
