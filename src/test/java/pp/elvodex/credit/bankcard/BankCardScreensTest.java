/*
 * Drives the bank card screens under Robolectric against a backend server that each test starts in
 * setUp and stops in tearDown. setUp also calls AppHost.routeTables and logs PHONE in. Screens are
 * opened by route through AppHost.open, taps go through AppHost.tap, and a screen that a tap
 * starts is created with AppHost.openStarted. Cards are bound through the server's account state
 * before a list opens, or through the three-step bind screen, whose SMS step reads the code the
 * server last sent to PHONE. The list is laid out by hand before its rows are read.
 */
package pp.elvodex.credit.bankcard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;
import androidx.viewpager.widget.ViewPager;

import com.elvodex.credit.R;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import pp.elvodex.credit.bankcard.view.activity.BankCardInfoActivity;
import pp.elvodex.credit.bankcard.view.activity.BindBankCardActivity;
import pp.elvodex.credit.bankcard.view.activity.MyBankCardActivity;
import pp.elvodex.credit.testing.AppHost;
import standin.server.BackendServer;

/** The bank card screens: the user's cards, a card's details, and adding a card. */
@RunWith(RobolectricTestRunner.class)
public class BankCardScreensTest {
    /**
     * The account every test logs in as; the bound cards, the SMS codes and the masked phone on
     * the details screen all follow from it, so 13800138002 shows as 138****002.
     */
    private static final String PHONE = "13800138002";
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        // logIn is handed the started server, so it has to come after startServer.
        server = AppHost.startServer();
        AppHost.routeTables();
        AppHost.logIn(server, PHONE);
    }

    @After
    public void tearDown() {
        // Paired with startServer in setUp, so there is one server per test.
        server.stop();
    }

    /**
     * Reads the current text of a TextView below root. It throws ClassCastException if the id
     * names another kind of view, and NullPointerException if root holds no view with that id.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private Activity myCards() {
        // Opens the card list by its route from whichever screen is running, with no extras.
        return AppHost.open(AppHost.runningScreen(), "/app/page_my_bankcard", null);
    }

    @Test
    public void aUserWithoutCardsIsOfferedToAddOne() {
        Activity screen = myCards();

        assertTrue(screen instanceof MyBankCardActivity);
        // With no card bound, the add button shows and the list is GONE rather than merely empty.
        assertTrue(screen.findViewById(R.id.my_bankcard_add1).isShown());
        assertEquals(View.GONE, screen.findViewById(R.id.recycler_container).getVisibility());
    }

    private RecyclerView listedCards(Activity screen) {
        RecyclerView list = screen.findViewById(R.id.recycler_container);
        // The list is measured at exactly 1080 px wide and at most 1920 px high, then laid out in
        // that box. This pass makes the RecyclerView create and bind its row views; without it
        // getChildAt(0) finds no row.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    @Test
    public void theBoundCardsAreListedByBankWithOnlyTheirLastFourDigits() {
        // The card is bound on the server before the list opens, so the list's first load already
        // holds it. The arguments are the phone, the bank name, the card number and the reserved
        // phone.
        server.state().accounts().bindCard(PHONE, "工商银行", "6222020200112233", PHONE);

        Activity screen = myCards();

        assertTrue(screen.findViewById(R.id.recycler_container).isShown());
        RecyclerView list = listedCards(screen);
        assertEquals(1, list.getAdapter().getItemCount());
        View row = list.getChildAt(0);
        assertEquals("工商银行", text(row, R.id.my_bankcard_item_name));
        assertEquals("借记卡", text(row, R.id.my_bankcard_item_type));
        // Only the last four digits of 6222020200112233 show, as 2233 after three masked groups.
        assertEquals("****  ****  ****  2233", text(row, R.id.my_bankcard_item_num));
    }

    @Test
    public void aListedCardShowsItsMaskedPhoneAndLimitsAndIsUnbound() {
        server.state().accounts().bindCard(PHONE, "工商银行", "6222020200112233", PHONE);
        Activity cards = myCards();
        // Tapping the first row asks for the details screen, which openStarted then creates.
        AppHost.tap(listedCards(cards).getChildAt(0));

        Activity screen = AppHost.openStarted();

        assertTrue(screen instanceof BankCardInfoActivity);
        assertTrue(screen.findViewById(R.id.bankcard_info_num).isShown());
        assertEquals("工商银行", text(screen.getWindow().getDecorView(), R.id.bankcard_info_name));
        assertEquals("****  ****  ****  2233", text(screen.getWindow().getDecorView(), R.id.bankcard_info_num));
        // The phone keeps its first three and last three digits: 13800138002 becomes 138****002.
        assertEquals("138****002", text(screen.getWindow().getDecorView(), R.id.bankcard_info_phone_num));
        assertEquals("\uffe550000.00", text(screen.getWindow().getDecorView(), R.id.bankcard_info_limit_per_value));
        assertEquals("\uffe5100000.00", text(screen.getWindow().getDecorView(), R.id.bankcard_info_limit_per_day_value));

        // Unbinding goes through a confirmation dialog, the latest one shown, and the test taps
        // its confirm button.
        AppHost.tap(AppHost.withText(screen.getWindow().getDecorView(), "解除绑定"));
        AppHost.tap(AppHost.withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定"));

        // After a successful unbind the details screen finishes and toasts. A pull on the list's
        // refresh layout then brings the list back to its empty state.
        assertTrue(screen.isFinishing());
        assertEquals("解绑成功", ShadowToast.getTextOfLatestToast());
        AppHost.pull(cards.findViewById(R.id.refresh_layout));
        assertTrue(cards.findViewById(R.id.my_bankcard_add1).isShown());
        assertFalse(cards.findViewById(R.id.recycler_container).isShown());
    }

    /** Steps one and two of adding a card: its number, then the reserved phone; the SMS step shows. */
    private static void enterCardAndPhone(Activity bind, String cardNo) {
        ((EditText) bind.findViewById(R.id.bind_bandcard_num)).setText(cardNo);
        // Step one's button checks the card number and moves on to the phone page.
        AppHost.tap(bind.findViewById(R.id.bind_bandcard_step1_next));
        ((EditText) bind.findViewById(R.id.bind_bandcard_phone)).setText(PHONE);
        // Submitting the phone makes the server send an SMS code, and the pager then stands on
        // page 2, the code step.
        AppHost.tap(bind.findViewById(R.id.bind_bandcard_step3_next));
        assertEquals(2, ((ViewPager) bind.findViewById(R.id.home_viewpage)).getCurrentItem());
    }

    @Test
    public void aCardIsBoundInThreeStepsAndListedWithOnlyItsLastFourDigits() {
        Activity cards = myCards();
        // The add button, shown while the list is empty, starts the bind screen.
        AppHost.tap(cards.findViewById(R.id.my_bankcard_add1));
        Activity bind = AppHost.openStarted();
        assertTrue(bind instanceof BindBankCardActivity);

        // A 19-digit number with no bank given. The list later names its bank 农业银行 and shows only
        // its last four digits, 0123.
        enterCardAndPhone(bind, "6228481234567890123");
        AppHost.assertReadable(bind.findViewById(R.id.bind_bandcard_step4_next));   // grey: the code is not all there
        ((EditText) bind.findViewById(R.id.verifycode_eidttext)).setText(server.state().accounts().lastCode(PHONE));
        AppHost.assertReadable(bind.findViewById(R.id.bind_bandcard_step4_next));   // blue
        AppHost.tap(bind.findViewById(R.id.bind_bandcard_step4_next));

        assertTrue(bind.isFinishing());
        // Resuming the list screen by hand, as returning to it would, makes it load its cards
        // again. The one-second looper idle and AppHost.idle run that load before the list is laid
        // out.
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(cards);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        AppHost.idle();
        RecyclerView list = listedCards(cards);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("农业银行", text(list.getChildAt(0), R.id.my_bankcard_item_name));
        assertEquals("****  ****  ****  0123", text(list.getChildAt(0), R.id.my_bankcard_item_num));
    }

    @Test
    public void anEmptyOrMalformedNumberAnUnknownBankAWrongCodeAndAnEarlyResendAreRefused() {
        // The bind screen is opened straight by its route, from the list screen.
        Activity bind = AppHost.open(myCards(), "/app/page_bind_bankcard", null);
        View next = bind.findViewById(R.id.bind_bandcard_step1_next);
        EditText number = bind.findViewById(R.id.bind_bandcard_num);

        // An empty number is refused with a toast.
        AppHost.tap(next);
        assertEquals("请输入银行卡号", ShadowToast.getTextOfLatestToast());
        // 14 digits are refused as malformed.
        number.setText("62220202001122");
        AppHost.tap(next);
        assertEquals("请输入正确的银行卡号", ShadowToast.getTextOfLatestToast());
        // A well-formed number from a bank that the toast says is not supported.
        number.setText("6011000000000004");
        AppHost.tap(next);
        assertEquals("暂不支持该银行，请更换银行卡", ShadowToast.getTextOfLatestToast());
        // None of the three refusals moved the pager off page 0.
        assertEquals(0, ((ViewPager) bind.findViewById(R.id.home_viewpage)).getCurrentItem());

        // A supported card lets the steps reach the code page.
        enterCardAndPhone(bind, "6222020200112233");
        // Swapping the sixth character for a different digit always gives a wrong code: a final 0
        // becomes 1 and anything else becomes 0, so 123457 gives 123450. The code needs at least
        // six characters for this to work.
        String code = server.state().accounts().lastCode(PHONE);
        ((EditText) bind.findViewById(R.id.verifycode_eidttext)).setText(code.substring(0, 5) + (code.charAt(5) == '0' ? 1 : 0));
        AppHost.tap(bind.findViewById(R.id.bind_bandcard_step4_next));

        // A wrong code shows its error beside the field, and the screen stays open.
        assertEquals("验证码错误，请重新输入", text(bind.getWindow().getDecorView(), R.id.bind_bandcard_step4_code_error_tips));
        assertFalse(bind.isFinishing());
        // while its countdown runs the resend button is not enabled: a tap on it sends no new code
        AppHost.tap(bind.findViewById(R.id.bind_bandcard_step4_countdown_view));
        // requestCount counts the calls to a route on this test's server, which started at zero in
        // setUp.
        assertEquals(0, server.state().requestCount("/harbor/bankcard/resendverifycode"));
    }
}
