package com.zenletra.sdk.authenticatorservice.common.manager;

import android.content.Context;

import org.ifaa.android.manager.IFAAManager;
import org.ifaa.android.manager.IFAAManagerFactory;

/**
 * Gets the device's IFAA framework manager.
 */
public class IFAAFwFactory {

    /**
     * Null when the device has no IFAA framework or it fails to load.
     */
    public static IFAAManager getIFAAManager(Context context) {
        try {
            return IFAAManagerFactory.getIFAAManager(context, 1);
        } catch (RuntimeException | LinkageError e) {
            return null;
        }
    }
}
