/*
 * Stand-in for the Megvii demo helper callback IOcrResultCallBack (com.megvii.demo.utils, part of
 * the device-bound Megvii ID-card OCR SDK that no registry serves). A scan that succeeds comes back
 * through the caller's onActivityResult; only a scan that cannot start is reported here.
 */
package com.megvii.demo.utils;

public interface IOcrResultCallBack {

    void onFail();
}
