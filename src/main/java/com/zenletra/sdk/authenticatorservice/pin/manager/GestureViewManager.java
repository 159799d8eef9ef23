/*
 * Process-wide holder of a Context that opens the gesture lock screen, passing the user id,
 * transaction type, register-view flag and maximum retry count as extras. initInstance must run
 * before getInstance returns anything but null, and only the first Context passed is kept.
 */
package com.zenletra.sdk.authenticatorservice.pin.manager;

import android.content.Context;
import android.content.Intent;

import com.valmeza.etas.ETASManager;
import com.valmeza.etas.activity.GestureLockActivity;
import com.valmeza.etas.constants.IfaaConstants;

public class GestureViewManager {

    private volatile static GestureViewManager instance = null;

    private Context context;

    private GestureViewManager(Context context) {
        this.context = context;
    }

    public static synchronized GestureViewManager getInstance() {
        return instance;
    }

    public static synchronized GestureViewManager initInstance(Context context) {
        if (instance == null) {
            instance = new GestureViewManager(context);
        }
        return instance;
    }

    public void startGestureLockActivity(String userId, String transactionType, Boolean isRegisterView) {
        Intent intent = new Intent();
        intent.setClass(context, GestureLockActivity.class);
        // NEW_TASK is needed because the stored Context need not be an Activity, and Android
        // rejects starting an activity from a non-Activity Context without it.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(IfaaConstants.keyUserId, userId);
        intent.putExtra(IfaaConstants.keyTransactionType, transactionType);
        intent.putExtra(IfaaConstants.keyIsRegisterView, isRegisterView);
        // The retry limit is read at each launch, so a changed value applies to the next screen
        // opened.
        intent.putExtra(IfaaConstants.keyMaxAuthNum, ETASManager.getMaxRetryCount());
        context.startActivity(intent);
    }

}
