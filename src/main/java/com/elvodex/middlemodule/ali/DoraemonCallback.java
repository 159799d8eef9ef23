/*
 * Contract through which DoraemonHelper.login hands the received token text to its caller.
 */
package com.elvodex.middlemodule.ali;

public interface DoraemonCallback {

    void onTokenReceived(String token);

}
