/*
 * Sets an activity's window so that its soft keyboard stays hidden.
 */
package com.elvodex.middlemodule.utils

import android.app.Activity
import android.view.WindowManager

/**
 * 键盘输入相关工具类
 */
object InputUtils {

    //设置软键盘始终隐藏
    fun setAdjustPan(activity: Activity) {
        activity.window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN)
    }
}
