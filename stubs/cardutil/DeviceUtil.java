/*
 * Stand-in for the card-quality SDK demo's DeviceUtil (package cardutil, no registry serves it):
 * the device key a licence is asked for, the device's Android ID.
 */
package cardutil;

import android.content.Context;
import android.provider.Settings;

public final class DeviceUtil {
    private DeviceUtil() {
    }

    public static String getDeviceId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
