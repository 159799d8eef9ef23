package pp.elvodex.credit.index;

import pp.elvodex.credit.setting.view.AboutActivity;

import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.elvodex.credit.R;
import com.elvodex.framework.share.SharedManager;
import com.elvodex.middlemodule.account.AccountHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import pp.elvodex.credit.index.view.activity.HomeActivity;
import pp.elvodex.credit.index.view.fragment.HomeFragment;
import pp.elvodex.credit.index.view.fragment.UsercenterFragment;
import pp.elvodex.credit.testing.AppHost;
import standin.server.BackendServer;

/** The native home: its tabs, the home page's cards and the account tab. */
@RunWith(RobolectricTestRunner.class)
public class HomeScreensTest {
    private static final String PHONE = "13800138003";
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = AppHost.startServer();
        AppHost.routeTables();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** A start with the native home chosen by the feature config: the splash routes to it. */
    private HomeActivity openHome() {
        SharedManager.putInt2(AccountHelper.KEY_HOME_PAGE_STATE, 1);
        AppHost.runningScreenRoutingTo();
        return AppHost.start(HomeActivity.class);
    }

    private static <T extends Fragment> T fragment(HomeActivity home, Class<T> type) {
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** The texts of the shown views under a view, each followed by "|". */
    private static String texts(View view) {
        StringBuilder out = new StringBuilder();
        if (view.getVisibility() != View.VISIBLE) {
            return "";
        }
        if (view instanceof android.widget.TextView) {
            out.append(((android.widget.TextView) view).getText()).append('|');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out.toString();
    }

    @Test
    public void homeShowsItsTabsAndTheHomePageLoggedOut() {
        HomeActivity home = openHome();
        ViewGroup tabs = home.findViewById(R.id.common_tabs);
        assertTrue(tabs.isShown());
        assertEquals(3, tabs.getChildCount());
        assertTrue(texts(tabs).contains("首页|"));
        ViewPager pager = home.findViewById(R.id.home_viewpage);
        assertEquals(0, pager.getCurrentItem());

        View page = fragment(home, HomeFragment.class).getView();
        RecyclerView list = page.findViewById(R.id.recycler_container);
        assertTrue(list.isShown());
        assertTrue(list.getAdapter().getItemCount() >= 3);
        assertEquals("logged out: no home page call", 0, server.state().requestCount("/harbor/index/homePage"));
    }

    @Test
    public void accountTabListsTheRowsWithTheLoginEntry() {
        HomeActivity home = openHome();
        home.selectPage(2);
        AppHost.idle();
        View page = fragment(home, UsercenterFragment.class).getView();
        RecyclerView list = page.findViewById(R.id.recycler_container);
        assertTrue(list.isShown());
        assertEquals(12, list.getAdapter().getItemCount());
        String shown = texts(list);
        assertTrue(shown, shown.contains("登录/注册|"));
        assertTrue(shown, shown.contains("设置|"));

        View about = AppHost.withText(list, "关于示例应用");
        while (!about.isClickable()) {
            about = (View) about.getParent();
        }
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        about.performClick();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("the about row opens the about screen", AboutActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void loggedInTheHomePageAndTheAccountAreFetched() {
        AppHost.logIn(server, PHONE);
        server.state().accounts().setRealName(PHONE, "张三");
        HomeActivity home = openHome();
        AppHost.idle();
        assertTrue(server.state().requestCount("/harbor/index/homePage") >= 1);
        assertTrue(server.state().requestCount("/harbor/useraccount/baseinfo") >= 1);
        assertEquals("张三", AccountHelper.getRealName());
        assertTrue("a verified real name counts as authenticated", AccountHelper.isRealNamOauth());
        assertEquals(server.state().accounts().bizStatus(PHONE), SharedManager.getInt("biz_status"));

        home.selectPage(2);
        AppHost.idle();
        String shown = texts(fragment(home, UsercenterFragment.class).getView().findViewById(R.id.recycler_container));
        assertTrue(shown, shown.startsWith("138****8003|"));
        assertFalse(shown, shown.contains("登录/注册"));
    }
}
