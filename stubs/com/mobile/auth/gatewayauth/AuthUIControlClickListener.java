/*
 * Stand-in for the Aliyun number-auth SDK's AuthUIControlClickListener (com.mobile.auth.gatewayauth,
 * not served by any registry): told about taps on the SDK's login page, by code (700000 back,
 * 700001 switch, 700003 checkbox, 700004 agreement), with a JSON detail.
 */
package com.mobile.auth.gatewayauth;

import android.content.Context;

public interface AuthUIControlClickListener {

    void onClick(String code, Context context, String jsonObj);
}
