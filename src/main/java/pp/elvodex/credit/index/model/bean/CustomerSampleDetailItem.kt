/*
 * Customer sample entry with avatar, nickname and content for binding, plus a link and a
 * statistics code used on tap.
 */
package pp.elvodex.credit.index.model.bean

import android.text.TextUtils
import com.elvodex.credit.R
import com.elvodex.framework.utils.DoubleClickUtil
import com.elvodex.middlemodule.recycleview.databinding.IItem
import com.elvodex.middlemodule.sensorsdata.SensorsManager
import com.elvodex.middlemodule.utils.ActivityHelper
import pp.product.credit.webview.ui.WebViewParams

class CustomerSampleDetailItem : IItem {

    var userAvatarUrl: Any? = null
    var userNickname: String? = null
    var content: String? = null

    var statisticsCode: String? = null
    var linkUrl: String? = null

    override fun getLayoutType(): Int = R.layout.template_customer_sample_detail_item

    // data-binding variable id of the item
    override fun getVariableId(): Int {
        return 3
    }

    fun onClick() {
        // A tap rejected by the double-click guard neither opens the link nor logs the event.
        if (!DoubleClickUtil.getInstance().canClick()) {
            return
        }
        if (!TextUtils.isEmpty(linkUrl)) {
            ActivityHelper.openWebViewWithParams(linkUrl?.let { WebViewParams("", it) })
        }
        // Logging does not depend on the link: it runs even when linkUrl is empty, is skipped only
        // when statisticsCode is null, and an empty code is still logged.
        statisticsCode?.let {
            SensorsManager.logEvent(it, "首页")
        }
    }

}
