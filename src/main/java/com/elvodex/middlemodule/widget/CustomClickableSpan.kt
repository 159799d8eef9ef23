/*
 * A link span that shows text in a fixed color without underline and passes its title and URL to a
 * listener on click.
 */
package com.elvodex.middlemodule.widget

import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import com.elvodex.framework.utils.DoubleClickUtil
import com.elvodex.framework.utils.ResourceUtil
import com.elvodex.middlemodule.R

class CustomClickableSpan(url: String?, title: String?, listener: OnLinkClickListener) : ClickableSpan() {
    var linkUrl: String? = null
    var title: String? = null
    var listener: OnLinkClickListener
    override fun onClick(widget: View) {
        // Repeat taps that DoubleClickUtil rejects are dropped.
        if (!DoubleClickUtil.getInstance().isValidClick()) {
            return
        }
        // A span built with a null title or URL never reports clicks.
        if (title != null && linkUrl != null) {
            listener.onLinkClick(widget, title!!, linkUrl!!)
        }
    }

    override fun updateDrawState(ds: TextPaint) {
        ds.isUnderlineText = false
        ds.color = ResourceUtil.getColor(R.color.common_color_03A9F4)
    }

    init {
        linkUrl = url
        this.title = title
        this.listener = listener
    }
}
