/*
 * Hides, toggles and checks the soft keyboard for an Activity through its InputMethodManager.
 * Hiding first uses the decor view's window token and, if the manager reports nothing was hidden,
 * retries once with the token of the view the manager itself holds.
 */
package com.elvodex.middlemodule.utils;

import android.app.Activity;
import android.content.Context;
import android.os.IBinder;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.elvodex.framework.utils.ReflectionUtil;

/**
 * 键盘的弹出隐藏工具类
 */
public class KeyboardUtil {
    /**
     * 隐藏键盘
     */
    public static void hideKeyboard(Activity activity) {
        // The decor view's token is used because every view attached to the window shares it.
        hideSoftInput(activity, activity.getWindow().getDecorView());
    }

    /**
     * 隐藏键盘
     */
    private static void hideSoftInput(Activity activity, View view) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        IBinder ibinder = view.getWindowToken();
        // A false result, meaning nothing was hidden, triggers the single retry below.
        boolean isHideSuccess = imm.hideSoftInputFromWindow(ibinder, 0);
        if (!isHideSuccess) {
            // 通过反射取得当前持有输入法的 View，再尝试一次
            Object objSecond = ReflectionUtil.getFieldValue(imm, "mServedView");
            // If the field read gives no View, the retry reuses the decor view token.
            isHideSuccess = imm.hideSoftInputFromWindow(objSecond instanceof View
                    ? ((View) objSecond).getWindowToken() : ibinder, 0);
        }
        Log.i("ContentValues", "hideInputMethod success = " + isHideSuccess);
    }

    /**
     * 输入法是否处于激活状态
     */
    public static boolean isKeyboardActive(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        return imm.isActive();
    }

    /**
     * 键盘的弹出隐藏切换
     */
    public static void toggleKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // No show flag is passed, and HIDE_IMPLICIT_ONLY means a keyboard shown explicitly is not
        // hidden by the toggle.
        imm.toggleSoftInput(0, InputMethodManager.HIDE_IMPLICIT_ONLY);
    }
}
