/*
 * Checks that every path in ARouter's app group table opens a screen with content, each started
 * from the splash of a restarted app on a Robolectric device with a local BackendServer. routes
 * lists the paths in a fixed order, each with the extras it needs. The test first asserts that
 * this key set equals the generated table's, so a route added to or removed from the table fails
 * here until routes changes too. A failing route is recorded instead of thrown, so one run reports
 * every failing path at once.
 */
package pp.elvodex.credit.routes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.routes.ARouter$$Group$$app;
import com.elvodex.framework.share.SharedManager;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import pp.elvodex.credit.bankcard.model.bean.resp.GetBankCardItemBean;
import pp.elvodex.credit.cash.model.bean.GetCashBean;
import pp.elvodex.credit.splash.view.activity.SplashActivity;
import pp.elvodex.credit.testing.AppHost;
import pp.product.credit.webview.ui.WebViewParams;
import standin.server.BackendServer;

/**
 * Every route of the app's group table, from the real start: the splash after the consent routes
 * through RouterUtils to each path as the app's callers write it, with the
 * extras a real caller gives, and the device opens the screen that was started.
 */
@RunWith(RobolectricTestRunner.class)
public class RoutesTest {
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = AppHost.startServer();
        AppHost.routeTables();
        // a start of the process after the consent: the Application initialises the SDKs
        SharedManager.putStringSync("app_first_start", "2.0.6");
        // Restarted after the flag is written, then idled so the splash is running before any
        // route opens.
        AppHost.restartApplication();
        AppHost.idle();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Puts a WebViewParams under web_param, holding the title and the page's URL on the test
     * server.
     */
    private Bundle web(String title, String page) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("web_param", new WebViewParams(title, server.state().pageUrl(page)));
        return bundle;
    }

    /**
     * Takes keys and values in turn, so the arguments must come in pairs; a last key with no value
     * throws ArrayIndexOutOfBoundsException.
     */
    private static Bundle strings(String... keysAndValues) {
        Bundle bundle = new Bundle();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            bundle.putString(keysAndValues[i], keysAndValues[i + 1]);
        }
        return bundle;
    }

    /** The paths as the callers write them, each with the extras its callers give (null: none). */
    private Map<String, Bundle> routes() {
        // A LinkedHashMap keeps the order below, so routes open in this order and the failure list
        // follows it.
        Map<String, Bundle> routes = new LinkedHashMap<>();
        routes.put("/app/page_guide", null);
        routes.put("/app/page_home", null);
        // The common web view gets an empty title and the bare page URL.
        routes.put("/app/page_common_webview", web("", ""));
        routes.put("/app/page_native_common_webview", web("用户注册协议", "agreement/register.html"));
        routes.put("/app/page_customize_common_webview", web("设备授权", "device/empower.html"));
        Bundle login = new Bundle();
        login.putBoolean("isBackMain", true);
        routes.put("/app/page_login_with_code", login);
        Bundle code = strings("phone", "13800138000", "action", "", "codeToken", "");
        code.putBoolean("isGiveUpLogoff", false);
        routes.put("/app/page_login_input_code", code);
        routes.put("/app/page_setting", null);
        routes.put("/app/page_about", null);
        routes.put("/app/page_dev", null);
        routes.put("/app/page_quota_center_page", null);
        routes.put("/app/page_pre_credit", null);
        routes.put("/app/page_phone_verify", strings("operatorBankcardGid", "B100001"));
        routes.put("/app/page_credit", null);
        routes.put("/app/page_credit_ing", null);
        Bundle result = new Bundle();
        result.putBoolean("isRefused", false);
        result.putInt("creditAmount", 20000);
        routes.put("/app/page_credit_result", result);
        routes.put("/app/page_ocr", strings("userId", "10001"));
        routes.put("/app/page_ocr_portrait", strings("mode", "frontOnly"));
        routes.put("/app/page_ocr_landscape", null);
        routes.put("/app/page_liveness_prepare", strings("userId", "10001"));
        routes.put("/app/page_my_bankcard", null);
        routes.put("/app/page_bind_bankcard", null);
        Bundle card = new Bundle();
        // Built with Gson, which fills the bean's fields by name from the JSON.
        card.putSerializable("bundle_bankcard_info", new Gson().fromJson("{\"bankcardGid\":\"B100001\","
                + "\"bankShortName\":\"兴业银行\",\"cardNo\":\"6229091234567890\",\"cardType\":2,\"logoUrl\":\"\","
                + "\"bankcardStatus\":1,\"mobile\":\"13800138000\",\"watermarkUrl\":\"\",\"backgroundColour\":\"\","
                + "\"cvn2\":\"\",\"expiryDate\":\"\",\"description\":\"\",\"bankId\":100,\"bankCardType\":\"1\"}",
                GetBankCardItemBean.class));
        routes.put("/app/page_bankcard_info", card);
        routes.put("/app/page_getCash", null);
        Bundle cash = new Bundle();
        // as the get-cash screen hands it on: the loan base info and the chosen period filled in
        GetCashBean cashBean = new Gson().fromJson("{\"acount\":5000,\"productType\":1,\"orderGid\":\"O100001\","
                + "\"curPerion\":{\"productId\":3,\"periodNumber\":3,\"productPeriod\":3},"
                + "\"baseInfoResp\":{\"refuseFlag\":\"0\",\"canBorrowAmount\":20000,\"subCanBorrowAmount\":20000,"
                + "\"rateRedisGid\":\"R100001\",\"creditLine\":20000,\"userName\":\"张三\",\"idCardNo\":\"110101199001011234\","
                + "\"products\":[{\"productId\":3,\"periodNumber\":3,\"productPeriod\":3}],"
                + "\"loanPurposeList\":[],\"refuseInfos\":[]}}", GetCashBean.class);
        cash.putSerializable("cash_bean", cashBean);
        // productType is also passed as its own extra, read from the bean so the two values agree.
        cash.putInt("productType", cashBean.getProductType());
        routes.put("/app/page_cashConfirm", cash);
        Bundle progress = strings("bundle_load_gid", "L100001", "bundle_loan_bindcard", "兴业银行(7890)");
        progress.putInt("bundle_loan_acount", 5000);
        progress.putInt("productType", 1);
        routes.put("/app/page_cashProgress", progress);
        return routes;
    }

    @Test
    public void everyRouteOfTheGroupTableOpensItsScreen() {
        Map<String, RouteMeta> table = new HashMap<>();
        // The generated group class fills the map with each path's RouteMeta.
        new ARouter$$Group$$app().loadInto(table);
        Map<String, Bundle> routes = routes();
        // The size and the key set are both checked: routes lists 26 paths, and a path present on
        // one side only breaks the equality.
        assertEquals(26, table.size());
        assertEquals(table.keySet(), routes.keySet());
        // Granted once before the loop, because the camera screens are among the routes.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);

        SplashActivity splash = (SplashActivity) AppHost.runningScreen();
        List<String> failed = new ArrayList<>();
        for (Map.Entry<String, Bundle> route : routes.entrySet()) {
            // The destination class the table holds for the path is the screen AppHost.open must
            // return.
            Class<?> screen = table.get(route.getKey()).getDestination();
            try {
                @SuppressWarnings("unchecked")
                Activity activity = AppHost.open(splash, route.getKey(), route.getValue(), (Class<Activity>) screen);
                // android.R.id.content is the frame the screen's layout is set into; a shown frame
                // with at least one child means a layout was put in.
                View content = activity.findViewById(android.R.id.content);
                assertTrue(route.getKey() + " shows its layout", content.isShown()
                        && ((android.view.ViewGroup) content).getChildCount() > 0);
            } catch (Throwable t) {
                t.printStackTrace();
                failed.add(route.getKey() + ": " + t);
            }
        }
        // Fails once at the end, with every recorded failure joined by newlines as the message.
        assertTrue(String.join("\n", failed), failed.isEmpty());
    }
}
