/*
 * Process-wide holder of a Context that opens either the PIN entry screen or the PIN setting
 * screen, passing the user id and transaction type under the PinConstants keys. initInstance must
 * be called first; until then getInstance returns null.
 */
package com.zenletra.sdk.authenticatorservice.pin.manager;

import android.content.Context;
import android.content.Intent;

import com.valmeza.etas.activity.PinAuthActivity;
import com.valmeza.etas.activity.PinSettingActivity;
import com.zenletra.sdk.authenticatorservice.pin.constants.PinConstants;

public class PinViewManager {

    private volatile static PinViewManager instance = null;

    private Context context;

    private PinViewManager(Context context) {
        this.context = context;
    }

    public static synchronized PinViewManager getInstance() {
        return instance;
    }

    /**
     * Synchronized so two first callers cannot both create an instance; a Context passed on any
     * later call is ignored.
     */
    public static synchronized PinViewManager initInstance(Context context) {
        if (instance == null) {
            instance = new PinViewManager(context);
        }
        return instance;
    }

    public void startPinAuthActivity(String userId, String transactionType) {
        Intent intent = new Intent();
        intent.setClass(context, PinAuthActivity.class);
        // NEW_TASK lets the launch succeed from a non-Activity Context such as an application
        // Context.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(PinConstants.USER_ID_KEY, userId);
        intent.putExtra(PinConstants.TRANSACTION_TYPE_KEY, transactionType);
        context.startActivity(intent);
    }

    /**
     * Same flags and extras as startPinAuthActivity; only the target screen differs.
     */
    public void startPinSettingActivity(String userId, String transactionType) {
        Intent intent = new Intent();
        intent.setClass(context, PinSettingActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(PinConstants.USER_ID_KEY, userId);
        intent.putExtra(PinConstants.TRANSACTION_TYPE_KEY, transactionType);
        context.startActivity(intent);
    }

}
