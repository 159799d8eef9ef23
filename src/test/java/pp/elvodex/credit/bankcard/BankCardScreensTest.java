package pp.elvodex.credit.bankcard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elvodex.credit.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import pp.elvodex.credit.bankcard.view.activity.BankCardInfoActivity;
import pp.elvodex.credit.bankcard.view.activity.BindBankCardActivity;
import pp.elvodex.credit.bankcard.view.activity.MyBankCardActivity;
import pp.elvodex.credit.testing.AppHost;
import standin.server.BackendServer;

/** The bank card screens: the user's cards, a card's details, and adding a card. */
@RunWith(RobolectricTestRunner.class)
public class BankCardScreensTest {
    private static final String PHONE = "13800138002";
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

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private Activity myCards() {
        return AppHost.open(AppHost.runningScreen(), "/app/page_my_bankcard", null);
    }

    @Test
    public void aUserWithoutCardsIsOfferedToAddOne() {
        Activity screen = myCards();

        assertTrue(screen instanceof MyBankCardActivity);
        assertTrue(screen.findViewById(R.id.my_bankcard_add1).isShown());
        assertEquals(View.GONE, screen.findViewById(R.id.recycler_container).getVisibility());
    }

    private RecyclerView listedCards(Activity screen) {
        RecyclerView list = screen.findViewById(R.id.recycler_container);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    @Test
    public void theBoundCardsAreListedByBankWithOnlyTheirLastFourDigits() {
        server.state().accounts().bindCard(PHONE, "工商银行", "6222020200112233", PHONE);

        Activity screen = myCards();

        assertTrue(screen.findViewById(R.id.recycler_container).isShown());
        RecyclerView list = listedCards(screen);
        assertEquals(1, list.getAdapter().getItemCount());
        View row = list.getChildAt(0);
        assertEquals("工商银行", text(row, R.id.my_bankcard_item_name));
        assertEquals("借记卡", text(row, R.id.my_bankcard_item_type));
        assertEquals("****  ****  ****  2233", text(row, R.id.my_bankcard_item_num));
    }

    @Test
    public void aListedCardOpensItsDetailsWithTheMaskedPhoneAndLimits() {
        server.state().accounts().bindCard(PHONE, "工商银行", "6222020200112233", PHONE);
        Activity cards = myCards();
        AppHost.tap(listedCards(cards).getChildAt(0));

        Activity screen = AppHost.openStarted();

        assertTrue(screen instanceof BankCardInfoActivity);
        assertTrue(screen.findViewById(R.id.bankcard_info_num).isShown());
        assertEquals("工商银行", text(screen.getWindow().getDecorView(), R.id.bankcard_info_name));
        assertEquals("****  ****  ****  2233", text(screen.getWindow().getDecorView(), R.id.bankcard_info_num));
        assertEquals("138****002", text(screen.getWindow().getDecorView(), R.id.bankcard_info_phone_num));
    }

    @Test
    public void addingACardStartsAtTheCardNumberStep() {
        Activity screen = AppHost.open(myCards(), "/app/page_bind_bankcard", null);

        assertTrue(screen instanceof BindBankCardActivity);
        assertTrue(screen.findViewById(R.id.home_viewpage).isShown());
        assertTrue(screen.findViewById(R.id.bind_bandcard_num).isShown());
        assertTrue(screen.findViewById(R.id.bind_bandcard_step1_next).isShown());
        assertEquals(0, ((androidx.viewpager.widget.ViewPager) screen.findViewById(R.id.home_viewpage)).getCurrentItem());
    }
}
