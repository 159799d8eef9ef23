package com.elvodex.thirdplatformmodule.baidu;

/**
 * One location request, tracked when it starts ("location_sdk_begin") and when its result
 * arrives ("location_sdk_end"): the request id, and the position once there is one.
 */
public class LocationResultInfo {
    public String requestId;
    public String latitude;
    public String longitude;

    public LocationResultInfo(String requestId) {
        this.requestId = requestId;
    }
}
