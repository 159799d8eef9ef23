/*
 * Static helpers that wrap a string key and an optional payload in an EventBusParams and post it
 * on the default greenrobot EventBus. Every helper posts the same event type, so subscribers
 * receive EventBusParams and tell events apart by key. Only postStickyEvent keeps the event for
 * subscribers that register later.
 */
package com.elvodex.middlemodule.eventbus;

import androidx.annotation.NonNull;

import org.greenrobot.eventbus.EventBus;

public class EventBusManager {

    /**
     * 发送一个事件
     */
    public static void postEvent(@NonNull String key) {
        // object is null here, so handlers must not assume there is a payload.
        EventBus.getDefault().post(new EventBusParams(key, null));
    }

    /**
     * 发送一个带数据的事件
     */
    public static void postEventWithData(@NonNull String key, @NonNull Object object) {
        EventBus.getDefault().post(new EventBusParams(key, object));
    }

    /**
     * 发送一个带数据和附加信息的事件
     */
    public static void postEventWithExtra(@NonNull String key, @NonNull Object object, @NonNull String extra) {
        EventBus.getDefault().post(new EventBusParams(key, object, extra));
    }

    /**
     * 发送一个粘性事件
     */
    public static void postStickyEvent(@NonNull String key, @NonNull Object object) {
        // The default bus keeps one sticky event per class, so each sticky post replaces the
        // previous sticky EventBusParams, whatever its key.
        EventBus.getDefault().postSticky(new EventBusParams(key, object));
    }
}
