package com.elvodex.middlemodule.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Build;

import androidx.core.content.FileProvider;

import com.elvodex.middlemodule.bean.UpdateBean;
import com.elvodex.middlemodule.update.SystemUpdateActivity;

import java.io.File;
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

    /** Opens the update screen for bean. Does nothing without an activity. */
    public static void showUpdate(Activity activity, UpdateBean bean) {
        if (activity == null || bean == null) {
            return;
        }
        Intent intent = new Intent(activity, SystemUpdateActivity.class);
        intent.putExtra(SystemUpdateActivity.UPGRADE_EXTRA_KEY, bean);
        activity.startActivity(intent);
    }

    /** Hands the downloaded APK at path to the system installer. */
    public static void installApk(Context context, String path) {
        File file = new File(path);
        if (context == null || !file.exists()) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(context, "com.credit.elvodex.fileprovider", file);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(file);
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        context.startActivity(intent);
    }
}
