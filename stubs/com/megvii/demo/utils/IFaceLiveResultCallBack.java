/*
 * Stand-in for the Megvii demo helper callback IFaceLiveResultCallBack (com.megvii.demo.utils,
 * part of the device-bound Megvii liveness SDK that no registry serves), with the method names its
 * callers implement: a = detection finished, b = pre-detection finished, c = the SDK parameters
 * could not be used. Result code 1000 means success.
 */
package com.megvii.demo.utils;

public interface IFaceLiveResultCallBack {

    void a(String token, int resultCode, String livenessResultMessage);

    void b(int resultCode, String reason);

    void c();
}
