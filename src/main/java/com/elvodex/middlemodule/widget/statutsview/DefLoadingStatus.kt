/*
 * Default status view that inflates layout_status_view and maps a style code to an image and
 * message. onBindView caches the image, text and button views from the inflated root; onShow and
 * setOnclickListener then act on those references. Before binding the references are null, so
 * those calls silently do nothing.
 */
package com.elvodex.middlemodule.widget.statutsview

import android.annotation.SuppressLint
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.bytedance.applog.tracker.Tracker
import com.elvodex.middlemodule.R

class DefLoadingStatus : ILoadingStatusView {

    /**
     * These three are null until onBindView runs.
     */
    var mButton: Button? = null

    var mStatusImg: ImageView? = null

    var mStatusText: TextView? = null

    /**
     * Style codes accepted by onShow; each one picks an image and message, and the two list styles
     * keep the default text.
     */
    companion object {
        //数据异常
        const val STYLE_SYS_ERROR = 0

        //网络异常
        const val STYLE_NET_ERROR = 1

        //信息为空
        const val STYLE_MSG_EMPTY = 2

        //没有绑定银行卡
        const val STYLE_CARD_EMPTY = 3

        //加载失败，点击重试
        const val STYLE_LOADING_FAIL = 4

        //没有优惠券
        const val STYLE_COUPON_EMPTY = 5

        //没有搜索结果
        const val STYLE_SEARCH_EMPTY = 6

        //空列表
        const val STYLE_LIST_EMPTY = 7

        //空列表并显示按钮
        const val STYLE_LIST_EMPTY_AND_BUTTON = 8
    }


    override val retryListener: LoadingStatusView.OnRetryListener?
        get() = TODO("not implemented")



    override val viewLayout: Int = R.layout.layout_status_view

    @SuppressLint("WrongConstant")
    override fun onBindView(root: View) {
        mStatusImg = root.findViewById(R.id.iv_status)
        mStatusText = root.findViewById(R.id.tv_status)
        mButton = root.findViewById(R.id.common_button)
    }

    /**
     * A null style returns at once and leaves the previous image, text and button untouched.
     */
    override fun onShow(style: Int?) {
        style?.let {
            var statusText: String = "暂无借款"
            var imgRes: Int? = null
            // The button is hidden before the switch so that a button shown by an earlier style
            // does not stay visible.
            mButton?.visibility = View.GONE
            when (it) {

                STYLE_SYS_ERROR -> {

                    imgRes = R.drawable.bg_dis_sys_error
                    statusText = "抱歉，系统出错，请重新尝试"
                }


                STYLE_NET_ERROR -> {

                    imgRes = R.drawable.bg_dis_network
                    statusText = "暂无服务，请检查网络连接情况"
                }


                STYLE_MSG_EMPTY -> {

                    imgRes = R.drawable.bg_dis_message
                    statusText = "暂无消息"
                }

                STYLE_CARD_EMPTY -> {

                    imgRes = R.drawable.bg_dis_card
                    statusText = "您还没有添加任何银行卡哦"
                }

                STYLE_LOADING_FAIL -> {

                    imgRes = R.drawable.bg_dis_loading_fail
                    statusText = "加载失败，请重试"
                }
                STYLE_COUPON_EMPTY -> {
                    imgRes = R.drawable.bg_dis_coupon
                    statusText = "暂无优惠券"
                }

                STYLE_SEARCH_EMPTY -> {
                    imgRes = R.drawable.bg_dis_search
                    statusText = "很遗憾，没有找到相关问题"
                }
                // Sets only the image, so the default text stays.
                STYLE_LIST_EMPTY -> imgRes = R.drawable.bg_dis_list
                STYLE_LIST_EMPTY_AND_BUTTON -> {
                    imgRes = R.drawable.bg_dis_list
                    // This is the only branch that shows the button.
                    mButton?.visibility=View.VISIBLE
                }
                else -> statusText = ""

            }
            // With a null imgRes the previous image stays on screen.
            imgRes?.let { mStatusImg?.setImageResource(it) }
            mStatusText?.text = statusText
        }
    }

    /**
     * Only the button gets the listener; each click is passed to Tracker.l first and then
     * forwarded to the caller's listener.
     */
    override fun setOnclickListener(onClickListener: View.OnClickListener) {
        mButton?.setOnClickListener(View.OnClickListener { v: View? ->
            Tracker.l(v)
            onClickListener.onClick(v)
        })
    }



}
