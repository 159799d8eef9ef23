/*
 * Stand-in for the Aliyun number-auth SDK's PnsReporter (com.mobile.auth.gatewayauth, not served by
 * any registry): switches the SDK's own log output on or off.
 */
package com.mobile.auth.gatewayauth;

public class PnsReporter {

    private volatile boolean loggerEnable = true;

    public void setLoggerEnable(boolean enable) {
        this.loggerEnable = enable;
    }

    boolean isLoggerEnable() {
        return loggerEnable;
    }
}
