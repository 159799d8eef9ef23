package com.elvodex.thirdplatformmodule.baidu;

/**
 * The device's last position, as the location helper got it.
 */
public class HYLocation {
    private final double latitude;
    private final double longitude;

    public HYLocation(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
