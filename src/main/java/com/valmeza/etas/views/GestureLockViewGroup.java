/*
 * Turns touches on a 3 x 3 grid into an ordered list of point indexes. onTouchEvent passes every
 * sampled position, historical ones included, through pointAt and add. Those keep each point once
 * in the pattern list, which onDraw also paints. ACTION_DOWN clears the list and the state and
 * tells the listener a pattern has started; ACTION_UP hands it a copy. resetPatternDelayed posts
 * one shared Runnable, which a new touch or cancelPendingReset removes.
 */
package com.valmeza.etas.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * The gesture pad: 3 x 3 points, numbered 0 to 8 row by row. A stroke joins the points the finger
 * passes, each once; lifting the finger hands the points in order to the listener. The drawn
 * pattern shows until it is reset; in the error state it shows red.
 */
public class GestureLockViewGroup extends View {

    public enum PatternState {
        DEFAULT, ERROR
    }

    public interface OnPatternListener {
        void onPatternStart();

        void onPatternComplete(List<Integer> pattern);
    }

    private static final int SIZE = 3;
    private static final int IDLE_COLOR = Color.rgb(0xB0, 0xB4, 0xBC);
    private static final int DRAWN_COLOR = Color.rgb(0x1E, 0x88, 0xE5);
    private static final int ERROR_COLOR = Color.rgb(0xE5, 0x39, 0x35);

    private final List<Integer> pattern = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private PatternState state = PatternState.DEFAULT;
    private boolean showPath;
    private OnPatternListener listener;
    /**
     * The state that pendingReset applies when it runs. Using a single Runnable instance lets
     * removeCallbacks drop an earlier post.
     */
    private PatternState pendingState = PatternState.DEFAULT;
    private final Runnable pendingReset = new Runnable() {
        @Override
        public void run() {
            setPattern(pendingState);
        }
    };

    public GestureLockViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStrokeWidth(6);
    }

    public void setOnPatternListener(OnPatternListener listener) {
        this.listener = listener;
    }

    /**
     * Whether the lines between the drawn points are shown.
     */
    public void setShowPath(boolean showPath) {
        this.showPath = showPath;
        invalidate();
    }

    /**
     * DEFAULT clears the pad; ERROR shows the drawn pattern as wrong.
     */
    public void setPattern(PatternState state) {
        this.state = state;
        if (state == PatternState.DEFAULT) {
            pattern.clear();
        }
        invalidate();
    }

    public void resetPatternDelayed(PatternState state, long delayMillis) {
        // Removing the earlier post first keeps at most one reset queued, so a second call
        // replaces the first.
        removeCallbacks(pendingReset);
        pendingState = state;
        postDelayed(pendingReset, delayMillis);
    }

    public void cancelPendingReset() {
        removeCallbacks(pendingReset);
    }

    /**
     * The grid is a square with the side length of the view's shorter side, anchored at the
     * top-left corner. For example, a 300 x 360 view gives 100-pixel cells.
     */
    private float cell() {
        return Math.min(getWidth(), getHeight()) / (float) SIZE;
    }

    private float centre(int index) {
        return (index + 0.5f) * cell();
    }

    /**
     * The point whose circle (a third of a cell across) holds x, y; -1 when none does.
     */
    private int pointAt(float x, float y) {
        // Casting truncates toward zero, so x = -0.5 gives column 0. The radius test below still
        // rejects such a point, since it lies 50.5 pixels from that column's centre with 100-pixel
        // cells.
        int col = (int) (x / cell());
        int row = (int) (y / cell());
        if (col < 0 || col >= SIZE || row < 0 || row >= SIZE) {
            return -1;
        }
        float dx = x - centre(col);
        float dy = y - centre(row);
        // With 100-pixel cells the hit radius is 33.3. A touch at (140, 60) falls in column 1, row
        // 0; its distance squared from (150, 50) is 200, within 1111, so it is point 1.
        float radius = cell() / 3;
        return dx * dx + dy * dy <= radius * radius ? row * SIZE + col : -1;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Without this, a reset still pending from the last pattern would clear the new
                // stroke partway through.
                removeCallbacks(pendingReset);
                pattern.clear();
                state = PatternState.DEFAULT;
                if (listener != null) {
                    listener.onPatternStart();
                }
                add(event);
                return true;
            case MotionEvent.ACTION_MOVE:
                add(event);
                return true;
            case MotionEvent.ACTION_UP:
                add(event);
                if (!pattern.isEmpty() && listener != null) {
                    // A copy is handed over so the next ACTION_DOWN clearing the list does not
                    // change what the listener received.
                    listener.onPatternComplete(new ArrayList<>(pattern));
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void add(MotionEvent event) {
        // A MOVE event batches earlier samples. Checking them as well catches points a fast stroke
        // crosses between two events, in the order the finger crossed them.
        for (int i = 0; i < event.getHistorySize(); i++) {
            add(pointAt(event.getHistoricalX(i), event.getHistoricalY(i)));
        }
        add(pointAt(event.getX(), event.getY()));
    }

    private void add(int point) {
        if (point >= 0 && !pattern.contains(point)) {
            pattern.add(point);
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int drawn = state == PatternState.ERROR ? ERROR_COLOR : DRAWN_COLOR;
        if (showPath) {
            paint.setColor(drawn);
            for (int i = 1; i < pattern.size(); i++) {
                int from = pattern.get(i - 1);
                int to = pattern.get(i);
                // An index maps to column index % 3 and row index / 3. For example, point 5 is
                // column 2, row 1.
                canvas.drawLine(centre(from % SIZE), centre(from / SIZE), centre(to % SIZE), centre(to / SIZE), paint);
            }
        }
        for (int point = 0; point < SIZE * SIZE; point++) {
            paint.setColor(pattern.contains(point) ? drawn : IDLE_COLOR);
            // The dot radius is a sixth of a cell, half of the hit radius pointAt accepts.
            canvas.drawCircle(centre(point % SIZE), centre(point / SIZE), cell() / 6, paint);
        }
    }
}
