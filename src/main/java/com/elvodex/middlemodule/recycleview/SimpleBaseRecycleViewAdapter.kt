package com.elvodex.middlemodule.recycleview

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

/**
 * A list of TypeBaseBean rows. Each item type is registered with the layout inflated for it and the
 * MultiTypeViewHolder class made for it (through its (View) constructor); an item's getItemType()
 * picks its row.
 */
open class SimpleBaseRecycleViewAdapter : RecyclerView.Adapter<MultiTypeViewHolder<TypeBaseBean>>() {
    private val layouts = HashMap<Int, Int>()
    private val holders = HashMap<Int, Class<out MultiTypeViewHolder<*>>>()
    private val data: MutableList<TypeBaseBean> = ArrayList()

    fun addItemType(type: Int, layoutId: Int, holderClass: Class<out MultiTypeViewHolder<*>>) {
        layouts[type] = layoutId
        holders[type] = holderClass
    }

    /** Replaces the rows with a copy of the list (null clears them). */
    fun setData(list: List<TypeBaseBean>?) {
        data.clear()
        if (list != null) {
            data.addAll(list)
        }
        notifyDataSetChanged()
    }

    fun getData(): MutableList<TypeBaseBean> = data

    override fun getItemCount(): Int = data.size

    override fun getItemViewType(position: Int): Int = data[position].getItemType()

    @Suppress("UNCHECKED_CAST")
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MultiTypeViewHolder<TypeBaseBean> {
        val layoutId = layouts[viewType]
            ?: throw IllegalArgumentException("no layout registered for item type $viewType")
        val view = LayoutInflater.from(parent.context).inflate(layoutId, parent, false)
        val constructor = holders[viewType]!!.getDeclaredConstructor(View::class.java)
        constructor.isAccessible = true
        return constructor.newInstance(view) as MultiTypeViewHolder<TypeBaseBean>
    }

    override fun onBindViewHolder(holder: MultiTypeViewHolder<TypeBaseBean>, position: Int) {
        holder.bind(data[position])
    }
}
