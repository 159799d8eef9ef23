/*
 * Stand-in for the SenseTime ID-card sample's OverlayView (com.sensetime.sample.core.idcard, part of
 * the SenseTime sample module that no registry serves), with the members its callers use. It lays
 * a card frame over the camera preview: a rectangle in the proportions of an ID-1 card (85.6 x 54
 * mm), centred and as wide as 80 % of the view (or as high as 80 % in a flat view), with the area
 * around it dimmed. Once a layout has placed the frame, the listener is told, so the screen can
 * put its tips around getCardRect().
 */
package com.sensetime.sample.core.idcard;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

public class OverlayView extends View {

    private static final float CARD_RATIO = 85.6f / 54f;
    private static final float CARD_SHARE = 0.8f;

    private final Paint maskPaint = new Paint();
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Rect cardRect;
    private OnOverlayViewLayoutChangeListen layoutChangeListen;

    public OverlayView(Context context) {
        this(context, null);
    }

    public OverlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        maskPaint.setColor(Color.argb(153, 0, 0, 0));
        framePaint.setColor(Color.WHITE);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
    }

    /**
     * The card frame in this view's coordinates, or null before the first layout.
     */
    public Rect getCardRect() {
        return cardRect;
    }

    public void setOnOverlayViewLayoutChangeListen(OnOverlayViewLayoutChangeListen listen) {
        this.layoutChangeListen = listen;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        int width = right - left;
        int height = bottom - top;
        if (width <= 0 || height <= 0) {
            return;
        }
        int cardWidth;
        int cardHeight;
        if (width <= height) {
            cardWidth = Math.round(width * CARD_SHARE);
            cardHeight = Math.round(cardWidth / CARD_RATIO);
        } else {
            cardHeight = Math.round(height * CARD_SHARE);
            cardWidth = Math.round(cardHeight * CARD_RATIO);
        }
        int cardLeft = (width - cardWidth) / 2;
        int cardTop = (height - cardHeight) / 2;
        Rect rect = new Rect(cardLeft, cardTop, cardLeft + cardWidth, cardTop + cardHeight);
        boolean moved = !rect.equals(cardRect);
        cardRect = rect;
        if (moved && layoutChangeListen != null) {
            layoutChangeListen.a();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (cardRect == null) {
            return;
        }
        int width = getWidth();
        int height = getHeight();
        canvas.drawRect(0, 0, width, cardRect.top, maskPaint);
        canvas.drawRect(0, cardRect.bottom, width, height, maskPaint);
        canvas.drawRect(0, cardRect.top, cardRect.left, cardRect.bottom, maskPaint);
        canvas.drawRect(cardRect.right, cardRect.top, width, cardRect.bottom, maskPaint);
        canvas.drawRect(cardRect, framePaint);
    }

    /**
     * Told (through a) each time a layout places the card frame somewhere new.
     */
    public interface OnOverlayViewLayoutChangeListen {
        void a();
    }
}
