/*
 * Renders the user-center header row in one of two states, chosen by AccountHelper.isLogin() on
 * each bind. When logged in, it hides the login layout, shows the account-info layout and writes a
 * masked phone number. When logged out, it does the reverse, sets a bundled font on the account
 * value and wires two tap targets. Both branches set the visibility of both layouts, so a recycled
 * holder bound in the other state is fully switched over.
 */
package pp.elvodex.credit.index.model.viewholder

import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import com.elvodex.credit.R
import com.elvodex.framework.utils.DoubleClickUtil
import com.elvodex.middlemodule.account.AccountHelper
import com.elvodex.middlemodule.recycleview.MultiTypeViewHolder
import com.elvodex.middlemodule.router.RouterUtils
import com.elvodex.middlemodule.sensorsdata.SensorsManager
import com.elvodex.middlemodule.utils.StackManager
import pp.elvodex.credit.index.model.bean.UsercenterItemBean

internal class UserCenterHeaderViewHolder(view: View) :
    MultiTypeViewHolder<UsercenterItemBean>(view) {
    init {
        // Attaches a data binding to the inflated row at construction; the returned binding is not
        // kept, and bind looks views up by id instead.
        DataBindingUtil.bind<ViewDataBinding>(view)
    }

    override fun bind(data: UsercenterItemBean) {
        if (AccountHelper.isLogin()) {
            itemView.findViewById<ConstraintLayout>(R.id.usercenter_login).visibility = View.GONE
            val accoutInfoLayout: RelativeLayout = itemView.findViewById(R.id.usercenter_accout_info)
            accoutInfoLayout.visibility = View.VISIBLE
            val phone = AccountHelper.getLoginPhone()
            if (phone.isNotEmpty()) {
                // Characters at indexes 3 through 6 are replaced, so 12345678901 is shown as
                // 123****8901; an empty phone leaves the text view as it was.
                val phoneView = itemView.findViewById<TextView>(R.id.usercenter_phone)
                // Mask the middle digits of the phone number
                phoneView.text = AccountHelper.getLoginPhone().replaceRange(3, 7, "****")
            }
        } else {
            val accountTxtView = itemView.findViewById<TextView>(R.id.usercenter_account_value)
            // The font is loaded from the app's assets on every logged-out bind rather than
            // cached.
            accountTxtView.typeface = Typeface.createFromAsset(itemView.context.assets, "font/DIN-Alternate-Bold.ttf")

            itemView.findViewById<ConstraintLayout>(R.id.usercenter_login).visibility = View.VISIBLE
            itemView.findViewById<RelativeLayout>(R.id.usercenter_accout_info).visibility = View.GONE
            itemView.findViewById<RelativeLayout>(R.id.usercenter_loan)
                .setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        // When isClickValid returns false the tap is treated as a repeat and
                        // ignored, so nothing is tracked or opened.
                        if (!DoubleClickUtil.getInstance().isClickValid()) {
                            return
                        }
                        SensorsManager.trackEvent("账户-立即申請", "账户")
                        val bundle = Bundle()
                        // bundle_index 2 is handed to the login page; the login-text handler below
                        // sends the same value.
                        bundle.putInt(
                            "bundle_index",
                            2
                        )
                        // Navigation starts from StackManager's top activity rather than from this
                        // row's context.
                        RouterUtils.navigate(
                            StackManager.getInstance().topActivity,
                            "/app/page_login_with_code",
                            bundle,
                            Intent.FLAG_ACTIVITY_CLEAR_TOP
                        )
                    }
                })

            itemView.findViewById<TextView>(R.id.usercenter_login_text)
                .setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        if (!DoubleClickUtil.getInstance().isClickValid()) {
                            return
                        }
                        // Same steps as the loan tap above; only the tracked event name differs.
                        SensorsManager.trackEvent("账户-登录注册", "账户")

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
                })
        }
    }

}
