/*
 * Singleton that reads the last location known to the network provider and returns it as a
 * two-element array, latitude then longitude. It returns an empty array when a location permission
 * is missing, no fix is cached, or the lookup throws a SecurityException, so callers check the
 * length before indexing.
 */
package com.elvodex.framework.location;

import android.annotation.SuppressLint;
import android.location.Location;
import android.location.LocationManager;

import com.elvodex.framework.permission.FrameworkPermissionUtils;
import com.elvodex.framework.utils.ContextUtil;

public class LocationHelper {

    private static LocationHelper instance;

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

    /**
     * 获取上次定位信息
     */
    @SuppressLint("MissingPermission")
    public double[] getLastLatLng() {
        // Both the fine and the coarse permission are required; lacking either returns an empty
        // array without touching the location service.
        if (!FrameworkPermissionUtils.checkPermission(ContextUtil.getContext(), android.Manifest.permission.ACCESS_FINE_LOCATION) || !FrameworkPermissionUtils.checkPermission(ContextUtil.getContext(), android.Manifest.permission.ACCESS_COARSE_LOCATION)) {
            return new double[0];
        }

        LocationManager locationManager = (LocationManager) ContextUtil.getContext().getSystemService(ContextUtil.getContext().LOCATION_SERVICE);

        Location maxLocation = null;
        double[] latLng = new double[0];
        try {
            // Only the network provider is consulted, and no new fix is requested.
            maxLocation = (null == locationManager) ? null : locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);

            if (null != maxLocation) {
                latLng = new double[]{maxLocation.getLatitude(), maxLocation.getLongitude()};
                return latLng;
            }
        } catch (SecurityException e) {
            e.printStackTrace();
        }

        return latLng;
    }

}
