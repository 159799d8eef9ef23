package pp.elvodex.credit.cash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elvodex.credit.R;
import com.elvodex.credit.databinding.ActivityCashConfirmBinding;
import com.elvodex.credit.databinding.ActivityGetcashBinding;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import pp.elvodex.credit.cash.view.activity.CashConfirmActivity;
import pp.elvodex.credit.cash.view.activity.CashStatusActivity;
import pp.elvodex.credit.cash.view.activity.GetCashActivity;
import pp.elvodex.credit.testing.AppHost;
import standin.server.BackendServer;

/** Getting cash: the application, its confirmation with the repayment plan, and the loan's progress. */
@RunWith(RobolectricTestRunner.class)
public class CashScreensTest {
    private static final String PHONE = "13800138004";
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = AppHost.startServer();
        AppHost.routeTables();
        AppHost.logIn(server, PHONE);
        server.state().accounts().bindCard(PHONE, "工商银行", "6222020200112233", PHONE);
        for (int item : new int[]{17, 8, 101}) {
            server.state().accounts().setCreditItem(PHONE, item, 1);
        }
        server.state().accounts().confirmContract(PHONE);
        server.state().accounts().review(PHONE, 20000);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** As the home card opens it: with the product's type. */
    private Activity getCash() {
        Bundle extras = new Bundle();
        extras.putInt("productType", 2);
        return AppHost.open(AppHost.runningScreen(), "/app/page_getCash", extras);
    }

    private Activity confirm() {
        Activity getCash = getCash();
        AppHost.tap(AppHost.binding(getCash, R.id.get_cash_amount, ActivityGetcashBinding.class).getCashNext);
        return AppHost.openStarted();
    }

    @Test
    public void theApplicationOffersTheWholeLineToTheBoundCard() {
        Activity screen = getCash();

        assertTrue(screen instanceof GetCashActivity);
        assertTrue(screen.findViewById(R.id.get_cash_amount).isShown());
        assertEquals("20000", text(screen, R.id.get_cash_amount));
        assertEquals("工商银行(2233)", text(screen, R.id.get_cash_bankcard_info));
        assertEquals("日常消费", text(screen, R.id.get_cash_use_info));
        LinearLayout periods = screen.findViewById(R.id.get_cash_period_container);
        assertEquals(4, periods.getChildCount());
        assertEquals("30天", ((TextView) periods.getChildAt(0)).getText().toString());
    }

    @Test
    public void theConfirmationShowsTheAmountTheCardAndTheFirstRepayment() {
        Activity screen = confirm();

        assertTrue(screen instanceof CashConfirmActivity);
        assertTrue(screen.findViewById(R.id.cash_confirm_amount).isShown());
        assertEquals("20000.0", text(screen, R.id.cash_confirm_amount));
        assertEquals("工商银行(2233)", text(screen, R.id.cash_confirm_bankcard_info));
        // one payment after 30 days: the capital and a month's interest at 1 %
        assertEquals("近期应还", text(screen, R.id.cash_confirm_repayment_tips));
        assertEquals("20200.0元", text(screen, R.id.cash_confirm_repayment_info));
    }

    @Test
    public void aConfirmedLoanShowsItsProgress() {
        Activity confirm = confirm();
        ActivityCashConfirmBinding binding = AppHost.binding(confirm, R.id.cash_confirm_amount, ActivityCashConfirmBinding.class);
        AppHost.tap(binding.cashConfirmInsuranceCheckbox);
        AppHost.tap(binding.cashConfirmNext);

        Activity screen = AppHost.openStarted();

        assertTrue(screen instanceof CashStatusActivity);
        assertTrue(screen.findViewById(R.id.cash_progress_state).isShown());
        assertEquals("借款处理中", text(screen, R.id.cash_progress_state));
        assertEquals("20000 元", text(screen, R.id.cash_progress_amount_info));
        assertEquals("工商银行(2233)", text(screen, R.id.cash_progress_bankcard_info));
    }
}
