/*
 * Shows a countdown of seconds held in mStartTime and turns it into text using one of several
 * formats. A setStartTime variant stores the value and draws it at once. startCountdown then posts
 * a runnable on the view's own queue that takes one off the value each second and redraws.
 * changeText picks the format in this order: an OnTextChangeListen, a string resource id, a number
 * colour (through StyleFactory if one is set), then the plain format. Reaching zero stops the loop
 * and calls OnCountDownListener, and detaching the view also stops it.
 */
package com.elvodex.middlemodule.widget;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.widget.TextView;

import com.elvodex.framework.utils.ResourceUtil;

import java.util.Locale;

/**
 *         如果修改计时的格式 使用 setOnTextChangeListen 同时修改该View 的width
 *         免得TextView跳动
 *
 */

public class MessageCountDownView extends TextView {

    private long mStartTime;
    /**
     * Set by stopCountdown; while it is true, the runnable does not post itself again.
     */
    private boolean mStop = false;
    private OnCountDownListener mListener;
    private OnTextChangeListen mOnTextChangeListen;
    /**
     * When positive, this wins over colorValue in changeText; setStartTime(long) resets it to 0.
     */
    private int mResID = 0;
    /**
     * Neither setStartTimeForNumColor overload resets mResID, so a positive resource id set
     * earlier still takes precedence over this colour.
     */
    private int colorValue = 0;
    private StyleFactory mStyleFactory;

    public void setStyleFactory(StyleFactory factory) {
        this.mStyleFactory = factory;
    }

    public interface StyleFactory {
        void updateCountdownTextForNumColor(long startTime, int colorValue);
    }

    public interface OnTextChangeListen {
        String getTextFormat(long startTime);
    }

    public interface OnCountDownListener {
        void onCountDownFinish();
    }

    public MessageCountDownView(Context context) {
        super(context);
    }

    public MessageCountDownView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MessageCountDownView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    /**
     * Each run is one tick: subtract one, redraw, and finish if the value has just reached 0. For
     * example, starting from 2, the first tick shows 1 and the second shows 0 and stops, so the
     * finish callback arrives two seconds after startCountdown.
     */
    private Runnable mCountdownRunnable = new Runnable() {

        @Override
        public void run() {

            if (mStartTime == 0) {
                stopCountdown();
                if (mListener != null)
                    mListener.onCountDownFinish();
            } else {
                mStartTime--;
            }
            changeText();

            if (mStartTime == 0) {
                stopCountdown();
                if (mListener != null)
                    mListener.onCountDownFinish();
            }
            // The runnable schedules its own next tick, so the loop ends as soon as a finish path
            // or stopCountdown sets mStop.
            if (!mStop) {
                postDelayed(mCountdownRunnable, 1000);
            }
        }
    };

    private void changeText() {
        if (mOnTextChangeListen != null) {
            setText(mOnTextChangeListen.getTextFormat(mStartTime));
        } else {
            if (mResID > 0) {
                updateCountdownText(mResID);
            } else if (colorValue != 0) {
                if (mStyleFactory != null)
                    mStyleFactory.updateCountdownTextForNumColor(mStartTime, colorValue);
                else
                    updateCountdownTextForNumColor(colorValue);
            } else {
                updateCountdownText();
            }
        }
    }

    /**
     * Below one day the format is hh:mm:ss, so 3725 gives 01:02:05. From one day upward, seconds
     * are dropped and the units are written in Chinese, so 90061 gives 1天01时01分.
     */
    private void updateCountdownText() {
        long second = mStartTime % 60;
        long minute = (mStartTime / 60) % 60;
        long hour = (mStartTime / 3600) % 24;
        long day = mStartTime / 3600 / 24;
        StringBuilder sb = new StringBuilder();
        if (day > 0) {
            sb.append(day);
            sb.append("天");
        }
        sb.append(String.format(Locale.getDefault(), "%02d",hour));
        if (day > 0) {
            sb.append("时");
        } else {
            sb.append(":");
        }
        sb.append(String.format(Locale.getDefault(), "%02d",minute));
        if (day > 0) {
            sb.append("分");
        } else {
            sb.append(":");
            sb.append(String.format(Locale.getDefault(), "%02d",second));
        }
        setText(sb.toString());
    }

    /**
     * 数字变色 只有数字变成数字的颜色
     */
    private void updateCountdownTextForNumColor(int colorValue) {
        // Day, hour and minute always appear, even when zero. Seconds are added only when fewer
        // than 60 remain, so 45 shows 0 天 00 时 00 分 45 秒.
        long minute = (mStartTime / 60) % 60;
        long hour = (mStartTime / 3600) % 24;
        long day = mStartTime / 3600 / 24;
        StringBuilder sb = new StringBuilder();
        sb.append("<b><font color=\"" + colorValue + "\">" + day + "</font></b>&nbsp;");
        sb.append("天&nbsp;&nbsp;");
        sb.append(String.format(Locale.getDefault(), "<b><font color=\"" + colorValue + "\">%02d</font></b>&nbsp;", hour));
        sb.append("时&nbsp;&nbsp;");
        sb.append(String.format(Locale.getDefault(), "<b><font color=\"" + colorValue + "\">%02d</font></b>&nbsp;", minute));
        sb.append("分");
        if (mStartTime < 60 && mStartTime >= 0) {
            sb.append(String.format(Locale.getDefault(), "&nbsp;&nbsp;<b><font color=\"" + colorValue + "\">%02d</font></b>&nbsp;", mStartTime));
            sb.append("秒");
        }
        setText(Html.fromHtml(sb.toString()));
    }

    /**
     * Builds hh:mm:ss with an optional day prefix, passes it as the format argument of the string
     * resource, and renders the result as HTML. The resource therefore needs one string
     * placeholder.
     */
    private void updateCountdownText(int resid) {
        long second = mStartTime % 60;
        long minute = (mStartTime / 60) % 60;
        long hour = (mStartTime / 3600) % 24;
        long day = mStartTime / 3600 / 24;
        StringBuilder sb = new StringBuilder();
        if (day > 0) {
            sb.append(day);
            sb.append("天 ");
        }
        sb.append(String.format(Locale.getDefault(), "%02d",hour)).append(":");
        sb.append(String.format(Locale.getDefault(), "%02d",minute)).append(":");
        sb.append(String.format(Locale.getDefault(), "%02d",second));
        setText(Html.fromHtml(String.format(Locale.getDefault(), ResourceUtil.getString(resid), sb.toString())));
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the ticks so that no posted runnable keeps running after the view leaves the
        // window.
        stopCountdown();
    }
    public void setCountDownListener(OnCountDownListener listener) {
        mListener = listener;
    }

    public void setOnTextChangeListen(OnTextChangeListen onTextChangeListen) {
        mOnTextChangeListen = onTextChangeListen;
    }

    public void setStartTime(long startTime) {
        setStartTime(startTime,0);
    }
    /**
     * setStartTime 数字变色
     */
    public void setStartTimeForNumColor(long startTime,int colorValue){
        mStartTime = startTime;
        this.colorValue = colorValue;
        changeText();
    }

    public void startCountdown() {
        mStop = false;
        // Removing any pending tick first keeps a second call from starting a parallel loop. The
        // first tick comes one second later, not immediately.
        this.removeCallbacks(mCountdownRunnable);
        this.postDelayed(mCountdownRunnable, 1000);
    }

    public void stopCountdown() {
        mStop = true;
        this.removeCallbacks(mCountdownRunnable);
    }

    public void setStartTime(long startTime, int resID) {
        mStartTime = startTime;
        mResID = resID;
        changeText();
    }

    public void setStartTimeForNumColor(int startTime, int mMessageColor) {
        mStartTime = startTime;
        this.colorValue = mMessageColor;
        changeText();
    }
}
