/*
 * Adapts View.OnClickListener to a shared Listener; each instance carries a sourceId so that one
 * Listener can tell which bound view was clicked.
 */
package com.elvodex.credit.generated.callback;

import android.view.View;

import com.bytedance.applog.tracker.Tracker;

public final class OnClickListener implements android.view.View.OnClickListener {
    final Listener listener;
    final int sourceId;
    
    public OnClickListener(Listener listener, int sourceId) {
        this.listener = listener;
        this.sourceId = sourceId;
    }
    
    @Override
    public void onClick(View view) {
        // The view goes to Tracker.l before the listener is called.
        Tracker.l(view);
        this.listener._internalCallbackOnClick(this.sourceId, view);
    }
    
    public interface Listener {
        void _internalCallbackOnClick(int sourceId, View view);
    }
}
