/*
 * Stand-in for the Android_CN_OAID library (com.github.gzuliyujiang.oaid, JitPack only: no registry
 * this build uses serves it). A device service: this device has no OAID provider (no vendor ID
 * service, no MSA), so every OAID request reports an error.
 * This file: the OAID request; it answers at once, in the caller's thread.
 */
package com.github.gzuliyujiang.oaid;

import android.content.Context;

public final class DeviceID {
    private DeviceID() {
    }

    /** Whether the device has an OAID provider: this one has none. */
    public static boolean supportedOAID(Context context) {
        return false;
    }

    public static void getOAID(Context context, IGetter getter) {
        if (getter == null) return;
        getter.onOAIDGetError(new UnsupportedOperationException("OAID unsupported: no OAID provider on this device"));
    }
}
