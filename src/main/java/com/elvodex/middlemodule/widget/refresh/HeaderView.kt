/*
 * Pull-to-refresh header for a SmartRefreshLayout that stacks two Lottie views playing the same
 * asset, both centered in a 30dp square. While the user drags, the first view is shown and its
 * frame follows the drag percent. On release the layout calls onReleased, which swaps in the
 * second view and loops it. onFinish and onDetachedFromWindow stop both animations, so neither
 * keeps looping once the refresh ends or the header leaves the window.
 */
package com.elvodex.middlemodule.widget.refresh

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieDrawable
import com.scwang.smartrefresh.layout.api.RefreshHeader
import com.scwang.smartrefresh.layout.api.RefreshKernel
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.constant.RefreshState
import com.scwang.smartrefresh.layout.constant.SpinnerStyle
import com.elvodex.framework.utils.DisplayUtil

/**
 * @description  下拉刷新的Header
 */
class HeaderView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr), RefreshHeader {
    /**
     * Shown during dragging and scrubbed by hand through progress; never started with
     * playAnimation.
     */
    var lottieAnimationView: LottieAnimationView
    /**
     * Shown only after release, where it plays on an infinite loop until cancelled.
     */
    var lottieAnimationView2: LottieAnimationView

    init {
        lottieAnimationView = LottieAnimationView(context)
        lottieAnimationView2 = LottieAnimationView(context)
        lottieAnimationView.apply {
            imageAssetsFolder = "images"
            setAnimation("data.json")
            repeatCount = LottieDrawable.INFINITE
        }
        lottieAnimationView2.apply {
            imageAssetsFolder = "images"
            setAnimation("data.json")
            repeatCount = LottieDrawable.INFINITE
        }
        // Both children get the same pixel size and center gravity, so they overlap exactly and
        // visibility alone decides which one is seen.
        val size = DisplayUtil.dip2px(context, 30f)
        val layoutParams = LayoutParams(size, size, Gravity.CENTER)
        addView(lottieAnimationView, layoutParams)
        addView(lottieAnimationView2, layoutParams)
    }

    override fun getView(): View = this

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        lottieAnimationView.cancelAnimation()
        lottieAnimationView2.cancelAnimation()
    }

    override fun getSpinnerStyle(): SpinnerStyle = SpinnerStyle.Translate

    override fun setPrimaryColors(vararg colors: Int) {

    }

    override fun onInitialized(kernel: RefreshKernel, height: Int, maxDragHeight: Int) {
    }

    override fun onStartAnimator(refreshLayout: RefreshLayout, height: Int, maxDragHeight: Int) {

    }

    override fun isSupportHorizontalDrag(): Boolean = false

    /**
     * Stops both loops; the 500 returned goes back to the refresh layout as the finish delay in
     * milliseconds before the header closes.
     */
    override fun onFinish(refreshLayout: RefreshLayout, success: Boolean): Int {
        lottieAnimationView.cancelAnimation()
        lottieAnimationView2.cancelAnimation()
        return 500
    }

    override fun onStateChanged(refreshLayout: RefreshLayout, oldState: RefreshState, newState: RefreshState) {

    }

    /**
     * Hides the scrubbed view and starts the looping one, so only one animation is visible at a
     * time.
     */
    override fun onReleased(refreshLayout: RefreshLayout, height: Int, maxDragHeight: Int) {
        lottieAnimationView.setVisibility(View.GONE)
        lottieAnimationView2.setVisibility(View.VISIBLE)
        lottieAnimationView2.playAnimation()
    }

    override fun onHorizontalDrag(percentX: Float, offsetX: Int, offsetMax: Int) {

    }

    /**
     * Visibility is only reset while a finger is dragging, so the spring-back after release leaves
     * the looping view in place. Below 0.6 the frame is left where it was; above it, progress is
     * percent/4, e.g. 0.8 gives 0.2 and 1.0 gives 0.25.
     */
    override fun onMoving(isDragging: Boolean, percent: Float, offset: Int, height: Int, maxDragHeight: Int) {
        if (isDragging){
            lottieAnimationView.setVisibility(View.VISIBLE)
            lottieAnimationView2.setVisibility(View.GONE)
            if (percent>0.6){
                lottieAnimationView.progress=percent/4
            }
        }
    }
}
