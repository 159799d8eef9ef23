package com.elvodex.middlemodule.privacy.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.elvodex.middlemodule.privacy.bean.PermissionBean

/**
 * Holder of a permission row in the privacy dialog's list: the permission's icon, name and what
 * it is used for. The dialog's layout declares it as its viewHolder variable.
 */
class PermissionPrivacyViewHolder @JvmOverloads constructor(
    view: View,
    private val icon: ImageView? = null,
    private val name: TextView? = null,
    private val des: TextView? = null
) : RecyclerView.ViewHolder(view) {
    fun bind(bean: PermissionBean) {
        icon?.setImageResource(bean.iconUrl)
        name?.text = bean.name
        des?.text = bean.des
    }
}
