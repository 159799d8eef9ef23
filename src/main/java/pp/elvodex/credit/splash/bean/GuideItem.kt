/*
 * List item for a data-binding recycler adapter. getLayoutType selects layout_guide_item, and
 * getVariableId gives the binding variable this object is bound to. title, subtitle, count and
 * selected are plain bindable state. onBtnClick opens the index page and then closes
 * GuideActivity.
 */
package pp.elvodex.credit.splash.bean

import android.content.Intent
import android.os.Bundle
import com.alibaba.android.arouter.facade.Postcard
import com.elvodex.credit.R
import com.elvodex.middlemodule.account.AccountHelper
import com.elvodex.middlemodule.recycleview.databinding.IItem
import com.elvodex.middlemodule.router.RouteCallBack
import com.elvodex.middlemodule.router.RouterUtils
import com.elvodex.middlemodule.utils.HttpUtils
import com.elvodex.middlemodule.utils.StackManager
import pp.product.credit.webview.ui.WebViewParams
import pp.elvodex.credit.splash.view.activity.GuideActivity

class GuideItem : IItem {

    var title: String? = null
        set(value) {
            field = value
        }

    var subtitle: String? = null
        set(value) {
            field = value
        }

    var count: Int? = null
        set(value) {
            field = value
        }

    var selected: Boolean = false
        set(value) {
            field = value
        }

    /**
     * Navigates from whichever activity StackManager reports as topmost, using
     * FLAG_ACTIVITY_CLEAR_TOP. A WebViewParams for HttpUtils.indexUrl() is passed under the key
     * web_param.
     */
    fun onBtnClick() {
        val param = WebViewParams("", HttpUtils.indexUrl())

        val bundle = Bundle()
        bundle.putSerializable("web_param", param)

        var routePath = "/app/page_common_webview"
        // When isShowProtist() is true, the route goes to the home page instead, and the same
        // bundle is still sent.
        if (AccountHelper.isShowProtist()) {
            routePath = "/app/page_home"
        }
        RouterUtils
            .navigate(
                StackManager.getInstance().topActivity,
                routePath, bundle,
                Intent.FLAG_ACTIVITY_CLEAR_TOP,
                null,
                object : RouteCallBack() {
                    // GuideActivity is finished only once the route arrives, so a navigation that
                    // never arrives leaves the guide on screen.
                    override fun onArrival(postcard: Postcard?) {
                        StackManager.getInstance().finishActivitiesOfClass(GuideActivity::class.java)
                    }
                }
            )
    }

    override fun getLayoutType(): Int {
        return R.layout.layout_guide_item
    }

    override fun getVariableId(): Int {
        // data binding variable id of the item
        return 3
    }
}
