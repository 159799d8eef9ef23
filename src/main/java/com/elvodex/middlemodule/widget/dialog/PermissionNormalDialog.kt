/*
 * Shows a permission prompt dialog whose close button, confirm button and Back key each report to
 * the callback stored by init and then dismiss. Call init before show so mCallback is set. Both
 * buttons ignore clicks rejected by the double-click guard and log a tracking event before calling
 * back.
 */
package com.elvodex.middlemodule.widget.dialog

import android.content.DialogInterface
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import com.bytedance.applog.tracker.Tracker
import com.elvodex.framework.utils.DoubleClickUtil
import com.elvodex.middlemodule.R
import com.elvodex.middlemodule.base.BaseDialogFragment
import com.elvodex.middlemodule.sensorsdata.SensorsManager

class PermissionNormalDialog : BaseDialogFragment() {


    fun init(callback: SimpleDialogClickCallback) {
        mCallback = callback
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.layout_permission_normal_dialog, container, false)
        val imgClose = view.findViewById<ImageView>(R.id.img_close)
        val tvConfirm = view.findViewById<TextView>(R.id.tv_confirm)


        imgClose.setOnClickListener {
            Tracker.l(it)
            // Rapid repeat taps are dropped, so the callback is not called twice for one intent.
            if (!DoubleClickUtil.getInstance().isValidClick()) {
                return@setOnClickListener
            } else {
                SensorsManager.trackIconClick("通讯录授权弹窗-关闭", "", belongsource = "示例应用")
                mCallback?.onCancel()
                dialog?.dismiss()
            }
        }

        tvConfirm.setOnClickListener {
            Tracker.l(it)
            if (!DoubleClickUtil.getInstance().isValidClick()) {
                return@setOnClickListener
            } else {
                SensorsManager.trackIconClick("通讯录授权弹窗-允许", "", belongsource = "示例应用")
                mCallback?.onConfirm()
                dialog?.dismiss()
            }


        }


        // Only the key-up of Back is handled and consumed, so one press gives a single onCancel;
        // other keys fall through.
        dialog?.setOnKeyListener(object : DialogInterface.OnKeyListener {
            override fun onKey(dialogInterface: DialogInterface?, keyCode: Int, event: KeyEvent?): Boolean {
                if (event != null && event.action == KeyEvent.ACTION_UP && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                    mCallback?.onCancel()
                    dismiss()
                    return true
                } else {
                    return false
                }
            }
        })
        // With cancel and outside-touch dismissal off, the user can only leave through the buttons
        // or the Back handler, and each of these reports to the callback.
        dialog?.setCancelable(false)
        dialog?.setCanceledOnTouchOutside(false)

        return view
    }

    override fun show(manager: FragmentManager, tag: String?) {
        // Exceptions from showing, such as after the host's state is saved, are printed and
        // swallowed, so the dialog just does not appear.
        try {
            super.show(manager, tag)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }
}
