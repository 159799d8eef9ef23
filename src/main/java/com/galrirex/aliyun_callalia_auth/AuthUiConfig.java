package com.galrirex.aliyun_callalia_auth;

import android.app.Activity;
import android.content.Context;

import com.meltera.doraemonlibrary.config.BaseUIConfig;
import com.mobile.auth.gatewayauth.AuthUIConfig;
import com.mobile.auth.gatewayauth.AuthUIControlClickListener;
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper;

import io.flutter.plugin.common.MethodChannel;

import java.util.HashMap;
import java.util.Map;

/**
 * The one-tap login page as the Flutter side asks for it: the two agreements it passes ("name" and
 * "url" each) open in ProtocolWebViewActivity, and every tap on the page goes to Flutter as a
 * "marsActionHandler" call with its code and data. The back and switch taps also close the page.
 */
public class AuthUiConfig extends BaseUIConfig {
    /** The action the SDK starts an agreement page with; ProtocolWebViewActivity answers it. */
    public static final String PROTOCOL_ACTION = "com.galrirex.aliyun_callalia_auth.PROTOCOL";

    private final MethodChannel channel;
    private final Map<String, String> privacyOne;
    private final Map<String, String> privacyTwo;

    public AuthUiConfig(Activity activity, MethodChannel channel, Map<String, String> privacyOne, Map<String, String> privacyTwo) {
        super(activity);
        this.channel = channel;
        this.privacyOne = privacyOne;
        this.privacyTwo = privacyTwo;
    }

    @Override
    public void configure(final PhoneNumberAuthHelper helper) {
        helper.setUIClickListener(new AuthUIControlClickListener() {
            @Override
            public void onClick(String code, Context context, String jsonObj) {
                Map<String, String> action = new HashMap<>();
                action.put("action", code);
                action.put("message", jsonObj);
                channel.invokeMethod("marsActionHandler", action, null);
                switch (code) {
                    case "700000":
                    case "700010":
                    case "700011":
                    case "700001":
                        helper.quitLoginPage();
                        break;
                    default:
                        break;
                }
            }
        });
        AuthUIConfig.Builder builder = new AuthUIConfig.Builder()
                .setProtocolAction(PROTOCOL_ACTION)
                .setPackageName(activity.getPackageName());
        if (privacyOne != null) {
            builder.setAppPrivacyOne(privacyOne.get("name"), privacyOne.get("url"));
        }
        if (privacyTwo != null) {
            builder.setAppPrivacyTwo(privacyTwo.get("name"), privacyTwo.get("url"));
        }
        helper.setAuthUIConfig(builder.create());
    }
}
