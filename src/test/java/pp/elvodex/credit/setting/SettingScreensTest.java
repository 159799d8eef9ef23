/*
 * Opens the settings-area screens through the app's router from a running splash, and checks what
 * they show and what their rows do against a test backend. Each test starts a server, whose base
 * URL AppHost stores as the app's server addresses, and opens screens with AppHost.open, which
 * fails unless the started intent names the expected class. Login state, cached files and
 * analytics setup are arranged before a screen opens, because the screens read them as they are
 * created. The helpers visits, pushIcon and startedWebPage read the recorded analytics events, the
 * push icon's resource and the page of the last started web screen.
 */
package pp.elvodex.credit.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.bytedance.applog.AppLog;
import com.elvodex.credit.R;
import com.elvodex.framework.utils.cache.CacheManager;
import com.elvodex.framework.utils.system.SystemUtil;
import com.elvodex.middlemodule.sensorsdata.SensorsManager;
import com.elvodex.middlemodule.utils.HttpUtils;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

import pp.elvodex.credit.h5.view.CommonWebActivity;
import pp.elvodex.credit.setting.view.AboutActivity;
import pp.elvodex.credit.setting.view.DevActivity;
import pp.elvodex.credit.setting.view.LogActivity;
import pp.elvodex.credit.setting.view.SettingActivity;
import pp.elvodex.credit.splash.view.activity.GuideActivity;
import pp.elvodex.credit.testing.AppHost;
import pp.product.credit.webview.ui.WebViewParams;
import standin.server.BackendServer;

/** The guide, settings, about, developer and log screens, and what their rows do. */
@RunWith(RobolectricTestRunner.class)
public class SettingScreensTest {
    /**
     * New for each test; stopped in tearDown.
     */
    private BackendServer server;
    /**
     * The splash screen from runningScreen, where every route here is opened from.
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

    @Test
    public void guideShowsItsPagesWithTheIndicator() {
        GuideActivity guide = AppHost.open(running, "/app/page_guide", null, GuideActivity.class);
        AppHost.assertShown(guide, R.id.view_pager2, R.id.indicate_view);
        ViewPager2 pager = guide.findViewById(R.id.view_pager2);
        // The guide's pager holds three pages.
        assertEquals(3, pager.getAdapter().getItemCount());
        // Checks that the shown leaf views don't overlap and that tappable images show a drawable.
        AppHost.assertLaidOut(pager);
    }

    @Test
    public void settingShowsItsRowsAndHidesLogoutWhenLoggedOut() {
        SettingActivity setting = AppHost.open(running, "/app/page_setting", null, SettingActivity.class);
        AppHost.assertShown(setting, R.id.clear_cache, R.id.clear_cache_value, R.id.push_switch_layout, R.id.push_switch_value);
        // With no login the logout row is GONE, not merely hidden.
        assertEquals(View.GONE, setting.findViewById(R.id.tv_logout).getVisibility());
    }

    @Test
    public void settingShowsLogoutWhenLoggedInAndItsVisitIsCountedOnce() throws Exception {
        AppHost.logIn(server, "13800138001");
        SensorsManager.INSTANCE.init(RuntimeEnvironment.getApplication());   // as the start does after the consent
        // Counted before the screen opens, so events from earlier in this process don't change the
        // difference.
        int before = visits("设置");
        SettingActivity setting = AppHost.open(running, "/app/page_setting", null, SettingActivity.class);
        AppHost.assertShown(setting, R.id.tv_logout, R.id.logout_user_account);
        // Opening the screen adds exactly one enter-page event with the settings title.
        assertEquals(1, visits("设置") - before);
    }

    /** The enter-page events recorded so far for the screen of this title. */
    private static int visits(String title) throws Exception {
        int count = 0;
        for (JSONObject event : AppLog.recordedEvents()) {
            // getString and getJSONObject throw JSONException on an event without event or params,
            // failing the test; optString gives an empty string when the title is absent, so such
            // an event is just not counted.
            if ("Enter_page_galrirex".equals(event.getString("event"))
                    && title.equals(event.getJSONObject("params").optString("Title_v33"))) {
                count++;
            }
        }
        return count;
    }

    @Test
    public void settingClearsTheCacheFilesAndTheSizeShownDrops() throws Exception {
        // A 4096-byte file under the cache directory gives the shown size something to drop by.
        File page = new File(running.getCacheDir(), "web/page.html");
        page.getParentFile().mkdirs();
        Files.write(page.toPath(), new byte[4096]);
        SettingActivity setting = AppHost.open(running, "/app/page_setting", null, SettingActivity.class);
        TextView size = setting.findViewById(R.id.clear_cache_value);
        String before = size.getText().toString();
        AppHost.tap(setting.findViewById(R.id.clear_cache));
        assertFalse(page.exists());
        // After the clear, the shown size equals a fresh CacheManager reading, and it differs from
        // the size shown before.
        assertEquals(CacheManager.getCacheSize(setting), size.getText().toString());
        assertNotEquals(before, size.getText().toString());
    }

    @Test
    public void pushSwitchIsReadFromAndWrittenToTheAccount() {
        AppHost.logIn(server, "13800138003");
        SettingActivity setting = AppHost.open(running, "/app/page_setting", null, SettingActivity.class);
        // After the login the account's push setting starts as open.
        assertEquals(R.mipmap.ic_push_open, pushIcon(setting));
        // A tap flips it to closed on the screen.
        AppHost.tap(setting.findViewById(R.id.push_switch_layout));
        assertEquals(R.mipmap.ic_push_close, pushIcon(setting));
        // a later visit shows what the server keeps for the account, not the screen's default
        SettingActivity again = AppHost.open(running, "/app/page_setting", null, SettingActivity.class);
        assertEquals(R.mipmap.ic_push_close, pushIcon(again));
    }

    private static int pushIcon(Activity setting) {
        // Robolectric's shadow reports the resource id the drawable was created from, so the test
        // compares resource ids rather than images.
        return shadowOf(((ImageView) setting.findViewById(R.id.push_switch_value)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void aboutShowsTheVersionOpensThePrivacyPageAndNineLogoTapsOpenDev() {
        AboutActivity about = AppHost.open(running, "/app/page_about", null, AboutActivity.class);
        // The version row is V followed by the installed versionName.
        assertEquals("V" + SystemUtil.getAppInfo().versionName,
                ((TextView) about.findViewById(R.id.about_version)).getText().toString());
        AppHost.tap(about.findViewById(R.id.contracts_view));
        // The contracts row opens the web screen at the app's special privacy URL.
        assertEquals(HttpUtils.INSTANCE.getSpecialPrivacyUrl(), startedWebPage());
        View logo = about.findViewById(R.id.about_logo);
        // Eight taps start nothing, which the null check below confirms; the ninth must start
        // DevActivity, which AppHost.start checks by class.
        for (int i = 0; i < 8; i++) {
            logo.performClick();
        }
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        logo.performClick();
        AppHost.start(DevActivity.class);
    }

    @Test
    public void devShowsTheBuildAndServerSettingsAndItsScanEntryOpensThePage() {
        DevActivity dev = AppHost.open(running, "/app/page_dev", null, DevActivity.class);
        AppHost.assertShown(dev, R.id.dev_versioncode_value, R.id.dev_channel_value, R.id.harbor_value, R.id.smile_value,
                R.id.scan_layout);
        assertEquals(String.valueOf(SystemUtil.getAppInfo().versionCode),
                ((TextView) dev.findViewById(R.id.dev_versioncode_value)).getText().toString());
        assertEquals(SystemUtil.getAppInfo().channel, ((TextView) dev.findViewById(R.id.dev_channel_value)).getText().toString());
        // startServer stores the server's base URL as both harbor_url and smile_url, so both rows
        // show it.
        assertEquals(server.baseUrl(), ((TextView) dev.findViewById(R.id.harbor_value)).getText().toString());
        assertEquals(server.baseUrl(), ((TextView) dev.findViewById(R.id.smile_value)).getText().toString());
        // the business address is set, so the X5 debug entry and the upload toggle are hidden
        assertEquals(View.GONE, dev.findViewById(R.id.dev_x5_view).getVisibility());
        assertFalse(dev.findViewById(R.id.upload_checkbox).isShown());
        AppHost.tap(dev.findViewById(R.id.scan_layout));
        // The scan entry opens a fixed page in the web screen.
        assertEquals("https://demo.example/scan-qr-code", startedWebPage());
    }

    /** The page of the web screen the app asked to start last. */
    private static String startedWebPage() {
        // Takes the next started intent off the queue; it must be for CommonWebActivity and carry
        // WebViewParams under web_param.
        Intent web = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(CommonWebActivity.class.getName(), web.getComponent().getClassName());
        return ((WebViewParams) web.getSerializableExtra("web_param")).getWebUrl();
    }

    @Test
    public void logListsTheRequestsTheNetworkLayerStored() {
        AppHost.restartApplication();   // a later start of the process fetches the feature config
        // Lets the feature request reach the server and its answer be logged.
        AppHost.idle();
        DevActivity dev = AppHost.open(running, "/app/page_dev", null, DevActivity.class);
        // The log row starts LogActivity; openStarted builds it and its class is checked next.
        AppHost.tap(dev.findViewById(R.id.log_layout));
        Activity log = AppHost.openStarted();
        assertTrue(log instanceof LogActivity);
        ListView list = log.findViewById(R.id.log_list);
        assertTrue(list.isShown());
        String feature = null;
        // Keeps the last entry that begins with the feature URL; any other entry leaves feature as
        // it was.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            String entry = (String) list.getAdapter().getItem(i);
            feature = entry.startsWith(server.baseUrl() + "/harbor/index/feature") ? entry : feature;
        }
        // the start's feature config request, with the server's answer
        assertNotNull(feature);
        // The entry carries the server's answer, whose status is 0; the entry itself is the
        // failure message.
        assertTrue(feature, feature.contains("返回：{\"status\":0"));
    }
}
