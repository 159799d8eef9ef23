package com.elvodex.thirdplatformmodule.baidu;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import com.elvodex.framework.share.SharedManager;
import com.elvodex.framework.utils.ContextUtil;
import com.elvodex.framework.utils.shared.SharedKeyDef;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

/**
 * Location through the platform's LocationManager (the device's own position service; no map SDK
 * is used): the newest last-known fix of the enabled providers. The result is handed to the
 * callback on the main thread and kept for the request headers ({@link #getLocation()}); the
 * fix's province, city and district (the platform's Geocoder) are kept in the settings, where the
 * web pages' answers read them.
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
        keepAddress(context, best);
        LocationResultInfo info = new LocationResultInfo(requestId);
        info.latitude = String.valueOf(best.getLatitude());
        info.longitude = String.valueOf(best.getLongitude());
        return info;
    }

    private void keepAddress(Context context, Location fix) {
        try {
            List<Address> found = new Geocoder(context, Locale.getDefault()).getFromLocation(fix.getLatitude(), fix.getLongitude(), 1);
            if (found == null || found.isEmpty()) return;
            Address address = found.get(0);
            SharedManager.putString(SharedKeyDef.PROVINCE, address.getAdminArea());
            SharedManager.putString(SharedKeyDef.CITY, address.getLocality());
            SharedManager.putString(SharedKeyDef.DISTRICT, address.getSubLocality());
        } catch (IOException | IllegalArgumentException e) {
            // no address service: the last known place stays
        }
    }
}
