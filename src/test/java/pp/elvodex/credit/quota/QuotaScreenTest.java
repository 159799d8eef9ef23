package pp.elvodex.credit.quota;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import androidx.recyclerview.widget.RecyclerView;

import com.elvodex.credit.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import pp.elvodex.credit.quota.view.QuotaActivity;
import pp.elvodex.credit.testing.AppHost;
import standin.server.BackendServer;

/** The quota centre: the status card of the user's credit line and the strategy cards. */
@RunWith(RobolectricTestRunner.class)
public class QuotaScreenTest {
    private static final String PHONE = "13800138003";
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = AppHost.startServer();
        AppHost.routeTables();
        AppHost.logIn(server, PHONE);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private int cardsShown() {
        Activity screen = AppHost.open(AppHost.runningScreen(), "/app/page_quota_center_page", null);
        assertTrue(screen instanceof QuotaActivity);
        RecyclerView list = screen.findViewById(R.id.recycler_container);
        assertTrue(list.isShown());
        assertEquals(1, server.state().requestCount("/harbor/index/subcreditline"));
        return list.getAdapter().getItemCount();
    }

    @Test
    public void aUserWhoHasNotAppliedSeesHowToGetALine() {
        // status card, how to get a line, how to raise it
        assertEquals(3, cardsShown());
    }

    @Test
    public void aUserWithALineNoLongerSeesHowToGetOne() {
        server.state().accounts().bindCard(PHONE, "工商银行", "6222020200112233", PHONE);
        for (int item : new int[]{17, 8, 101}) {
            server.state().accounts().setCreditItem(PHONE, item, 1);
        }
        server.state().accounts().confirmContract(PHONE);
        server.state().accounts().review(PHONE, 20000);

        assertEquals(2, cardsShown());
    }
}
