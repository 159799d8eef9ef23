/*
 * Gets the tapped view plus the span's title and link.
 */
package com.elvodex.middlemodule.widget

import android.view.View

interface OnLinkClickListener {
    fun onLinkClick(view: View, title: String, link: String)
}
