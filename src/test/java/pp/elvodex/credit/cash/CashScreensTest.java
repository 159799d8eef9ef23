/*
 * Drives the cash screens under Robolectric against a backend server started for each test. In
 * setUp, PHONE is given a bound card, items 17, 8 and 101 are set, the contract is confirmed and a
 * line of 20000 is reviewed. The helpers chain the flow: getCash opens the application, confirm
 * types an amount and submits it, and askForTheLoan agrees to the contracts and opens the SMS
 * panel. Typing the server's last code into that panel confirms the loan and starts the progress
 * screen. homeCard asks the home page's repository and view model where the home card would send
 * the user. Two of the tests wait in real time with Thread.sleep for the server's payout and code
 * deadlines.
 */
package pp.elvodex.credit.cash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.MutableLiveData;

import com.elvodex.credit.R;
import com.elvodex.credit.databinding.ActivityCashConfirmBinding;
import com.elvodex.credit.databinding.ActivityGetcashBinding;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import pp.elvodex.credit.bankcard.viewmodel.BankCardInfoViewModel;
import pp.elvodex.credit.cash.view.activity.CashConfirmActivity;
import pp.elvodex.credit.cash.view.activity.CashStatusActivity;
import pp.elvodex.credit.cash.view.activity.GetCashActivity;
import pp.elvodex.credit.index.model.bean.Action;
import pp.elvodex.credit.index.model.bean.ProductItemList;
import pp.elvodex.credit.index.model.repository.HomePageRepository;
import pp.elvodex.credit.index.viewmodel.HomeViewModel;
import pp.elvodex.credit.testing.AppHost;
import standin.server.Accounts;
import standin.server.BackendServer;

/** Getting cash: the application, its confirmation with the contracts and the SMS code, and the loan's progress. */
@RunWith(RobolectricTestRunner.class)
public class CashScreensTest {
    private static final String PHONE = "13800138004";
    /** How long the stand-in's bank takes to pay a confirmed loan out. */
    private static final long PAYOUT_MILLIS = 10_000;
    /** How long the stand-in waits for a loan's withdrawal code. */
    private static final long CONFIRM_MILLIS = 90_000;
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = AppHost.startServer();
        AppHost.routeTables();
        AppHost.logIn(server, PHONE);
        accounts().bindCard(PHONE, "工商银行", "6222020200112233", PHONE);
        // Each of the three items is set to 1 on the server. Then the contract is confirmed and
        // the review grants the line of 20000 that every application here draws on.
        for (int item : new int[]{17, 8, 101}) {
            accounts().setCreditItem(PHONE, item, 1);
        }
        accounts().confirmContract(PHONE);
        accounts().review(PHONE, 20000);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private Accounts accounts() {
        // The account state of the server this test started in setUp.
        return server.state().accounts();
    }

    private static String text(Activity screen, int id) {
        // Reads a TextView's text on the whole screen; it fails with a cast or null error on a
        // wrong id.
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** As the home card opens it: with the product's type. */
    private Activity getCash() {
        Bundle extras = new Bundle();
        extras.putInt("productType", 2);
        return AppHost.open(AppHost.runningScreen(), "/app/page_getCash", extras);
    }

    private static ActivityGetcashBinding form(Activity getCash) {
        // Reaches the screen's generated binding through AppHost.binding, given one of the form's
        // view ids and the binding class.
        return AppHost.binding(getCash, R.id.get_cash_amount, ActivityGetcashBinding.class);
    }

    private static ActivityCashConfirmBinding confirmation(Activity confirm) {
        return AppHost.binding(confirm, R.id.cash_confirm_amount, ActivityCashConfirmBinding.class);
    }

    /** The application for an amount, with the first term, purpose and card it offers. */
    private Activity confirm(String amount) {
        Activity getCash = getCash();
        // Only the amount is typed; the term, purpose and card stay as the form preset them.
        form(getCash).getCashAmount.setText(amount);
        AppHost.tap(form(getCash).getCashNext);
        // The confirmation that the next button started.
        return AppHost.openStarted();
    }

    /** The contracts agreed to and the loan asked for: the SMS code's panel opens. */
    private static EditText askForTheLoan(Activity confirm) {
        // The box is ticked before next is tapped, so the loan request goes out with the contracts
        // agreed.
        AppHost.tap(confirmation(confirm).cashConfirmInsuranceCheckbox);
        AppHost.tap(confirmation(confirm).cashConfirmNext);
        View panel = confirmation(confirm).getCashconfirmVerfycodeView.getRoot();
        assertTrue(panel.isShown());
        // A missing background fails this check as well as a translucent one.
        assertTrue("it covers the confirmation", panel.getBackground() != null && panel.getBackground().getOpacity() == PixelFormat.OPAQUE);
        return confirm.findViewById(R.id.verifycode_eidttext);
    }

    /** Where the home card's button goes as the account stands now: the route the home asks for, or null. */
    private static String homeCard() {
        // A one-element array holds the product that the callback hands back, because a lambda
        // cannot assign a local variable.
        ProductItemList[] card = new ProductItemList[1];
        // getHomePage gets a success callback, a callback that is ignored, and a new LiveData. The
        // idle after it lets the request answer before card[0] is read; otherwise card[0] stays
        // null.
        new HomePageRepository().getHomePage(product -> card[0] = product, product -> { }, new MutableLiveData<>());
        AppHost.idle();
        HomeViewModel home = new HomeViewModel(RuntimeEnvironment.getApplication());
        // routeByUserState picks a route from the product and the account. After the idle, its
        // action LiveData holds that route, or null when the home offers none.
        home.routeByUserState(card[0]);
        AppHost.idle();
        Action action = home.getActionLiveData().getValue();
        return action == null ? null : action.getAction();
    }

    @Test
    public void theApplicationTakesAnAmountWithinTheLineATermAPurposeAndACard() {
        // A second card for the test to pick; the form still presets the first card bound.
        accounts().bindCard(PHONE, "建设银行", "6217000010001234", PHONE);
        Activity screen = getCash();
        ActivityGetcashBinding form = form(screen);
        assertTrue(screen instanceof GetCashActivity);
        // The amount field starts at the whole line of 20000 set in setUp.
        assertEquals("20000", form.getCashAmount.getText().toString());
        assertEquals("工商银行(2233)", form.getCashBankcardInfo.getText().toString());
        assertEquals("日常消费", form.getCashUseInfo.getText().toString());

        form.getCashAmount.setText("30000");
        AppHost.tap(form.getCashNext);
        // 30000 is over the 20000 line, so there is a toast, and peekNextStartedActivity shows
        // that no screen was started.
        assertEquals("借款金额不能高于20000元", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());

        form.getCashAmount.setText("10000");
        // Picks the three-term option by its label.
        AppHost.tap(AppHost.withText(form.getCashPeriodContainer, "3期"));
        AppHost.tap(form.getCashUse);
        View wheel = screen.findViewById(R.id.layout_load_use_looperview);
        // item is 2 × 16 sp converted to pixels at the screen's density. The touch goes down at 3
        // × item, moves to 1.5 × item and lifts there, an upward drag of 1.5 × item, which the
        // test expects to leave 装修 chosen once the wheel is closed.
        float item = 2 * TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, screen.getResources().getDisplayMetrics());
        long time = SystemClock.uptimeMillis();
        wheel.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 100, 3 * item, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_MOVE, 100, 1.5f * item, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_UP, 100, 1.5f * item, 0));
        AppHost.tap(screen.findViewById(R.id.layout_load_use_close));
        assertEquals("装修", form.getCashUseInfo.getText().toString());
        AppHost.tap(form.getCashBankcard);
        // The tap goes to the label's parent, the option's row.
        AppHost.tap((View) AppHost.withText(screen.getWindow().getDecorView(), "建设银行(1234)").getParent());
        assertEquals("建设银行(1234)", form.getCashBankcardInfo.getText().toString());
        AppHost.tap(form.getCashNext);

        Activity confirm = AppHost.openStarted();
        assertTrue(confirm instanceof CashConfirmActivity);
        // The amount comes back as a decimal: 10000 shows as 10000.0.
        assertEquals("10000.0", text(confirm, R.id.cash_confirm_amount));
        assertEquals("建设银行(1234)", text(confirm, R.id.cash_confirm_bankcard_info));
        // three monthly instalments: a third of the capital each, 1 % interest on what is still owed
        assertEquals("首期应还", text(confirm, R.id.cash_confirm_repayment_tips));
        // Worked: 10000 / 3 = 3333.33 of capital, plus 1 % of the 10000 owed, which is 100, gives
        // 3433.33.
        assertEquals("3433.33元", text(confirm, R.id.cash_confirm_repayment_info));
        // Tapping the repayment row opens the plan.
        AppHost.tap((View) confirmation(confirm).cashConfirmRepaymentInfo.getParent());
        // The interest is 1 % of 10000, 6666.67 and 3333.33 still owed, so 100 + 66.67 + 33.33 =
        // 200 and the total is 10200.0.
        assertEquals("共3期,总应还10200.0元", confirmation(confirm).getCashconfirmRepaymentPlan.repaymentPlanSubtitle.getText().toString());
        AppHost.assertLaidOut(confirmation(confirm).getCashconfirmRepaymentPlan.getRoot());
    }

    @Test
    public void leavingTheApplicationAsksWhyAndOffersToStay() {
        Activity screen = getCash();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        screen.onBackPressed();
        AppHost.idle();
        // The back press shows a dialog fragment tagged getcashretain instead of leaving the
        // screen.
        DialogFragment why = (DialogFragment) ((FragmentActivity) screen).getSupportFragmentManager().findFragmentByTag("getcashretain");
        assertTrue(why.getDialog().isShowing());

        // Choosing a reason removes that dialog and shows a second one, tagged getcashagainDialog.
        AppHost.tap((View) AppHost.withText(why.getView(), "额度太低").getParent());

        DialogFragment again = (DialogFragment) ((FragmentActivity) screen).getSupportFragmentManager().findFragmentByTag("getcashagainDialog");
        assertTrue(again.getDialog().isShowing());
        assertNull(((FragmentActivity) screen).getSupportFragmentManager().findFragmentByTag("getcashretain"));
        // Its confirm button removes the dialog, and the screen stays open.
        AppHost.tap(again.getView().findViewById(R.id.tv_confirm));
        assertNull(((FragmentActivity) screen).getSupportFragmentManager().findFragmentByTag("getcashagainDialog"));
        assertFalse(screen.isFinishing());
    }

    @Test
    public void theLoanIsConfirmedWithTheContractsAndTheSmsCodeAndLowersTheLine() {
        Activity confirm = confirm("5000");
        ActivityCashConfirmBinding binding = confirmation(confirm);
        assertEquals("5000.0", text(confirm, R.id.cash_confirm_amount));
        // one payment after 30 days: the capital and a month's interest at 1 %
        assertEquals("近期应还", text(confirm, R.id.cash_confirm_repayment_tips));
        // Worked: 5000 + 1 % of 5000 = 5050.0.
        assertEquals("5050.0元", text(confirm, R.id.cash_confirm_repayment_info));
        // The read link opens the contract list, which is closed again before the loan is asked
        // for.
        AppHost.tap(binding.cashConfirmInsuranceRead);
        assertTrue(binding.getCashconfirmContracts.getRoot().isShown());
        assertNotNull(AppHost.withText(binding.getCashconfirmContracts.getRoot(), "《借款合同》"));
        AppHost.tap(binding.getCashconfirmContracts.contractClose);

        EditText code = askForTheLoan(confirm);
        String sent = accounts().lastCode(PHONE);
        assertNotNull(sent);
        // A code sure to differ from the one sent: 111111 when the sent code is 000000, else
        // 000000.
        code.setText(sent.equals("000000") ? "111111" : "000000");
        // The code is checked as soon as the field is filled, and these idles let the answer
        // arrive and toast.
        AppHost.idle();
        AppHost.idle();
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        // After a wrong code, tapping next again reopens the code panel.
        AppHost.tap(binding.cashConfirmNext);
        assertTrue(binding.getCashconfirmVerfycodeView.getRoot().isShown());
        // Filling in the right code confirms the loan with no further tap.
        code.setText(sent);

        Activity progress = AppHost.openStarted();
        assertTrue(progress instanceof CashStatusActivity);
        assertTrue(confirm.isFinishing());
        assertEquals("5000 元", text(progress, R.id.cash_progress_amount_info));
        assertEquals("工商银行(2233)", text(progress, R.id.cash_progress_bankcard_info));
        // A new application form starts at 20000 − 5000 = 15000.
        assertEquals("the rest of the line", "15000", form(getCash()).getCashAmount.getText().toString());
    }

    @Test
    public void theProgressShowsTheLoansStateAndIsPulledToRefresh() throws Exception {
        EditText code = askForTheLoan(confirm("5000"));
        code.setText(accounts().lastCode(PHONE));
        Activity progress = AppHost.openStarted();
        assertTrue(progress.findViewById(R.id.cash_progress_state).isShown());
        // Just after confirmation, the server still has the loan in process.
        assertEquals("借款处理中", text(progress, R.id.cash_progress_state));
        assertEquals("银行处理中，请留意到账短信", text(progress, R.id.cash_progress_state_tips));

        // A real wait of PAYOUT_MILLIS, so the payout is due before the pull asks again.
        Thread.sleep(PAYOUT_MILLIS);
        // Pulling the refresh layout queries the loan's state again.
        AppHost.pull(progress.findViewById(R.id.refresh_layout));

        assertEquals("借款成功", text(progress, R.id.cash_progress_state));
        assertEquals("预计1-5分钟到账，繁忙时段延后", text(progress, R.id.cash_progress_state_tips));
    }

    // the home card's order: a loan in progress; a paid-out loan leaves room for the next, an unconfirmed one lapses

    @Test
    public void aPaidOutLoanIsNoLongerTheCardsOrderAndTheNextTakesWhatIsLeft() throws Exception {
        // Confirms a 5000 loan by typing the code the server sent into the panel.
        askForTheLoan(confirm("5000")).setText(accounts().lastCode(PHONE));
        AppHost.openStarted();
        // While the payout runs, the home card leads to the progress page.
        assertEquals("being paid out: its progress", HomeViewModel.CASH_PROGRESS_PAGE, homeCard());

        Thread.sleep(PAYOUT_MILLIS);
        // After the payout, the card leads to a new application, and that loan may take all 15000
        // left.
        assertEquals("paid out: a new application", HomeViewModel.GET_CASH_PAGE, homeCard());
        askForTheLoan(confirm("15000")).setText(accounts().lastCode(PHONE));
        assertEquals("the rest of the line lent", "15000 元", text(AppHost.openStarted(), R.id.cash_progress_amount_info));
    }

    @Test
    public void anOrderLeftAtTheCodeStepLapsesAndFreesItsAmountItsOrderAndItsCard() throws Exception {
        // bindCard returns the new card's id, which is later passed to deleteBankCard.
        String card = accounts().bindCard(PHONE, "建设银行", "6217000010001234", PHONE);
        Activity other = getCash();   // a loan to the other card, left at the code step too
        form(other).getCashAmount.setText("2000");
        AppHost.tap(form(other).getCashBankcard);
        // Switches this order to the second card, 建设银行(1234).
        AppHost.tap((View) AppHost.withText(other.getWindow().getDecorView(), "建设银行(1234)").getParent());
        AppHost.tap(form(other).getCashNext);
        // The order is left at the code step: its panel is open and no code is typed.
        askForTheLoan(AppHost.openStarted());
        Activity getCash = getCash();
        // The pending order's 2000 is already held back: 20000 − 2000 = 18000.
        assertEquals("held off the line", "18000", form(getCash).getCashAmount.getText().toString());
        // While an order waits for its code, homeCard gives no route.
        assertNull("waiting for its code until its time is up", homeCard());
        form(getCash).getCashAmount.setText("3000");
        AppHost.tap(form(getCash).getCashNext);
        // A second order, for 3000, is also left waiting; its code field is kept so a code can be
        // typed after the deadline.
        EditText code = askForTheLoan(AppHost.openStarted());

        // A real wait past the code deadline, after which both pending orders have lapsed.
        Thread.sleep(CONFIRM_MILLIS);
        assertEquals(HomeViewModel.GET_CASH_PAGE, homeCard());
        // Both held amounts, 2000 and 3000, are back, so the form starts at 20000 again.
        assertEquals("20000", form(getCash()).getCashAmount.getText().toString());
        // This code comes after its order lapsed.
        code.setText(accounts().lastCode(PHONE));
        Activity failed = AppHost.openStarted();
        assertEquals("借款失败", text(failed, R.id.cash_progress_state));
        assertTrue("the code came too late: its rejection", failed.findViewById(R.id.cash_progress_reject).isShown());
        AppHost.assertLaidOut(failed.findViewById(R.id.cash_progress_reject));
        // The view model is called directly to unbind the second card, whose order lapsed. A null
        // error after the idle means the server accepted the unbind.
        BankCardInfoViewModel unbind = new BankCardInfoViewModel();
        unbind.deleteBankCard(card);
        AppHost.idle();
        assertNull("its card is free to unbind", unbind.getErrorLiveData().getValue());
        // The old form still holds 3000 with its term and card, and next opens a new confirmation.
        AppHost.tap(form(getCash).getCashNext);   // the same amount, term and card again
        askForTheLoan(AppHost.openStarted());
        // The new order waits for its code again, so homeCard is null once more.
        assertNull("a new loan waits for its code", homeCard());
    }
}
