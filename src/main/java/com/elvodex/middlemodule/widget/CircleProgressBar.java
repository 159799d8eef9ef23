package com.elvodex.middlemodule.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.widget.ProgressBar;

import androidx.core.content.ContextCompat;

/**
 * A spinning round progress indicator.
 */
public class CircleProgressBar extends ProgressBar {

    public CircleProgressBar(Context context) {
        super(context);
        setIndeterminate(true);
    }

    /** Whether a disc is drawn behind the ring; this ring draws none. */
    public void setCircleBackgroundEnabled(boolean enabled) {
        setBackground(null);
    }

    /** The ring's stroke width in dp; the platform's ring keeps its own. */
    public void setProgressStokeWidth(int width) {
    }

    /** The ring's colour, from the first colour resource given. */
    public void setColorSchemeResources(int... colorResIds) {
        if (colorResIds.length > 0) {
            setIndeterminateTintList(ColorStateList.valueOf(ContextCompat.getColor(getContext(), colorResIds[0])));
        }
    }
}
