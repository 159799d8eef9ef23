/*
 * Tracks which adapter positions of a RecyclerView with a LinearLayoutManager are in view, keeping
 * flags and the previous visible range in a CashItemPositionBean. The scroll listener or a reset
 * calls reCalculateItem, which compares the new range with the stored one, rewrites every flag and
 * hands the map and two position lists to the callback. The same bean must be reused across calls.
 */
package pp.elvodex.credit.extension

import android.util.SparseIntArray
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * 定义曝光以及隐藏的条目标识
 */
private const val EXPOSURE_ITEM_FLAG = 4097
private const val HIDDEN_ITEM_FLAG = 4098

/**
 * Exposes the private flag values so callers can compare entries in the status map.
 */
fun exposedFlag() = EXPOSURE_ITEM_FLAG

fun hiddenFlag() = HIDDEN_ITEM_FLAG

fun RecyclerView.reCalculateItem(
        isMoveUp: Boolean,
        layoutManager: LinearLayoutManager,
        preCashData: CashItemPositionBean,
        listen: (SparseIntArray, MutableList<Int>,MutableList<Int>) -> Unit
) {
    var currentFirstItemPosition: Int
    var currentLastItemPosition: Int
    val notifyExposedItemList = mutableListOf<Int>()
    val notifyHiddenItemList = mutableListOf<Int>()
    //标记列表移动的方向：true为往下移动，‘重新遍历条目’以下拉为主，’刷新曝光条目‘
    if (isMoveUp) {
        //重新计算列表显示的第一个条目位置和最后一个条目位置
        currentFirstItemPosition = layoutManager.findFirstVisibleItemPosition()
        currentLastItemPosition = layoutManager.findLastVisibleItemPosition()

        //重新遍历条目，计算第一个可显示条目以下的已经曝光的item，添加到重新刷新曝光数据的集合中
        for (i in preCashData.preFirstItemPosition until currentFirstItemPosition) {
            if (preCashData.exposureItmeStatus.get(i,-1) == exposedFlag()) {
                notifyExposedItemList.add(i)
            }
        }

        //比上次列表多出来的尾部条目
        for (i in preCashData.preLastItemPosition..currentLastItemPosition) {
            if (preCashData.exposureItmeStatus.size()==0||preCashData.exposureItmeStatus.get(i,-1) == hiddenFlag()) {
                notifyHiddenItemList.add(i)
            }
        }


    } else {
        //重新计算列表显示的第一个条目位置和最后一个条目位置
        currentFirstItemPosition = layoutManager.findFirstCompletelyVisibleItemPosition()
        currentLastItemPosition = layoutManager.findLastCompletelyVisibleItemPosition()

        //重新遍历条目，计算第一个可显示条目以下的未曝光或已隐藏的item，添加到重新刷新未曝光数据的集合中
        for (i in currentFirstItemPosition..preCashData.preFirstItemPosition) {
            if (preCashData.exposureItmeStatus.size()==0||preCashData.exposureItmeStatus.get(i,-1) == hiddenFlag()) {
                notifyHiddenItemList.add(i)
            }
        }

        for (i in currentLastItemPosition + 1..preCashData.preLastItemPosition) {
            if (preCashData.exposureItmeStatus.get(i,-1) == exposedFlag()) {
                notifyExposedItemList.add(i)
            }
        }
    }

    preCashData.preFirstItemPosition = currentFirstItemPosition
    preCashData.preLastItemPosition = currentLastItemPosition

    //跟新当前可见条目的曝光标识
    for (index in 0 until layoutManager.itemCount) {
        when {
            currentFirstItemPosition > index
                    || currentLastItemPosition < index -> preCashData.exposureItmeStatus.put(index,hiddenFlag())
            else -> preCashData.exposureItmeStatus.put(index,exposedFlag())
        }
    }
    // The hidden list is passed second and the exposed list third.
    listen.invoke(preCashData.exposureItmeStatus,notifyHiddenItemList, notifyExposedItemList)
}

internal fun RecyclerView.resetExposureItem(
        preCashData: CashItemPositionBean,
        listen: (SparseIntArray, MutableList<Int>,MutableList<Int>) -> Unit
) {
    val layoutManager = layoutManager as? LinearLayoutManager
    layoutManager?.let { reCalculateItem(true, it, preCashData,listen) }
}

internal fun RecyclerView.setOnExposureItemListen(
        preCashData: CashItemPositionBean,
        listen: (SparseIntArray, MutableList<Int>,MutableList<Int>) -> Unit
) {
    addOnScrollListener(object : RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            super.onScrollStateChanged(recyclerView, newState)

        }
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)
            val layoutManager = recyclerView.layoutManager as? LinearLayoutManager
            layoutManager?.let {
                // Deltas from -2 to 4 are ignored, so only dy ≥ 5 (moving up) or dy ≤ -3 triggers
                // a recalculation.
                if (dy >= 5 || dy <= -3) {
                    reCalculateItem(dy >= 0, it, preCashData,listen)
                }
            }
        }
    })
}
