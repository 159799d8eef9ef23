package com.valmeza.etas.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Process;

import com.valmeza.etas.IfaaRequestBaseInfo;
import com.valmeza.etas.callback.IfaaHttpCallback;
import com.zenletra.sdk.authenticatorservice.compat.manager.DeviceManager;
import com.zenletra.sdk.util.HexUtils;

/**
 * Helpers shared by the IFAA flows: argument checks, the app's and device's identity, and
 * sending a request through an IfaaClient.
 */
public class IfaaCommonUtils {

    public static boolean isNull(Object value) {
        return value == null;
    }

    public static boolean isEmpty(String value) {
        return value == null || value.length() == 0;
    }

    /**
     * The app's package name: the identity the IFAA server keeps in its app white list.
     */
    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    /**
     * The device id the authenticator reports, as hex text; null when none can be built.
     */
    public static String getDeviceId(Context context) {
        byte[] deviceId = DeviceManager.getDeviceId(context);
        return deviceId == null ? null : HexUtils.bytesToHex(deviceId);
    }

    public static boolean hasPermission(Context context, String permission) {
        return context.checkPermission(permission, Process.myPid(), Process.myUid())
                == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Without a client of the caller's own, the SDK's IfaaClientImpl sends the request.
     */
    public static void sendRequest(IfaaClient client, IfaaRequestBaseInfo requestInfo, IfaaHttpCallback callback) {
        if (client == null) {
            client = new IfaaClientImpl();
        }
        client.send(requestInfo, callback);
    }
}
