/*
 * Fills one repayment plan row with the installment total, a breakdown of principal, interest and
 * fees, the installment number and the due date. Only the total goes through
 * FormatUtil.formatAmount, and the due time is turned from seconds into a yyyy/MM/dd string.
 */
package pp.elvodex.credit.cash.model.viewholder

import android.view.View
import android.widget.TextView
import com.elvodex.credit.R
import com.elvodex.middlemodule.recycleview.MultiTypeViewHolder
import pp.elvodex.credit.cash.model.bean.resp.SubReapyPlanBean
import pp.elvodex.credit.utils.FormatUtil
import java.text.SimpleDateFormat
import java.util.Date

class RepaymentPlanItemViewHolder(view: View): MultiTypeViewHolder<SubReapyPlanBean>(view) {
    override fun bind(data: SubReapyPlanBean) {
        itemView.findViewById<TextView>(R.id.repayment_plan_item_total).setText("￥"+FormatUtil.formatAmount(data.subRepayAmount))
        var desc = "含本金${data.subCapital}元,利息${data.subRealInterest}元,综合费用${data.subFeeExcInterest}元"
        // A zero or negative fee drops the fee clause, so principal 100, interest 5 and fee 0 show
        // only the principal and interest parts.
        if (data.subFeeExcInterest<=0){
            desc = "含本金${data.subCapital}元,利息${data.subRealInterest}元"
        }
        itemView.findViewById<TextView>(R.id.repayment_plan_item_interst).setText(desc)

        // SimpleDateFormat uses the device's default locale and time zone.
        val sdf = SimpleDateFormat("yyyy/MM/dd")
        // toLong runs before the multiply, so the millisecond product is computed as a Long.
        val date = Date(data.subDueTime.toLong()*1000)  // 乘以 1000 转换成毫秒

        itemView.findViewById<TextView>(R.id.repayment_plan_item_year).setText("第${data.curIndex}期")
        itemView.findViewById<TextView>(R.id.repayment_plan_item_date).setText(sdf.format(date))

    }
}
