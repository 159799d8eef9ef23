package pp.elvodex.credit.index.model.viewholder

import android.view.View
import com.elvodex.middlemodule.recycleview.MultiTypeViewHolder
import pp.elvodex.credit.repayment.model.bean.resp.LoanItemBean

/**
 * A loan row of the bill list (layout_relayment_item). The loan carries no fields to show yet, so
 * binding changes nothing.
 */
internal class ReplaymentViewHolder(view: View) : MultiTypeViewHolder<LoanItemBean>(view) {
    override fun bind(data: LoanItemBean) {
    }
}
