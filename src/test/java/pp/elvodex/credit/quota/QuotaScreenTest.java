/*
 * Checks the quota centre for a user logged in during setUp, against a local BackendServer.
 * cardsShown opens the screen by route and counts its list's items after one credit-line request.
 * reviewed moves the account on the server through the credit items, the contract and the review
 * to a given line. The button test keeps one QuotaActivity built by Robolectric and changes the
 * account on the server between taps. It makes the screen fetch again by pausing and resuming it
 * or by pulling its refresh layout, then reads which activity the tap started.
 */
package pp.elvodex.credit.quota;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.elvodex.credit.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import pp.elvodex.credit.cash.view.activity.GetCashActivity;
import pp.elvodex.credit.credit.view.CreditActivity;
import pp.elvodex.credit.credit.view.PreCreditActivity;
import pp.elvodex.credit.quota.view.QuotaActivity;
import pp.elvodex.credit.testing.AppHost;
import standin.server.BackendServer;

/** The quota centre: the status card of the user's credit line, its button, and the strategy cards. */
@RunWith(RobolectricTestRunner.class)
public class QuotaScreenTest {
    private static final String PHONE = "13800138003";
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = AppHost.startServer();
        AppHost.routeTables();
        // Logged in before every test, so each test starts as a registered user who has applied
        // for nothing.
        AppHost.logIn(server, PHONE);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private int cardsShown() {
        // Opened with no extras from whatever screen is in front.
        Activity screen = AppHost.open(AppHost.runningScreen(), "/app/page_quota_center_page", null);
        assertTrue(screen instanceof QuotaActivity);
        RecyclerView list = screen.findViewById(R.id.recycler_container);
        assertTrue(list.isShown());
        // The count adds up over the test, so this holds only because each test opens the screen
        // once.
        assertEquals(1, server.state().requestCount("/harbor/index/subcreditline"));
        return list.getAdapter().getItemCount();
    }

    @Test
    public void aUserWhoHasNotAppliedSeesHowToGetALine() {
        // status card, how to get a line, how to raise it
        assertEquals(3, cardsShown());
    }

    /** The application sent and reviewed: a line, or a refusal when it is 0. */
    private void reviewed(int line) {
        // Each of the three credit items is set to 1 before the contract is confirmed and the
        // review gives the line.
        for (int item : new int[]{17, 8, 101}) {
            server.state().accounts().setCreditItem(PHONE, item, 1);
        }
        server.state().accounts().confirmContract(PHONE);
        server.state().accounts().review(PHONE, line);
    }

    @Test
    public void aUserWithALineNoLongerSeesHowToGetOne() {
        // A bound card and a reviewed line of 20000 leave 2 of the 3 cards: the one on how to get
        // a line is gone.
        server.state().accounts().bindCard(PHONE, "工商银行", "6222020200112233", PHONE);
        reviewed(20000);

        assertEquals(2, cardsShown());
    }

    /** The status card's button tapped: the screen the app starts once its answers are in. */
    private static String tapTheCards(Activity quota, String button) {
        // The button is found by its text within the list.
        AppHost.tap(AppHost.withText(quota.findViewById(R.id.recycler_container), button));
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Up to 5 idle rounds for a start that waits on answers; the result is null if nothing was
        // started.
        for (int i = 0; i < 5 && next == null; i++) {
            AppHost.idle();
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        return next == null ? null : next.getComponent().getClassName();
    }

    /** The user comes back to the quota centre. */
    private static void comeBack(ActivityController<QuotaActivity> quota) {
        // Pausing then resuming stands for the return; the idle lets the answers to the screen's
        // new requests arrive.
        quota.pause().resume();
        AppHost.idle();
    }

    @Test
    public void theCardsButtonGoesOnByTheUsersStateOnEachReturn() {
        // Only the call is wanted here; its return value is not used.
        AppHost.runningScreen();
        ActivityController<QuotaActivity> quota = Robolectric.buildActivity(QuotaActivity.class).setup();
        AppHost.idle();
        assertEquals("registered: the real-name check", PreCreditActivity.class.getName(), tapTheCards(quota.get(), "立即激活"));

        server.state().accounts().bindCard(PHONE, "工商银行", "6222020200112233", PHONE);
        comeBack(quota);
        assertEquals("name verified: the credit application", CreditActivity.class.getName(), tapTheCards(quota.get(), "立即激活"));

        // A review of 0 is a refusal: the button's text changes, the tap starts nothing and a
        // toast shows.
        reviewed(0);
        comeBack(quota);
        assertNull(tapTheCards(quota.get(), "重新获取额度"));
        assertEquals("refused: nothing to open yet", "功能暂未开放，敬请期待", ShadowToast.getTextOfLatestToast());

        // The line is granted on the server without a return; the pull is what makes the screen
        // fetch and show it.
        server.state().accounts().review(PHONE, 20000);
        AppHost.pull(quota.get().findViewById(R.id.refresh_layout));
        assertEquals("a line, shown on a pull: the cash page", GetCashActivity.class.getName(), tapTheCards(quota.get(), "立即借款"));
    }
}
