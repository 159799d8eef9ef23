package pp.elvodex.credit.host;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

import app.faceid.FaceLivenessPlugin;
import app.ralnetia.RalneTiaPlugin;
import callalia.AliyunCallaliaAuthPlugin;
import nativebridge.NativeBridgePlugin;
import pp.elvodex.credit.testing.AppHost;
import pp.elvodex.credit.testing.FlutterEngineHost;
import standin.server.BackendServer;

/**
 * The README's Flutter plug-in example: the engine's part. It attaches each plug-in to a host
 * activity, calls each method its channel handles and prints the answer and the plug-ins' calls to
 * Dart. Not a test: surefire runs it only when named (-Dtest=FlutterPluginsExample).
 */
@RunWith(RobolectricTestRunner.class)
public class FlutterPluginsExample {
    /**
     * Held in a field so call can reach it; run assigns it before any call.
     */
    private FlutterEngineHost engine;

    @Test
    public void run() throws Exception {
        // Started first because both the privacy page URL and the login token requestUrl are built
        // from its baseUrl.
        BackendServer server = AppHost.startServer();
        // setup() takes the activity through its creation lifecycle, so each plug-in is attached
        // to a running activity.
        engine = new FlutterEngineHost(Robolectric.buildActivity(Activity.class).setup().get());
        engine.attach(new FaceLivenessPlugin());
        engine.attach(new RalneTiaPlugin());
        engine.attach(new NativeBridgePlugin());
        engine.attach(new AliyunCallaliaAuthPlugin());
        Map<String, Object> privacy = args("name", "隐私政策", "url", server.baseUrl() + "/privacy.html");

        // Each call blocks until its answer or the wait ends, so addScreenshotObserver has
        // finished before removeScreenshotObserver is sent.
        call("flutter_face", "getPlatformVersion", null);
        call("flutter_face", "goToLiveFace", args("bizToken", "biz-1"));
        call("flutter_face", "goToOcr", args("type", "front", "parameters", "{}"));
        call("android_account_migration", "getPlatformVersion", null);
        call("android_account_migration", "getAndroidAccountData", null);
        call("native_bridge_common", "getAddressFromCoordinates", args("latitude", 31.23, "longitude", 121.47));
        call("native_bridge_common", "getIpAddress", null);
        call("native_bridge_common", "addScreenshotObserver", null);
        call("native_bridge_common", "removeScreenshotObserver", null);
        call("native_bridge_common", "getOAID", null);
        call("native_bridge_common", "getHonorDyChannel", null);
        call("native_bridge_common", "getHuaweiDyChannel", null);
        call("aliyun_callalia_auth", "getPlatformVersion", null);
        call("aliyun_callalia_auth", "initSDK", args("appId", "YOUR_DORAEMON_APP_KEY", "appKey", "YOUR_DORAEMON_APP_SECRET",
                "requestUrl", server.baseUrl() + "/harbor/login/token/get", "privacyOne", privacy, "privacyTwo", privacy));
        pp.elvodex.credit.testing.DeviceHost.setSim("13800138000");   // the one-tap login needs the phone's SIM
        call("aliyun_callalia_auth", "quickLogin", args("userId", ""));
        // Printed only after every call has returned, so the lines from all plug-ins appear
        // together, in the order toDart holds them.
        engine.toDart.forEach(line -> System.out.println("to Dart: " + line));
        server.stop();
    }

    private void call(String channel, String method, Map<String, Object> arguments) {
        // The wait is bounded by the 3000 passed to await; a null result is printed as "(no
        // answer)" rather than failing the run.
        String answer = engine.call(channel, method, arguments).await(3000);
        System.out.println(channel + " " + method + " -> " + (answer == null ? "(no answer)" : answer));
    }

    /**
     * Takes alternating keys and values: args("bizToken", "biz-1") gives {bizToken=biz-1}. A key
     * that is not a String throws ClassCastException, an odd count throws on pairs[i + 1], and a
     * repeated key keeps its last value.
     */
    private static Map<String, Object> args(Object... pairs) {
        Map<String, Object> map = new HashMap<>();
        for (int i = 0; i < pairs.length; i += 2) {
            map.put((String) pairs[i], pairs[i + 1]);
        }
        return map;
    }
}
