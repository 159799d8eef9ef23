/*
 * Keeps a list of strings and one selected index. Touch moves change the index, and onDraw paints
 * the selected row plus up to two rows on each side around the view's vertical centre. Setters
 * change colours, size or items and each one invalidates the view. Indices wrap modulo the list
 * size while looping and are clamped or skipped when not.
 */
package com.elvodex.middlemodule.widget.loopview;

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
 * Wheel of strings: the selected item is drawn in the centre between two lines in the centre
 * colour, its neighbours above and below in the outer colour. Dragging moves the selection one item
 * per item height; the wheel wraps around unless setNotLoop was called.
 */
public class LoopView extends View {
    /**
     * Five rows are drawn, at offsets -2 to 2 from the centre row.
     */
    private static final int VISIBLE_ITEMS = 5;
    private final Paint mCenterPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mOutPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private List<String> mItems = new ArrayList<>();
    private boolean mLoop = true;
    private int mSelected = 0;
    private float mDownY;

    public LoopView(Context context) {
        this(context, null);
    }

    public LoopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mCenterPaint.setColor(Color.BLACK);
        mOutPaint.setColor(Color.GRAY);
        mLinePaint.setColor(Color.LTGRAY);
        mCenterPaint.setTextAlign(Paint.Align.CENTER);
        mOutPaint.setTextAlign(Paint.Align.CENTER);
        // Converts 16sp to pixels. At scaledDensity 3 this gives 48px text, a 96px row and a 480px
        // wanted height.
        setTextSize(16 * context.getResources().getDisplayMetrics().scaledDensity);
    }

    public void setItems(List<String> items) {
        // The list is kept as given, not copied; null becomes an empty list.
        mItems = items == null ? new ArrayList<String>() : items;
        // Keeps the selection in range; with index 7 and a new list of 3 items it resets to 0.
        if (mSelected >= mItems.size()) {
            mSelected = 0;
        }
        invalidate();
    }

    public void setColorCenter(int color) {
        mCenterPaint.setColor(color);
        invalidate();
    }

    public void setColorOut(int color) {
        mOutPaint.setColor(color);
        invalidate();
    }

    public void setColorLine(int color) {
        mLinePaint.setColor(color);
        invalidate();
    }

    public void setTextSize(float size) {
        mCenterPaint.setTextSize(size);
        mOutPaint.setTextSize(size);
        invalidate();
    }

    public void setNotLoop() {
        mLoop = false;
    }

    /**
     * Out-of-range indices are ignored, including every index on an empty list.
     */
    public void setCurrentItem(int index) {
        if (index >= 0 && index < mItems.size()) {
            mSelected = index;
            invalidate();
        }
    }

    /**
     * The selected index, or -1 when the wheel is empty.
     */
    public int getSelectedItem() {
        return mItems.isEmpty() ? -1 : mSelected;
    }

    private float itemHeight() {
        return mCenterPaint.getTextSize() * 2f;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // resolveSize keeps this height unless the parent's spec is exact or smaller.
        int height = (int) (itemHeight() * VISIBLE_ITEMS);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = event.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                // The cast truncates toward zero: an upward drag of 250px with 96px rows gives 2
                // steps, and mDownY moves by 192px so the remaining 58px carries into the next
                // move. Downward drags give negative steps.
                int steps = (int) ((mDownY - event.getY()) / itemHeight());
                if (steps != 0) {
                    move(steps);
                    mDownY -= steps * itemHeight();
                }
                return true;
            default:
                // Up and cancel events go to the view's default handling; the wheel does not fling
                // or settle.
                return super.onTouchEvent(event);
        }
    }

    private void move(int steps) {
        int size = mItems.size();
        if (size == 0) {
            return;
        }
        int target = mSelected + steps;
        if (mLoop) {
            // Floor modulo: with 5 items, index 1 and -3 steps, the target -2 becomes 3.
            target = ((target % size) + size) % size;
        } else {
            // Without looping the index stops at the first or last item.
            target = Math.max(0, Math.min(size - 1, target));
        }
        mSelected = target;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float h = itemHeight();
        float centerY = getHeight() / 2f;
        float x = getWidth() / 2f;
        // The two lines mark the top and bottom of the centre row.
        canvas.drawLine(0, centerY - h / 2, getWidth(), centerY - h / 2, mLinePaint);
        canvas.drawLine(0, centerY + h / 2, getWidth(), centerY + h / 2, mLinePaint);
        int size = mItems.size();
        for (int offset = -VISIBLE_ITEMS / 2; offset <= VISIBLE_ITEMS / 2; offset++) {
            int index = mSelected + offset;
            // Without looping, indices past either end are skipped, so rows near the ends stay
            // blank.
            if (mLoop && size > 0) {
                index = ((index % size) + size) % size;
            }
            if (index < 0 || index >= size) {
                continue;
            }
            Paint paint = offset == 0 ? mCenterPaint : mOutPaint;
            // ascent is negative, so subtracting half of descent plus ascent moves the baseline
            // down far enough to centre the glyphs on the row's middle.
            float baseline = centerY + offset * h - (paint.descent() + paint.ascent()) / 2;
            canvas.drawText(mItems.get(index), x, baseline, paint);
        }
    }
}
