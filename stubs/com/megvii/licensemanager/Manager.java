/*
 * Stand-in for the Megvii licence manager (com.megvii.licensemanager, no registry serves it): it
 * fetches an SDK's licence from Megvii's licence server. A licence server stand-in always refuses:
 * no licence is ever handed to the registered manager.
 */
package com.megvii.licensemanager;

import android.content.Context;
import android.util.Log;

public class Manager {
    private ILicenseManager licenseManager;

    public Manager(Context context, boolean debug) {
    }

    public void registerLicenseManager(ILicenseManager licenseManager) {
        this.licenseManager = licenseManager;
    }

    public void takeLicenseFromNetwork(String context) {
        Log.w("LicenseManager", "licence refused: no licence server");
    }
}
