/*
 * Static unit converters; the extra method names only delegate to dip2px and sp2px.
 */
package com.elvodex.framework.utils;

import android.content.Context;
import android.util.TypedValue;

/**
 * dp and sp to pixels on the context's display, rounded to the nearest pixel.
 */
public final class DisplayUtil {

    private DisplayUtil() {
    }

    public static int dip2px(Context context, float dp) {
        // At density 2.75, 10dp is 27.5 pixels, which Math.round makes 28. Values under half a
        // pixel round to 0.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics()));
    }

    public static int dp2px(Context context, float dp) {
        return dip2px(context, dp);
    }

    public static int dpToPx(Context context, float dp) {
        return dip2px(context, dp);
    }

    public static int sp2px(Context context, float sp) {
        // SP also applies the user's font scale, so the result changes with the system text size.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, context.getResources().getDisplayMetrics()));
    }

    public static int spToPx(Context context, float sp) {
        return sp2px(context, sp);
    }
}
