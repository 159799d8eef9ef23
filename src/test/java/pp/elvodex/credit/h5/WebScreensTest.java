package pp.elvodex.credit.h5;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.elvodex.credit.R;
import com.elvodex.framework.share.SharedManager;
import com.elvodex.middlemodule.utils.HttpUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import pp.elvodex.credit.h5.view.CommonWebActivity;
import pp.elvodex.credit.h5.view.CustomizeCommonWebActivity;
import pp.elvodex.credit.h5.view.NativeWebActivity;
import pp.elvodex.credit.index.view.activity.HomeActivity;
import pp.elvodex.credit.h5.view.CommonWebFragment;
import pp.elvodex.credit.splash.view.activity.SplashActivity;
import pp.elvodex.credit.testing.AppHost;
import pp.product.credit.webview.ui.WebViewParams;
import standin.server.BackendServer;

/** The web screens, each opened with a web_param for a page of the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class WebScreensTest {
    private BackendServer server;
    private SplashActivity splash;

    @Before
    public void setUp() throws Exception {
        server = AppHost.startServer();
        AppHost.routeTables();
        // a start of the process after the consent: the Application initialises the SDKs
        SharedManager.putStringSync("app_first_start", "2.0.6");
        // The restart comes after the stored setting, so the new Application reads it while it
        // starts.
        AppHost.restartApplication();
        // Idling lets the splash screen's start-up run before it is taken as the running screen.
        AppHost.idle();
        splash = (SplashActivity) AppHost.runningScreen();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Wraps the params under the key the web screens read, so every test passes its page the same
     * way.
     */
    private Bundle page(WebViewParams params) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("web_param", params);
        return bundle;
    }

    /** The web view the screen put into its root layout, and the URL it was given. */
    private static String loadedUrl(android.app.Activity activity) {
        // The check only holds when the web view is the first child of web_root_layout and both
        // are shown.
        ViewGroup root = activity.findViewById(R.id.web_root_layout);
        assertTrue(root.isShown());
        View web = root.getChildAt(0);
        assertTrue(web.isShown());
        // A platform WebView reports the URL through its shadow's record of loadUrl; any other
        // view is cast to the X5 WebView, so a different view type fails here with a
        // ClassCastException.
        if (web instanceof android.webkit.WebView) {
            return shadowOf((android.webkit.WebView) web).getLastLoadedUrl();
        }
        return ((com.tencent.smtt.sdk.WebView) web).getUrl();
    }

    @Test
    public void commonWebScreenLoadsTheGivenPage() {
        String url = server.state().pageUrl("static/selfContract/privacy.html");
        CommonWebActivity activity = AppHost.open(splash, "/app/page_common_webview",
                page(new WebViewParams("隐私政策", url)), CommonWebActivity.class);
        assertEquals(url, loadedUrl(activity));
    }

    @Test
    public void nativeWebScreenLoadsTheContract() {
        String url = server.state().pageUrl("agreement/register.html");
        // as PermissionPrivacyDialog opens a contract
        NativeWebActivity activity = AppHost.open(splash, "/app/page_native_common_webview",
                page(new WebViewParams("用户注册协议", url)), NativeWebActivity.class);
        assertEquals(url, loadedUrl(activity));
    }

    @Test
    public void customizeWebScreenLoadsTheGivenPage() {
        String url = server.state().pageUrl("device/empower.html");
        // as DeviceEmpowerDialog opens it (its span hands the listener the title, then the link)
        CustomizeCommonWebActivity activity = AppHost.open(splash, "/app/page_customize_common_webview",
                page(new WebViewParams("设备授权", url, false, false, false, false, "", "", "")),
                CustomizeCommonWebActivity.class);
        assertEquals(url, loadedUrl(activity));

        // a page it went on to: back steps back to the given page, then leaves
        android.webkit.WebView web = (android.webkit.WebView) ((com.tencent.smtt.sdk.WebView)
                ((ViewGroup) activity.findViewById(R.id.web_root_layout)).getChildAt(0)).getView();
        // With these two entries the page can go back once: the first back calls goBack and the
        // screen stays, and the second back finds nothing to go back to and finishes the screen.
        shadowOf(web).pushEntryToHistory(url);
        shadowOf(web).pushEntryToHistory(server.state().pageUrl("device/next.html"));
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void homeBillsTabShowsTheCommonWebFragmentWithTheBillsPage() {
        AppHost.logIn(server, "13800138002");
        Bundle bundle = new Bundle();
        bundle.putInt(HomeActivity.EXTRA_BUNDLE_INDEX, 1);   // the bills tab, as the login route hands it back
        HomeActivity home = AppHost.open(splash, "/app/page_home", bundle, HomeActivity.class);
        // If several CommonWebFragment instances are attached, the loop keeps the last one; with
        // none, tab stays null and the assertNotNull fails.
        CommonWebFragment tab = null;
        for (Fragment fragment : home.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof CommonWebFragment) {
                tab = (CommonWebFragment) fragment;
            }
        }
        assertNotNull(tab);
        assertTrue(tab.getView().isShown());
        assertTrue(tab.getWebView().isShown());
        // The tab's URL must equal billsUrl exactly, so any extra query or fragment the tab adds
        // makes this fail.
        assertEquals(HttpUtils.INSTANCE.billsUrl(), tab.getWebView().getUrl());
    }
}
