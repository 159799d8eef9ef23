/*
 * Callback with three outcomes: onResult and onFailure receive a JSON response and an exception,
 * and onError receives only the exception.
 */
package doraemon.callback;

import b6.m_2;

import k.p0_2;

import org.json.JSONObject;

public interface ResultCallback {

    @p0_2
    void onResult(@m_2 JSONObject response, @m_2 Exception ex);

    @p0_2
    void onFailure(@m_2 JSONObject response, @m_2 Exception ex);

    @p0_2
    void onError(@m_2 Exception ex);
}
