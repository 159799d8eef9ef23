/*
 * A Dialog that can, for one showing, be made full width and pinned to the bottom of the screen.
 * setFullScreen only sets a flag. show() reads that flag after the window is displayed, applies
 * the layout and then clears it, so every full-width showing needs setFullScreen(true) to be
 * called again before show().
 */
package com.elvodex.middlemodule.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StyleRes;

public class CMSFullScreenDialog extends Dialog {

    private boolean isFullScreen = false;

    public CMSFullScreenDialog(@NonNull Context context) {
        super(context);
    }

    public CMSFullScreenDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
    }

    protected CMSFullScreenDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public void setFullScreen(boolean fullScreen) {
        this.isFullScreen = fullScreen;
    }

    @Override
    public void show() {
        super.show();
        if (isFullScreen) {
            //设置全屏样式
            WindowManager.LayoutParams params = getWindow().getAttributes();
            params.gravity = Gravity.BOTTOM;
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            // Clearing the decor view's padding lets the content reach the screen edges instead of
            // keeping the window's default inset.
            getWindow().getDecorView().setPadding(0, 0, 0, 0);
            getWindow().setAttributes(params);

            // Resetting the flag means a later show() keeps whatever layout the window already
            // has, unless setFullScreen(true) is called again.
            isFullScreen = false;
        }
    }
}
