/*
 * A ViewPager that neither intercepts nor handles touches, so swipes never change pages and child
 * views still get gestures; pages change only from code.
 */
package com.elvodex.middlemodule.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.viewpager.widget.ViewPager

class UnDragViewPager : ViewPager {

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    /**
     * 不拦截touch事件，不让viewpager随着手指移动。
     */
    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        return false
    }

    /**
     * 接收到touch事件不处理。
     */
    override fun onTouchEvent(ev: MotionEvent): Boolean {
        // Returning false leaves the gesture unhandled here, so it goes back to the parent.
        return false
    }
}
