/*
 * Listener for event sending and results. onSend declares JSONException, so implementers may let
 * errors from building JSON escape to the caller. Only the message of onSend and the object of
 * onResult may be null; the other parameters are non-null.
 */
package applog.api;

import annotation.Nullable;
import annotation.NonNull;

import org.json.JSONException;
import org.json.JSONObject;

public interface EventListener {

    void onSend(boolean config, @Nullable String message, @NonNull String type, @NonNull String eventName, @NonNull String label, @NonNull String category, @NonNull String subCategory) throws JSONException;

    void onResult(boolean config, @Nullable JSONObject message);

    void onSessionResult(boolean config, @NonNull JSONObject message);
    void onRecordPair(@NonNull String eventName, @NonNull String err);
    void onRecord(@NonNull String eventName, @NonNull String key, @NonNull String value);
}
