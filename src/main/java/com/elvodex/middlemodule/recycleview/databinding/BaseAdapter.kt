package com.elvodex.middlemodule.recycleview.databinding

import androidx.recyclerview.widget.AsyncListDiffer
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView

/**
 * The items shown live in the AsyncListDiffer. Every change submits a new list, built on the one
 * submitted last, and the diff result is dispatched to this adapter.
 */
abstract class BaseAdapter<B, V : RecyclerView.ViewHolder?>(itemCallback: DiffUtil.ItemCallback<B>) :
    RecyclerView.Adapter<V>() {
    private var differ: AsyncListDiffer<B>? = null

    /** The list last submitted, which the next edit starts from while its diff still runs. */
    private var latestList: List<B> = emptyList()

    init {
        differ = AsyncListDiffer(this, itemCallback)
    }

    fun clear() {
        if (differ == null) {
            return
        }
        // Submitting null removes every item.
        latestList = emptyList()
        differ!!.submitList(null)
    }

    fun removeItem(index: Int) {
        if (differ == null) {
            return
        }
        val list: List<B> = latestList
        // The submitted list is not edited, so edits go to a copy. A new instance is needed for
        // the differ to diff it. An index outside the list throws.
        val newList: MutableList<B> = ArrayList(list)
        newList.removeAt(index)
        latestList = newList
        differ!!.submitList(newList)
    }

    fun addItem(mData: B?) {
        if (mData == null) {
            return
        }
        if (differ == null) {
            return
        }
        val list: List<B> = latestList
        val newList: MutableList<B> = ArrayList(list)
        newList.add(mData)
        latestList = newList
        differ!!.submitList(newList)
    }

    /**
     * Null is ignored rather than clearing. The copy keeps later changes to the caller's list out
     * of the adapter.
     */
    fun setItems(mData: List<B>?) {
        if (mData == null) {
            return
        }
        if (differ == null) {
            return
        }
        latestList = ArrayList(mData)
        differ!!.submitList(latestList)
    }

    protected fun getDiffer(): AsyncListDiffer<B>? {
        return differ
    }

    protected fun setDiffer(differ: AsyncListDiffer<B>?) {
        this.differ = differ
        latestList = differ?.currentList ?: emptyList()
    }

}
