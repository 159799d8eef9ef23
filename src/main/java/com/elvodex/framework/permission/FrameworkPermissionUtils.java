/*
 * Static wrapper over ContextCompat for checking one permission.
 */
package com.elvodex.framework.permission;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

public final class FrameworkPermissionUtils {

    private FrameworkPermissionUtils() {
    }

    /**
     * Whether the app holds the given runtime permission.
     */
    public static boolean checkPermission(Context context, String permission) {
        // A null context gives false instead of throwing.
        return context != null
                && ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }
}
