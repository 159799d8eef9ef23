package com.elvodex.thirdplatformmodule.baidu;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import com.elvodex.framework.utils.ContextUtil;

/**
 * Location through the platform's LocationManager (the device's own position service; no map SDK
 * is used): the newest last-known fix of the enabled providers. The result is handed to the
 * callback on the main thread and kept for the request headers ({@link #getLocation()}).
 */
public class NativeLocationHelper {
    private static volatile NativeLocationHelper instance;

    private HYLocation location;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /** The Boolean form of the result: whether a position was had. */
    public interface ResultListener {
        void onResult(boolean success);
    }

    private NativeLocationHelper() {
    }

    public static NativeLocationHelper getInstance() {
        if (instance == null) {
            synchronized (NativeLocationHelper.class) {
                if (instance == null) {
                    instance = new NativeLocationHelper();
                }
            }
        }
        return instance;
    }

    /** The last position got, or null before any. */
    public HYLocation getLocation() {
        return location;
    }

    public void startLocation(String requestId, final LocationCallback callback) {
        final LocationResultInfo info = locate(requestId);
        mainHandler.post(() -> {
            if (callback != null) callback.onLocationResult(info);
        });
    }

    public void startLocation(String requestId, final ResultListener listener) {
        final LocationResultInfo info = locate(requestId);
        mainHandler.post(() -> {
            if (listener != null) listener.onResult(info != null);
        });
    }

    @SuppressLint("MissingPermission")
    private LocationResultInfo locate(String requestId) {
        Context context = ContextUtil.getContext();
        if (context == null) return null;
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (manager == null) return null;
        Location best = null;
        try {
            for (String provider : manager.getProviders(true)) {
                Location l = manager.getLastKnownLocation(provider);
                if (l != null && (best == null || l.getTime() > best.getTime())) {
                    best = l;
                }
            }
        } catch (SecurityException e) {
            return null;
        }
        if (best == null) return null;
        location = new HYLocation(best.getLatitude(), best.getLongitude());
        LocationResultInfo info = new LocationResultInfo(requestId);
        info.latitude = String.valueOf(best.getLatitude());
        info.longitude = String.valueOf(best.getLongitude());
        return info;
    }
}
