/*
 * Plain forwarders from an object to the internal RecyclerView exposure extensions, each passing
 * the bean and callback through unchanged.
 */
package pp.elvodex.credit.extension

import android.util.SparseIntArray
import androidx.recyclerview.widget.RecyclerView

/**
 * 提供给java调用的方法类
 */
object RecycleViewExtentFunction {
    /**
     * Recalculates at once, as if scrolling forward; nothing happens unless the layout manager is
     * a LinearLayoutManager.
     */
    fun resetExposure(
            recyclerView: RecyclerView,
            preCashData: CashItemPositionBean,
            listen: (SparseIntArray,MutableList<Int>,MutableList<Int>) -> Unit) {
        recyclerView.resetExposureItem(preCashData,listen)
    }

    /**
     * Each call adds one more scroll listener.
     */
    fun setOnExposureListener(
            recyclerView: RecyclerView,
            preCashData: CashItemPositionBean,
            listen: (SparseIntArray, MutableList<Int>,MutableList<Int>) -> Unit) {
        recyclerView.setOnExposureItemListen(preCashData,listen)
    }


}
