package com.elvodex.middlemodule.privacy.adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Holder of a permission row in the privacy dialog's list. The dialog's layout declares it as its
 * viewHolder variable.
 */
class PermissionPrivacyViewHolder(view: View) : RecyclerView.ViewHolder(view)
