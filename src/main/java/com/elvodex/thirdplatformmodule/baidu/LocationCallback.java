package com.elvodex.thirdplatformmodule.baidu;

/**
 * The result of a location request: null when no position could be had.
 */
public interface LocationCallback {
    void onLocationResult(LocationResultInfo locationResultInfo);
}
