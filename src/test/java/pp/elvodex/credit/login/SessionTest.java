/*
 * Runs later app starts on a Robolectric device against a local BackendServer to check what a
 * start does with a saved login. Each test first logs in through AppHost, then keeps or overwrites
 * the saved token and calls laterStart. laterStart rebuilds the Application, walks SplashActivity
 * through its lifecycle and opens whatever screen the splash started. The assertions read both the
 * app's stores, through AccountHelper, and the server's request counters and session table, so
 * each test sees both sides of every exchange.
 */
package pp.elvodex.credit.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static pp.elvodex.credit.testing.AppHost.idle;

import android.content.Intent;

import com.elvodex.framework.share.SharedManager;
import com.elvodex.middlemodule.account.AccountHelper;
import com.elvodex.middlemodule.bean.BaseLoanResp;
import com.elvodex.middlemodule.eventbus.EventBusParams;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import pp.elvodex.credit.splash.view.activity.SplashActivity;
import pp.elvodex.credit.testing.AppHost;
import pp.elvodex.credit.testing.DeviceHost;
import pp.elvodex.credit.index.view.activity.HomeActivity;
import pp.elvodex.credit.login.view.CodeLoginActivity;
import standin.server.BackendServer;

/** The session a start finds: auto-login with the stored token, the agreements, and an expired token. */
@RunWith(RobolectricTestRunner.class)
public class SessionTest {
    /**
     * The number every test logs in with; the one-tap test also makes it the SIM's number, so the
     * login answer can be compared with it.
     */
    private static final String PHONE = "13800138000";
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        // A fresh server for each test, stopped again in tearDown.
        server = AppHost.startServer();
        AppHost.routeTables();
        // Written with the synchronous put, so the value is stored before any start the test
        // makes.
        SharedManager.putStringSync("app_first_start", "2.0.6");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** What the app posts on its event bus. */
    public static class Events {
        /**
         * Every EventBusParams posted while the instance is registered, in posting order, with
         * duplicates kept.
         */
        final List<EventBusParams> received = new ArrayList<>();

        @Subscribe
        public void onEvent(EventBusParams params) {
            received.add(params);
        }
    }


    private void logIn() {
        AppHost.logIn(server, PHONE);
    }

    /**
     * A later start with no splash ad: the splash routes on at once, and the device opens the home
     * before the answers to the splash's requests arrive, as a phone does.
     */
    private void laterStart() {
        AppHost.restartApplication();
        // Lets the restarted Application's queued main-looper work run before the splash is built.
        idle();
        // The splash is driven through create, start, postCreate and resume by hand, in the order
        // the framework uses.
        Robolectric.buildActivity(SplashActivity.class).create().start().postCreate(null).resume();
        AppHost.openStarted();
        idle();
    }

    @Test
    public void aLoggedInStartLogsInAgainWithItsTokenAndFetchesTheAgreements() {
        logIn();
        String token = AccountHelper.getUserToken();

        laterStart();

        // The saved token leads to exactly one auto-login request on the start.
        assertEquals(1, server.state().requestCount("/harbor/userbase/appAutoLogin"));
        // The token is unchanged, and the server still counts it as a live session.
        assertEquals(token, AccountHelper.getUserToken());
        assertTrue(server.state().accounts().isSession(token));
        // The agreements come from the start's own requests: the credit contract and the first
        // privacy protocol are checked by name.
        assertEquals("征信授权书", AccountHelper.getCreditContract().getName());
        assertEquals("用户注册协议", AccountHelper.getDefaultPrivacyProtocols().get(0).getName());
    }

    @Test
    public void anExpiredSessionIsClearedAndTheOneTapLoginLogsTheUserInAgain() {
        logIn();
        // The token logIn saved is replaced with one logIn never issued, so the start finds no
        // valid session.
        SharedManager.putStringSync("userToken", "expired-token");
        // The SIM number is set on the device and on the server alike, so the one-tap login has a
        // number to offer and the server can answer for it.
        DeviceHost.setSim(PHONE);
        server.state().setSimPhone(PHONE);
        Events subscriber = new Events();
        List<EventBusParams> events = subscriber.received;
        // Registered before the start, so events posted during it are caught; unregistered in
        // finally, so it stays off the bus even when the loop throws.
        EventBus.getDefault().register(subscriber);
        try {
            laterStart();
            // Idles for at most 100 rounds and stops early once the one-tap success event is in; a
            // start that never posts it falls through to the assertNotNull below.
            for (int i = 0; i < 100 && events.stream().noneMatch(e -> "key_event_sy_login_success".equals(e.key)); i++) {
                idle();
            }
        } finally {
            EventBus.getDefault().unregister(subscriber);
        }

        assertEquals(1, server.state().requestCount("/harbor/login/token/check"));
        EventBusParams success = null;
        // If the success event came more than once, the last one is kept.
        for (EventBusParams event : events) {
            if ("key_event_sy_login_success".equals(event.key)) {
                success = event;
            }
        }
        assertNotNull("the one-tap login came back", success);
        // The event's object carries the server's login answer, whose content must hold the SIM's
        // number.
        BaseLoanResp<?> answer = (BaseLoanResp<?>) success.object;
        assertEquals(PHONE, ((com.elvodex.middlemodule.bean.LoginResp) answer.getContent()).getMobile());
        // the web screen took the one-tap answer: the account is logged in again, on a live session
        assertTrue(server.state().accounts().isSession(AccountHelper.getUserToken()));
        assertEquals(PHONE, AccountHelper.getLoginPhone());
    }

    @Test
    public void anExpiredSessionOnTheNativeHomeOfAPhoneWithNoSimEndsOnTheCodeLogin() {
        // Set before logIn and the start, so the home page the start opens follows this state.
        server.state().setHomePageState(1);
        logIn();
        SharedManager.putStringSync("userToken", "expired-token");   // the phone logged in again elsewhere

        // No SIM is set here, unlike in the one-tap test.
        laterStart();
        Intent login = null;
        // Up to 10 idle rounds; after each one every started activity is drained from the shadow's
        // queue, and only a CodeLoginActivity intent is kept, so screens started on the way are
        // skipped.
        for (int i = 0; i < 10 && login == null; i++) {
            idle();
            for (Intent next; (next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
                login = CodeLoginActivity.class.getName().equals(next.getComponent().getClassName()) ? next : login;
            }
        }

        assertNotNull("the one-tap login failed over to the code login", login);
        // No token check may be sent, because the device has no SIM number to offer.
        assertEquals("no token without a SIM", 0, server.state().requestCount("/harbor/login/token/check"));
    }
}
