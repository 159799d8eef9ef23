/*
 * Stand-in for the Aliyun number-auth SDK's PreLoginResultListener (com.mobile.auth.gatewayauth,
 * not served by any registry): the answer to PhoneNumberAuthHelper.accelerateVerify.
 */
package com.mobile.auth.gatewayauth;

public interface PreLoginResultListener {

    void onTokenSuccess(String vendor);

    void onTokenFailed(String vendor, String ret);
}
