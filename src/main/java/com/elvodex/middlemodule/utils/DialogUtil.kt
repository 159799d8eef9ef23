/*
 * Builds a popup that cannot be closed by an outside touch, from one layout holding two
 * alternative panels: an image panel when picUrl is not empty, otherwise a text panel with title,
 * message and up to two buttons. Every clickable element first passes the view to Tracker.l, then
 * calls one TopAdDialogClickEventListener method and dismisses the dialog. The image variant loads
 * its picture with Glide in the background and calls show again when the bitmap arrives. show can
 * run more than once per dialog; calling it on a dialog already showing does not add a second
 * window.
 */
package com.elvodex.middlemodule.utils

import android.app.Activity
import android.app.Dialog
import android.graphics.Bitmap
import android.graphics.Color
import android.text.TextUtils
import android.text.method.ScrollingMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.animation.GlideAnimation
import com.bumptech.glide.request.target.SimpleTarget
import com.bytedance.applog.tracker.Tracker
import com.elvodex.framework.utils.StringUtil
import com.elvodex.middlemodule.R
import com.elvodex.middlemodule.bean.PopWinBtnBean
import com.elvodex.middlemodule.widget.PercentLinearLayout

/**
 * 功能说明：公共弹出框
 */
object DialogUtil {

    /**
     * Each method matches one clickable element; the dialog is dismissed right after the call.
     */
    interface TopAdDialogClickEventListener {
        fun onLeftClick()
        fun onRightClick()
        fun onImageClick()
        fun onCloseClick()
    }


    /**
     * Returns null without building anything when the activity is null or finishing. leftColor
     * must be a string Color.parseColor accepts, such as the default "#1578d8", or the text
     * variant throws when it sets the left button color.
     */
    fun showTopAdDialog(activity: Activity?, picUrl: String, title: String, msg: String, leftText: String, rightText: String, topAdDialogClickEventListener: TopAdDialogClickEventListener, leftColor: String = "#1578d8"): Dialog? {
        if (null == activity || activity.isFinishing) return null
        var dialog = Dialog(activity, R.style.cmsPopDialog)
        var view = LayoutInflater.from(activity).inflate(R.layout.cms_dialog_main_page_common, null)
        var picLLayout: PercentLinearLayout = view.findViewById(R.id.pop_pic_lLayout)
        var textLLayout: PercentLinearLayout = view.findViewById(R.id.pop_text_lLayout)
        dialog.setContentView(view)
        dialog.setCanceledOnTouchOutside(false)
        var deleteImageView: ImageView = view.findViewById(R.id.pop_delete_imageView)
        // The close icon is shown only with the image panel; the text panel is closed through its
        // buttons.
        if (StringUtil.isNotEmpty(picUrl)) {
            picLLayout.visibility = View.VISIBLE
            textLLayout.visibility = View.GONE
            deleteImageView.visibility = View.VISIBLE
            hasImageViewDialog(activity, dialog, picLLayout, picUrl, topAdDialogClickEventListener)
        } else {
            picLLayout.visibility = View.GONE
            textLLayout.visibility = View.VISIBLE
            deleteImageView.visibility = View.GONE
            noImageViewDialog(activity, dialog, textLLayout, title, msg, leftText, rightText, topAdDialogClickEventListener, leftColor)
        }
        deleteImageView.setOnClickListener {
            Tracker.l(it)
            topAdDialogClickEventListener.onCloseClick()
            dialog.dismiss()
        }
        dialog.show()
        return dialog
    }

    private fun hasImageViewDialog(activity: Activity?, dialog: Dialog, popView1: View, picUrl: String, listener: TopAdDialogClickEventListener) {
        var bgImageView: ImageView = popView1.findViewById(R.id.pop_bg_imageView)
        var topbgImageView: ImageView = popView1.findViewById(R.id.pop_top_bg_imageView)
        var btnsLLayout: LinearLayout = popView1.findViewById(R.id.pop_btns_lLayout)
        var lineView1: View = popView1.findViewById(R.id.line1_view)
        var btnScrollView: ScrollView = popView1.findViewById(R.id.btn_scrollView)
        btnScrollView.visibility = View.GONE
        btnsLLayout.visibility = View.GONE
        lineView1.visibility = View.GONE
        topbgImageView.visibility = View.GONE
        bgImageView.visibility = View.VISIBLE
        bgImageView.setOnClickListener {
            Tracker.l(it)
            listener.onImageClick()
            dialog.dismiss()
        }
        bgImageView.scaleType = ImageView.ScaleType.FIT_CENTER
        // After an early return here, the click listener is already set, but no picture is ever
        // loaded.
        if (null == activity || activity.isFinishing) return
        // skipMemoryCache(true) makes Glide skip its memory cache, so the picture is reloaded each
        // time the dialog is built.
        Glide.with(activity).load(picUrl).asBitmap().skipMemoryCache(true).into(object : SimpleTarget<Bitmap>() {
            override fun onResourceReady(resource: Bitmap, glideAnimation: GlideAnimation<in Bitmap>) {
                bgImageView.setImageBitmap(ImageUtils.processBitmap(resource, 15, 15))
                // The activity may finish while the image loads; showing a dialog on a finished
                // activity's window can throw, so it is checked again here.
                if (!activity.isFinishing) {
                    dialog.show()
                }
            }
        })
    }

    private fun noImageViewDialog(activity: Activity?, dialog: Dialog, popView3: View, title: String, msg: String, leftStr: String, rightStr: String, listener: TopAdDialogClickEventListener, leftColor: String) {
        var titleTextView: TextView = popView3.findViewById(R.id.pop_text_title_textView) //标题
        var msgTextView: TextView = popView3.findViewById(R.id.pop_text_content_textView) //消息提示
        // ScrollingMovementMethod lets a long message scroll inside its TextView instead of
        // growing the dialog.
        msgTextView.movementMethod = ScrollingMovementMethod()
        var textTopLLayout: LinearLayout = popView3.findViewById(R.id.pop_top_lLayout)
        var textBtnsLLayout: LinearLayout = popView3.findViewById(R.id.pop_text_btns_lLayout)
        var line2View: View = popView3.findViewById(R.id.line2_view)
        var line4View: View = popView3.findViewById(R.id.line4_view)
        var leftbtnTextView: TextView = popView3.findViewById(R.id.left_text_btn_textView)
        var rightbtnTextView: TextView = popView3.findViewById(R.id.right_text_btn_textView)
        if (!TextUtils.isEmpty(title)) {
            titleTextView.visibility = View.VISIBLE
            titleTextView.text = title
        } else {
            // With no title, the message view takes the rounded top background so the panel keeps
            // its rounded top corners.
            msgTextView.setBackgroundResource(R.drawable.bg_white_top_radius)
        }
        if (!TextUtils.isEmpty(msg)) {
            msgTextView.text = msg
        }
        textTopLLayout.setBackgroundResource(R.drawable.bg_white_top_radius)
        leftbtnTextView.setBackgroundResource(R.drawable.bg_white_left_radius)
        rightbtnTextView.setBackgroundResource(R.drawable.bg_white_right_radius)
        leftbtnTextView.setTextColor(Color.parseColor(leftColor))
        leftbtnTextView.text = leftStr
        rightbtnTextView.text = rightStr
        // When both labels are empty, the whole button row and line2_view are hidden; when only
        // the left label is empty, just line4_view is hidden, and the empty left button stays in
        // place.
        if (TextUtils.isEmpty(leftStr) && TextUtils.isEmpty(rightStr)) {
            textBtnsLLayout.visibility = View.GONE
            line2View.visibility = View.GONE
        }
        if (TextUtils.isEmpty(leftStr)) {
            line4View.visibility = View.GONE
        }
        leftbtnTextView.setOnClickListener {
            Tracker.l(it)
            var btnBean = PopWinBtnBean()
            listener.onLeftClick()
            dialog.dismiss()
        }
        rightbtnTextView.setOnClickListener {
            Tracker.l(it)
            var btnBean = PopWinBtnBean()
            listener.onRightClick()
            dialog.dismiss()

        }
        // showTopAdDialog calls show again after this returns.
        dialog.show()
    }
}
