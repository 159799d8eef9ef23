/*
 * Receives event data as a single object, as a batch with a v3 flag, or paired with a non-null
 * key.
 */
package applog.api;

import annotation.Nullable;
import annotation.NonNull;

import org.json.JSONObject;

public interface DataCallback {

    void onData(@Nullable JSONObject event);

    void onDataBatch(@Nullable JSONObject data, boolean v3);

    void onKeyedData(@NonNull String key, @Nullable JSONObject event);
}
