/*
 * Receives keyed log objects through onLog, and a group of string and long values through
 * onLogEvent.
 */
package applog.api;

import annotation.Nullable;
import annotation.NonNull;

import org.json.JSONObject;

public interface LogCallback {

    void onLog(@NonNull String key, @Nullable JSONObject jsonObject);

    void onLogEvent(@NonNull String iabsdk, @NonNull String rc, String version, long expose, long hit, String versionSid);
}
