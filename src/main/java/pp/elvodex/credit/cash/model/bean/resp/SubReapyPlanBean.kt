/*
 * Describes one plan entry as a list item with type code 4098.
 */
package pp.elvodex.credit.cash.model.bean.resp

import com.elvodex.middlemodule.recycleview.TypeBaseBean

import java.io.Serializable

/**
 * curIndex is the only mutable field and defaults to 0, and it takes part in data class equality
 * and hashing.
 */
data class SubReapyPlanBean(
        val subDueTime: Int,
        val subRepayAmount: Double,
        val subFee: Double,
        val subVoucherAmount: Double,
        val insurance: Double,
        val subCapital:Double,
        val subFeeExcInterest: Double,
        val subRealInterest: Double,
        var curIndex:Int = 0
) : TypeBaseBean(4098),Serializable {

    /**
     * Repeats the 4098 passed to the TypeBaseBean constructor.
     */
    override fun getItemType(): Int = 4098
}
