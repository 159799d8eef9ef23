/*
 * Stand-in for the Aliyun number-auth SDK's TokenResultListener (com.mobile.auth.gatewayauth, a
 * sign-in service that no registry serves): receives every answer of PhoneNumberAuthHelper as a
 * TokenRet JSON string.
 */
package com.mobile.auth.gatewayauth;

public interface TokenResultListener {

    void onTokenSuccess(String ret);

    void onTokenFailed(String ret);
}
