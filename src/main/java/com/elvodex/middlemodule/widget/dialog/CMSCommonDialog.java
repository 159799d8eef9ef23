/*
 * An AlertDialog that shows a title, either text content or a custom view, and up to two text
 * buttons. The constructors only store values; onCreate inflates the layout and applies them, so
 * the views exist only after the dialog is first created. Each button closes the dialog and then
 * calls the onClickLeft or onClickRight hook, which subclasses override. show() does nothing
 * unless the context is an Activity that is not finishing.
 */
package com.elvodex.middlemodule.widget.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bytedance.applog.tracker.Tracker;
import com.elvodex.middlemodule.R;

public class CMSCommonDialog extends AlertDialog {
    TextView titleTextView, withTitleContentTextView, withoutTitleContentTextView, leftTextView, rightTextView;
    LinearLayout contentView;
    LinearLayout withTitleLLayout, withoutTitleLLayout;
    View lineView;
    private String mTitle, mLeft, mRight;
    private CharSequence mContent;
    private Context mContext;
    private View mContentView;
    /**
     * Left at 0 by the constructors that take a View, and CENTER_HORIZONTAL when it is not passed
     * for text content.
     */
    private int mContentGravity;
    private boolean enableRight = true;

    /**
     * Passes a null right label, so only the left button can appear.
     */
    public CMSCommonDialog(Context context, String title, CharSequence content, String left) {
        this(context, title, content, left, null);
    }

    public CMSCommonDialog(Context context, CharSequence content, String left) {
        this(context, null, content, left);
    }

    /**
     * Used for custom-view dialogs; mContent stays null and the gravity stays 0.
     */
    public CMSCommonDialog(Context context, String title, String left, String right, View view) {
        super(context, R.style.cmsDialog);
        mTitle = title;
        mLeft = left;
        mRight = right;
        mContext = context;
        mContentView = view;
    }

    /**
     * Left and right stay null, so this dialog has no buttons.
     */
    public CMSCommonDialog(Context context, String title, View view) {
        super(context, R.style.cmsDialog);
        mTitle = title;
        mContext = context;
        mContentView = view;
    }

    public CMSCommonDialog(Context context, String title, String left, String right, View view, boolean enableRight) {
        this(context, title, left, right, view);
        this.enableRight = enableRight;
    }

    public CMSCommonDialog(Context context, String title, CharSequence content, String left, String right) {
        this(context, title, content, left, right, Gravity.CENTER_HORIZONTAL);
    }

    public CMSCommonDialog(Context context, String title, CharSequence content, String left, String right, boolean enableRight) {
        this(context, title, content, left, right, Gravity.CENTER_HORIZONTAL);
        this.enableRight = enableRight;
    }

    public CMSCommonDialog(Context context, String title, CharSequence content, String left, String right, int contentGravity) {
        super(context, R.style.cmsDialog);
        mTitle = title;
        mContent = content;
        mLeft = left;
        mRight = right;
        mContentGravity = contentGravity;
        this.mContext = context;
    }

    private void init() {
        titleTextView = (TextView) findViewById(R.id.title_textView);
        withTitleContentTextView = (TextView) findViewById(R.id.with_title_content_textView);
        withTitleLLayout = (LinearLayout) findViewById(R.id.with_title_lLayout);
        withoutTitleContentTextView = (TextView) findViewById(R.id.without_title_content_textView);
        withoutTitleLLayout = (LinearLayout) findViewById(R.id.without_title_lLayout);
        leftTextView = (TextView) findViewById(R.id.left_textView);
        lineView = (View) findViewById(R.id.line_view);
        rightTextView = (TextView) findViewById(R.id.right_textView);
        contentView = (LinearLayout) findViewById(R.id.content_view);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cms_dialog_common);
        init();
        // The custom view is used only when there is a title; without a title, the text content is
        // shown and mContentView is ignored.
        if (!TextUtils.isEmpty(mTitle)) {
            withTitleLLayout.setVisibility(View.VISIBLE);
            withoutTitleLLayout.setVisibility(View.GONE);
            titleTextView.setText(mTitle);
            if (mContentView != null) {
                contentView.setVisibility(View.VISIBLE);
                withTitleContentTextView.setVisibility(View.GONE);
                contentView.addView(mContentView);
            } else {
                withTitleContentTextView.setText(mContent);
                withTitleContentTextView.setGravity(mContentGravity);
            }
        } else {
            withTitleLLayout.setVisibility(View.GONE);
            withoutTitleLLayout.setVisibility(View.VISIBLE);
            withoutTitleContentTextView.setText(mContent);
            withoutTitleContentTextView.setGravity(mContentGravity);
        }
        // A button appears only when its label is non-empty.
        if (!TextUtils.isEmpty(mLeft)) {
            TextView textView = (TextView) findViewById(R.id.left_textView);
            textView.setText(mLeft);
            textView.setVisibility(View.VISIBLE);
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Tracker.onClick(v);
                    // Dismisses the dialog before the hook, so the hook runs with the dialog
                    // already closing.
                    CMSCommonDialog.this.dismiss();
                    onClickLeft();
                }
            });
        }
        if (!TextUtils.isEmpty(mRight)) {
            TextView textView = (TextView) findViewById(R.id.right_textView);
            // A disabled right button still gets its label and listener, and can be enabled later
            // through setEnableRight.
            if (!enableRight) {
                textView.setEnabled(false);
            }
            textView.setText(mRight);
            textView.setVisibility(View.VISIBLE);
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Tracker.onClick(v);
                    CMSCommonDialog.this.dismiss();
                    onClickRight();
                }
            });
        }
        // With only the left button, that button takes the single-button background and the
        // divider is hidden.
        if (!TextUtils.isEmpty(mLeft) && TextUtils.isEmpty(mRight)) {
            TextView textView = (TextView) findViewById(R.id.left_textView);
            textView.setBackgroundResource(R.drawable.dialog_single_btn_selector);
            findViewById(R.id.line_view).setVisibility(View.GONE);
        }
        // Outside taps never close the dialog; the back key keeps the default cancel behaviour.
        setCanceledOnTouchOutside(false);
    }

    public void onClickLeft() {
    }

    public void onClickRight() {
    }

    /**
     * rightTextView is assigned in onCreate, so this may only be called after the dialog has been
     * created.
     */
    public void setEnableRight(boolean enableRight) {
        this.enableRight = enableRight;
        rightTextView.setEnabled(enableRight);
    }

    @Override
    public void show() {
        // With a context that is not an Activity, the dialog is never shown.
        if (mContext instanceof Activity) {
            if (!((Activity) mContext).isFinishing()) {
                super.show();
            }
        }
    }
}
