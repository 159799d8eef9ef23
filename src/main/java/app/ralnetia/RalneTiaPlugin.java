/*
 * Exposes a Flutter method channel named "android_account_migration" that answers two calls: one
 * returns the Android release string, the other returns account values read from the app's private
 * "setting_flags" preferences. onAttachedToEngine must run before any call, because it creates the
 * channel, registers this object as the handler and stores the application context.
 * onDetachedFromEngine unregisters the handler and clears the context, so a later read answers
 * CONTEXT_NULL. Any failure while reading is reported as READ_ERROR, with the printed stack trace
 * as the error details.
 */
package app.ralnetia;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.LinkedHashMap;
import java.util.Map;

public final class RalneTiaPlugin implements FlutterPlugin, MethodChannel.MethodCallHandler {

    public MethodChannel channel;
    @Nullable
    public Context context;

    @Override
    public void onAttachedToEngine(@NotNull FlutterPluginBinding flutterPluginBinding) {
        channel = new MethodChannel(flutterPluginBinding.getBinaryMessenger(), "android_account_migration");
        channel.setMethodCallHandler(this);
        context = flutterPluginBinding.getApplicationContext();
    }

    @Override
    public void onMethodCall(@NotNull MethodCall call, @NotNull MethodChannel.Result result) {
        if ("getPlatformVersion".equals(call.method)) {
            result.success("Android " + Build.VERSION.RELEASE);
        } else if ("getAndroidAccountData".equals(call.method)) {
            // Every call gets exactly one reply through result; unknown method names get
            // notImplemented.
            readAccountData(result);
        } else {
            result.notImplemented();
        }
    }

    /**
     * Builds an insertion-ordered map in which string values are added only when present and
     * non-empty, while subChannelCode is always added and falls back to 433750 when unset.
     */
    public final void readAccountData(MethodChannel.Result result) {
        try {
            // Reads the field once so the null check and the later use see the same reference.
            Context context = this.context;
            if (context == null) {
                result.error("CONTEXT_NULL", "Application context is null", null);
                return;
            }

            SharedPreferences sp = context.getSharedPreferences("setting_flags", Context.MODE_PRIVATE);

            Map<String, Object> data = new LinkedHashMap<>();
            String userGid = sp.getString("userGid", null);
            String userid = sp.getString("userid", null);
            String userToken = sp.getString("userToken", null);
            int subChannelCode = sp.getInt("subChannelCode", 433750);
            String accountPhone = sp.getString("account_phone", null);
            String appFirstStart = sp.getString("app_first_start", null);
            // The contains check tells an absent key apart from a stored 0; an absent key yields
            // null and is left out of the map.
            Long privacyPermissionDialogTime = sp.contains("key_privacy_permission_dialog_cache_time")
                    ? sp.getLong("key_privacy_permission_dialog_cache_time", 0L)
                    : null;

            if (userGid != null && userGid.length() > 0) {
                data.put("userGid", userGid);
            }
            if (userid != null && userid.length() > 0) {
                // userid is stored as text but sent as an int, for example "12345" becomes 12345;
                // text that is not a number, or is beyond int range, throws NumberFormatException,
                // which the catch reports as READ_ERROR.
                data.put("userid", Integer.parseInt(userid));
            }
            if (userToken != null && userToken.length() > 0) {
                data.put("userToken", userToken);
            }
            data.put("subChannelCode", subChannelCode);

            if (accountPhone != null && accountPhone.length() > 0) {
                data.put("account_phone", accountPhone);
            }
            if (appFirstStart != null && appFirstStart.length() > 0) {
                data.put("app_first_start", appFirstStart);
            }
            if (privacyPermissionDialogTime != null) {
                data.put("key_privacy_permission_dialog_cache_time", privacyPermissionDialogTime);
            }

            result.success(data);
        } catch (Exception ex) {
            // The full stack trace is sent as the error details
            StringWriter stackTrace = new StringWriter();
            PrintWriter writer = new PrintWriter(stackTrace);
            ex.printStackTrace(writer);
            // Flushes before the StringWriter is read so that all of the printed trace is in the
            // string.
            writer.flush();
            result.error("READ_ERROR", "读取Android数据失败: " + ex.getMessage(), stackTrace.toString());
        }
    }

    @Override
    public void onDetachedFromEngine(@NotNull FlutterPluginBinding binding) {
        // Assumes onAttachedToEngine already set channel; clearing the handler stops further calls
        // from reaching this instance.
        channel.setMethodCallHandler(null);
        context = null;
    }
}
