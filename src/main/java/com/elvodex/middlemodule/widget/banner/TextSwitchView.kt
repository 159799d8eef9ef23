/*
 * Rotates a one-line text banner: while the view is attached to a window, a self-rescheduling
 * runnable moves a wrapping index through the resource list every `time` milliseconds and swaps in
 * that item's text with the in/out animations. The TextViews built by makeView share one click
 * handler that reads whichever item the index points at. It opens that item's link in a web view,
 * or sends the user to login first. A null or empty list keeps the timer ticking without changing
 * the text.
 */
package com.elvodex.middlemodule.widget.banner

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.TextSwitcher
import android.widget.TextView
import android.widget.ViewSwitcher
import com.bytedance.applog.tracker.Tracker
import com.elvodex.framework.utils.JsonUtil
import com.elvodex.middlemodule.R
import com.elvodex.middlemodule.account.AccountHelper
import com.elvodex.middlemodule.router.RouterUtils
import com.elvodex.middlemodule.sensorsdata.SensorsManager
import com.elvodex.middlemodule.utils.ActivityHelper
import com.elvodex.middlemodule.utils.StackManager
import pp.product.credit.webview.ui.WebViewParams

class TextSwitchView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : TextSwitcher(context, attrs), ViewSwitcher.ViewFactory {
    //当前展示的索引
    private var index = -1
    //默认间隔3秒
    private var time: Long = 3000L
    private var resources: ArrayList<TextSwitchData.DataBean>? = null

    init {
        init()
    }

    private fun init() {
        setFactory(this)
        setInAnimation(AnimationUtils.loadAnimation(context, R.anim.in_animation))
        setOutAnimation(AnimationUtils.loadAnimation(context, R.anim.out_animation))
    }

    //获得下一个资源索引
    internal fun next(): Int {
        // Wraps past the end: with size 3 and index 2, next is 3 and 3 % 3 = 0; after a swap to a
        // shorter list, index 4 with size 2 gives 5 % 2 = 1.
        var next = index + 1
        if (next > resources!!.size - 1) {
            //超过最后一个索引时从头开始
            next %= resources!!.size
        }
        return next
    }

    //显示内容
    internal fun updateText() {
        // Throws if resources is null; it is only reached after the runnable's non-empty check.
        setText(resources!![index].resource)
    }

    /**
     * The switcher calls this for each of its child views, so every view carries this listener and
     * acts on the item current at click time.
     */
    override fun makeView(): View {
        val tv = TextView(context)
        tv.setTextColor(Color.BLACK)
        tv.ellipsize = TextUtils.TruncateAt.END
        tv.textSize = 12f

        tv.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                Tracker.l(view)
                var data = resources?.getOrNull(index)
                data?.let {
                    val params = WebViewParams("",it.link)
                    // When login is required, the target page is serialized under "params" so the
                    // login page can carry it on.
                    if (it.needLogin && !AccountHelper.isLogin()) {
                        //需要登录并且未登录
                        //先放入登录页的参数
                        val bundle = Bundle()
                        bundle.putString("action", "need_jump_web_page")
                        bundle.putString("params", JsonUtil.getInstance().toJson(params))

                        RouterUtils.openWithFlags(StackManager.getInstance().getTopActivity(),
                            "/app/page_login_with_code", bundle, Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    }else{
                        ActivityHelper.openWebViewWithParams(params)
                        SensorsManager.trackEvent(it.statisticsCode, "首页")
                    }
                }
            }
        })
        return tv
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Starts the rotation right away on attach; detach removes the pending tick, so no ticks
        // run while off-screen.
        post(mRunnable)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        removeCallbacks(mRunnable)
    }

    private val mRunnable = object : Runnable {
        override fun run() {
            if (!resources.isNullOrEmpty()) {
                //获得下一个索引
                index = next()
                updateText()
            }
            // Drops any pending copy before rescheduling, so repeated attach cycles leave only one
            // tick queued.
            removeCallbacks(this)
            postDelayed(this, time)
        }
    }

    fun setResources(res: ArrayList<TextSwitchData.DataBean>?) {
        resources = res
    }

    /**
     * The interval is read at each reschedule, so a new value applies from the next tick.
     */
    fun setTextStillTime(time: Long) {
        this.time = time
    }

    class TextSwitchData {
        /**
         * This view does not read this holder; it only uses what is passed to setResources and
         * setTextStillTime.
         */
        var setTextStillTime: Long = 0
        var data: ArrayList<DataBean>? = null

        class DataBean(var resource: String, var link: String, var needLogin: Boolean, var statisticsCode: String)
    }

}
