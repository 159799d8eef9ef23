/*
 * Maps a list of IItem values to RecyclerView rows through data binding, reading items from the
 * differ held by BaseAdapter. An item's layoutType serves both as its view type and as the layout
 * resource inflated for it. Its variableId names the binding variable the item is set into. The
 * binding field keeps the binding of the most recently created holder.
 */
package com.elvodex.middlemodule.recycleview.databinding

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView

class MultiTypeAsyncAdapter<T : IItem>(itemCallback: DiffUtil.ItemCallback<T>) :
    BaseAdapter<T, MultiTypeAsyncAdapter.ItemViewHolder>(itemCallback) {

    private var binding: ViewDataBinding? = null
    fun getBinding(): ViewDataBinding ?{
        return binding
    }
    override fun getItemCount(): Int {
        // Relies on the differ that BaseAdapter creates in its constructor.
        return getDiffer()!!.currentList.size
    }

    override fun getItemViewType(position: Int): Int {
        val item = getDiffer()!!.currentList[position]
        // The layout resource id is returned as the view type, so onCreateViewHolder gets it back
        // and inflates it directly.
        return item!!.layoutType
    }

    fun setBinding(binding: ViewDataBinding?) {
        this.binding = binding
    }

    class ItemViewHolder(binding: ViewDataBinding) : RecyclerView.ViewHolder(binding.root) {
        private val binding: ViewDataBinding
        fun bind(item: IItem) {
            binding.setVariable(item.variableId, item)
            // Applies the new values at once, so the row shows its new item before it is laid out.
            binding.executePendingBindings()
        }

        fun getBinding(): ViewDataBinding = binding

        init {
            this.binding = binding
        }

        companion object {
            fun create(parent: ViewGroup, viewType: Int): ItemViewHolder {
                val layoutInflater = LayoutInflater.from(parent.context)
                val itemBinding =
                    DataBindingUtil.inflate<ViewDataBinding>(layoutInflater, viewType, parent, false)
                return ItemViewHolder(itemBinding)
            }
        }
    }

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        val item = getDiffer()!!.currentList[position]
        holder.bind(item)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        var holder: ItemViewHolder = ItemViewHolder.create(parent, viewType)
        // Each new holder replaces this value, so getBinding returns only the last created row's
        // binding.
        binding = holder.getBinding()
        return holder
    }
}
