/*
 * Registers three item view types for a recycler list, each tying an integer key to one layout and
 * one view holder class. The key, layout and holder are set once, when the adapter is built.
 */
package pp.elvodex.credit.cash.model

import com.elvodex.credit.R
import com.elvodex.middlemodule.recycleview.SimpleBaseRecycleViewAdapter

import pp.elvodex.credit.cash.model.viewholder.ContractItemViewHolder
import pp.elvodex.credit.cash.model.viewholder.GetCashBankCardItemViewHolder
import pp.elvodex.credit.cash.model.viewholder.RepaymentPlanItemViewHolder

class GetCashAdapter : SimpleBaseRecycleViewAdapter() {
    init {
        addItemType(4097, R.layout.layout_getcash_bankcard_item, GetCashBankCardItemViewHolder::class.java)
        addItemType(4098, R.layout.layout_cashconfirm_repayment_plan_item, RepaymentPlanItemViewHolder::class.java)
        addItemType(4099, R.layout.layout_cashconfirm_contract_item, ContractItemViewHolder::class.java)
    }
}
