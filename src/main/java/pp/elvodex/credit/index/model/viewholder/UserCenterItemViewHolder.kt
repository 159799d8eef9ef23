/*
 * Renders one user-center menu row from a UsercenterItemBean and turns a tap on the row into an
 * action. bind copies the bean's icon resource, title and description into the row, then installs
 * a click listener that closes over the same bean. The listener drops repeat taps, records a
 * tracking event and picks its action by matching the title text exactly, so the strings in the
 * when must stay in step with the titles the beans carry. Some actions require a login and send a
 * logged-out user to the code-login page instead.
 */
package pp.elvodex.credit.index.model.viewholder

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.elvodex.credit.R
import com.elvodex.framework.utils.DoubleClickUtil
import com.elvodex.middlemodule.account.AccountHelper
import com.elvodex.middlemodule.eventbus.EventBusParams
import com.elvodex.middlemodule.recycleview.MultiTypeViewHolder
import com.elvodex.middlemodule.router.RouterUtils
import com.elvodex.middlemodule.sensorsdata.SensorsManager
import com.elvodex.middlemodule.utils.HttpUtils
import com.elvodex.middlemodule.utils.StackManager
import org.greenrobot.eventbus.EventBus
import pp.product.credit.webview.ui.WebViewParams
import pp.elvodex.credit.index.model.bean.UsercenterItemBean

internal class UserCenterItemViewHolder(view: View) : MultiTypeViewHolder<UsercenterItemBean>(view) {
    val rootView:View
    init {
        rootView = view
    }

    override fun bind(data: UsercenterItemBean) {
        itemView.findViewById<ImageView>(R.id.usercenter_icon).setImageResource(data.iconId)
        val titleView = itemView.findViewById<TextView>(R.id.usercenter_title)
        titleView.text = data.title

        val descView = itemView.findViewById<TextView>(R.id.usercenter_desc)
        descView.text = data.desc

        // The listener is replaced on every bind, so a recycled row always acts on the bean it
        // currently shows.
        itemView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (!DoubleClickUtil.getInstance().isClickValid()) {
                    return
                }
                // The event name is the title with the fixed prefix in front, so each title is
                // tracked under its own name.
                SensorsManager.trackEvent("账户-" + data.title, "账户")
                // A title that matches no branch only gets the tracking event; no page opens.
                when (data.title) {
                    "额度中心" -> {
                        if (AccountHelper.isLogin()) {
                            RouterUtils.navigate(
                                StackManager.getInstance().topActivity,
                                "/app/page_quota_center_page"
                            )
                        } else {
                            val bundle = Bundle()
                            bundle.putInt(
                                "bundle_index",
                                2
                            )
                            RouterUtils.navigate(
                                StackManager.getInstance().topActivity,
                                "/app/page_login_with_code",
                                bundle,
                                Intent.FLAG_ACTIVITY_CLEAR_TOP
                            )
                        }
                    }

                    "银行卡" -> {
                        if (AccountHelper.isLogin()) {
                            // When logged in, this branch does not navigate itself; it posts an
                            // EventBus event keyed key_useraccount_bankcard for a subscriber to
                            // act on.
                            EventBus.getDefault().post(EventBusParams("key_useraccount_bankcard", null, ""))
                        } else {
                            val bundle = Bundle()
                            bundle.putInt(
                                "bundle_index",
                                2
                            )
                            RouterUtils.navigate(
                                StackManager.getInstance().topActivity,
                                "/app/page_login_with_code",
                                null,
                                Intent.FLAG_ACTIVITY_CLEAR_TOP
                            )
                        }
                    }

                    "关于示例应用" -> {
                        // The about and settings pages open without a login check.
                        RouterUtils.navigate(
                            StackManager.getInstance().topActivity,
                            "/app/page_about")

                    }
                    "设置" -> {
                        RouterUtils.navigate(
                            StackManager.getInstance().topActivity,
                            "/app/page_setting")
                    }
                    "客服与投诉"->{
                        // The page address comes from HttpUtils.myServiceUrl(), and the params
                        // object travels as a Serializable under web_param.
                        val webParam = WebViewParams("", HttpUtils.myServiceUrl())
                        val bundle = Bundle()
                        bundle.putSerializable("web_param", webParam)

                        // Unlike the other branches, this one starts from the row's own context,
                        // which must be an Activity or the cast throws ClassCastException.
                        RouterUtils.navigate(
                            itemView.context as Activity,
                            "/app/page_common_webview",
                            bundle
                        )
                    }
                }
            }
        })
    }
}
