package org.ifaa.android.manager;

import android.content.Context;

/**
 * Stand-in for the device's IFAA framework factory (system image, not served). The host is a
 * device without IFAA support: its manager reports no biometric type and its trusted
 * application answers nothing, so the SDK takes its not-supported branches.
 */
public class IFAAManagerFactory {

    public static IFAAManager getIFAAManager(Context context, int authType) {
        return new IFAAManager() {
            @Override
            public int getSupportBIOTypes(Context context) {
                return 0;
            }

            @Override
            public byte[] processCmd(Context context, byte[] command) {
                return null;
            }
        };
    }
}
