package com.elvodex.middlemodule.recycleview

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * A row of SimpleBaseRecycleViewAdapter: made by the adapter from its (View) constructor and given
 * its item on every bind.
 */
abstract class MultiTypeViewHolder<T>(view: View) : RecyclerView.ViewHolder(view) {
    abstract fun bind(data: T)
}
