/*
 * Draws a round countdown badge: a filled circle, a stroked arc that grows clockwise from the top
 * as time passes, and a centred text label. Colours, border width, label and text size come from
 * the CountDownView styleable attributes, with the class constants as fallbacks. init then builds
 * the three paints and a StaticLayout for the label. Callers set a listener and optionally a
 * duration, then call start. start builds a CountDownTimer whose callbacks write mProgress and
 * invalidate so onDraw repaints the arc. stop forces the finish callback before cancelling, while
 * cancel only cancels.
 */
package com.elvodex.middlemodule.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.CountDownTimer;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import com.elvodex.middlemodule.R;

/**
 * 功能：启屏倒计时View
 */
public class SplashCountDownView extends View {

    private static final String TAG = SplashCountDownView.class.getSimpleName();
    private CountDownTimerListener mCountDownTimerListener;
    private CountDownTimer mCountDownTimer;

    private TextPaint mTextPaint;
    private Paint mCirclePaint;
    private Paint mBorderPaint;

    private static final String TEXT = "跳过";
    private static final int TEXT_COLOR = 0xFFFFFFFF;
    private static final float TEXT_SIZE = 50f;

    private static final int BACKGROUND_COLOR = 0x50555555;

    private static final float BORDER_WIDTH = 15f;
    private static final int BORDER_COLOR = 0xff6adbfe;

    private String mText;
    private int mTextColor;
    private float mTextSize;

    private int mBackgroundColor;

    private float mBorderWidth;
    private int mBorderColor;

    /**
     * Sweep angle of the arc in degrees, from 0 to 360; written by the timer callbacks and read by
     * onDraw.
     */
    private float mProgress = 0;

    /**
     * Countdown length in milliseconds; stays 3000 unless setTime changes it.
     */
    private int mTime = 3000;

    /**
     * Built once in init; onMeasure uses its size for non-exact specs and onDraw paints it.
     */
    private StaticLayout mStaticLayout;

    public SplashCountDownView(Context context) {
        this(context, null);
    }

    public SplashCountDownView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // With the one-argument constructor attrs is null, and every value below then falls back
        // to its constant.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CountDownView);
        mBackgroundColor = typedArray.getColor(R.styleable.CountDownView_background_color, BACKGROUND_COLOR);
        mBorderWidth = typedArray.getDimension(R.styleable.CountDownView_border_width, BORDER_WIDTH);
        mBorderColor = typedArray.getColor(R.styleable.CountDownView_border_color, BORDER_COLOR);
        mText = typedArray.getString(R.styleable.CountDownView_cms_text);
        if (mText == null) {
            mText = TEXT;
        }
        mTextSize = typedArray.getDimension(R.styleable.CountDownView_cms_text_size, TEXT_SIZE);
        mTextColor = typedArray.getColor(R.styleable.CountDownView_cms_text_color, TEXT_COLOR);
        // Every value has been copied into a field before the array is recycled.
        typedArray.recycle();
        init();
    }

    private void init() {
        mCirclePaint = new Paint();
        mCirclePaint.setAntiAlias(true);
        mCirclePaint.setDither(true);
        mCirclePaint.setColor(mBackgroundColor);
        mCirclePaint.setStyle(Paint.Style.FILL);

        mTextPaint = new TextPaint();
        mTextPaint.setAntiAlias(true);
        mTextPaint.setDither(true);
        mTextPaint.setColor(mTextColor);
        mTextPaint.setTextSize(mTextSize);
        mTextPaint.setTextAlign(Paint.Align.CENTER);

        mBorderPaint = new Paint();
        mBorderPaint.setAntiAlias(true);
        mBorderPaint.setDither(true);
        mBorderPaint.setColor(mBorderColor);
        mBorderPaint.setStrokeWidth(mBorderWidth);
        mBorderPaint.setStyle(Paint.Style.STROKE);

        // The layout width is the label's own measured width, truncated to int, so the layout is
        // only as wide as the text.
        int textWidth = (int) mTextPaint.measureText(mText);
        // 创建一个StaticLayout，并设置换行位置等
        mStaticLayout = new StaticLayout(mText, mTextPaint, textWidth, Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, false);
    }

    /**
     * Stops the timer without calling onFinishCount; does nothing before start has run.
     */
    public void cancel() {
        if (mCountDownTimer == null) {
            return;
        }
        mCountDownTimer.cancel();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();

        // The circle fits the shorter side; for a 200x120 view r is 60, centred at (100, 60).
        int size = Math.min(width, height);
        // Integer division happens before conversion, so a width of 201 gives a centerX of 100.
        float centerX = width / 2;
        float centerY = height / 2;

        int r = size / 2;
        int circleRadius = r;
        int sweepY = 0;
        int sweepX = 0;

        canvas.drawCircle(centerX, centerY, circleRadius, mCirclePaint);

        RectF rectF;

        // The arc's bounds are the circle's square inset by half the stroke width so the stroke
        // lies inside it; for 200x120 with a border of 15, sweepX is 40 and the rect runs from
        // (47.5, 7.5) to (152.5, 112.5).
        if (width > height) {
            sweepX = width / 2 - r;

            rectF = new RectF(sweepX + mBorderWidth / 2, sweepY + mBorderWidth / 2, sweepX + 2 * r - mBorderWidth / 2, height - mBorderWidth / 2);

        } else {
            sweepY = height / 2 - r;
            rectF = new RectF(sweepX + mBorderWidth / 2, sweepY + mBorderWidth / 2, width - mBorderWidth / 2, sweepY + 2 * r - mBorderWidth / 2);

        }

        // Starts at -90 degrees (top) and sweeps mProgress degrees clockwise without joining to
        // the centre.
        canvas.drawArc(rectF, -90, mProgress, false, mBorderPaint);

        // Moves the origin to the horizontal centre and to the top of a vertically centred text
        // block; horizontal centring relies on the paint's CENTER alignment.
        canvas.translate(centerX, height / 2 - mStaticLayout.getHeight() / 2);
        mStaticLayout.draw(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        // For wrap_content or AT_MOST the view takes the label layout's size, and the circle then
        // has half the smaller of those as its radius.
        int viewWidth = mStaticLayout.getWidth();
        int viewHeight = mStaticLayout.getHeight();
        if (widthMode == MeasureSpec.EXACTLY) {
            viewWidth = widthSize;
        }
        if (heightMode == MeasureSpec.EXACTLY) {
            viewHeight = heightSize;
        }
        setMeasuredDimension(viewWidth, viewHeight);
    }

    public void setCountDownTimerListener(CountDownTimerListener countDownTimerListener) {
        mCountDownTimerListener = countDownTimerListener;
    }

    /**
     * Takes seconds: 1 to 499 become milliseconds (3 gives 3000); 0, negatives and 500 or more
     * fall back to 5000 ms.
     */
    public void setTime(int time) {
        if (time < 500 && time > 0){
            mTime = time * 1000;
        }else {
            mTime = 5 * 1000;
        }
    }

    /**
     * Reads mTime when the timer is built, so setTime must be called before this; onStartCount
     * fires before counting begins.
     */
    public void start() {
        if (mCountDownTimerListener != null)
            mCountDownTimerListener.onStartCount();
        // A 36 ms tick interval keeps the arc moving smoothly.
        mCountDownTimer = new CountDownTimer(mTime, 36) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Elapsed fraction times 360; with mTime 3000 and 1500 ms left the arc is 180
                // degrees.
                mProgress = (float) (mTime - millisUntilFinished) / mTime * 360;
                invalidate();
            }

            @Override
            public void onFinish() {
                // The last tick can land short of the full duration, so the arc is set to a full
                // circle here.
                mProgress = 360;
                invalidate();
                if (mCountDownTimerListener != null)
                    mCountDownTimerListener.onFinishCount();
            }
        };
        mCountDownTimer.start();
    }

    /**
     * Runs onFinish directly so the arc fills and onFinishCount fires at once, then cancels so the
     * timer does not finish again by itself.
     */
    public void stop() {
        if (mCountDownTimer == null) {
            return;
        }
        mCountDownTimer.onFinish();
        mCountDownTimer.cancel();
    }

    public interface CountDownTimerListener {
        void onStartCount();

        void onFinishCount();
    }

}
