/*
 * A Scroller whose every startScroll runs for scrollSpeed milliseconds, 450 unless set by the
 * three-argument constructor, whatever duration the caller asks for.
 */
package com.elvodex.middlemodule.widget.banner;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

public class FixedSpeedScroller extends Scroller {

    /**
     * A duration in milliseconds, not a speed; larger values make page changes slower.
     */
    private int scrollSpeed = 450;

    public FixedSpeedScroller(Context context) {
        super(context);
    }

    public FixedSpeedScroller(Context context, Interpolator interpolator, int scrollSpeed) {
        super(context, interpolator);

        this.scrollSpeed = scrollSpeed;
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        // Ignore received duration, use fixed one instead
        super.startScroll(startX, startY, dx, dy, scrollSpeed);
    }
}
