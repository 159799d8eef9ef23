/*
 * Rotates a single line of text through a list of entries, each shown as its prefix followed by
 * its content. One Runnable advances the index and reposts itself; restart cancels it and reposts
 * it only while attached with two or more entries, so setTexts, setInterval and attachment share
 * one schedule, and detaching cancels it.
 */
package com.elvodex.middlemodule.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A one-line text view that shows its entries in turn, switching every interval milliseconds while
 * it is attached to a window. A tap reports the shown entry's position and text.
 */
public class ADTextView extends AppCompatTextView {

    public interface OnItemClickListener {
        void onClick(int position, String content);
    }

    private final List<ADEntity> entries = new ArrayList<>();
    private int interval = 3000;
    private int current;
    private OnItemClickListener onItemClickListener;

    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            if (entries.size() > 1) {
                // Wraps around: with 3 entries the index goes 0, 1, 2, 0.
                current = (current + 1) % entries.size();
                show();
                // Reposting this same runnable keeps one pending tick, which removeCallbacks(next)
                // can cancel.
                postDelayed(this, interval);
            }
        }
    };

    public ADTextView(Context context) {
        this(context, null);
    }

    public ADTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSingleLine(true);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The bound check covers an empty list, where current stays 0.
                if (onItemClickListener != null && current < entries.size()) {
                    onItemClickListener.onClick(current, entries.get(current).getContent());
                }
            }
        });
    }

    public void setInterval(int interval) {
        // Zero or negative values fall back to the 3000 ms default, and restart applies the new
        // delay at once.
        this.interval = interval > 0 ? interval : 3000;
        restart();
    }

    public void setTexts(List<ADEntity> texts) {
        entries.clear();
        if (texts != null) {
            entries.addAll(texts);
        }
        // Resetting to 0 keeps current in range when the new list is shorter.
        current = 0;
        show();
        restart();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    private void show() {
        if (entries.isEmpty()) {
            setText(null);
            return;
        }
        ADEntity entry = entries.get(current);
        String front = entry.getFront() == null ? "" : entry.getFront();
        String content = entry.getContent() == null ? "" : entry.getContent();
        setText(front + content);
    }

    private void restart() {
        // Removing first keeps at most one tick queued, so repeated calls do not speed up
        // rotation.
        removeCallbacks(next);
        if (isAttachedToWindow() && entries.size() > 1) {
            postDelayed(next, interval);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        restart();
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(next);
        super.onDetachedFromWindow();
    }
}
