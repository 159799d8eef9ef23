/*
 * Result channel for SDK operations: either a success payload or an exception.
 */
package com.meltera.doraemonlibrary.callback;

public interface DoraemonCallback {

    void onSuccess(Object ret);

    void onError(Exception e);

}
