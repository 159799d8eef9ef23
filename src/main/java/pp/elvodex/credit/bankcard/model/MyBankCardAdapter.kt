/*
 * Recycler adapter that registers one item type, linking bankCardItemType to the bank card item
 * layout and to BankCardItemViewHolder.
 */
package pp.elvodex.credit.bankcard.model

import com.elvodex.credit.R
import com.elvodex.middlemodule.recycleview.SimpleBaseRecycleViewAdapter
import pp.elvodex.credit.bankcard.model.viewholder.BankCardItemViewHolder

const val bankCardItemType = 0x00020001

class MyBankCardAdapter : SimpleBaseRecycleViewAdapter() {
    init {
        addItemType(bankCardItemType, R.layout.layout_my_bankcard_item, BankCardItemViewHolder::class.java)
    }
}
