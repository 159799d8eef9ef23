/*
 * Base dialog fragment whose dialogs have no title, cannot be cancelled by touch or back, draw on
 * bg_dialog, and route a released back key to onKeyUpOrKeyBackClick. show and showNow both post to
 * the main thread and add the fragment only when no fragment with that tag exists. Otherwise they
 * re-show this fragment's own dialog if it exists and is hidden. mCallback holds a
 * SimpleDialogClickCallback, set through setCallBack, for subclasses to call.
 */
package com.elvodex.middlemodule.base

import android.os.Bundle
import android.content.DialogInterface
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction

import com.elvodex.framework.ThreadManager
import com.elvodex.middlemodule.R

/**
 * @description: 全局弹框逻辑
 */
open class BaseDialogFragment  : DialogFragment() {
    var mCallback: SimpleDialogClickCallback? = null

    /**
     * Empty hook; since the key listener consumes the back release, the dialog stays open unless a
     * subclass acts here.
     */
    open fun onKeyUpOrKeyBackClick() {

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Window features must be requested before content is set, which is why this happens
        // before super.onCreateView.
        val window = dialog?.window
        window?.requestFeature(Window.FEATURE_NO_TITLE)
        window?.setBackgroundDrawableResource(R.drawable.bg_dialog)
        dialog?.setOnKeyListener(object:DialogInterface.OnKeyListener{
            override fun onKey(dialog: DialogInterface?, keyCode: Int, event: KeyEvent?): Boolean {
                // Only the release of the back key is consumed; every other key event returns
                // false and keeps its default handling.
                if (event != null && event.action == KeyEvent.ACTION_UP && event.keyCode == KeyEvent.KEYCODE_BACK) {
                    onKeyUpOrKeyBackClick()
                    return true
                }
                return false
            }
        })
        dialog?.setCancelable(false)
        dialog?.setCanceledOnTouchOutside(false)
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    fun setCallBack(callBack: SimpleDialogClickCallback) {
        this.mCallback = callBack
    }

    /**
     * The work is posted, so this returns before the fragment is added; inside the post, showNow
     * adds it at once instead of queuing a transaction.
     */
    override fun show(manager: FragmentManager, tag: String?) {
        ThreadManager.post(ThreadManager.MAIN_THREAD_TYPE) {
            //以防重复添加Dialog
            if (manager.findFragmentByTag(tag) == null) {
                super.showNow(manager, tag)
            } else {
                val dialog = dialog
                if (null != dialog) {
                    if (!dialog.isShowing) {
                        dialog.show()
                    }
                }
            }
        }
    }

    override fun showNow(manager: FragmentManager, tag: String?) {
        ThreadManager.post(ThreadManager.MAIN_THREAD_TYPE) {
            //以防重复添加Dialog
            if (manager.findFragmentByTag(tag) == null) {
                super.showNow(manager, tag)
            } else {
                val dialog = dialog
                if (null != dialog) {
                    if (!dialog.isShowing) {
                        dialog.show()
                    }
                }
            }
        }
    }

    /**
     * This transaction variant has no duplicate-tag check and no thread hop.
     */
    override fun show(transaction: FragmentTransaction, tag: String?): Int {
        return super.show(transaction, tag)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }


    interface SimpleDialogClickCallback {
        fun onViewClick(v: View)
        fun onConfirm()
        fun onCancel()
    }
}
