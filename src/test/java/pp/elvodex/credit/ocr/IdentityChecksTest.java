/*
 * Drives the ID-card scan, the liveness check and the change of phone on a Robolectric device
 * against a local BackendServer. setUp restarts the Application, grants the camera and storage
 * permissions and registers the test on EventBus, and onEvent records every posted key in events.
 * tearDown undoes the registration, sets FaceLivenessHelper back to live and stops the server. A
 * scan opens IdCardScanPrepareActivity by route, lets the camera screen it started see a card
 * through CameraHost, and hands that screen's result back by hand, since Robolectric does not
 * deliver activity results itself.
 */
package pp.elvodex.credit.ocr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.elvodex.credit.R;
import com.elvodex.framework.share.SharedManager;
import com.elvodex.middlemodule.eventbus.EventBusParams;
import com.megvii.demo.utils.FaceLivenessHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import pp.product.credit.webview.ui.WebViewParams;
import pp.elvodex.credit.h5.view.CommonWebActivity;
import pp.elvodex.credit.liveness.view.LivenessPrepareActivity;
import pp.elvodex.credit.ocr.view.IdCardLandscapeActivityNew;
import pp.elvodex.credit.ocr.view.IdCardScanPrepareActivity;
import pp.elvodex.credit.testing.AppHost;
import pp.elvodex.credit.testing.CameraHost;
import standin.server.BackendServer;

/** The ID card scanned on the device's camera and read by the stand-in, the liveness check, and the change of phone. */
@RunWith(RobolectricTestRunner.class)
public class IdentityChecksTest {
    /**
     * PHONE and OLD_PHONE differ so that the second number scans a card already held by the first,
     * which is what raises the change-phone dialog.
     */
    private static final String PHONE = "13800138002";
    private static final String OLD_PHONE = "13900139002";
    /**
     * The number read from every front side, then expected in the views, in the confirm dialog and
     * in the change-phone URL.
     */
    private static final String ID = "11010119900101123X";
    private BackendServer server;
    /**
     * The screen in front after the restart; every route is opened from it.
     */
    private Activity running;
    /**
     * Starts empty in every test, because JUnit 4 makes a new instance for each test method.
     */
    private final List<String> events = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = AppHost.startServer();
        AppHost.routeTables();
        // a start of the process after the consent: the Application initialises the SDKs
        SharedManager.putStringSync("app_first_start", "2.0.6");
        // Restarted only after the flag is written, so the new Application starts with it in
        // place.
        AppHost.restartApplication();
        running = AppHost.runningScreen();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        // Registered in setUp, so events posted anywhere in the test, screen openings included,
        // are recorded.
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        // The liveness result is static state, so it is set back to passing here for any test that
        // set it to fail.
        FaceLivenessHelper.setLive(true);
        server.stop();
    }

    @Subscribe
    public void onEvent(EventBusParams event) {
        events.add(event.key);
    }

    private IdCardScanPrepareActivity openScan() {
        Bundle bundle = new Bundle();
        bundle.putString("userId", "10001");   // as CreditViewModel routes here
        return AppHost.open(running, "/app/page_ocr", bundle, IdCardScanPrepareActivity.class);
    }

    /** The camera screen the scan opened sees a card; its picture goes back to the scan screen. */
    private void scan(Activity prepare, String card) {
        // Taken before the camera screen is opened, so its request code can be replayed together
        // with the camera's result.
        ShadowActivity.IntentForResult started = shadowOf(prepare).getNextStartedActivityForResult();
        Activity camera = AppHost.openStarted();
        CameraHost.showCard(camera, card);
        // Seeing a card must finish the camera screen; its result code and intent are then read
        // off its shadow.
        assertTrue(camera.isFinishing());
        int resultCode = shadowOf(camera).getResultCode();
        Intent picture = shadowOf(camera).getResultIntent();
        // Robolectric does not pass a finished activity's result back, so it is delivered here
        // under the request code the prepare screen started with.
        shadowOf(prepare).callOnActivityResult(started.requestCode, resultCode, picture);
        // Idled twice, so that work posted while handling the result, and any work that work posts
        // in turn, has run before the caller asserts.
        AppHost.idle();
        AppHost.idle();
    }

    @Test
    public void bothSidesOfTheIdCardAreScannedReadAndConfirmed() {
        AppHost.logIn(server, PHONE);
        IdCardScanPrepareActivity prepare = openScan();

        // The front image starts the front-side scan, and the read name and number appear on the
        // prepare screen.
        AppHost.tap(prepare.findViewById(R.id.idcard_prepaer_iv1));
        scan(prepare, CameraHost.front("张三", ID));
        assertEquals("张三", ((TextView) prepare.findViewById(R.id.id_name)).getText().toString());
        assertEquals(ID, ((TextView) prepare.findViewById(R.id.id_card)).getText().toString());

        AppHost.tap(prepare.findViewById(R.id.idcard_prepaer_iv2));
        scan(prepare, CameraHost.back("北京市公安局", "2020.01.01-2040.01.01"));
        assertTrue(prepare.findViewById(R.id.ll_back_success).isShown());

        // The next-step button is found by its string resource's text; tapping it opens a confirm
        // dialog that repeats the read fields.
        AppHost.tap(AppHost.withText(prepare.getWindow().getDecorView(), prepare.getString(R.string.ocr_next_step)));
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("张三", ((TextView) confirm.findViewById(R.id.tv_name)).getText().toString());
        assertEquals(ID, ((TextView) confirm.findViewById(R.id.tv_id_card)).getText().toString());
        AppHost.tap(confirm.findViewById(R.id.tv_next_step));
        // Confirming posts key_ocr_finish and finishes the prepare screen.
        assertTrue(events.contains("key_ocr_finish"));
        assertTrue(prepare.isFinishing());

        // on file: the next scan screen shows the card
        IdCardScanPrepareActivity again = openScan();
        // A new scan screen shows the card number, so the confirmed card was saved on the server.
        assertEquals(ID, ((TextView) again.findViewById(R.id.id_card)).getText().toString());
    }

    @Test
    public void aWrongSideOrACancelledCameraGoesBackWithoutResult() {
        AppHost.logIn(server, PHONE);
        RuntimeEnvironment.setQualifiers("+land");   // the device held flat: the landscape camera screen
        IdCardScanPrepareActivity prepare = openScan();

        AppHost.tap(prepare.findViewById(R.id.idcard_prepaer_iv2));
        // A front side is given to the back-side scan: a toast appears and the back success row
        // stays hidden.
        scan(prepare, CameraHost.front("张三", ID));
        assertEquals("请拍摄身份证国徽面", ShadowToast.getTextOfLatestToast());
        assertFalse(prepare.findViewById(R.id.ll_back_success).isShown());

        AppHost.tap(prepare.findViewById(R.id.idcard_prepaer_iv1));
        // Taken before the camera starts, as in scan, so the cancel can be replayed under the same
        // request code.
        ShadowActivity.IntentForResult started = shadowOf(prepare).getNextStartedActivityForResult();
        IdCardLandscapeActivityNew camera = AppHost.start(IdCardLandscapeActivityNew.class);
        // Back cancels the camera: it finishes with RESULT_CANCELED.
        camera.onBackPressed();
        assertTrue(camera.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(camera).getResultCode());
        // The cancel is delivered with a null intent, since the camera set no result data.
        shadowOf(prepare).callOnActivityResult(started.requestCode, Activity.RESULT_CANCELED, null);
        assertEquals(1, server.state().requestCount("/rcc-data/credit/submitInfo"));   // the wrong side only
        // Nothing was read, so the card number field stays empty.
        assertEquals("", ((TextView) prepare.findViewById(R.id.id_card)).getText().toString());
    }

    @Test
    public void livenessPassesOnTheDeviceAndIsSubmittedOrFailsThere() {
        AppHost.logIn(server, PHONE);
        Bundle bundle = new Bundle();
        bundle.putString("userId", "10001");
        LivenessPrepareActivity liveness = AppHost.open(running, "/app/page_liveness_prepare", bundle, LivenessPrepareActivity.class);
        TextView start = AppHost.withText(liveness.getWindow().getDecorView(), liveness.getString(R.string.liveness_start));

        // With liveness failing on the device, a toast appears, no submit request is sent and the
        // screen stays open.
        FaceLivenessHelper.setLive(false);
        AppHost.tap(start);
        assertEquals("网络异常，请重试", ShadowToast.getTextOfLatestToast());
        assertEquals(0, server.state().requestCount("/rcc-data/credit/submitInfo"));
        assertFalse(liveness.isFinishing());

        // With liveness passing, the credit result is fetched once, key_liveness_finish is posted
        // and the screen finishes.
        FaceLivenessHelper.setLive(true);
        AppHost.tap(start);
        AppHost.idle();
        assertEquals(1, server.state().requestCount("/rcc-data/credit/getCreditResult"));
        assertTrue(events.contains("key_liveness_finish"));
        assertTrue(liveness.isFinishing());
    }

    @Test
    public void anIdCardBoundToAnotherNumberKeepsTheOldAccountOrChangesThePhoneThroughLiveness() throws Exception {
        AppHost.logIn(server, OLD_PHONE);
        // The card is put on file for OLD_PHONE with empty image URLs; PHONE then logs in, so the
        // same card now belongs to another number.
        server.state().identities().putIdCard(server.state().accounts(), OLD_PHONE, "", "", "张三", ID);
        AppHost.logIn(server, PHONE);
        Bundle page = new Bundle();
        // The credit page is loaded in the common web screen, and verifyOcr later posts its
        // request through that screen's bridge.
        page.putSerializable("web_param", new WebViewParams("", server.state().pageUrl("credit.html")));
        CommonWebActivity web = AppHost.open(running, "/app/page_common_webview", page, CommonWebActivity.class);

        IdCardScanPrepareActivity prepare = verifyOcr(web);
        AppHost.tap(prepare.findViewById(R.id.idcard_prepaer_iv1));
        scan(prepare, CameraHost.front("张三", ID));
        Dialog changePhone = ShadowDialog.getLatestDialog();
        // The old number is masked to its first three and last four digits: 13900139002 shows as
        // 139****9002.
        assertEquals("该身份证已经被139****9002绑定，您可以", ((TextView) changePhone.findViewById(R.id.tv_tips)).getText().toString());
        // Keeping the old account starts CodeLoginActivity.
        AppHost.tap(changePhone.findViewById(R.id.rl_old));
        assertEquals("pp.elvodex.credit.login.view.CodeLoginActivity",
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());

        // Logged in as PHONE again before the second scan, because the first path went off to the
        // code login.
        AppHost.logIn(server, PHONE);
        prepare = verifyOcr(web);
        AppHost.tap(prepare.findViewById(R.id.idcard_prepaer_iv1));
        scan(prepare, CameraHost.front("张三", ID));
        // Choosing the new number starts the liveness screen; passing it finishes that screen and
        // loads the result page in the web view.
        AppHost.tap(ShadowDialog.getLatestDialog().findViewById(R.id.rl_new));
        LivenessPrepareActivity liveness = AppHost.start(LivenessPrepareActivity.class);
        AppHost.tap(AppHost.withText(liveness.getWindow().getDecorView(), liveness.getString(R.string.liveness_start)));
        AppHost.idle();
        assertTrue(liveness.isFinishing());
        String result = shadowOf(webView(web.getWindow().getDecorView())).getLastLoadedUrl();
        // The loaded URL must begin with the result page carrying the card number and the new
        // number as query values; startsWith lets further parameters follow them.
        assertTrue(result, result.startsWith(server.state().pageUrl("credit/changePhoneResult?idCard=" + ID + "&mobile=" + PHONE)));
    }

    /** The page asks for the ID card check (its "verify" message, as a credit page sends it); the scan screen opens. */
    private IdCardScanPrepareActivity verifyOcr(CommonWebActivity web) throws Exception {
        // The user's gid goes into the message's data, as a credit page sends it.
        String gid = com.elvodex.middlemodule.account.AccountHelper.getUserGid();
        // The object the web view holds under the name talvinia is looked up; postMessage is
        // called on it by reflection, because its class is not named here.
        Object bridge = shadowOf(webView(web.getWindow().getDecorView())).getJavascriptInterface("talvinia");
        bridge.getClass().getMethod("postMessage", String.class).invoke(bridge, "{\"type\":\"operation\",\"event\":\"verify\","
                + "\"callback\":\"onOcr\",\"data\":{\"verifyType\":\"ocr\",\"sdkTypeFront\":\"\",\"userGid\":\"" + gid + "\"}}");
        AppHost.idle();
        // Opens the scan screen that the message started.
        return AppHost.start(IdCardScanPrepareActivity.class);
    }

    /**
     * Depth-first search of the view tree: the view itself is checked first, then its children in
     * order; the first WebView found is returned, or null when there is none.
     */
    private static android.webkit.WebView webView(android.view.View view) {
        if (view instanceof android.webkit.WebView) {
            return (android.webkit.WebView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                android.webkit.WebView found = webView(((android.view.ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
