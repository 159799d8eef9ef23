package com.elvodex.framework.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.elvodex.framework.utils.NetworkUtilKotlin;
import com.talvinia.ppjidailogutil.PPLogUtil;

/**
 * Connectivity broadcasts (registered below API 21 only): logs whether the network is up.
 */
public class NetworkStateChangeReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        PPLogUtil.log("NetworkStateChangeReceiver", "connected=" + NetworkUtilKotlin.Companion.isNetworkConnected());
    }
}
