package com.elvodex.middlemodule.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/**
 * System-side actions of the app: opening this app's page in the system settings, where the user
 * grants the permissions the app was refused for good.
 */
public class SystemUpdateUtil {

    /**
     * Does nothing without an activity.
     */
    public static void openAppSettings(Activity activity) {
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
        activity.startActivity(intent);
    }
}
