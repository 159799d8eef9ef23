/*
 * Stand-in for the Android_CN_OAID library (com.github.gzuliyujiang.oaid, JitPack only: no registry
 * this build uses serves it). A device service: this device has no OAID provider (no vendor ID
 * service, no MSA), so every OAID request reports an error.
 * This file: the registration the app makes at start; the real library fetches the OAID ahead here,
 * which on this device has nothing to fetch.
 */
package com.github.gzuliyujiang.oaid;

import android.app.Application;

public final class DeviceIdentifier {
    private DeviceIdentifier() {
    }

    public static void register(Application application) {
    }
}
