package pp.elvodex.credit.testing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.elvodex.framework.share.SharedManager;
import com.elvodex.middlemodule.router.RouterUtils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import pp.elvodex.credit.splash.view.activity.SplashActivity;

/**
 * Opening screens the way the app does: a later start (past the privacy consent) gives a running
 * screen; a route from it gives the intent the device then opens.
 */
public final class Screens {
    private Screens() {
    }

    /** A start after the consent: the splash, with the screen it routed to on its own taken away. */
    public static SplashActivity startAfterConsent() {
        SharedManager.putString("app_first_start", "2.0.6");
        AppHost.restartApplication();   // a start after the consent initialises the SDKs
        AppHost.idle();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        AppHost.idle();
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        return splash;
    }

    /** Routes from a running screen through RouterUtils and opens the started activity. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T open(Activity from, String path, Bundle extras, Class<T> expected) {
        RouterUtils.INSTANCE.navigate(from, path, extras);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("a screen was started for " + path, intent);
        assertEquals(path, expected.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(expected, intent).setup().get();
        AppHost.idle();
        return activity;
    }
}
