package com.zenletra.sdk.authenticatorservice.common.manager;

import android.content.Context;

import org.ifaa.android.manager.IFAAManager;

/**
 * The IFAA trusted application reached through the device's framework manager.
 */
public class IFAAManagerSystem {

    private static IFAAManagerSystem instance;

    private final Context context;
    private final IFAAManager manager;

    private IFAAManagerSystem(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.manager = IFAAFwFactory.getIFAAManager(this.context);
    }

    public static synchronized IFAAManagerSystem getInstance(Context context) {
        if (instance == null) {
            instance = new IFAAManagerSystem(context);
        }
        return instance;
    }

    /**
     * The trusted application is there when the framework reports any biometric type.
     */
    public boolean isTaSupported() {
        return manager != null && manager.getSupportBIOTypes(context) != 0;
    }

    public IFAAManager getTaHandle() {
        return manager;
    }
}
