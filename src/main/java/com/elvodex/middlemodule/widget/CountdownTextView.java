/*
 * TextView that counts down whole seconds with a ValueAnimator, starting at 60 in start(). start()
 * builds a new animator, runs it and makes the view unclickable. On each frame, a set
 * CountDownParser formats the text in grey; without one, the get_verify_code_again text is shown
 * in blue. The CountDownListener gets the truncated value. end() cancels the count and restores
 * clickability and the reset text, and detaching from the window also cancels it.
 */
package com.elvodex.middlemodule.widget;

import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;

import com.elvodex.framework.utils.ResourceUtil;
import com.elvodex.middlemodule.R;

public class CountdownTextView extends AlphaTextView {

    /**
     * 倒计时数值 采用属性动画
     */
    private ValueAnimator valueAnimator;
    private CountDownParser mParser;
    private CountDownListener listener;

    public CountdownTextView(Context context) {
        super(context);
    }


    public CountdownTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    public CountdownTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Only a running animator is cancelled; calling this with none is harmless.
     */
    public void cancel() {
        if (valueAnimator != null && valueAnimator.isRunning()) {
            valueAnimator.cancel();
        }
    }

    /**
     * Returns the reset text it set, so the caller can reuse the same string.
     */
    public String end() {
        String resetText = ResourceUtil.getString(R.string.get_verify_code_again);
        cancel();
        setClickable(true);
        setTextColor(Color.parseColor("#0032a1"));
        setText(resetText);
        return resetText;
    }

    public boolean isRunning() {
        return valueAnimator != null && valueAnimator.isRunning();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        cancel();
    }

    public void setCountDownParser(CountDownParser parser) {
        this.mParser = parser;
    }

    /**
     * Animates from countDownValue down to 0 over countDownValue seconds. With the linear
     * interpolator the value falls by 1 each second: 60 reads 45.0 after 15 s.
     */
    public void setCountDownValue(long countDownValue) {
        valueAnimator = ValueAnimator.ofFloat(countDownValue, 0);
        valueAnimator.setDuration(countDownValue * 1000L);
        valueAnimator.setInterpolator(new TimeInterpolator() {
            @Override
            public float getInterpolation(float input) {
                // The identity curve replaces ValueAnimator's default accelerate-decelerate
                // timing, so seconds pass at an even rate.
                return input;
            }
        });
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                Float animatedValue = (Float) valueAnimator.getAnimatedValue();
                if (mParser != null) {
                    setTextColor(Color.parseColor("#525252"));
                    // longValue truncates, so 59.99 shows 59 and the display drops to the next
                    // number just after each second starts.
                    setText(mParser.onCountDown(CountdownTextView.this, animatedValue.longValue()));
                } else {
                    setTextColor(Color.parseColor("#0032a1"));
                    setText(R.string.get_verify_code_again);
                }
                if (listener != null) {
                    listener.onCountDownValue(animatedValue.longValue());
                }
            }
        });
    }

    public void setOnValueChangeListener(CountDownListener countDownListener) {
        this.listener = countDownListener;
    }


    /**
     * Always restarts from 60; the animator is built only when counting starts.
     */
    public void start() {
        setCountDownValue(60);
        if (valueAnimator != null) {
            valueAnimator.start();
            setClickable(false);
        }
    }

    public interface CountDownParser {
        String onCountDown(CountdownTextView countDownTextView, long value);
    }

    public interface CountDownListener {
        void onCountDownValue(long value);
    }
}
