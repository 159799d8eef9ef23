/*
 * Receives a long interval through setInterval, is triggered through run, and receives nullable
 * JSON through onData.
 */
package applog.api;

import annotation.Nullable;

import org.json.JSONObject;

/**
 * Periodic task interface.
 */
public interface PeriodicTask {

    void setInterval(long was);

    void run();

    void onData(@Nullable JSONObject data);
}
