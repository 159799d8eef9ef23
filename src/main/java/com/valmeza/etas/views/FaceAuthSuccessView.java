/*
 * Draws a ring that closes over time. The ValueAnimator started by setOnFinishListener raises
 * sweep from 0 to 360 over DRAW_MILLIS. Each update calls invalidate, so onDraw strokes an arc of
 * the current sweep, centred in the view, with a radius reduced by the stroke width. Nothing is
 * drawn until both radius and sweep are positive, so setRadius must be given a value larger than
 * the stroke for the ring to show.
 */
package com.valmeza.etas.views;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * The face prompt's success mark: a circle drawn round the view's centre. Setting the finish
 * listener starts the drawing; the listener is told when the circle is closed.
 */
public class FaceAuthSuccessView extends View {

    public interface OnFinishListener {
        void onFinish();
    }

    private static final long DRAW_MILLIS = 600;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private int radius;
    private float sweep;

    public FaceAuthSuccessView(Context context) {
        this(context, null);
    }

    public FaceAuthSuccessView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(6f);
        paint.setColor(0xFF1E88E5);
    }

    public void setRadius(int radius) {
        this.radius = radius;
        invalidate();
    }

    public void setPaintColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    /**
     * Each call starts a new animator. The listener is called from the update whose value reaches
     * 360, and ValueAnimator delivers that end value on its last frame.
     */
    public void setOnFinishListener(final OnFinishListener listener) {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 360f);
        animator.setDuration(DRAW_MILLIS);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                sweep = (Float) animation.getAnimatedValue();
                invalidate();
                if (sweep >= 360f && listener != null) {
                    listener.onFinish();
                }
            }
        });
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The stroke width is taken off the radius so the stroke stays inside it. For example,
        // radius 50 with the 6-pixel stroke draws on a circle of radius 44, and a radius of 6 or
        // less draws nothing.
        float r = radius - paint.getStrokeWidth();
        if (r <= 0 || sweep <= 0) {
            return;
        }
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        bounds.set(cx - r, cy - r, cx + r, cy + r);
        // Starting at -90 degrees puts the arc's start at the top; a positive sweep runs clockwise
        // on an Android canvas.
        canvas.drawArc(bounds, -90f, sweep, false, paint);
    }
}
