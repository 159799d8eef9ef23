/*
 * Opens the ID-card screens by route from the splash of a restarted app on a Robolectric device,
 * and checks which of their views are shown. The two scan-preparation tests differ only in whether
 * the server holds a card for the logged-in number. With a card, the screen fetches it and shows
 * both sides and the read fields; without one, the info block is gone. The camera tests grant
 * camera and storage first, then check that the preview and the card-frame overlay show and that
 * the screen stays open.
 */
package pp.elvodex.credit.ocr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.elvodex.credit.R;
import com.elvodex.framework.share.SharedManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import pp.elvodex.credit.ocr.view.IdCardLandscapeActivityNew;
import pp.elvodex.credit.ocr.view.IdCardPortraitActivityNew;
import pp.elvodex.credit.ocr.view.IdCardScanPrepareActivity;
import pp.elvodex.credit.splash.view.activity.SplashActivity;
import pp.elvodex.credit.testing.AppHost;
import standin.server.BackendServer;

/** The ID-card screens: the scan preparation with the card on file, and the two camera screens. */
@RunWith(RobolectricTestRunner.class)
public class OcrScreensTest {
    private static final String PHONE = "13800138001";
    private BackendServer server;
    /**
     * The splash running after the restart; every test opens its route from it.
     */
    private SplashActivity splash;

    @Before
    public void setUp() throws Exception {
        server = AppHost.startServer();
        AppHost.routeTables();
        // a start of the process after the consent: the Application initialises the SDKs
        SharedManager.putStringSync("app_first_start", "2.0.6");
        // Restarted after the flag is written, then idled so the splash is in front before it is
        // taken.
        AppHost.restartApplication();
        AppHost.idle();
        splash = (SplashActivity) AppHost.runningScreen();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * isShown also needs the view attached and every ancestor visible, so it checks more than the
     * view's own visibility.
     */
    private static void assertShown(View view) {
        assertTrue(view.isShown());
    }

    @Test
    public void scanPreparationShowsTheIdCardOnFile() {
        AppHost.logIn(server, PHONE);
        // The card is stored on the server, with image URLs on the server's page host, before the
        // screen opens, so the screen's first fetch finds it.
        server.state().identities().putIdCard(server.state().accounts(), PHONE,
                server.state().pageUrl("img/front.jpg"), server.state().pageUrl("img/back.jpg"), "张三", "110101199001011234");
        Bundle bundle = new Bundle();
        bundle.putString("userId", "10001");   // as CreditViewModel routes here
        IdCardScanPrepareActivity activity = AppHost.open(splash, "/app/page_ocr", bundle, IdCardScanPrepareActivity.class);

        // Opening the screen fetches the cached card exactly once.
        assertEquals(1, server.state().requestCount("/rcc-data/credit/getCacheInfo"));
        assertShown(activity.findViewById(R.id.ocr_title));
        assertShown(activity.findViewById(R.id.ll_front_success));
        assertShown(activity.findViewById(R.id.ll_back_success));
        assertShown(activity.findViewById(R.id.ll_id_info));
        assertEquals("张三", ((TextView) activity.findViewById(R.id.id_name)).getText().toString());
        assertEquals("110101199001011234", ((TextView) activity.findViewById(R.id.id_card)).getText().toString());
    }

    @Test
    public void scanPreparationWithNothingOnFileShowsNoResult() {
        AppHost.logIn(server, PHONE);
        // Opened with an empty bundle, so there is no userId extra, yet the title still shows.
        IdCardScanPrepareActivity activity = AppHost.open(splash, "/app/page_ocr", new Bundle(), IdCardScanPrepareActivity.class);
        assertShown(activity.findViewById(R.id.ocr_title));
        // Checked as GONE rather than merely not shown: the block takes no space.
        assertEquals(View.GONE, activity.findViewById(R.id.ll_id_info).getVisibility());
        assertFalse(activity.findViewById(R.id.ll_front_success).isShown());
    }

    private void grantCamera() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    @Test
    public void portraitCameraShowsThePreviewAndTheCardFrame() {
        // Permissions are granted before the camera screen opens.
        grantCamera();
        Bundle bundle = new Bundle();
        bundle.putString("mode", "frontOnly");   // as PreCreditActivity routes here
        IdCardPortraitActivityNew activity = AppHost.open(splash, "/app/page_ocr_portrait", bundle, IdCardPortraitActivityNew.class);
        assertFalse(activity.isFinishing());
        assertShown(activity.findViewById(R.id.ocr_root_view));
        assertShown(activity.findViewById(R.id.camera_preview));
        assertShown(activity.findViewById(R.id.overlay));
        assertShown(activity.findViewById(R.id.img_back));
    }

    @Test
    public void landscapeCameraShowsThePreviewAndTheCardFrame() {
        grantCamera();
        // Opened with no extras; unlike the portrait test there is no mode and no back-button
        // check.
        IdCardLandscapeActivityNew activity = AppHost.open(splash, "/app/page_ocr_landscape", new Bundle(), IdCardLandscapeActivityNew.class);
        assertFalse(activity.isFinishing());
        assertShown(activity.findViewById(R.id.ocr_root_view));
        assertShown(activity.findViewById(R.id.camera_preview));
        assertShown(activity.findViewById(R.id.overlay));
    }
}
