/*
 * Deprecated callback that hands a non-null JSON config object to its implementer.
 */
package applog.api;

import annotation.NonNull;

import org.json.JSONObject;

@Deprecated
public interface ConfigCallback {
    void onConfig(@NonNull JSONObject jsonObject);
}
