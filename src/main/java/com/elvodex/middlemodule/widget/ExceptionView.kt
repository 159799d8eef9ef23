/*
 * A FrameLayout overlay that builds a LoadingStatusView when constructed and forwards its retry
 * clicks to an optional listener. showStatus passes a style to the inner view's loadingStatusView
 * and does nothing if either is null. Touches are always consumed, so views beneath the overlay
 * get none while it is shown.
 */
package com.elvodex.middlemodule.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import com.bytedance.applog.tracker.Tracker
import com.elvodex.middlemodule.widget.statutsview.LoadingStatusView

class ExceptionView @JvmOverloads constructor(context: Context?, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context!!, attrs, defStyleAttr), View.OnClickListener {
    var loadingStatusView: LoadingStatusView? = null
    private var mListener: OnExceptionButtonClickListener? = null
    override fun onClick(view: View) {
        // Only reports the click to the Tracker; it triggers no behaviour.
        Tracker.l(view)
    }

    private fun initView() {
        val view = LoadingStatusView(context)
        view.build()
        addView(view)
        loadingStatusView = view
        view.setRetryListener(object : LoadingStatusView.OnRetryListener {
            override fun onRetryClick() {
                // Retry taps are ignored until a listener is set.
                if (mListener != null) {
                    mListener!!.onExceptionButtonClick()
                }
            }
        })
    }

    fun setOnExceptionButtonListener(listener: OnExceptionButtonClickListener?) {
        mListener = listener
    }

    fun showStatus(style: Int) {
        if (loadingStatusView == null) {
            return
        }
        val iLoadingStatusView = loadingStatusView!!.loadingStatusView
        iLoadingStatusView?.onShow(style)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        return true
    }

    interface OnExceptionButtonClickListener {
        fun onExceptionButtonClick()
    }

    /**
     * This block must stay below the property declarations, because property initializers run in
     * order and the loadingStatusView = null initializer would otherwise erase the view set here.
     */
    init {
        initView()
    }
}
