/*
 * Runs the splash screen from a cold state against a test backend and follows what the start does:
 * the privacy dialog on a first start, what cancel and confirm store and fetch, and the splash ad
 * or the direct route on later starts. Each test points the app at a fresh server and resets the
 * router. launch builds the splash and idles so requests finish, privacyDialog finds the dialog by
 * its tag, and routedTo takes the next started intent and checks its screen and that its page is
 * on the server. Later starts are made by storing app_first_start and running the Application
 * again with AppHost.restartApplication.
 */
package pp.elvodex.credit.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static pp.elvodex.credit.testing.AppHost.idle;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;

import com.bytedance.applog.AppLog;
import com.elvodex.credit.R;
import com.elvodex.framework.share.SharedManager;
import com.elvodex.thirdplatformmodule.cjs.CSJManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;


import pp.elvodex.credit.splash.view.activity.SplashActivity;
import pp.elvodex.credit.testing.AppHost;
import pp.elvodex.credit.h5.view.CommonWebActivity;
import pp.elvodex.credit.index.view.activity.HomeActivity;
import pp.product.credit.webview.ui.WebViewParams;
import standin.server.BackendServer;

/** The start: the first-start privacy consent, the feature config, the splash ad and the route on. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    /**
     * The feature config path; a count of 0 here is what the cancel test reads as no SDK
     * initialised.
     */
    private static final String FEATURE = "/harbor/index/feature";
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = AppHost.startServer();
        AppHost.routeTables();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private SplashActivity launch() {
        // setup takes the activity through create, start and resume; idle then lets its requests
        // answer.
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup();
        idle();
        return controller.get();
    }


    private static DialogFragment privacyDialog(SplashActivity activity) {
        // Null when the start shows no privacy dialog.
        return (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("permission");
    }

    private static void click(DialogFragment dialog, int id) {
        // Clicks a view inside the dialog's window, not the activity's.
        dialog.getDialog().findViewById(id).performClick();
    }

    private Intent routedTo(Class<?> target) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("the app routed on", intent);
        assertEquals(target.getName(), intent.getComponent().getClassName());
        WebViewParams params = (WebViewParams) intent.getSerializableExtra("web_param");
        // The page the screen opens is on the test server.
        assertTrue(params.getWebUrl().startsWith(server.baseUrl()));
        return intent;
    }

    @Test
    public void firstStartShowsThePrivacyDialogOverTheSplash() {
        SplashActivity activity = launch();
        DialogFragment dialog = privacyDialog(activity);
        assertNotNull(dialog);
        assertTrue(dialog.getDialog().isShowing());
        // Nothing is started while the dialog is up.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void cancelStoresTheTimeInitialisesNothingAndAStartWithinTwoDaysAsksNoMore() {
        click(privacyDialog(launch()), R.id.tv_cancle);
        idle();

        long stored = SharedManager.getLong("key_privacy_permission_dialog_cache_time");
        // The stored time is within a minute of now.
        assertTrue(Math.abs(System.currentTimeMillis() - stored) < 60_000);
        // No feature request was made: cancelling initialises no SDK.
        assertEquals(0, server.state().requestCount(FEATURE));
        routedTo(CommonWebActivity.class);

        AppHost.restartApplication();
        // A start soon after the cancel shows no dialog and routes on.
        assertNull(privacyDialog(launch()));
        routedTo(CommonWebActivity.class);
        assertEquals("still the first start: no SDK is initialised", 0, server.state().requestCount(FEATURE));
    }

    @Test
    public void confirmMarksTheFirstStartAndInitialisesTheSdksWithTheFeatureConfig() {
        // Sets the home page state the feature config returns; it sends the later start to
        // HomeActivity.
        server.state().setHomePageState(1);
        SharedManager.putStringSync("harbor_url", server.baseUrl());
        click(privacyDialog(launch()), R.id.tv_next_step);
        idle();

        // Confirm stores the first-start marker with the value 2.0.6.
        assertEquals("2.0.6", SharedManager.getString("app_first_start"));
        // A non-empty device id shows AppLog was started.
        assertFalse(AppLog.getDid().isEmpty());
        assertTrue(server.state().requestCount(FEATURE) >= 1);
        // feature, index_url and smile_url are written from the config the confirm fetched.
        assertEquals(1, SharedManager.getIntOrDefault("feature", 0));
        assertEquals(server.state().indexUrl(), SharedManager.getString("index_url"));
        assertEquals(server.baseUrl(), SharedManager.getString("smile_url"));
        // the choice of home comes from the config the confirm fetched; this start routed before it arrived
        routedTo(CommonWebActivity.class);
        AppHost.restartApplication();
        launch();
        routedTo(HomeActivity.class);
    }

    @Test
    public void laterStartWithAdsOnShowsTheSplashAdAndGoesOnWhenItCloses() {
        // Marks the first start as done, so no privacy dialog shows.
        SharedManager.putStringSync("app_first_start", "2.0.6");
        server.state().setSplashAd("ads-app", "splash-1");
        AppHost.restartApplication();   // fetches the feature config, which turns ads on
        idle();
        AppHost.restartApplication();   // the ad SDK starts with the stored settings
        idle();
        // After the second restart the ad SDK is initialised.
        assertTrue(CSJManager.getInstance().isInitialized());

        SplashActivity activity = launch();
        assertNull(privacyDialog(activity));
        ViewGroup container = activity.findViewById(R.id.splash_container);
        // The splash container holds one view, the ad, and nothing is routed while it shows.
        assertEquals(1, container.getChildCount());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        View ad = container.getChildAt(0);
        // A click on the ad view ends it here, and the start routes on.
        ad.performClick();
        idle();
        routedTo(CommonWebActivity.class);
    }

    @Test
    public void laterStartWithAdsOffGoesStraightOn() {
        SharedManager.putStringSync("app_first_start", "2.0.6");
        AppHost.restartApplication();
        idle();
        // The -1 default shows the config fetch wrote 0, which turns ads off.
        assertEquals(0, SharedManager.getIntOrDefault("key_open_adv", -1));
        SplashActivity activity = launch();
        assertNull(privacyDialog(activity));
        // No ad view is added to the splash container.
        assertEquals(0, ((ViewGroup) activity.findViewById(R.id.splash_container)).getChildCount());
        routedTo(CommonWebActivity.class);
    }
}
