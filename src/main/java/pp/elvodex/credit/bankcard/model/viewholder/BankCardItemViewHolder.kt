/*
 * Binds one bank-card bean into a list row. The logo and background come from BankcardUtil, looked
 * up by bank short name, and the row then shows the bank name, the single-transaction limit, the
 * card type label and a masked card number. Tapping the row opens the card detail page and passes
 * the bean in a Bundle. The logo found here is stored on the bean so the detail screen can reuse
 * its colors.
 */
package pp.elvodex.credit.bankcard.model.viewholder

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.elvodex.credit.R
import com.elvodex.framework.utils.DoubleClickUtil
import com.elvodex.middlemodule.recycleview.MultiTypeViewHolder
import com.elvodex.middlemodule.router.RouterUtils
import com.elvodex.middlemodule.sensorsdata.SensorsManager
import com.elvodex.middlemodule.utils.StackManager
import pp.elvodex.credit.bankcard.model.bean.resp.GetBankCardItemBean
import pp.elvodex.credit.utils.BankcardUtil
import pp.elvodex.credit.utils.FormatUtil

class BankCardItemViewHolder(view: View) : MultiTypeViewHolder<GetBankCardItemBean>(view) {
    val rootView: View = view
    override fun bind(data: GetBankCardItemBean) {
        BankcardUtil.getBankLogo(data.bankShortName)?.let {
            itemView.findViewById<ImageView>(R.id.my_bankcard_item_icon2).setImageResource(it.basic)
            itemView.setBackgroundResource(it.backDrawableId)
            // Stored on the bean so it travels with it into the detail page, whose title bar and
            // header colors are read from logoBean.
            data.logoBean = it
        }
        itemView.findViewById<TextView>(R.id.my_bankcard_item_name).text = data.bankShortName
        itemView.findViewById<TextView>(R.id.my_bankcard_item_desc).text = "单笔限额${FormatUtil.formatAmount(data.debitSingleQuota)}元"
        // Only cardType 1 gets the credit label; every other value, including unknown ones, falls
        // to the debit label.
        if (data.cardType==1) {
            itemView.findViewById<TextView>(R.id.my_bankcard_item_type).text = "信用卡"
        } else {
            itemView.findViewById<TextView>(R.id.my_bankcard_item_type).text = "借记卡"
        }
        // Only the last four digits of the card number are shown
        var num = data.cardNo.substring(data.cardNo.length - 4)
        itemView.findViewById<TextView>(R.id.my_bankcard_item_num).text = "****  ****  ****  $num"
        itemView.setOnClickListener {
            // Taps that DoubleClickUtil rejects are dropped, so they neither track the click nor
            // open the page.
            if (!DoubleClickUtil.getInstance().isValidClick()) {
                return@setOnClickListener
            }
            SensorsManager.trackIconClick("银行卡-银行卡详情", "银行卡")
            val bundle = Bundle()
            bundle.putSerializable("bundle_bankcard_info", data)
            RouterUtils.navigate(StackManager.getInstance().topActivity, "/app/page_bankcard_info", bundle)
        }
    }
}
