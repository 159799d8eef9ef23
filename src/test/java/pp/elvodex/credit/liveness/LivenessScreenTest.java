/*
 * Checks that the liveness preparation screen, opened through its route with a userId extra, shows
 * its tip layout, the tip string from resources and its title. setUp starts the server, writes the
 * first-start key and restarts the Application before any screen opens, so the screen comes up
 * after the Application's start-up work has run.
 */
package pp.elvodex.credit.liveness;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.widget.TextView;

import com.elvodex.credit.R;
import com.elvodex.framework.share.SharedManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import pp.elvodex.credit.liveness.view.LivenessPrepareActivity;
import pp.elvodex.credit.testing.AppHost;
import standin.server.BackendServer;

/** The liveness preparation screen, opened as the credit flow opens it. */
@RunWith(RobolectricTestRunner.class)
public class LivenessScreenTest {
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = AppHost.startServer();
        AppHost.routeTables();
        // a start of the process after the consent: the Application initialises the SDKs
        SharedManager.putStringSync("app_first_start", "2.0.6");
        // The restart makes the Application start again with the key already written; the idle
        // that follows lets its start-up work finish.
        AppHost.restartApplication();
        AppHost.idle();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void preparationShowsTheTipAndTheTitle() {
        Bundle bundle = new Bundle();
        // The screen is opened from whatever screen is running, and the title is compared against
        // the literal title text.
        bundle.putString("userId", "10001");   // as CreditViewModel routes here
        LivenessPrepareActivity activity = AppHost.open(AppHost.runningScreen(), "/app/page_liveness_prepare",
                bundle, LivenessPrepareActivity.class);
        assertTrue(activity.findViewById(R.id.ll_tip).isShown());
        TextView tip = activity.findViewById(R.id.liveness_tip);
        assertTrue(tip.isShown());
        assertEquals(activity.getString(R.string.liveness_prepare_tip), tip.getText().toString());
        assertEquals("人脸识别", activity.getTitleText());
    }
}
