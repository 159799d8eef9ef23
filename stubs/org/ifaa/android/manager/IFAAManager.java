package org.ifaa.android.manager;

import android.content.Context;

/**
 * Stand-in for the device's IFAA framework service (org.ifaa.android.manager.IFAAManager, part of
 * the phone's system image, not served by any registry): the phone the host plays, see
 * IFAAManagerFactory.
 */
public abstract class IFAAManager {

    /**
     * Bit mask of the biometric types the device's IFAA framework supports
     * (1 fingerprint, 2 iris, 4 face, ...).
     */
    public abstract int getSupportBIOTypes(Context context);

    /**
     * Sends a command to the IFAA trusted application; gives its answer, or null when none.
     */
    public abstract byte[] processCmd(Context context, byte[] command);
}
