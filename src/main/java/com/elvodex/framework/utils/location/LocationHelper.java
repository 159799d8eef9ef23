/*
 * Lazily created singleton that reports the device's last known network-provider position as a
 * {latitude, longitude} array, or an empty array when it cannot.
 */
package com.elvodex.framework.utils.location;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.elvodex.framework.permission.FrameworkPermissionUtils;
import com.elvodex.framework.utils.ContextUtil;

public class LocationHelper {

    private static LocationHelper instance;

    /**
     * Double-checked locking: the lock is taken only while instance is still null, and the second
     * null check stops two threads from each building one.
     */
    public static LocationHelper getInstance() {
        if (instance == null) {
            synchronized (LocationHelper.class) {
                if (instance == null) {
                    instance = new LocationHelper();
                }
            }
        }
        return instance;
    }

    @SuppressLint("MissingPermission")
    public double[] getLocation() {
        Location location = null;
        // Both fine and coarse location must be granted; if either is missing, no location lookup
        // is made.
        if (!FrameworkPermissionUtils.checkPermission(ContextUtil.getContext(),
            Manifest.permission.ACCESS_FINE_LOCATION) || !FrameworkPermissionUtils
            .checkPermission(ContextUtil.getContext(),
                Manifest.permission.ACCESS_COARSE_LOCATION)) {
            return new double[]{};
        }

        LocationManager locationManager = (LocationManager)ContextUtil.getContext().getSystemService(Context.LOCATION_SERVICE);
        try {
            if (locationManager != null) {
                // This reads only a cached fix from the network provider and does not request a
                // new one, so it can be null or stale.
                location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);//通过网络定位
            }
            if (location != null) {
                double latitude = location.getLatitude(); // 纬度
                double longitude = location.getLongitude(); // 经度
                // Index 0 is latitude and index 1 is longitude; callers must check the length,
                // because every failure returns length 0.
                return new double[]{latitude,longitude};
            }
        } catch (SecurityException e) {
            e.printStackTrace();
        }
        return new double[]{};
    }
}
