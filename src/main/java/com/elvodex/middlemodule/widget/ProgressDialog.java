/*
 * Loading dialog that plays a looping animation inside a small translucent square. The constructor
 * sizes and styles the root view inherited from GenericDialog and adds the animation. show starts
 * the animation and dismiss cancels it. initProgressLayout builds a separate layout with a
 * circular bar and a label. Every text and progress setter works only on that label and returns
 * early while mTextView is null.
 */
package com.elvodex.middlemodule.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.elvodex.framework.utils.DisplayUtil;
import com.elvodex.framework.utils.ResourceUtil;
import com.elvodex.framework.utils.StringUtil;
import com.elvodex.middlemodule.R;
import com.elvodex.middlemodule.widget.dialog.GenericDialog;

public class ProgressDialog extends GenericDialog {

    private TextView mTextView;
    private int mMaxProgress = 100;
    private LottieAnimationView lottiAnimationView;


    /**
     * The root is a fixed 80dp square with the dialog background at 85% opacity. Its content is
     * the looping animation built by initAnimationLayout.
     */
    public ProgressDialog(Context context) {
        super(context);
        // 80dp converted to pixels for the current screen density, used for both width and height.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(DisplayUtil.dip2px(getContext(),80),DisplayUtil.dip2px(getContext(),80));
        mRootView.setLayoutParams(params);
        mRootView.setBackgroundResource(R.drawable.common_dialog_bg);
        mRootView.setAlpha(0.85f);
        initAnimationLayout();
    }

    /**
     * Builds a centred vertical column holding a 60dp white CircleProgressBar without its
     * background circle, with a label below it that shows the loading string and starts hidden.
     * This is the only place mTextView is assigned.
     */
    private void initProgressLayout() {
        FrameLayout fl = new FrameLayout(getContext());
        addContentView(fl,new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
        LinearLayout ll = new LinearLayout(getContext());
        ll.setOrientation(LinearLayout.VERTICAL);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        fl.addView(ll,layoutParams);
        CircleProgressBar cpb = new CircleProgressBar(getContext());
        cpb.setCircleBackgroundEnabled(false);
        cpb.setProgressStokeWidth(1);
        cpb.setColorSchemeResources(R.color.white);
        int sizePx = DisplayUtil.dip2px(getContext(),60);
        LinearLayout.LayoutParams vlayoutParams = new LinearLayout.LayoutParams(sizePx,sizePx);
        vlayoutParams.gravity = Gravity.CENTER;
        ll.addView(cpb,vlayoutParams);
        mTextView = new TextView(getContext());
        mTextView.setTextColor(ResourceUtil.getColor(R.color.common_color_6b6d74));
        // Unit 0 is TypedValue.COMPLEX_UNIT_PX, so the 14sp value already converted to pixels is
        // not scaled a second time.
        mTextView.setTextSize(0,DisplayUtil.sp2px(getContext(),14));
        mTextView.setGravity(Gravity.CENTER);
        mTextView.setVisibility(View.GONE);
        mTextView.setText(ResourceUtil.getString(R.string.loading));

        LinearLayout.LayoutParams vParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        vParams.gravity = Gravity.CENTER;
        ll.addView(mTextView,vParams);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        if (lottiAnimationView != null) {
            // The animation repeats forever, so it is cancelled once the dialog is dismissed.
            lottiAnimationView.cancelAnimation();
        }
    }

    /**
     * 显示动画
     */
    public void initAnimationLayout() {
        // Loads loading_data.json from the app assets, reads its images from the images2 assets
        // folder, and loops it; playback starts only in show.
        FrameLayout fl = new FrameLayout(getContext());
        addContentView(fl,new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
        lottiAnimationView = new LottieAnimationView(getContext());
        lottiAnimationView.setImageAssetsFolder("images2");
        lottiAnimationView.setAnimation("loading_data.json");
        lottiAnimationView.setRepeatCount(ValueAnimator.INFINITE);
        fl.addView(lottiAnimationView);
    }

    public void setMaxProgress(int maxProgress) {
        if (mTextView == null) return;
        mTextView.setVisibility(View.GONE);
        mMaxProgress = maxProgress;
    }

    public void setProgress(int progress) {
        if (mTextView == null) return;
        mTextView.setVisibility(View.GONE);
        // Integer percentage: progress 30 with a maximum of 120 gives 25, and a maximum of 0
        // throws ArithmeticException. The label keeps the plain loading string.
        int p = progress * 100 / mMaxProgress;
        mTextView.setText(ResourceUtil.getString(R.string.loading));
    }

    public void setProgress(int progress,int maxProgress) {
        if (mTextView == null) return;
        mTextView.setVisibility(View.GONE);
        mMaxProgress = maxProgress;
        int p = progress * 100 / mMaxProgress;
        mTextView.setText(ResourceUtil.getString(R.string.loading));
    }

    public void setProgressText(String text) {
        if (mTextView == null) return;
        // Both branches leave the label hidden; non-empty text also replaces its content through
        // StringUtil.toDisplayText.
        if (StringUtil.isEmpty(text)) {
            mTextView.setVisibility(View.GONE);
        } else {
            mTextView.setVisibility(View.GONE);
            mTextView.setText(StringUtil.toDisplayText(text));
        }
    }

    public void setTextVisibility(int visibility) {
        if (mTextView == null) return;
    }

    @Override
    public void show() {
        super.show();
        if (lottiAnimationView != null) {
            // Playback starts only after the dialog is shown, which pairs with the cancel in
            // dismiss.
            lottiAnimationView.playAnimation();
        }
    }
}
