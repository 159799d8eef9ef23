/*
 * Follows events by a long sequence number through three notifications: received, dropped and
 * sent. Params and data may be null.
 */
package applog.api;

import annotation.Nullable;
import annotation.NonNull;

import org.json.JSONObject;

public interface EventSink {

    void onEvent(long seq, @NonNull String eventName, @Nullable JSONObject params);

    void onEventDropped(long seq, @NonNull String eventName);

    void onEventSent(long seq, @NonNull String eventName, @Nullable JSONObject data);
}
