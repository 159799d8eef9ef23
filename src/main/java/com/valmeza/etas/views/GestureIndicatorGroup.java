package com.valmeza.etas.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A small copy of the gesture pad that shows the pattern drawn first while it is set up: the 3 x 3
 * points of GestureLockViewGroup, those of the pattern filled.
 */
public class GestureIndicatorGroup extends View {

    private static final int SIZE = 3;
    private static final int IDLE_COLOR = Color.rgb(0xD5, 0xD8, 0xDE);
    private static final int SHOWN_COLOR = Color.rgb(0x1E, 0x88, 0xE5);

    private final List<Integer> points = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public GestureIndicatorGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setIndicator(List<Integer> pattern) {
        points.clear();
        points.addAll(pattern);
        invalidate();
    }

    public void clearIndicator() {
        points.clear();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cell = Math.min(getWidth(), getHeight()) / (float) SIZE;
        for (int point = 0; point < SIZE * SIZE; point++) {
            paint.setColor(points.contains(point) ? SHOWN_COLOR : IDLE_COLOR);
            canvas.drawCircle((point % SIZE + 0.5f) * cell, (point / SIZE + 0.5f) * cell, cell / 4, paint);
        }
    }
}
