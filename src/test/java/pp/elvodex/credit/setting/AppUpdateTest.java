/*
 * Drives the app's update flow end to end against a test backend: each test sets an offer on the
 * server, opens a web screen whose page runs the update check, and then works the screen that
 * check starts. setUp starts the server, hands ARouter its tables, opens a splash to navigate from
 * and empties FileProvider's static root cache. updateScreen keeps the web screen in a field, so a
 * test can check whether leaving a forced update finishes it. allowStorage answers the permission
 * request the download needs, and installed uses until to wait for the install intent, then reads
 * the saved file's path from the UpdateView.
 */
package pp.elvodex.credit.setting;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.elvodex.middlemodule.R;
import com.elvodex.middlemodule.update.BreakPointDownloadTable;
import com.elvodex.middlemodule.update.DownloadDBHelper;
import com.elvodex.middlemodule.update.SystemUpdateActivity;
import com.elvodex.middlemodule.update.SystemUpgradeActivity;
import com.elvodex.middlemodule.widget.UpdateView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.RandomAccessFile;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Map;
import java.util.function.BooleanSupplier;

import pp.elvodex.credit.h5.view.CommonWebActivity;
import pp.elvodex.credit.testing.AppHost;
import pp.product.credit.webview.ui.WebViewParams;
import standin.server.BackendServer;

/** The update the backend offers, as a web screen's update check finds it: the two screens, the download and the install. */
@RunWith(RobolectricTestRunner.class)
public class AppUpdateTest {
    /**
     * Started anew for each test and stopped in tearDown; its state() is where tests set offers
     * and read the package bytes.
     */
    private BackendServer server;
    /**
     * The splash screen from runningScreen, the screen each route is opened from.
     */
    private Activity running;
    /**
     * Set by updateScreen to the last web screen opened, so a test can see whether closing an
     * update screen finished it as well.
     */
    private CommonWebActivity web;

    @Before
    public void setUp() throws Exception {
        server = AppHost.startServer();
        AppHost.routeTables();
        running = AppHost.runningScreen();
        // a new process: FileProvider has read no roots yet (they stay in its static cache, here
        // with an earlier test's directories)
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** A later start's web screen: its update check opens the screen the offer calls for. */
    private Activity updateScreen() {
        Bundle bundle = new Bundle();
        // The page is under the server's pages at bills/; the empty first argument is passed as
        // is.
        bundle.putSerializable("web_param", new WebViewParams("", server.state().pageUrl("bills/")));
        web = AppHost.open(running, "/app/page_common_webview", bundle, CommonWebActivity.class);
        // The web screen's update check starts the next screen; openStarted builds whatever was
        // started, so the caller checks its class.
        return AppHost.openStarted();
    }

    /** The device's part when the screen asks for storage: its permission dialog, where the user allows it. */
    private static void allowStorage(Activity screen) {
        // The storage request shows up as a started activity with the platform's permission
        // action, and this call takes it off the queue.
        Intent dialog = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", dialog.getAction());
        String[] names = dialog.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES");
        // Granting the requested names first means a later permission check on the screen passes,
        // as well as the result below.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(names);
        shadowOf(screen).receiveResult(dialog, Activity.RESULT_OK, new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", names)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[names.length]));
    }

    /**
     * Polls done, running AppHost.idle between checks, for at most 40 rounds; each idle sleeps
     * about a second in all, so the wait tops out near 40 seconds before the assert fails. A
     * condition already true skips the loop, and the last idle lets work queued after it settle.
     */
    private static void until(BooleanSupplier done) {
        boolean reached = done.getAsBoolean();
        for (int i = 0; i < 40 && !reached; i++) {
            AppHost.idle();
            reached = done.getAsBoolean();
        }
        assertTrue(reached);
        AppHost.idle();
    }

    /** The download finishes and the installer is asked to open the saved package. */
    private static File installed(Activity update) {
        Intent[] install = new Intent[1];
        // The one-slot array lets the lambda keep the intent it took, since getNextStartedActivity
        // removes it from the queue.
        until(() -> (install[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertEquals(Intent.ACTION_VIEW, install[0].getAction());
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        // The path comes from the update view rather than from the intent, so the returned file is
        // the one the download wrote.
        return new File(((UpdateView) update.findViewById(R.id.update_view)).getSavePath());
    }

    @Test
    public void anOfferedUpdateIsDownloadedAndInstalled() throws Exception {
        // Version, then the kind of offer (1 leads to SystemUpdateActivity, 2 to
        // SystemUpgradeActivity in the next test), then whether it is forced.
        server.state().offerUpdate("2.1.0", 1, false);
        Activity update = updateScreen();
        assertTrue(update instanceof SystemUpdateActivity);
        // The screen shows the offered version with a V in front.
        assertEquals("V2.1.0", ((TextView) update.findViewById(R.id.up_version_tv)).getText().toString());
        AppHost.assertShown(update, R.id.up_tips_update_refuse_tv, R.id.up_tips_update_tv);
        AppHost.tap(update.findViewById(R.id.up_tips_update_tv));
        allowStorage(update);
        // The saved file must match the package the server serves, byte for byte.
        assertArrayEquals(server.state().updatePackage(), Files.readAllBytes(installed(update).toPath()));
    }

    @Test
    public void anOfferedUpgradeOpensTheUpgradeScreen() {
        server.state().offerUpdate("2.1.0", 2, false);
        Activity upgrade = updateScreen();
        assertTrue(upgrade instanceof SystemUpgradeActivity);
        AppHost.assertShown(upgrade, R.id.system_upgrade_title_tv, R.id.system_upgrade_text_tv);
        assertEquals("发现新版本", ((TextView) upgrade.findViewById(R.id.system_upgrade_title_tv)).getText().toString());
    }

    @Test
    public void anOptionalUpdateCanBeLeftButAForcedOneOnlyClosesTheApp() {
        server.state().offerUpdate("2.1.0", 1, false);
        Activity optional = updateScreen();
        // One back press on an optional offer finishes only the update screen; the web screen
        // under it stays.
        optional.onBackPressed();
        assertTrue(optional.isFinishing());
        assertFalse(web.isFinishing());

        server.state().offerUpdate("2.1.0", 1, true);
        Activity forced = updateScreen();
        // A forced offer hides the up_tips_update_ll row and shows the single up_update_tv button
        // instead.
        assertEquals(View.GONE, forced.findViewById(R.id.up_tips_update_ll).getVisibility());
        AppHost.assertShown(forced, R.id.up_update_tv);
        // Back is pressed twice and the main looper run; the asserts below show the web screen
        // finishes too, unlike in the optional case.
        forced.onBackPressed();
        forced.onBackPressed();
        AppHost.idle();
        // leaving the forced update closes the app's screens with it
        assertTrue(forced.isFinishing());
        assertTrue(web.isFinishing());
    }

    @Test
    public void aBrokenDownloadShowsItsProgressAndResumesFromTheStoredPosition() throws Exception {
        server.state().offerUpdate("2.1.0", 1, false);
        byte[] apk = server.state().updatePackage();
        // Integer half of the package length; the server ends the first transfer after this many
        // bytes.
        int half = apk.length / 2;
        server.state().breakNextDownloadAfter(half);
        Activity update = updateScreen();
        AppHost.tap(update.findViewById(R.id.up_tips_update_tv));
        allowStorage(update);
        DownloadDBHelper db = new DownloadDBHelper(update);
        // Waits for a breakpoint row whose start position has moved past 0, that is, for the first
        // transfer to have stored where it stopped.
        until(() -> !BreakPointDownloadTable.queryAll(db).isEmpty() && BreakPointDownloadTable.queryAll(db).get(0).startPos > 0);
        // The stored position is exactly where the server cut the transfer.
        assertEquals(half, BreakPointDownloadTable.queryAll(db).get(0).startPos);
        // The percent is half over the length times 100, cut to an int: a 1001-byte package gives
        // half 500, and 500 / 1001 * 100 = 49.95 is shown as 49.
        assertEquals("升级中（" + (int) (half / (float) apk.length * 100) + "%）...",
                ((TextView) update.findViewById(R.id.up_update_tips_tv)).getText().toString());
        // After the break the update button is shown again, so the user can retry.
        AppHost.assertShown(update, R.id.up_tips_update_tv);

        // The same file the resumed download finishes and installed reads.
        File saved = new File(((UpdateView) update.findViewById(R.id.update_view)).getSavePath());
        try (RandomAccessFile file = new RandomAccessFile(saved, "rw")) {
            file.write(new byte[16]);   // marks the part already there: a download from 0 would overwrite it
        }
        AppHost.tap(update.findViewById(R.id.up_tips_update_tv));
        allowStorage(update);
        // If the second download resumes at half, only the second half is written and the 16 zero
        // bytes survive; the expected bytes are zeros there and the package elsewhere, which holds
        // while half is 16 or more.
        byte[] expected = apk.clone();
        Arrays.fill(expected, 0, 16, (byte) 0);
        assertArrayEquals(expected, Files.readAllBytes(installed(update).toPath()));
    }
}
