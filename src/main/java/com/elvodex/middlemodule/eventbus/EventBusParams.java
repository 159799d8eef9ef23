/*
 * Mutable event carrier in which key names the event, object carries an optional payload and extra
 * an optional string.
 */
package com.elvodex.middlemodule.eventbus;

public class EventBusParams {

    public String key;
    public Object object;
    public String extra;

    /**
     * extra stays null when this constructor is used.
     */
    public EventBusParams(String key, Object object) {
        this.key = key;
        this.object = object;
    }

    public EventBusParams(String key, Object object, String extra) {
        this.key = key;
        this.object = object;
        this.extra = extra;
    }

    @Override
    public String toString() {
        // Null fields print as the word null, so a missing extra shows as extra='null'.
        return "EventBusParams{" +
                "key='" + key + '\'' +
                ", object=" + object +
                ", extra='" + extra + '\'' +
                '}';
    }
}
