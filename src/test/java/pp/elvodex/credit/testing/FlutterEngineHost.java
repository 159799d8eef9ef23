package pp.elvodex.credit.testing;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import static org.robolectric.Shadows.shadowOf;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.embedding.engine.plugins.activity.ActivityAware;
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.PluginRegistry;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The Flutter engine's part for the app's plug-ins: it attaches them with the host activity, makes
 * Dart's calls on their channels and collects their answers and their calls to Dart.
 */
public final class FlutterEngineHost implements BinaryMessenger, ActivityPluginBinding {
    private final Activity activity;
    private final FlutterPlugin.FlutterPluginBinding binding;
    private final Map<String, MethodChannel.MethodCallHandler> handlers = new HashMap<>();
    private final List<PluginRegistry.ActivityResultListener> resultListeners = new ArrayList<>();
    /** The plug-ins' calls to Dart, as "channel method arguments". */
    public final List<String> toDart = new ArrayList<>();

    public FlutterEngineHost(Activity activity) {
        this.activity = activity;
        // the engine bundles Flutter assets under flutter_assets/ in the APK's assets
        binding = new FlutterPlugin.FlutterPluginBinding(activity.getApplicationContext(), this, name -> "flutter_assets/" + name);
    }

    public void attach(FlutterPlugin plugin) {
        plugin.onAttachedToEngine(binding);
        if (plugin instanceof ActivityAware) {
            ((ActivityAware) plugin).onAttachedToActivity(this);
        }
    }

    /** Dart's call on a channel; the answer may come later, from another thread. */
    public Answer call(String channel, String method, Map<String, Object> arguments) {
        Answer answer = new Answer();
        MethodChannel.MethodCallHandler handler = handlers.get(channel);
        if (handler == null) {
            answer.error("NO_HANDLER", "no plug-in on " + channel, null);
        } else {
            handler.onMethodCall(new MethodCall(method, arguments), answer);
        }
        return answer;
    }

    /** The host activity's onActivityResult, handed to the plug-ins' listeners. */
    public void activityResult(int requestCode, int resultCode, Intent data) {
        for (PluginRegistry.ActivityResultListener listener : new ArrayList<>(resultListeners)) {
            if (listener.onActivityResult(requestCode, resultCode, data)) {
                return;
            }
        }
    }

    @Override
    public void setMethodCallHandler(String channel, MethodChannel.MethodCallHandler handler) {
        if (handler == null) {
            handlers.remove(channel);
        } else {
            handlers.put(channel, handler);
        }
    }

    @Override
    public synchronized void invokeMethod(String channel, MethodCall call, MethodChannel.Result result) {
        toDart.add(channel + " " + call.method + " " + call.arguments);
    }

    @Override
    public Activity getActivity() {
        return activity;
    }

    @Override
    public void addActivityResultListener(PluginRegistry.ActivityResultListener listener) {
        resultListeners.add(listener);
    }

    @Override
    public void removeActivityResultListener(PluginRegistry.ActivityResultListener listener) {
        resultListeners.remove(listener);
    }

    /** One call's answer as Dart gets it: success with a value, an error, or not implemented. */
    public static final class Answer implements MethodChannel.Result {
        private volatile String text;
        public volatile Object value;
        public volatile String errorCode;

        /** Waits up to the given time, running the main looper, for the answer; null if none came. */
        public String await(long millis) {
            long end = System.currentTimeMillis() + millis;
            while (text == null && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                try {
                    Thread.sleep(20);
                } catch (InterruptedException e) {
                    throw new AssertionError(e);
                }
            }
            shadowOf(Looper.getMainLooper()).idle();
            return text;
        }

        @Override
        public void success(Object result) {
            value = result;
            text = "success " + result;
        }

        @Override
        public void error(String errorCode, String errorMessage, Object errorDetails) {
            this.errorCode = errorCode;
            text = "error " + errorCode + ": " + errorMessage;
        }

        @Override
        public void notImplemented() {
            text = "not implemented";
        }
    }
}
