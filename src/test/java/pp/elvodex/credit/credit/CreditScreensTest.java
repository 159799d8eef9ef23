/*
 * Drives the credit application's screens against a backend server that each test starts fresh,
 * with the user logged in on PHONE. Each test first seeds the server's account state (card bound,
 * items set, contract confirmed, review done), then opens a screen by its route through AppHost
 * and checks the views it shows and the requests it sent. The seeding must come before open,
 * because the screens fetch that state as they come up. submitEverything is the shared seed for
 * both review tests.
 */
package pp.elvodex.credit.credit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.elvodex.credit.R;
import com.elvodex.framework.share.SharedManager;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import pp.elvodex.credit.credit.view.CreditActivity;
import pp.elvodex.credit.credit.view.CreditResultActivity;
import pp.elvodex.credit.credit.view.CreditingActivity;
import pp.elvodex.credit.credit.view.PhoneVerifyActivity;
import pp.elvodex.credit.credit.view.PreCreditActivity;
import pp.elvodex.credit.testing.AppHost;
import standin.server.BackendServer;

/** The credit application's screens: real-name card binding, its SMS check, the items, the review and its result. */
@RunWith(RobolectricTestRunner.class)
public class CreditScreensTest {
    /**
     * The number every test logs in with and binds its card to; the phone-check test expects the
     * screen to show exactly this string.
     */
    private static final String PHONE = "13800138001";
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        // logIn takes the started server, so the server is started before the tables are routed
        // and the user logs in.
        server = AppHost.startServer();
        AppHost.routeTables();
        AppHost.logIn(server, PHONE);
    }

    @After
    public void tearDown() {
        // Stops this test's server so the next test's setUp can start its own.
        server.stop();
    }

    private Activity open(String path, Bundle extras) {
        // Routes from whatever screen AppHost reports as running, so a later open starts from the
        // last screen that came up.
        return AppHost.open(AppHost.runningScreen(), path, extras);
    }

    private static String text(Activity screen, int id) {
        // Casting to TextView also covers EditText, which extends it, so the same helper reads the
        // typed phone field.
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void theRealNameFormShowsItsFourFieldsAndGroupsThePhoneNumberAsTyped() {
        Activity screen = open("/app/page_pre_credit", null);

        assertTrue(screen instanceof PreCreditActivity);
        AppHost.assertShown(screen, R.id.et_name, R.id.ed_id, R.id.ed_bankcard, R.id.ed_phone, R.id.tv_next_step);
        AppHost.assertLaidOut((View) screen.findViewById(R.id.tv_next_step).getParent());
        ((EditText) screen.findViewById(R.id.ed_phone)).setText(PHONE);
        String phone = text(screen, R.id.ed_phone);
        assertTrue(phone, phone.contains(" "));
        assertEquals(PHONE, phone.replace(" ", ""));
    }

    @Test
    public void thePhoneCheckShowsTheUsersNumberAndLocksTheResendWhileItCountsDown() {
        Bundle extras = new Bundle();
        // bindCard returns the id that the verify screen takes as its operatorBankcardGid extra.
        extras.putString("operatorBankcardGid", server.state().accounts().bindCard(PHONE, "工商银行", "6222020200112233", PHONE));

        Activity screen = open("/app/page_phone_verify", extras);

        assertTrue(screen instanceof PhoneVerifyActivity);
        AppHost.assertShown(screen, R.id.tv_phone, R.id.verifycode_view, R.id.verifycode_view_1, R.id.verifycode_view_6,
                R.id.bind_bandcard_step4_countdown_view);
        assertEquals(PHONE, text(screen, R.id.tv_phone));
        // The countdown label starts with the fixed resend prefix, and the resend view stays
        // disabled while it counts.
        assertEquals("重新获取验证码(", text(screen, R.id.verifycode_countdown_view_1));
        assertFalse(screen.findViewById(R.id.bind_bandcard_step4_countdown_view).isEnabled());
    }

    @Test
    public void theItemsScreenShowsWhatIsDoneAndWhatIsLeftFromTheUsersApplication() {
        server.state().accounts().bindCard(PHONE, "工商银行", "6222020200112233", PHONE);
        // Only one item is marked done, so the screen still offers liveness and base info as "去完成"
        // and hides btn_ocr.
        server.state().accounts().setCreditItem(PHONE, 8, 1);

        Activity screen = open("/app/page_credit", null);

        assertTrue(screen instanceof CreditActivity);
        // Opening the items screen sends exactly one contract query; a second one would fail this
        // check.
        assertEquals(1, server.state().requestCount("/harbor/contract/query"));
        AppHost.assertShown(screen, R.id.btn_liveness, R.id.btn_ocr_success, R.id.btn_base_info, R.id.btn_next);
        assertEquals("去完成", text(screen, R.id.btn_liveness));
        AppHost.assertReadable(screen.findViewById(R.id.btn_liveness));
        AppHost.assertReadable(screen.findViewById(R.id.btn_next));
        assertEquals("去完成", text(screen, R.id.btn_base_info));
        assertEquals(View.GONE, screen.findViewById(R.id.btn_ocr).getVisibility());
    }

    private void submitEverything() {
        server.state().accounts().bindCard(PHONE, "工商银行", "6222020200112233", PHONE);
        // The three items, together with the bound card and the confirmed contract, make up a
        // fully submitted application.
        for (int item : new int[]{17, 8, 101}) {
            server.state().accounts().setCreditItem(PHONE, item, 1);
        }
        server.state().accounts().confirmContract(PHONE);
    }

    @Test
    public void theReviewScreenWaitsForTheResultOfASubmittedApplication() {
        submitEverything();

        Activity screen = open("/app/page_credit_ing", null);

        assertTrue(screen instanceof CreditingActivity);
        AppHost.assertShown(screen, R.id.credit_ing_group0, R.id.credit_ing_group1, R.id.tv_step1, R.id.start_ocr);
        // The check is bounded only from below, so extra transaction-info requests still pass.
        assertTrue(server.state().requestCount("/smile/hio/v1/user/getUserTransInfoByGid") >= 1);
        assertTrue(SharedManager.getBooleanOrDefault("review_flag", false));
        // With no review result yet, opening the review screen starts no further screen.
        assertNull("no result yet", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        AppHost.tap(AppHost.withText(screen.getWindow().getDecorView(), "返回首页"));
        // Tapping "返回首页" starts the home screen, identified here by its class name.
        assertEquals("pp.elvodex.credit.index.view.activity.HomeActivity",
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    @Config(qualifiers = "w360dp-h800dp")
    public void aReviewedApplicationLeadsToTheResultWithItsCreditLine() {
        submitEverything();
        // Reviews the application with a credit line of 20000, which the result screen must show
        // as "¥20000 元".
        server.state().accounts().review(PHONE, 20000);
        open("/app/page_credit_ing", null);

        // The review screen starts the result screen itself; openStarted creates the screen from
        // that started intent.
        Activity screen = AppHost.openStarted();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));   // the approval's entrance

        assertTrue(screen instanceof CreditResultActivity);
        AppHost.assertShown(screen, R.id.tv_credit_amount, R.id.tv_tip, R.id.tv_next_step);
        assertEquals("¥20000 元", text(screen, R.id.tv_tip));
        assertEquals("立即借款", text(screen, R.id.tv_next_step));
        View next = screen.findViewById(R.id.tv_next_step);
        Rect seen = new Rect();
        // The view must be visible and its visible height must equal its full height, so a button
        // that is clipped or pushed partly off screen fails.
        assertTrue("where the entrance puts it, whole", next.getGlobalVisibleRect(seen) && seen.height() == next.getHeight());
    }
}
