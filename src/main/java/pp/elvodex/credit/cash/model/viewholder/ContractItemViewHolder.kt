/*
 * Shows a contract template name in a list row and opens the contract in the common web view page
 * when the row is tapped. Each tap is first logged by Tracker, then dropped if isValidClick
 * rejects it.
 */
package pp.elvodex.credit.cash.model.viewholder

import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.bytedance.applog.tracker.Tracker
import com.elvodex.credit.R
import com.elvodex.framework.utils.DoubleClickUtil
import com.elvodex.middlemodule.recycleview.MultiTypeViewHolder
import com.elvodex.middlemodule.router.RouterUtils
import com.elvodex.middlemodule.utils.StackManager
import pp.product.credit.webview.ui.WebViewParams
import pp.elvodex.credit.cash.model.bean.resp.ContractTemplatesBean

class ContractItemViewHolder(view: View): MultiTypeViewHolder<ContractTemplatesBean>(view) {
    override fun bind(data: ContractTemplatesBean) {
        // The name is wrapped in 《》 title marks, so a name of Terms shows as 《Terms》.
        itemView.findViewById<TextView>(R.id.contract_item_title).setText("《${data.contractName}》")
        itemView.setOnClickListener {
            Tracker.onClick(it)
            if (!DoubleClickUtil.getInstance().isValidClick()){
                return@setOnClickListener
            }
            val params = WebViewParams(data.contractName, data.contractUrl)
            val bundle = Bundle()
            bundle.putSerializable("web_param", params)
            // The route starts from the top activity given by StackManager, not from this row's
            // view, and passes the name and URL under the key web_param.
            RouterUtils.navigate(StackManager.getInstance().getTopActivity(), "/app/page_common_webview", bundle)
        }
    }
}
