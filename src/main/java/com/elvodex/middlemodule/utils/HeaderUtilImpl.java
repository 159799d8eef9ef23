/*
 * Supplies the longitude and latitude strings that the HeaderUtil base class asks for. Each getter
 * prefers the location from NativeLocationHelper. It falls back to LocationHelper's last known
 * pair only when no native location exists, and returns null when neither source gives a value. A
 * single lazily created instance is returned by getInstance.
 */
package com.elvodex.middlemodule.utils;

import android.text.TextUtils;

import com.elvodex.framework.location.LocationHelper;
import com.elvodex.framework.utils.HeaderUtil;
import com.elvodex.thirdplatformmodule.baidu.HYLocation;
import com.elvodex.thirdplatformmodule.baidu.NativeLocationHelper;

public class HeaderUtilImpl extends HeaderUtil {
    private static HeaderUtilImpl instance;

    private HeaderUtilImpl() {
    }

    public static HeaderUtilImpl getInstance() {
        // Double-checked creation: the lock is taken only while no instance exists, and the inner
        // check stops a second object from being built.
        if (instance == null) {
            // 同步锁
            synchronized (HeaderUtilImpl.class) {
                if (instance == null) {
                    instance = new HeaderUtilImpl();
                }
            }
        }
        return instance;
    }

    @Override
    public String getLongitude() {
        HYLocation hyLocation = NativeLocationHelper.getInstance().getLocation();
        String lnt = null;
        if (hyLocation != null) {
            // Joining a double with "" never gives an empty string, for example 116.4 becomes
            // "116.4". So the fallback below runs only when the native location is null.
            lnt = hyLocation.getLongitude() + "";
        }

        if (TextUtils.isEmpty(lnt)) {
            double[] ds = LocationHelper.getInstance().getLastLatLng();
            // The fallback is used only when the array has at least two entries, and longitude is
            // taken from index 0. A pair {116.4, 39.9} yields "116.4" here and "39.9" in
            // getLatitude.
            if (ds.length > 1)
                lnt = ds[0] + "";
        }

        return lnt;
    }

    @Override
    public String getLatitude() {
        HYLocation hyLocation = NativeLocationHelper.getInstance().getLocation();
        String lat = null;

        if (hyLocation != null) {
            lat = hyLocation.getLatitude() + "";
        }

        if (TextUtils.isEmpty(lat)) {
            double[] ds = LocationHelper.getInstance().getLastLatLng();
            // Latitude is taken from index 1 of the same pair. A shorter array leaves the result
            // null.
            if (ds.length > 1)
                lat = ds[1] + "";
        }

        return lat;
    }

}
