/*
 * Adapts CardQualityLicenseManager to the ILicenseManager interface through one shared instance,
 * forwarding each query and store call to the engine that initLicense creates.
 */
package com.megvii.megcardquality.internal;

import android.content.Context;

import com.renlarel.finauthcardquality.CardQualityLicenseManager;
import com.megvii.licensemanager.ILicenseManager;

public final class CardLicenseManager implements ILicenseManager {
    /**
     * Null until initLicense runs, so queryLicense, storeLicense and queryLicenseLong throw
     * NullPointerException if called before it; a later initLicense replaces the engine.
     */
    private CardQualityLicenseManager engine;

    public static final class LicenseManagerHolder {
        private static final CardLicenseManager instance = new CardLicenseManager();

        public static CardLicenseManager getInstance() {
            return instance;
        }
    }

    public static CardLicenseManager getInstance() {
        return LicenseManagerHolder.getInstance();
    }

    private CardLicenseManager() {
    }

    @Override
    public final String queryLicense(String context) {
        return engine.buildNativeContext(context);
    }

    @Override
    public final void initLicense(Context context) {
        engine = new CardQualityLicenseManager(context);
    }

    @Override
    public final void storeLicense(String settings, String license) {
        engine.fetchOcrLicenseAndConfig(settings, license);
    }

    @Override
    public final long queryLicenseLong(String context) {
        return engine.setLicense(context);
    }

}
