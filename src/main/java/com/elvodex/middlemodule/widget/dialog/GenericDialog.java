/*
 * Builds the window content once in the constructor: a FrameLayout filling the window, holding the
 * vertical LinearLayout mRootView centred at wrap-content size. The window background is made
 * transparent. addContentView then puts every later view into mRootView instead of into the
 * window.
 */
package com.elvodex.middlemodule.widget.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

/**
 * A dialog with no frame of its own: a transparent window holding one centred box, mRootView,
 * that subclasses size and style and fill through addContentView.
 */
public class GenericDialog extends android.app.Dialog {
    protected LinearLayout mRootView;

    public GenericDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        FrameLayout container = new FrameLayout(context);
        mRootView = new LinearLayout(context);
        mRootView.setOrientation(LinearLayout.VERTICAL);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        container.addView(mRootView, params);
        // Calls the superclass directly so the container becomes the window's content;
        // addContentView here is overridden and would not do this.
        super.setContentView(container);
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    @Override
    public void addContentView(View view, ViewGroup.LayoutParams params) {
        // Views go into the vertical box in the order added, with the given params passed through.
        mRootView.addView(view, params);
    }
}
