/*
 * Drives SMS login through its two screens, and logout from settings, against a BackendServer
 * started for each test. askForCode fills the phone field, ticks the agreement and taps next as a
 * user would. Tests then check the server's request counts and stored codes, the intent the phone
 * step starts, and the toasts shown. openCodeStep runs a real phone step first, so the server
 * holds a code the code step can type back. Events subscribes to the EventBus only around typing
 * the code, to record which keys the app announces.
 */
package pp.elvodex.credit.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static pp.elvodex.credit.testing.AppHost.idle;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.elvodex.credit.R;
import com.elvodex.middlemodule.account.AccountHelper;
import com.elvodex.middlemodule.eventbus.EventBusParams;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import pp.elvodex.credit.login.view.CodeInputActivity;
import pp.elvodex.credit.login.view.CodeLoginActivity;
import pp.elvodex.credit.setting.view.SettingActivity;
import pp.elvodex.credit.testing.AppHost;
import pp.elvodex.credit.widget.SmsVerificationCodeView;
import standin.server.BackendServer;

/** SMS login, phone step and code step, and logout, on the login and settings screens. */
@RunWith(RobolectricTestRunner.class)
public class LoginFlowTest {
    private static final String PHONE = "13800138001";
    /**
     * The send-code endpoint whose request count tells whether the phone step contacted the
     * server.
     */
    private static final String SEND = "/harbor/userbase/register/verifycode";
    private BackendServer server;
    /**
     * The screen that routes open from, taken once per test in setUp.
     */
    private Activity running;

    @Before
    public void setUp() throws Exception {
        server = AppHost.startServer();
        AppHost.routeTables();
        running = AppHost.runningScreen();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** What the app posts on its event bus. */
    public static class Events {
        /**
         * Keys in the order they are posted; an entry is only added while the instance is
         * registered.
         */
        final List<String> keys = new ArrayList<>();

        @Subscribe
        public void onEvent(EventBusParams params) {
            keys.add(params.key);
        }
    }

    private CodeLoginActivity openLogin() {
        return AppHost.open(running, "/app/page_login_with_code", new Bundle(), CodeLoginActivity.class);
    }

    /** Types the phone, agrees to the terms and taps the next step, as a user does. */
    private static void askForCode(CodeLoginActivity login, String phone) {
        ((EditText) login.findViewById(R.id.et_phone)).setText(phone);
        ((CheckBox) login.findViewById(R.id.cb_protocol)).setChecked(true);
        // The tap does nothing while the button is disabled, which the malformed-phone test relies
        // on.
        AppHost.tap(login.findViewById(R.id.tv_next_step));
    }

    @Test
    public void phoneStepSendsTheCodeAndOpensTheCodeScreen() {
        CodeLoginActivity login = openLogin();
        AppHost.assertLaidOut((View) login.findViewById(R.id.et_phone).getParent());
        askForCode(login, PHONE);

        // Exactly one send request, and the server now holds a code for the number.
        assertEquals(1, server.state().requestCount(SEND));
        assertNotNull(server.state().accounts().lastCode(PHONE));
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(CodeInputActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(PHONE, next.getStringExtra("phone"));
        // The code screen receives the phone and a non-empty code token from the send.
        assertFalse(next.getStringExtra("codeToken").isEmpty());
    }

    @Test
    public void aMalformedPhoneIsRefusedBeforeAnyRequest() {
        CodeLoginActivity login = openLogin();
        askForCode(login, "1380013");
        // A seven-digit number leaves the button disabled and unselected, so the tap does nothing.
        assertFalse("a short number: the button is off", login.findViewById(R.id.tv_next_step).isEnabled());
        assertFalse(login.findViewById(R.id.tv_next_step).isSelected());
        // An eleven-digit number enables the button, but the app rejects its format with a toast,
        // makes no request and starts no screen.
        askForCode(login, "12345678901");
        assertTrue(login.findViewById(R.id.tv_next_step).isSelected());

        assertEquals(0, server.state().requestCount(SEND));
        assertEquals("手机号格式错误，请重新输入", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void anAccountBeingCancelledIsOfferedToGiveTheCancellationUp() {
        // For an account being cancelled, the first send returns no code and shows a dialog
        // offering to give the cancellation up.
        server.state().accounts().setCancelling(PHONE, true);
        askForCode(openLogin(), PHONE);
        assertNull("no code yet", server.state().accounts().lastCode(PHONE));

        Dialog offer = ShadowDialog.getLatestDialog();
        assertTrue(offer.isShowing());
        TextView confirm = AppHost.withText(offer.getWindow().getDecorView(), "确认");
        confirm.performClick();
        idle();

        // Confirming makes a second send, which returns a code and opens the code screen with
        // isGiveUpLogoff set.
        assertEquals(2, server.state().requestCount(SEND));
        assertNotNull(server.state().accounts().lastCode(PHONE));
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(CodeInputActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("isGiveUpLogoff", false));
    }

    /** The code screen as the phone step opens it, after a real send. */
    private CodeInputActivity openCodeStep() {
        askForCode(openLogin(), PHONE);
        // Started after the phone step has asked the server for a code, so lastCode(PHONE) returns
        // the code to type.
        return AppHost.start(CodeInputActivity.class);
    }

    private static void typeCode(CodeInputActivity input, String code) {
        ((SmsVerificationCodeView) input.findViewById(R.id.input_view))
                .getEditText().setText(code);
        idle();
    }

    @Test
    public void codeStepLogsInStoresTheAccountAndAnnouncesIt() {
        CodeInputActivity input = openCodeStep();
        Events events = new Events();
        // Registered just around typing, and unregistered in finally, so a failure cannot leave
        // the subscriber on the default bus for later tests.
        EventBus.getDefault().register(events);
        try {
            typeCode(input, server.state().accounts().lastCode(PHONE));
        } finally {
            EventBus.getDefault().unregister(events);
        }

        assertTrue(AccountHelper.isLogin());
        assertTrue(server.state().accounts().isSession(AccountHelper.getUserToken()));
        assertEquals(PHONE, AccountHelper.getLoginPhone());
        assertTrue(events.keys.contains("key_login_success"));
    }

    @Test
    public void aWrongCodeShowsTheServersError() {
        CodeInputActivity input = openCodeStep();
        String code = server.state().accounts().lastCode(PHONE);
        // Picks a six-digit code that is sure to differ from the one the server sent.
        typeCode(input, code.equals("000000") ? "111111" : "000000");

        assertFalse(AccountHelper.isLogin());
        assertEquals("验证码错误或已失效", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void logoutEndsTheSessionAndClearsTheStoredAccount() {
        AppHost.logIn(server, PHONE);
        String token = AccountHelper.getUserToken();
        SettingActivity settings = AppHost.open(running, "/app/page_setting", null, SettingActivity.class);

        // Logging out makes one request, ends the old token's session on the server, clears the
        // local login and closes the settings screen.
        settings.findViewById(R.id.tv_logout).performClick();
        idle();

        assertEquals(1, server.state().requestCount("/harbor/userbase/userAppLogout"));
        assertFalse(server.state().accounts().isSession(token));
        assertFalse(AccountHelper.isLogin());
        assertTrue(settings.isFinishing());
    }
}
