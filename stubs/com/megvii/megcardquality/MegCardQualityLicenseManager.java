/*
 * Stand-in for the Megvii card-quality SDK's licence store (com.megvii.megcardquality, a
 * device-bound SDK that no registry serves). This device holds no licence, and the licence server
 * stand-in (com.megvii.licensemanager.Manager) never gives one.
 */
package com.megvii.megcardquality;

import android.content.Context;

import com.megvii.licensemanager.ILicenseManager;

public class MegCardQualityLicenseManager implements ILicenseManager {
    private final Context context;

    public MegCardQualityLicenseManager(Context context) {
        this.context = context;
    }

    /** The cached licence's expiry time, 0 when none is cached. */
    public long checkCachedLicense() {
        return 0;
    }

    /** What a licence request for the given device key carries. */
    public String getContext(String key) {
        return context.getPackageName() + ":" + key;
    }
}
