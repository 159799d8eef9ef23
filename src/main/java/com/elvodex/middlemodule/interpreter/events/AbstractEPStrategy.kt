package com.elvodex.middlemodule.interpreter.events

import com.elvodex.middlemodule.eventbus.EventBusParams
import com.google.gson.JsonObject
import org.greenrobot.eventbus.EventBus

/**
 * An event-protocol strategy: one H5 call (its type and event name) handed to the native side as
 * an EventBus event under [eventKey], carrying the call's [ProtocolJsonData]. The screens that
 * host a page subscribe to the key; the one whose page made the call ([ProtocolJsonData.screen])
 * does the job and answers the page's callback.
 */
abstract class AbstractEPStrategy(val eventKey: String) {

    /**
     * One call from the page: `{"type":..,"event":..,"data":{..},"callback":".."}`. [callback] is
     * the name of the page's function that gets the reply.
     */
    class ProtocolJsonData {
        var type: String? = null
        var event: String? = null
        var data: JsonObject? = null
        var callback: String = ""
        /** The screen whose page made the call (not part of the page's JSON). */
        @Transient
        var screen: Any? = null

        /** Whether [host]'s page made the call (a call that names no screen is anyone's). */
        fun isFrom(host: Any) = screen == null || screen === host
    }

    open fun execute(protocol: ProtocolJsonData) {
        EventBus.getDefault().post(EventBusParams(eventKey, protocol))
    }
}
