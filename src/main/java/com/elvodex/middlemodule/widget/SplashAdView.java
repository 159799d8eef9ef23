/*
 * Splash advertisement view that inflates its layout, shows an ad image and a countdown, and
 * reports events to an OnClickSplashViewListener. setSplashData stores the click data, then loads
 * the image and starts the countdown. When the countdown finishes, onHandleNextStep is called.
 * Tapping the image while a click URL is present reports the ad data and cancels the countdown.
 * The listener is read at the moment each event fires, so it may be set before or after the data.
 */
package com.elvodex.middlemodule.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bytedance.applog.tracker.Tracker;
import com.elvodex.framework.imageload.ImageLoader;
import com.elvodex.middlemodule.R;

/***
 * 欢迎页面广告视图
 *
 */
public class SplashAdView extends FrameLayout {

    public interface OnClickSplashViewListener {

        void onHandleNextStep();

        void onClickAdView(String adUrl, String title, String statCode);

    }

    private SplashCountDownView mCountDownView;
    private String mAdUrl;
    private String mTitle;
    /**
     * mTitle and mStatCode hold the advertisement id and request id passed to setSplashData, and
     * are only handed back through onClickAdView.
     */
    private String mStatCode;
    private ImageView mSplashView;
    private OnClickSplashViewListener mListener;

    public SplashAdView(@NonNull Context context) {
        this(context, null);
    }

    public SplashAdView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SplashAdView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        View view = View.inflate(getContext(), R.layout.splash_ad_layout, null);
        addView(view);

        mSplashView = view.findViewById(R.id.cms_splash_ad);
        mSplashView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Records the click with the app log Tracker before handling it.
                Tracker.l(v);
                handleOnClickSplashView();
            }
        });


        mCountDownView = view.findViewById(R.id.cms_splash_count_down_view);
        mCountDownView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Tracker.l(v);
                // Tapping the countdown calls stop on it, while the image click path uses cancel
                // instead.
                mCountDownView.stop();
            }
        });

        mCountDownView.setCountDownTimerListener(new SplashCountDownView.CountDownTimerListener() {
            @Override
            public void onStartCount() {

            }

            @Override
            public void onFinishCount() {
                if (mListener != null) {
                    mListener.onHandleNextStep();
                }
            }
        });
    }


    public void setOnClickSplashViewListener(OnClickSplashViewListener listener) {
        mListener = listener;
    }

    /**
     * 设置欢迎页节目广告数据
     *
     * @param imgUrl           广告图片地址
     * @param countDownTime    计时长短
     * @param advertisement_id 名称
     * @param requestId        统计编码
     */
    public void setSplashData(String imgUrl, String clickUrl, int countDownTime, String advertisement_id, String requestId) {
        // The click URL is kept; the image URL is needed only while loading.
        mAdUrl = clickUrl;
        mTitle = advertisement_id;
        mStatCode = requestId;

        setupSplashImage(imgUrl);
        setupCountDownTime(countDownTime);
    }

    private void setupSplashImage(String imgUrl) {
        // With no image URL the whole ad view is hidden, but the countdown is still set up
        // afterwards.
        if (TextUtils.isEmpty(imgUrl)) {
            setVisibility(GONE);
        } else {
            setVisibility(VISIBLE);
            // Loads the file that ImageLoader reports as cached for this URL.
            ImageLoader.getInstance().loadImageQuietly(getContext(), mSplashView, ImageLoader.getInstance().getCachedFile(imgUrl));
        }
    }

    private void setupCountDownTime(int countdownTime) {
        // A zero or negative time hides the countdown and never starts it, so this view then never
        // calls onHandleNextStep.
        if (countdownTime <= 0) {
            mCountDownView.setVisibility(GONE);
        } else {
            mCountDownView.setVisibility(VISIBLE);
            mCountDownView.setTime(countdownTime);
            mCountDownView.start();
        }
    }

    private void handleOnClickSplashView() {
        if (mListener == null) {
            return;
        }

        // With no click URL a tap does nothing and the countdown keeps running.
        if (TextUtils.isEmpty(mAdUrl)) {
            return;
        }

        mListener.onClickAdView(mAdUrl, mTitle, mStatCode);
        // After the click is reported, the countdown is cancelled and hidden so it cannot also
        // trigger the next step.
        mCountDownView.cancel();
        mCountDownView.setVisibility(GONE);
    }
}
