package com.elvodex.middlemodule.widget.panel;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Bottom panel shown over the current activity's content: a dimmed full-screen layer holding the
 * content view that the subclass builds, placed with the subclass's layout params. The content is
 * built when the panel is created, so setters may be called before showPanel. A tap on the dimmed
 * layer hides the panel.
 */
public abstract class BasePanel {
    protected Context mContext;
    private final FrameLayout mContainer;
    private final View mContentView;

    public BasePanel(Context context) {
        mContext = context;
        mContainer = new FrameLayout(context);
        mContainer.setBackgroundColor(Color.parseColor("#99000000"));
        mContainer.setClickable(true);
        mContainer.setOnClickListener(v -> hidePanel());
        mContentView = onCreateContentView();
        mContentView.setClickable(true);
        mContainer.addView(mContentView, getLayoutParams());
    }

    protected abstract FrameLayout.LayoutParams getLayoutParams();

    protected abstract View onCreateContentView();

    public void showPanel() {
        if (isShowing() || !(mContext instanceof Activity)) {
            return;
        }
        ViewGroup content = ((Activity) mContext).findViewById(android.R.id.content);
        content.addView(mContainer, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
    }

    public void hidePanel() {
        ViewGroup parent = (ViewGroup) mContainer.getParent();
        if (parent != null) {
            parent.removeView(mContainer);
        }
    }

    public boolean isShowing() {
        return mContainer.getParent() != null;
    }
}
