/*
 * Connects a Flutter method channel named "aliyun_callalia_auth" to DoraemonManager for
 * phone-number login. onAttachedToEngine creates the channel and routes each call to onMethodCall,
 * which dispatches to initSDK or quickLogin. The activity lifecycle callbacks keep the activity
 * field current, and initSDK fails without it. initSDK also stores the two privacy maps that
 * quickLogin later passes into AuthUiConfig, so initSDK must run first. Both SDK methods answer
 * the Flutter Result from inside DoraemonCallback callbacks, not on return.
 */
package callalia;

import android.app.Activity;
import android.os.Build;
import android.util.Log;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.embedding.engine.plugins.activity.ActivityAware;
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.HashMap;
import java.util.Map;

import androidx.annotation.NonNull;

import com.elvodex.middlemodule.ali.FetchAccessTokenCallBackImpl;
import com.galrirex.aliyun_callalia_auth.AuthUiConfig;
import com.meltera.doraemonlibrary.DoraemonManager;
import com.meltera.doraemonlibrary.callback.DoraemonCallback;

public class AliyunCallaliaAuthPlugin implements FlutterPlugin, MethodChannel.MethodCallHandler, ActivityAware {
    public MethodChannel channel;
    public Map<String, String> privacyOne;

    public Map<String, String> privacyTwo;

    public Activity activity;

    /**
     * The privacy maps are stored before the activity check, so they are kept even when
     * initialization then fails. A success reply is a map such as {"isSuccess": true, "data":
     * sdkResult}.
     */
    public final void initSDK(final String appId, final String appKey, final String requestUrl, final Map<String, String> privacyOne, final Map<String, String> privacyTwo, final MethodChannel.Result result) {
        Log.d("AliyunCallaliaAuthPlugin", "initSDK: " + appId);
        Log.d("AliyunCallaliaAuthPlugin", "requestUrl: " + requestUrl);
        this.privacyOne = privacyOne;
        this.privacyTwo = privacyTwo;
        Activity context = activity;
        // The activity is null before onAttachedToActivity and after either detach callback, for
        // example during a configuration change.
        if (context ==null) {
            result.error("INIT_FAILED", "Activity is null", null);
            return;
        }
        // The application context is passed rather than the activity itself. The token fetcher is
        // built from requestUrl as received from Dart, without any check.
        DoraemonManager.initialize(context.getApplicationContext(),appId, appKey, new FetchAccessTokenCallBackImpl(requestUrl), new DoraemonCallback() {
            @Override
            public void onSuccess(Object sdkResult) {
                Map<String, Object> resultMap = new HashMap<>();
                resultMap.put("isSuccess", true);
                resultMap.put("data", sdkResult);
                result.success(resultMap);
            }

            @Override
            public void onError(Exception e) {
                result.error("INIT_FAILED", "SDK初始化失败: " + e.getMessage(), null);
            }
        });
    }

    /**
     * AuthUiConfig takes the current activity, the channel and the privacy maps from the last
     * initSDK call; those maps are still null if initSDK never ran. The SDK is shut down after
     * either outcome has been reported.
     */
    public final void quickLogin(final String userId, final MethodChannel.Result result) {
        AuthUiConfig authStyle = new AuthUiConfig(activity, channel, privacyOne, privacyTwo);
        DoraemonCallback authCallback = new DoraemonCallback() {
            @Override
            public void onSuccess(Object sdkResult) {
                Log.d("AliyunCallaliaAuthPlugin", "手机号码登录成功: " + sdkResult);
                Map<String, Object> resultMap = new HashMap<>();
                resultMap.put("isSuccess", true);
                resultMap.put("data", sdkResult);
                result.success(resultMap);
                DoraemonManager.shutdown();
            }

            @Override
            public void onError(Exception e) {
                Log.d("AliyunCallaliaAuthPlugin", "手机号登录失败: " + e.getMessage());
                result.error("LOGIN_FAILED", "手机号登录失败: " + e.getMessage(), null);
                DoraemonManager.shutdown();
            }
        };
        // Unlike initSDK, this does not check for a null activity before opening the auth page.
        DoraemonManager.openAuthPage(activity, authCallback, authStyle);
    }

    @Override
    public void onAttachedToActivity(@NonNull ActivityPluginBinding activityPluginBinding) {
        activity = activityPluginBinding.getActivity();
        Log.d("AliyunCallaliaAuthPlugin", "onAttachedToActivity");
    }

    @Override
    public void onAttachedToEngine(@NonNull FlutterPluginBinding flutterPluginBinding) {
        // The Dart side must use this exact channel name, or its calls never reach onMethodCall.
        channel = new MethodChannel(flutterPluginBinding.getBinaryMessenger(), "aliyun_callalia_auth");
        channel.setMethodCallHandler(this);
    }

    @Override
    public void onDetachedFromActivity() {
        // Clearing the field makes later initSDK calls fail with "Activity is null" until an
        // activity is attached again.
        activity = null;
    }

    @Override
    public void onDetachedFromActivityForConfigChanges() {
        activity = null;
    }

    @Override
    public void onDetachedFromEngine(@NonNull FlutterPluginBinding flutterPluginBinding) {
        // Removing the handler stops calls from reaching this instance once the engine has let it
        // go.
        if (channel != null) {
            channel.setMethodCallHandler(null);
        }
    }

    @Override
    public void onMethodCall(@NonNull MethodCall call, @NonNull MethodChannel.Result result) {
        switch (call.method) {
            case "getPlatformVersion":
                result.success("Android " + Build.VERSION.RELEASE);
                break;
            case "initSDK":
                // call.argument returns null for a missing key, and these values are passed on
                // unchecked.
                final String appId = call.argument("appId");
                final String appKey = call.argument("appKey");
                final String requestUrl = call.argument("requestUrl");
                final Map<String, String> privacyOne = call.argument("privacyOne");
                final Map<String, String> privacyTwo = call.argument("privacyTwo");
                initSDK(appId, appKey, requestUrl, privacyOne, privacyTwo, result);
                break;
            case "quickLogin":
                final String userId = call.argument("userId");
                quickLogin(userId, result);
                break;
            // Any other method name is answered with notImplemented, so the Dart caller is not
            // left waiting.
            default:
                result.notImplemented();
        }
    }

    @Override
    public void onReattachedToActivityForConfigChanges(@NonNull ActivityPluginBinding activityPluginBinding) {
        activity = activityPluginBinding.getActivity();
    }
}
