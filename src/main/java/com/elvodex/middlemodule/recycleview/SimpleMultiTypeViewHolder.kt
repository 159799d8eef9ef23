package com.elvodex.middlemodule.recycleview

import android.view.View

/**
 * A row that only shows its layout (a divider line, for example): binding changes nothing.
 */
class SimpleMultiTypeViewHolder(view: View) : MultiTypeViewHolder<TypeBaseBean>(view) {
    override fun bind(data: TypeBaseBean) {
    }
}
