/*
 * Button whose label is swapped for a CircleProgressBar while an operation runs. Label text and
 * color come from the btnText and btnTextColor attributes, with white as the default color.
 * startLoading disables clicks and shows the bar. endLoading or endLoadingWithoutAnim then passes
 * the result to the bar. The bar's load-status listener notifies the OnStatusListener and
 * schedules setupShowTextView, which brings back the label, resets the bar and makes the button
 * clickable again.
 */
package com.elvodex.middlemodule.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.elvodex.framework.ThreadManager;
import com.elvodex.framework.utils.DisplayUtil;
import com.elvodex.framework.utils.ResourceUtil;
import com.elvodex.middlemodule.R;

/**
 * 通用全局公共按钮
 */
public class CommonButton extends FrameLayout {


    public static final int DELAY_TIME = 1800;

    private static final String DEFAULT_TAG = "default";
    private CircleProgressBar mCircleProgressBar;
    private TextView mTextView;
    private int mColor;
    private String mValue;
    private OnStatusListener mListener;

    public CommonButton(Context context) {
        this(context, null);
    }

    public CommonButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The attributes are read before initView because createButton uses mValue and mColor. The
     * TypedArray is recycled once both are read.
     */
    public CommonButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CommonButton);
        mValue = typedArray.getString(R.styleable.CommonButton_btnText);
        mColor = typedArray.getColor(R.styleable.CommonButton_btnTextColor, ResourceUtil.getColor(R.color.white));
        typedArray.recycle();
        initView();
    }

    private void createButton() {
        mTextView = new TextView(getContext());
        mTextView.setText(mValue);
        // 16sp is converted to pixels and set with COMPLEX_UNIT_PX, so the value is scaled only
        // once.
        mTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtil.sp2px(getContext(), 16));
        mTextView.setTextColor(mColor);
        mTextView.setGravity(Gravity.CENTER);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // The label is added first, so the progress bar added afterwards draws above it in the
        // FrameLayout.
        addView(mTextView, params);
    }

    private void createProgress() {
        CircleProgressBar progressBar = new CircleProgressBar(getContext());
        mCircleProgressBar = progressBar;
        progressBar.setCircleBackgroundEnabled(false);
        progressBar.setShowProgressText(false);
        progressBar.setColorSchemeResources(R.color.white);
        progressBar.setAlpha(0.6f);
        progressBar.setShowProgressStatusView(true);

        // A 45dp square centered over the label, kept GONE until startLoading shows it.
        int dimension = DisplayUtil.dip2px(getContext(), 45);
        LayoutParams params = new LayoutParams(dimension, dimension);
        params.gravity = Gravity.CENTER;
        addView(progressBar, params);
        progressBar.setVisibility(View.GONE);
        progressBar.setLoadStatusListener(new CircleProgressBar.OnLoadStatusListener() {
            @Override
            public void onLoadFailed() {
                if (mListener != null) {
                    mListener.onFailed();
                }
                // On failure the label comes back at once, with delay 0.
                setupShowTextView(0);
            }

            @Override
            public void onLoadSuccess(boolean changeStatus) {
                if (mListener != null) {
                    mListener.onSuccess();
                }
                // A success with changeStatus true waits 300 ms before the label returns;
                // otherwise the delay is 0.
                if (changeStatus) {
                    setupShowTextView(300);
                } else {
                    setupShowTextView(0);
                }
            }
        });
    }

    private void initView() {
        createButton();
        createProgress();
    }

    /**
     * Posts the restore to the main thread type after delay ms. It is the only place in this class
     * that makes the button clickable again after startLoading.
     */
    private void setupShowTextView(int delay) {
        ThreadManager.postDelayed(ThreadManager.MAIN_THREAD_TYPE, new Runnable() {
            @Override
            public void run() {
                mTextView.setVisibility(View.VISIBLE);
                mCircleProgressBar.setVisibility(View.GONE);
                mCircleProgressBar.setupInitStatus();
                setClickable(true);
            }
        }, delay);
    }

    /**
     * Same as endLoading(true), the animated success path.
     */
    public void endLoading() {
        endLoading(true);
    }

    /**
     * Waits 500 ms, hides the label and reports the result to the bar without animation. The label
     * then returns only through the bar's listener callback.
     */
    public void endLoadingWithoutAnim(final boolean success) {
        ThreadManager.postDelayed(ThreadManager.MAIN_THREAD_TYPE, new Runnable() {
            @Override
            public void run() {
                mTextView.setVisibility(View.GONE);
                if (success) {
                    mCircleProgressBar.handleOnLoadSuccessWithOutAnim();
                } else {
                    mCircleProgressBar.handleOnLoadFailedWithoutAnim();
                }
            }
        }, 500L);
    }

    /**
     * Sets both enabled and clickable. setupShowTextView later restores only clickable.
     */
    public void setEnableClick(boolean enableClick) {
        setEnabled(enableClick);
        setClickable(enableClick);
    }

    public void setOnStatusListener(OnStatusListener listener) {
        mListener = listener;
    }

    /**
     * mValue is updated too, so it keeps the current label.
     */
    public void setText(String text) {
        mValue = text;
        mTextView.setText(text);
    }

    public void setTextColor(int color) {
        mTextView.setTextColor(color);
    }

    /**
     * Clicks are turned off so the button cannot be pressed again until setupShowTextView runs.
     */
    public void startLoading() {
        setClickable(false);
        mTextView.setVisibility(View.GONE);
        mCircleProgressBar.setVisibility(View.VISIBLE);
    }

    /**
     * changeStatus false takes the bar's failure path without animation rather than a success
     * path.
     */
    public void endLoading(boolean changeStatus) {
        mTextView.setVisibility(View.GONE);
        if (changeStatus) {
            mCircleProgressBar.handleOnLoadSuccess();
        } else {
            mCircleProgressBar.handleOnLoadFailedWithoutAnim();
        }
    }

    public interface OnStatusListener {
        void onFailed();

        void onSuccess();
    }
}
