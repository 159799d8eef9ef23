/*
 * Looks up a registered AppLogApi by app id. It returns null at once when Util.isEmpty rejects the
 * id; otherwise it returns whatever InstanceRegistry holds, which may be null.
 */
package applog.api;

import core.InstanceRegistry;
import core.Util;

import annotation.Nullable;

/**
 * Get AppLog instance by id.
 */
public final class AppLogInstances {

    @Nullable
    public static AppLogApi getInstance(String appId) {
        if (Util.isEmpty(appId)) return null;
        return InstanceRegistry.get(appId);
    }

}
