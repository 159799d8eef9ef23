/*
 * Holds the last visible range and each position's exposure flag between recalculations.
 */
package pp.elvodex.credit.extension

import android.util.SparseIntArray

data class CashItemPositionBean(var preFirstItemPosition: Int = 0, var preLastItemPosition: Int = 0,var exposureItmeStatus: SparseIntArray)
