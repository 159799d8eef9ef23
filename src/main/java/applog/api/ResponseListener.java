/*
 * Receives a response either as a raw nullable string or as a nullable JSONObject.
 */
package applog.api;

import annotation.Nullable;

import org.json.JSONObject;

public interface ResponseListener {
    void onResponse(@Nullable String json);
    void onJsonResponse(@Nullable JSONObject json);
}
