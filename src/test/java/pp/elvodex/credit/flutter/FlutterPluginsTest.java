/*
 * Tests each Flutter plug-in on its own: FlutterEngineHost wraps a bare Robolectric activity,
 * attaches one plug-in and sends method calls on named channels. Each call returns an Answer that
 * the test awaits with a timeout, and any messages the plug-in sends to Dart collect in
 * engine.toDart. A backend server runs for every test so that plug-ins that reach the network or
 * the logged-in account have something to answer them. Any outside state a call reads, such as the
 * login, a content provider or the SIM, is set up before the call is made.
 */
package pp.elvodex.credit.flutter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.webkit.WebView;
import android.widget.TextView;

import com.elvodex.credit.R;
import com.elvodex.middlemodule.account.AccountHelper;
import com.galrirex.aliyun_callalia_auth.AuthUiConfig;
import com.galrirex.aliyun_callalia_auth.ProtocolWebViewActivity;

import org.junit.After;
import org.junit.Before;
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

/** The Flutter plug-ins as the engine attaches and calls them, each on its channel. */
@RunWith(RobolectricTestRunner.class)
public class FlutterPluginsTest {
    private BackendServer server;
    /**
     * Holds the one activity the plug-ins attach to, and records the channel traffic in both
     * directions.
     */
    private FlutterEngineHost engine;

    @Before
    public void setUp() throws Exception {
        server = AppHost.startServer();
        // A plain Activity taken through create, start and resume gives the plug-ins a live
        // activity without any of the app's own screens.
        engine = new FlutterEngineHost(Robolectric.buildActivity(Activity.class).setup().get());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Arguments alternate key and value, so args("type", "front") gives {type=front} and args()
     * gives an empty map. An odd count throws at pairs[i + 1], and a key that is not a String
     * throws at the cast.
     */
    private static Map<String, Object> args(Object... pairs) {
        Map<String, Object> map = new HashMap<>();
        for (int i = 0; i < pairs.length; i += 2) {
            map.put((String) pairs[i], pairs[i + 1]);
        }
        return map;
    }

    @Test
    public void livenessWithoutTheModelFileIsAnsweredWithAnError() {
        engine.attach(new FaceLivenessPlugin());

        FlutterEngineHost.Answer answer = engine.call("flutter_face", "goToLiveFace", args("bizToken", "biz-1"));

        // await waits up to the given milliseconds and returns a description of the answer, which
        // becomes the failure message; the condition itself tests value.
        assertTrue(answer.await(1000), answer.value instanceof Map);
        Map<?, ?> reply = (Map<?, ?>) answer.value;
        // With no model file the liveness call fails at once: isOk is false and errData carries
        // error code -1.
        assertEquals(false, reply.get("isOk"));
        assertEquals(-1, ((Map<?, ?>) reply.get("errData")).get("errorCode"));
        // The first message to Dart must be the handler's log line reporting that SDK
        // initialisation began.
        assertTrue(engine.toDart.toString(), engine.toDart.get(0).startsWith("flutter_face marsActionHandler")
                && engine.toDart.get(0).contains("活体检测SDK初始化开始"));
    }

    @Test
    public void anOcrStillOpenIsAnsweredItselfWhateverIsAskedMeanwhile() {
        engine.attach(new FaceLivenessPlugin());

        // The OCR call is left pending, since no result has arrived yet.
        FlutterEngineHost.Answer ocr = engine.call("flutter_face", "goToOcr", args("type", "front"));
        // A call made while the OCR is open is answered on its own, not taken as the OCR's answer.
        FlutterEngineHost.Answer version = engine.call("flutter_face", "getPlatformVersion", args());
        // A cancelled result under request code 3 settles the pending OCR call with isOk false.
        engine.activityResult(3, Activity.RESULT_CANCELED, null);

        assertTrue(version.await(1000), version.value instanceof String);
        assertTrue(ocr.await(1000), ocr.value instanceof Map);
        assertEquals(false, ((Map<?, ?>) ocr.value).get("isOk"));
    }

    @Test
    public void theAccountPlugInHandsOverTheLoggedInAccount() {
        // The login has to exist before the plug-in is asked, since the plug-in reads it at call
        // time.
        AppHost.logIn(server, "13800138000");
        engine.attach(new RalneTiaPlugin());

        FlutterEngineHost.Answer answer = engine.call("android_account_migration", "getAndroidAccountData", null);

        assertTrue(answer.await(1000), answer.value instanceof Map);
        Map<?, ?> data = (Map<?, ?>) answer.value;
        assertEquals(AccountHelper.getUserToken(), data.get("userToken"));
        // The plug-in hands over the user id as a number, so the String from AccountHelper is
        // parsed before the comparison.
        assertEquals(Integer.parseInt(AccountHelper.getUserId()), data.get("userid"));
        assertEquals(AccountHelper.getUserGid(), data.get("userGid"));
    }

    /** The app market's attribution provider, as the Huawei market serves it. */
    public static class MarketProvider extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(new String[]{"package", "click_time", "install_time", "source", "info"});
            cursor.addRow(new Object[]{selectionArgs[0], "1700000000", "1700000100", "ads", "{\"channel\":\"hw-7\",\"callback\":\"cb-1\"}"});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    @Test
    public void theMarketsAttributionIsReadForTheApp() {
        // Registers the provider under the authority the bridge plug-in queries, so its query
        // lands in MarketProvider.query.
        Robolectric.setupContentProvider(MarketProvider.class, "com.huawei.appmarket.commondata");
        engine.attach(new NativeBridgePlugin());

        FlutterEngineHost.Answer answer = engine.call("native_bridge_common", "getHuaweiDyChannel", null);

        assertTrue(answer.await(1000), answer.value instanceof Map);
        Map<?, ?> data = (Map<?, ?>) answer.value;
        // The plug-in maps the info JSON's channel to trackId and its callback to callback, and
        // passes click_time and install_time through as the same strings.
        assertEquals("hw-7", data.get("trackId"));
        assertEquals("cb-1", data.get("callback"));
        assertEquals("1700000000", data.get("clickTime"));
        assertEquals("1700000100", data.get("installTime"));
    }

    @Test
    public void oneTapLoginThroughThePlugInGoesThroughThePhoneLoginSdk() {
        engine.attach(new AliyunCallaliaAuthPlugin());
        // The same privacy map serves as both privacyOne and privacyTwo.
        Map<String, Object> privacy = args("name", "隐私政策", "url", server.baseUrl() + "/privacy.html");

        FlutterEngineHost.Answer init = engine.call("aliyun_callalia_auth", "initSDK", args("appId", "YOUR_DORAEMON_APP_KEY",
                "appKey", "YOUR_DORAEMON_APP_SECRET", "requestUrl", server.baseUrl() + "/harbor/login/token/get",
                "privacyOne", privacy, "privacyTwo", privacy));
        // Initialisation must answer with this exact string, success flag included.
        assertEquals("success {data=初始化成功！, isSuccess=true}", init.await(5000));
        pp.elvodex.credit.testing.DeviceHost.setSim("13800138000");   // the one-tap login needs the phone's SIM
        // The SIM number is set just before quickLogin, because the one-tap path reads it at that
        // point.
        FlutterEngineHost.Answer login = engine.call("aliyun_callalia_auth", "quickLogin", args("userId", ""));

        assertTrue(login.await(5000), ((Map<?, ?>) login.value).get("isSuccess").equals(true));
        // A successful quick login sends exactly one request to the invoke endpoint.
        assertEquals(1, server.state().requestCount("/api/doraemon/v1/service/invoke"));
    }

    @Test
    public void theAgreementPageOpensForTheSdksAction() {
        String url = server.baseUrl() + "/privacy.html";
        Intent intent = new Intent(AuthUiConfig.PROTOCOL_ACTION).putExtra("name", "隐私政策").putExtra("url", url);
        // Resolving the SDK's protocol action must find ProtocolWebViewActivity, so the activity
        // has to be declared for that action.
        ResolveInfo resolved = engine.getActivity().getPackageManager().resolveActivity(intent, 0);
        assertEquals(ProtocolWebViewActivity.class.getName(), resolved.activityInfo.name);

        ProtocolWebViewActivity page = Robolectric.buildActivity(ProtocolWebViewActivity.class, intent).setup().get();

        // The page takes its title from the name extra and loads the url extra into its web view.
        assertEquals("隐私政策", ((TextView) page.findViewById(R.id.title_text)).getText().toString());
        assertEquals(url, shadowOf((WebView) page.findViewById(R.id.web_view)).getLastLoadedUrl());
        // The close button finishes the page.
        page.findViewById(R.id.close_button).performClick();
        assertTrue(page.isFinishing());
    }
}
