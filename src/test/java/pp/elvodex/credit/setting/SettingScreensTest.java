package pp.elvodex.credit.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.elvodex.credit.R;
import com.elvodex.framework.utils.system.SystemUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import pp.elvodex.credit.setting.view.AboutActivity;
import pp.elvodex.credit.setting.view.DevActivity;
import pp.elvodex.credit.setting.view.LogActivity;
import pp.elvodex.credit.setting.view.SettingActivity;
import pp.elvodex.credit.splash.view.activity.GuideActivity;
import pp.elvodex.credit.testing.AppHost;
import standin.server.BackendServer;

/** The guide, settings, about, developer and log screens open with their views. */
@RunWith(RobolectricTestRunner.class)
public class SettingScreensTest {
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
    public void guideShowsItsPagesWithTheIndicator() {
        GuideActivity guide = AppHost.open(running, "/app/page_guide", null, GuideActivity.class);
        AppHost.assertShown(guide, R.id.view_pager2, R.id.indicate_view);
        ViewPager2 pager = guide.findViewById(R.id.view_pager2);
        assertEquals(3, pager.getAdapter().getItemCount());
    }

    @Test
    public void settingShowsItsRowsAndHidesLogoutWhenLoggedOut() {
        SettingActivity setting = AppHost.open(running, "/app/page_setting", null, SettingActivity.class);
        AppHost.assertShown(setting, R.id.clear_cache, R.id.clear_cache_value, R.id.push_switch_layout, R.id.push_switch_value);
        assertEquals(View.GONE, setting.findViewById(R.id.tv_logout).getVisibility());
    }

    @Test
    public void settingShowsLogoutWhenLoggedIn() {
        AppHost.logIn(server, "13800138001");
        SettingActivity setting = AppHost.open(running, "/app/page_setting", null, SettingActivity.class);
        AppHost.assertShown(setting, R.id.tv_logout, R.id.logout_user_account);
    }

    @Test
    public void aboutShowsTheVersion() {
        AboutActivity about = AppHost.open(running, "/app/page_about", null, AboutActivity.class);
        AppHost.assertShown(about, R.id.about_version, R.id.usercenter_about_update_info, R.id.contracts_info);
        assertEquals("V" + SystemUtil.getAppInfo().versionName,
                ((TextView) about.findViewById(R.id.about_version)).getText().toString());
    }

    @Test
    public void devShowsTheBuildAndServerSettings() {
        DevActivity dev = AppHost.open(running, "/app/page_dev", null, DevActivity.class);
        AppHost.assertShown(dev, R.id.dev_versioncode_value, R.id.dev_channel_value, R.id.harbor_value, R.id.smile_value,
                R.id.scan_layout, R.id.upload_checkbox);
        assertEquals(RuntimeEnvironment.getApplication().getPackageName(),
                ((TextView) dev.findViewById(R.id.dev_packeagename_value)).getText().toString());
        assertEquals(server.baseUrl(), ((TextView) dev.findViewById(R.id.harbor_value)).getText().toString());
    }

    @Test
    public void logScreenOpensWithAPlainIntent() {
        Activity log = Robolectric.buildActivity(LogActivity.class,
                new Intent(running, LogActivity.class)).setup().get();
        View content = log.findViewById(android.R.id.content);
        assertTrue(content.isShown());
        assertEquals("layout/activity_log_0", ((android.view.ViewGroup) content).getChildAt(0).getTag());
    }
}
