/*
 * FrameLayout that hosts one ILoadingStatusView at a time. build inflates that view's layout,
 * binds it and replaces any existing children; show makes the container visible and forwards the
 * style code; hide sets it to GONE. The constructor builds with DefLoadingStatus.
 */
package com.elvodex.middlemodule.widget.statutsview

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import com.bytedance.applog.tracker.Tracker

/**
 * @description  加载状态View
 */
class LoadingStatusView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {
    var loadingStatusView: ILoadingStatusView? = null
    var view: View? = null


    init {
        build()
    }


    /**
     * Calling this again swaps the strategy and its content, and drops any retry listener that was
     * set on the old root.
     */
    fun build(statusView: ILoadingStatusView = DefLoadingStatus()) {
        loadingStatusView = statusView
        removeAllViews()
        val inflate = LayoutInflater.from(context).inflate(statusView.viewLayout, null)
        view = inflate
        view?.let {
            statusView.onBindView(it)
            addView(view)
        }
    }

    fun show(style: Int?) {
        visibility = View.VISIBLE
        loadingStatusView?.onShow(style)
    }

    fun hide() {
        if (visibility == View.VISIBLE) {
            setVisibility(View.GONE)
        }
    }
    fun setOnclickListener(onClickListener: View.OnClickListener){
        loadingStatusView?.setOnclickListener(onClickListener)
    }

    /**
     * Attaches the listener to the whole inflated root, separate from the button listener, and
     * sends each click to Tracker.l first.
     */
    fun setRetryListener(onRetryListener: OnRetryListener) {
        view?.setOnClickListener {
            Tracker.l(it)
            onRetryListener.onRetryClick()
        }
    }

    interface OnRetryListener {
        fun onRetryClick()
    }
}
