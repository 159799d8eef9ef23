/*
 * Click listener that passes the clicked view to Tracker.l and then dismisses the dialog held in
 * LiveLoadingDialog's static loadingDialog field.
 */
package com.bytedance.android.openliveplugin;

import android.view.View;

import com.bytedance.applog.tracker.Tracker;

class LiveLoadingDialogDismissListener implements View.OnClickListener {
    LiveLoadingDialogDismissListener() {
    }

    @Override
    public void onClick(View v) {
        Tracker.l(v);
        // Throws a NullPointerException if loadingDialog is still null when the click arrives.
        LiveLoadingDialog.loadingDialog.dismiss();
    }
}
