/*
 * Contract for sending an AuthMessage and reporting its result to a listener.
 */
package app.log;

import com.valmeza.etas.AuthMessage;

import callback.AuthStatusListener;

public interface RequestSender {
    void send(AuthMessage request, AuthStatusListener callback);
}
