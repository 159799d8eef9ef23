package com.elvodex.middlemodule.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A text view that gives touch feedback by fading while it is pressed: its alpha drops to half of
 * the alpha set on it and comes back on release.
 */
public class AlphaTextView extends AppCompatTextView {

    private static final float PRESSED_ALPHA_FACTOR = 0.5f;

    private float normalAlpha;

    public AlphaTextView(Context context) {
        super(context);
        normalAlpha = getAlpha();
    }

    public AlphaTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        normalAlpha = getAlpha();
    }

    public AlphaTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        normalAlpha = getAlpha();
    }

    @Override
    public void setAlpha(float alpha) {
        normalAlpha = alpha;
        super.setAlpha(isPressed() ? alpha * PRESSED_ALPHA_FACTOR : alpha);
    }

    @Override
    public void setPressed(boolean pressed) {
        super.setPressed(pressed);
        super.setAlpha(pressed ? normalAlpha * PRESSED_ALPHA_FACTOR : normalAlpha);
    }
}
