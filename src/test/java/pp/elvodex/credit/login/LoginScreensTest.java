/*
 * Opens each login screen through its route with the extras its callers pass, and checks that its
 * main views are shown. It also checks that the register agreement web screen answers a setTitle
 * message from its page with a call to the page's named callback, and closes on the first back
 * press. A fresh server is started and stopped around each test.
 */
package pp.elvodex.credit.login;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Bundle;

import com.elvodex.credit.R;
import com.elvodex.middlemodule.utils.HttpUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import pp.elvodex.credit.login.view.CodeInputActivity;
import pp.elvodex.credit.login.view.CodeLoginActivity;
import pp.elvodex.credit.h5.view.NativeWebActivity;
import pp.elvodex.credit.testing.AppHost;
import pp.elvodex.credit.testing.DeviceHost;
import pp.product.credit.webview.ui.WebViewParams;
import standin.server.BackendServer;

/** The two login screens open with their views (the login flow itself is tested elsewhere). */
@RunWith(RobolectricTestRunner.class)
public class LoginScreensTest {
    private BackendServer server;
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

    @Test
    public void codeLoginShowsThePhoneFieldAndTheAgreements() {
        Bundle bundle = new Bundle();
        bundle.putInt("bundle_index", 1);
        CodeLoginActivity login = AppHost.open(running, "/app/page_login_with_code", bundle, CodeLoginActivity.class);
        AppHost.assertShown(login, R.id.tv_title_tip, R.id.et_phone, R.id.tv_next_step, R.id.cb_protocol, R.id.tv_contract);
    }

    @Test
    public void codeInputShowsTheCodeFieldAndTheCountdown() {
        Bundle bundle = new Bundle();
        bundle.putString("phone", "13800138002");
        // The code screen is given an empty action, a token string and isGiveUpLogoff, and needs
        // no real code send to open.
        bundle.putString("action", "");
        bundle.putString("codeToken", "token");
        bundle.putBoolean("isGiveUpLogoff", true);
        CodeInputActivity input = AppHost.open(running, "/app/page_login_input_code", bundle, CodeInputActivity.class);
        AppHost.assertShown(input, R.id.sv, R.id.input_view, R.id.ll_resend_container);
        // shown while the resend countdown runs (the host's animation clock may have run it out)
        assertNotNull(input.findViewById(R.id.tv_countdown));
    }

    @Test
    public void theRegisterAgreementAnswersItsPageAndClosesOnOneBack() {
        Bundle bundle = new Bundle();
        bundle.putSerializable("web_param", new WebViewParams("用户注册协议", HttpUtils.INSTANCE.getRegisterAgreementUrl()));
        NativeWebActivity agreement = AppHost.open(running, "/app/page_native_common_webview", bundle, NativeWebActivity.class);
        // A message as the agreement page posts it, naming onTitle as its callback.
        DeviceHost.page(agreement, "{\"type\":\"uiLogic\",\"event\":\"setTitle\",\"data\":{\"title\":\"协议\"},\"callback\":\"onTitle\"}");
        // The screen replies by loading a javascript: URL that calls that callback.
        assertTrue(DeviceHost.lastLoaded(agreement).startsWith("javascript:onTitle("));

        agreement.onBackPressed();   // no second press asked for on the agreements
        assertTrue(agreement.isFinishing());
    }
}
