/*
 * Stand-in for ByteDance AppLog's static facade (com.bytedance.applog.AppLog, RangersAppLog: no
 * registry serves it), with the shrunk member names the app calls. It sends nothing: after Q (init)
 * it records each event in memory, in a bounded list that recordedEvents() gives out, oldest
 * dropped first. Before Q nothing is recorded, as the app's events must wait for the SDK's init.
 * The device id is generated once and kept in a preferences file of its own.
 */
package com.bytedance.applog;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.security.SecureRandom;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class AppLog {
    private static final String TAG = "AppLog";
    private static final String PREFS_NAME = "applog_stand_in";
    private static final String KEY_DID = "did";
    /** At most this many events are kept; the oldest goes first. */
    static final int MAX_EVENTS = 500;

    private static final ArrayDeque<JSONObject> events = new ArrayDeque<>();
    private static final Map<String, Object> headerInfo = new HashMap<>();
    private static final JSONObject profile = new JSONObject();
    private static InitConfig config;
    private static String did = "";
    private static String userUniqueId;

    private AppLog() {
    }

    /** Custom header fields carried by every later event (setHeaderInfo). */
    public static synchronized void W0(HashMap<String, Object> info) {
        headerInfo.clear();
        if (info != null) headerInfo.putAll(info);
    }

    /** The device id; empty until Q has run, then the same id on every start. */
    public static synchronized String getDid() {
        return did;
    }

    /** Whether reports are encrypted and compressed: nothing is sent here, so nothing to do. */
    public static synchronized void N0(boolean enable) {
    }

    /** Init: takes the config and the device id (generated on the first start, then read back). */
    public static synchronized void Q(Context context, InitConfig initConfig) {
        if (config != null) return; // only the first init counts
        config = initConfig;
        SharedPreferences prefs = context.getApplicationContext()
                .getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        String stored = prefs.getString(KEY_DID, null);
        if (stored == null) {
            // a 19-digit number, the shape of the ids the real service hands out
            stored = String.valueOf(1_000_000_000_000_000_000L
                    + (new SecureRandom().nextLong() & Long.MAX_VALUE) % 8_000_000_000_000_000_000L);
            prefs.edit().putString(KEY_DID, stored).apply();
        }
        did = stored;
    }

    /** Start: the real SDK begins reporting here; the stand-in has nothing to send. */
    public static synchronized void m1() {
        if (config == null) Log.w(TAG, "start before init");
    }

    /** The user id later events carry (setUserUniqueID); null unbinds it. */
    public static synchronized void g1(String uniqueId) {
        userUniqueId = uniqueId;
    }

    /** Sets user profile fields (profileSet). */
    public static synchronized void p0(JSONObject properties) {
        if (properties == null || !initialised("profile")) return;
        JSONObject set = new JSONObject();
        for (Iterator<String> it = properties.keys(); it.hasNext(); ) {
            String key = it.next();
            Object value = properties.opt(key);
            put(profile, key, value);
            put(set, key, value);
        }
        record("__profile_set", set);
    }

    /** Sets only the profile fields not set before (profileSetOnce). */
    public static synchronized void q0(JSONObject properties) {
        if (properties == null || !initialised("profile")) return;
        JSONObject set = new JSONObject();
        for (Iterator<String> it = properties.keys(); it.hasNext(); ) {
            String key = it.next();
            if (profile.has(key)) continue;
            Object value = properties.opt(key);
            put(profile, key, value);
            put(set, key, value);
        }
        if (set.length() > 0) record("__profile_set_once", set);
    }

    public static synchronized void onEventV3(String event) {
        record(event, new JSONObject());
    }

    /** onEventV3 with parameters. */
    public static synchronized void h0(String event, JSONObject params) {
        record(event, params);
    }

    /** The recorded events, oldest first: {event, params, header, user_unique_id, did, local_time_ms}. */
    public static synchronized List<JSONObject> recordedEvents() {
        return new ArrayList<>(events);
    }

    private static boolean initialised(String what) {
        if (config == null) Log.w(TAG, what + " before init, dropped");
        return config != null;
    }

    private static void record(String event, JSONObject params) {
        if (event == null || event.isEmpty() || !initialised(event)) return;
        JSONObject entry = new JSONObject();
        try {
            JSONObject header = new JSONObject();
            header.put("app_id", config.appId());
            header.put("channel", config.channel());
            for (Map.Entry<String, Object> e : headerInfo.entrySet()) {
                header.put(e.getKey(), e.getValue());
            }
            entry.put("event", event);
            entry.put("params", params == null ? new JSONObject() : new JSONObject(params.toString()));
            entry.put("header", header);
            entry.put("user_unique_id", userUniqueId == null ? JSONObject.NULL : userUniqueId);
            entry.put("did", did);
            entry.put("local_time_ms", System.currentTimeMillis());
        } catch (JSONException e) {
            Log.w(TAG, "event not recorded: " + event, e);
            return;
        }
        if (events.size() >= MAX_EVENTS) events.removeFirst();
        events.addLast(entry);
    }

    private static void put(JSONObject target, String key, Object value) {
        try {
            target.put(key, value);
        } catch (JSONException ignored) {
            // a NaN or infinite number: left out, as JSON cannot hold it
        }
    }
}
