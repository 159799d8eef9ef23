/*
 * Binds a bank card row and reports a tap on it through EventBus. bind shows the bank short name
 * with the card's last four digits and sets a logo when BankcardUtil has one. A tap that passes
 * isValidClick posts an event keyed key_getcash_choose_bankcard.
 */
package pp.elvodex.credit.cash.model.viewholder

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.bytedance.applog.tracker.Tracker
import com.elvodex.credit.R
import com.elvodex.framework.utils.DoubleClickUtil
import com.elvodex.middlemodule.eventbus.EventBusParams
import com.elvodex.middlemodule.recycleview.MultiTypeViewHolder
import org.greenrobot.eventbus.EventBus
import pp.elvodex.credit.bankcard.model.bean.BankCardInfoBean
import pp.elvodex.credit.utils.BankcardUtil

class GetCashBankCardItemViewHolder(val rootView: View) : MultiTypeViewHolder<BankCardInfoBean>(rootView) {
    override fun bind(data: BankCardInfoBean) {
        // The description text is always reset to empty on bind.
        itemView.findViewById<TextView>(R.id.getcash_bankcard_item_desc).setText("")
        itemView.findViewById<TextView>(R.id.getcash_bankcard_item_title)
            .setText(data.bankShortName + "(" + data.cardNo.substring(data.cardNo.length-4) + ")")
        var bankLogo = BankcardUtil.getBankLogo(data.bankShortName)
        // The icon is set only when a logo is found for the short name.
        if (bankLogo!=null){
            itemView.findViewById<ImageView>(R.id.getcash_bankcard_item_icon).setImageResource(bankLogo!!.basic)
        }

        itemView.setOnClickListener {
            Tracker.onClick(it)
            if (!DoubleClickUtil.getInstance().isValidClick()){
                return@setOnClickListener
            }
            // Subscribers get the holder's position and the title read back from the view, not the
            // full card number.
            EventBus.getDefault().post(EventBusParams(
                "key_getcash_choose_bankcard",
                position,
                itemView.findViewById<TextView>(R.id.getcash_bankcard_item_title).text.toString())
            )
        }
    }
}
