/*
 * Stand-in for the Android_CN_OAID library (com.github.gzuliyujiang.oaid, JitPack only: no registry
 * this build uses serves it). A device service: this device has no OAID provider (no vendor ID
 * service, no MSA), so every OAID request reports an error.
 * This file: the result callback of DeviceID.getOAID.
 */
package com.github.gzuliyujiang.oaid;

public interface IGetter {
    void onOAIDGetComplete(String result);

    void onOAIDGetError(Exception error);
}
