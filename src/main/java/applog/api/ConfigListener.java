/*
 * Deprecated listener with three notifications, each receiving a JSON object that may be null.
 */
package applog.api;

import annotation.Nullable;

import org.json.JSONObject;

@Deprecated
public interface ConfigListener {
    void onBegin(@Nullable JSONObject info);
    void onEnd(@Nullable JSONObject localConfig);
    void onUpdate(@Nullable JSONObject remoteConfig);
}
