/*
 * Tests one-tap login as an H5 page asks for it through XDJSBridge on a CommonWebActivity opened
 * at the server's base URL. A test gives the device a SIM number, and may give the server the same
 * number. pageAsksToLogIn posts the login message and idles until the app is logged in or twenty
 * rounds have passed. Each test then checks the request count of the harbor token check and the
 * resulting login state. A separate test calls FetchAccessTokenCallBackImpl directly, to show the
 * SDK's access token comes from the harbor token get endpoint.
 */
package pp.elvodex.credit.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static pp.elvodex.credit.testing.AppHost.idle;

import android.app.Activity;
import android.os.Bundle;

import com.elvodex.framework.share.SharedManager;
import com.elvodex.middlemodule.account.AccountHelper;
import com.elvodex.middlemodule.ali.FetchAccessTokenCallBackImpl;
import com.meltera.doraemonlibrary.dto.AccessTokenInfoResult;
import com.meltera.doraemonlibrary.dto.FetchAccessTokenRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import pp.elvodex.credit.h5.model.XDJSBridge;
import pp.elvodex.credit.h5.view.CommonWebActivity;
import pp.elvodex.credit.testing.AppHost;
import pp.elvodex.credit.testing.DeviceHost;
import pp.product.credit.webview.ui.WebViewParams;
import standin.server.BackendServer;

/**
 * One-tap login as the H5 page asks for it: the phone-login SDK (initialised at start with the
 * access token the app fetches), the number-auth service's token, the harbor token check, and the
 * web screen storing the account the check answers.
 */
@RunWith(RobolectricTestRunner.class)
public class OneTapLoginTest {
    private static final String SIM_PHONE = "13900139000";
    private BackendServer server;
    private CommonWebActivity web;

    @Before
    public void setUp() throws Exception {
        server = AppHost.startServer();
        SharedManager.putStringSync("app_first_start", "2.0.6");   // a later start: the SDKs initialise
        AppHost.routeTables();
        idle();
        Activity running = AppHost.runningScreen();
        Bundle bundle = new Bundle();
        // The web screen loads the server's base URL, with an empty title.
        bundle.putSerializable("web_param", new WebViewParams("", server.baseUrl()));
        web = AppHost.open(running, "/app/page_common_webview", bundle, CommonWebActivity.class);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private void pageAsksToLogIn() {
        // Posts the message the page itself would send to ask for login.
        new XDJSBridge(web, web.getWebView()).postMessage("{\"type\":\"operation\",\"event\":\"login\",\"data\":{}}");
        // Stops as soon as login succeeds, and otherwise gives up after twenty rounds, so a failed
        // login ends the loop rather than hanging the test.
        for (int i = 0; i < 20 && !AccountHelper.isLogin(); i++) {
            idle();
        }
    }

    @Test
    public void theDevicesNumberLogsInWithOneTap() {
        DeviceHost.setSim(SIM_PHONE);
        // The server is told the same number as the device, so its token check can answer with
        // that account.
        server.state().setSimPhone(SIM_PHONE);

        pageAsksToLogIn();

        assertEquals(1, server.state().requestCount("/harbor/login/token/check"));
        assertTrue(AccountHelper.isLogin());
        assertEquals(SIM_PHONE, AccountHelper.getLoginPhone());
        assertTrue(server.state().accounts().isSession(AccountHelper.getUserToken()));
    }

    @Test
    public void theSdksAccessTokenComesFromTheHarborTokenEndpoint() {
        FetchAccessTokenRequest request = new FetchAccessTokenRequest();
        request.setApplicationExternalId("YOUR_DORAEMON_APP_KEY");
        request.setMobileExtendParamsJson("e30=");
        request.setMobileExtendParamsJsonSign("sign");

        // Called directly and synchronously with the request built above; the test makes exactly
        // one call to the get endpoint.
        AccessTokenInfoResult result = new FetchAccessTokenCallBackImpl().fetchAccessToken(request);

        assertTrue(result.getMessage(), result.isSuccess());
        assertFalse(result.getAccessTokenInfo().getAccessToken().isEmpty());
        // The server's answer carries an expiry time of 7200.
        assertEquals(Long.valueOf(7200), result.getAccessTokenInfo().getExpireTime());
        assertEquals(1, server.state().requestCount("/harbor/login/token/get"));
    }

    @Test
    public void aTokenTheServerCannotCheckLogsNobodyIn() {
        DeviceHost.setSim(SIM_PHONE);
        pageAsksToLogIn();   // the backend knows no number for the device's SIM

        // The check is still made once; with no number on the server side, nobody is logged in.
        assertEquals(1, server.state().requestCount("/harbor/login/token/check"));
        assertFalse(AccountHelper.isLogin());
    }
}
