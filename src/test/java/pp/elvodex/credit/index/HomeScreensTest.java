/*
 * Exercises the native home screen under Robolectric against a BackendServer started fresh for
 * each test and stopped after it. openHome launches through the splash into HomeActivity. The
 * Accounts helpers then move the server-side account through real-name, credit application, review
 * and borrowing, and comeBack pauses and resumes the activity so the home page asks the server
 * again. The texts, card and quotaCard helpers flatten visible views into a "|"-joined string, so
 * assertions check which labels appear and in what order. tapText with next or started checks
 * which screen a tap asks to start. A few tests call HomeViewModel, ReplaymentViewModel or
 * HomePageRepository directly instead of going through the UI.
 */
package pp.elvodex.credit.index;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.elvodex.credit.R;
import com.elvodex.framework.share.SharedManager;
import com.elvodex.middlemodule.account.AccountHelper;
import com.elvodex.middlemodule.utils.HttpUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import pp.elvodex.credit.cash.view.activity.CashStatusActivity;
import pp.elvodex.credit.h5.view.CommonWebFragment;
import pp.elvodex.credit.index.model.bean.LoanOrderItem;
import pp.elvodex.credit.index.model.bean.ProductItemList;
import pp.elvodex.credit.index.model.repository.HomePageRepository;
import pp.elvodex.credit.index.view.activity.HomeActivity;
import pp.elvodex.credit.index.view.fragment.HomeFragment;
import pp.elvodex.credit.index.view.fragment.UsercenterFragment;
import pp.elvodex.credit.index.viewmodel.HomeViewModel;
import pp.elvodex.credit.index.viewmodel.ReplaymentViewModel;
import pp.elvodex.credit.testing.AppHost;
import pp.product.credit.webview.ui.WebViewParams;
import standin.server.Accounts;
import standin.server.BackendServer;

/** The native home: the loan card in each credit state and its next step, the account tab and the bills tab. */
@RunWith(RobolectricTestRunner.class)
public class HomeScreensTest {
    /**
     * The one account every test here logs in, binds a card for and borrows as; the other test
     * classes use different numbers.
     */
    private static final String PHONE = "13800138003";
    private BackendServer server;
    /**
     * Set only by openHome and used by comeBack, so comeBack needs openHome to have run first in
     * the same test.
     */
    private ActivityController<HomeActivity> controller;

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
        // Written before the launch so the splash reads it; if the splash routes anywhere but
        // HomeActivity, the assertion two lines down fails the test.
        SharedManager.putInt(AccountHelper.KEY_HOME_PAGE_STATE, 1);
        AppHost.runningScreenRoutingTo();
        // Taking the splash's own start request out of the queue leaves later next() and started()
        // calls free of it.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), intent.getComponent().getClassName());
        // The activity is built from the intent the splash produced, so any extras it added reach
        // HomeActivity; setup() runs create, start and resume.
        controller = Robolectric.buildActivity(HomeActivity.class, intent).setup();
        AppHost.idle();
        return controller.get();
    }

    /** The user leaves the app and comes back: the home page asks again. */
    private void comeBack() {
        // Tests rely on the resume step asking the server again, which is how a state changed
        // through accounts() reaches the card.
        controller.pause().resume();
        AppHost.idle();
    }

    /**
     * Looks only at the activity's own fragment manager and returns the first instance of the
     * type. It throws instead of returning null, so a missing tab fails with the fragment's name
     * rather than a later NullPointerException.
     */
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
        // Both INVISIBLE and GONE views return "" before their children are visited, so nothing
        // under a hidden view is counted.
        if (view.getVisibility() != View.VISIBLE) {
            return "";
        }
        // Buttons are TextViews, so their labels count too. For example, a group with children
        // "a", "b" and a gone "c" yields "a|b|", depth first in child order.
        if (view instanceof TextView) {
            out.append(((TextView) view).getText()).append('|');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out.toString();
    }

    private static RecyclerView list(HomeActivity home, Class<? extends Fragment> tab) {
        // Each tab fragment keeps its list under the same id. getView() is null until the fragment
        // has a view, so the tab must have been created first.
        return fragment(home, tab).getView().findViewById(R.id.recycler_container);
    }

    /** The texts of the home page's loan card (the list's second item). */
    private static String card(HomeActivity home) {
        // Position 0 is the title item and position 1 the loan card. findViewByPosition only finds
        // items the layout manager has laid out, which is why the card is checked as laid out
        // before it is read.
        View card = list(home, HomeFragment.class).getLayoutManager().findViewByPosition(1);
        AppHost.assertLaidOut(card);
        return texts(card);
    }

    /** The texts of the quota centre's status card, opened from the home page. */
    private static String quotaCard(HomeActivity home) {
        // Routed with no bundle. The quota screen is finished once its first item has been read,
        // so each call opens and closes its own copy.
        Activity quota = AppHost.open(home, "/app/page_quota_center_page", null);
        View card = ((RecyclerView) quota.findViewById(R.id.recycler_container)).getLayoutManager().findViewByPosition(0);
        AppHost.assertLaidOut(card);
        String texts = texts(card);
        quota.finish();
        return texts;
    }

    private Accounts accounts() {
        return server.state().accounts();
    }

    private void verifyRealName() {
        // The card number's last four digits reappear on the cash status screen later as the bank
        // name followed by (2233).
        accounts().bindCard(PHONE, "工商银行", "6222020200112233", PHONE);
        accounts().setRealName(PHONE, "张三");
    }

    private void applyForCredit() {
        // Marks each of the three credit items as done (value 1) before confirming the contract.
        // theCardsButtonGoesOnAsTheStateDecides sets the items without the confirmation to reach
        // the state in between.
        for (int item : new int[]{17, 8, 101}) {
            accounts().setCreditItem(PHONE, item, 1);
        }
        accounts().confirmContract(PHONE);
    }

    /** Waits while the device runs: the looper and the app's background work go on for that many seconds. */
    private static void waitSeconds(int seconds) {
        // One idle round per second asked for, so waitSeconds(11) is eleven rounds.
        for (int i = 0; i < seconds; i++) {
            AppHost.idle();
        }
    }

    /** The screen the app asks to start next (its answers may take a few rounds), or null; the request is taken. */
    private static Intent next() {
        // getNextStartedActivity removes the request it returns. With up to five more idle rounds
        // in between, at most six checks are made before null is returned.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        for (int i = 0; i < 5 && next == null; i++) {
            AppHost.idle();
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        return next;
    }

    private static String started() {
        Intent next = next();
        return next == null ? null : next.getComponent().getClassName();
    }

    /** A user's tap on the view showing the text, or on the row or tab that holds it. */
    private static void tapText(View root, String text) {
        View view = AppHost.withText(root, text);
        // Climbs to the nearest clickable ancestor, so tapping a label inside a row or tab taps
        // that row or tab.
        while (!view.isClickable()) {
            view = (View) view.getParent();
        }
        // Clearing older start requests first means that next() and started() after the tap see
        // only what this tap asked for.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        AppHost.tap(view);
    }

    @Test
    @Config(qualifiers = "w360dp-h800dp")   // a phone's screen: the page's items down to the bottom label are laid out
    public void loggedOutTheHomePageShowsTheTabsTheDefaultCardAndItsItems() {
        HomeActivity home = openHome();
        ViewGroup tabs = home.findViewById(R.id.common_tabs);
        // Three tabs, and the pager opens on the first one.
        assertEquals(3, tabs.getChildCount());
        assertEquals(0, ((ViewPager) home.findViewById(R.id.home_viewpage)).getCurrentItem());
        // title, loan card, second card, then the messages, banner, guide, customers and the bottom label
        assertEquals(8, list(home, HomeFragment.class).getAdapter().getItemCount());
        // Logged out, the card ends with its activate button.
        assertTrue(card(home), card(home).endsWith("立即激活|"));
        String page = texts(list(home, HomeFragment.class));
        assertTrue(page, page.contains("合规经营|"));
        AppHost.assertLaidOut((View) AppHost.withText(list(home, HomeFragment.class), "新手必读").getParent());
        // indexOf equal to lastIndexOf means the label occurs only once on the whole page, and the
        // card already holds that one occurrence.
        assertEquals("without a 50-day product its card stays empty", page.indexOf("立即激活"), page.lastIndexOf("立即激活"));
        // Opening while logged out makes no home page request.
        assertEquals("logged out: no home page call", 0, server.state().requestCount("/harbor/index/homePage"));
    }

    @Test
    public void theCardShowsTheAccountsCreditState() {
        AppHost.logIn(server, PHONE);
        HomeActivity home = openHome();
        assertTrue("registered", card(home).endsWith("立即激活|"));
        // The real-name flag stays false until the server has granted a line (checked true after
        // the review below).
        assertFalse(AccountHelper.isRealNamOauth());

        verifyRealName();
        applyForCredit();
        comeBack();
        assertTrue("under review", card(home).startsWith("额度审批中|"));
        assertTrue("the quota centre shows the card's state", quotaCard(home).startsWith("额度审批中|"));

        accounts().review(PHONE, 20000);
        comeBack();
        // After a review granting 20000, the card starts with what can be borrowed and then the
        // borrow button; the line itself also appears further on.
        assertTrue("a line granted: what can be borrowed of the line", card(home).startsWith("20000|立即借款|"));
        assertTrue(card(home).contains("|20000|"));
        assertTrue(quotaCard(home).startsWith("20000|"));
        assertTrue(AccountHelper.isRealNamOauth());

        accounts().borrow(PHONE, 5000, 30);
        comeBack();
        // A loan of 5000 leaves 20000 - 5000 = 15000 to borrow, which the card now shows first.
        assertTrue("a loan in progress", card(home).startsWith("15000|立即借款|"));

        // With a loan whose term is -3, the card no longer leads with an amount but with the repay
        // button.
        accounts().borrow(PHONE, 1000, -3);
        comeBack();
        assertTrue("overdue", card(home).startsWith("立即还款|"));
        // The status the server reports is the one the app has stored locally under biz_status.
        assertEquals(accounts().bizStatus(PHONE), SharedManager.getInt("biz_status"));
    }

    @Test
    public void underReviewThePageAsksEveryTenSecondsUntilTheReviewIsDecided() {
        AppHost.logIn(server, PHONE);
        verifyRealName();
        HomeActivity home = openHome();
        applyForCredit();   // the review starts and takes 15 s
        comeBack();
        // The baseline is taken after comeBack, so only requests made while waiting are counted.
        int asked = server.state().requestCount("/harbor/index/homePage");
        // Eleven seconds passes one ten-second interval. The review, begun at about 0 s, is still
        // pending at that request.
        waitSeconds(11);
        // at least once: a home page of an earlier test may still be asking, as a page left open does
        assertTrue("asked again after 10 s", server.state().requestCount("/harbor/index/homePage") > asked);
        assertTrue(card(home).startsWith("额度审批中|"));

        // At about 22 s the 15 s review has ended, so this request gets a decision and the card
        // changes.
        waitSeconds(11);
        assertTrue("decided when the page asks after its time: refused (no ID number was checked)",
                card(home).startsWith("暂无额度|"));
        assertTrue(quotaCard(home).startsWith("暂无额度|"));
        // Once the review is decided, the count stays unchanged over another 11 s, so the page has
        // stopped polling.
        asked = server.state().requestCount("/harbor/index/homePage");
        waitSeconds(11);
        assertEquals("no more asking", asked, server.state().requestCount("/harbor/index/homePage"));
    }

    @Test
    public void theCardsButtonGoesOnAsTheStateDecides() {
        HomeActivity home = openHome();
        RecyclerView page = list(home, HomeFragment.class);
        // The same card button, tapped at each step, should start a different screen as the
        // account advances.
        tapText(page, "立即激活");
        assertEquals("logged out: login", "pp.elvodex.credit.login.view.CodeLoginActivity", started());

        AppHost.logIn(server, PHONE);
        comeBack();
        tapText(page, "立即激活");
        assertEquals("registered: the real-name check", "pp.elvodex.credit.credit.view.PreCreditActivity", started());

        verifyRealName();
        comeBack();
        tapText(page, "立即激活");
        assertEquals("name verified: the credit application", "pp.elvodex.credit.credit.view.CreditActivity", started());
        // Only the items, with no confirmed contract, still lead to the credit application.
        for (int item : new int[]{17, 8, 101}) {
            accounts().setCreditItem(PHONE, item, 1);
        }
        comeBack();
        tapText(page, "立即激活");
        assertEquals("the items done, the consent not signed: the items and their consent",
                "pp.elvodex.credit.credit.view.CreditActivity", started());
        // No comeBack here: setting the local finish_info flag alone changes where the same button
        // goes, so the button reads that flag when it is tapped.
        SharedManager.putBoolean("finish_info", true);
        tapText(page, "立即激活");
        assertEquals("materials in: the review", "pp.elvodex.credit.credit.view.CreditingActivity", started());

        // Setting the items again is harmless; what this adds is the contract confirmation that
        // the review needs.
        applyForCredit();
        accounts().review(PHONE, 20000);
        comeBack();
        tapText(page, "立即借款");
        Intent loanPage = next();
        assertEquals("a line: the loan page of the product", "pp.elvodex.credit.h5.view.CommonWebActivity",
                loanPage.getComponent().getClassName());
        assertTrue(((WebViewParams) loanPage.getSerializableExtra("web_param"))
                .getWebUrl().endsWith("/loan/12"));

        // borrow returns the loan's id, which the progress screen receives as bundle_load_gid.
        String loan = accounts().borrow(PHONE, 5000, 30);
        comeBack();
        tapText(page, "立即借款");
        Intent progress = next();
        assertEquals("a loan in progress: its progress", "pp.elvodex.credit.cash.view.activity.CashStatusActivity",
                progress.getComponent().getClassName());
        assertEquals(loan, progress.getStringExtra("bundle_load_gid"));
        // Built from the captured intent, so the status screen loads the loan named in its extra
        // and shows its amount and the bound card's last digits.
        CashStatusActivity status = Robolectric.buildActivity(CashStatusActivity.class, progress).setup().get();
        assertEquals("5000 元", ((TextView) status.findViewById(R.id.cash_progress_amount_info)).getText().toString());
        assertEquals("工商银行(2233)", ((TextView) status.findViewById(R.id.cash_progress_bankcard_info)).getText().toString());

        accounts().borrow(PHONE, 1000, -3);
        comeBack();
        tapText(page, "立即还款");
        // For an overdue account the button does not start a screen; it moves the pager to page 1,
        // the bills tab.
        assertEquals("overdue: the bills tab", 1, ((ViewPager) home.findViewById(R.id.home_viewpage)).getCurrentItem());
    }

    @Test
    public void withAWithdrawalDeadlineTheCashRouteIsBlocked() {
        // Calls the view model directly, with no screen.
        HomeViewModel model = new HomeViewModel(RuntimeEnvironment.getApplication());
        ProductItemList product = new ProductItemList();
        product.setLoanOrderItem(new LoanOrderItem("LN1", "12", 1, "5000", "600", "工商银行", "6222020200112233"));
        // Without a withdraw expiry time set, the call leaves the action LiveData empty.
        model.routeToCashPage(product);
        // Runs any work the call posted before the LiveData is read.
        AppHost.idle();
        assertNull(model.getActionLiveData().getValue());

        // With the expiry time set to "0", the same product routes to the cash progress page.
        product.getLoanOrderItem().setWithdrawExpiredTime("0");
        model.routeToCashPage(product);
        AppHost.idle();
        assertEquals(HomeViewModel.CASH_PROGRESS_PAGE, model.getActionLiveData().getValue().getAction());
    }

    @Test
    public void theAccountTabsRowsOpenWhatTheirHandlersName() {
        String login = "pp.elvodex.credit.login.view.CodeLoginActivity";
        HomeActivity home = openHome();
        // Page 2 is the third of the three tabs, the account tab.
        home.selectPage(2);
        AppHost.idle();
        RecyclerView rows = list(home, UsercenterFragment.class);
        // The account tab lists twelve rows whether or not the user is logged in.
        assertEquals(12, rows.getAdapter().getItemCount());
        tapText(rows, "登录/注册");
        assertEquals("logged out: login", login, started());
        // While logged out, both the login row and the quota centre row lead to login.
        tapText(rows, "额度中心");
        assertEquals(login, started());

        AppHost.logIn(server, PHONE);
        comeBack();
        tapText(rows, "银行卡");
        // Logged in but without a real name, the bank card row first shows a dialog; confirming it
        // starts the real-name check.
        tapText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        assertEquals("no real name yet: the real-name check", "pp.elvodex.credit.credit.view.PreCreditActivity", started());

        verifyRealName();
        // Switching away and back makes the account tab fetch its info again, after verifyRealName
        // has changed it on the server.
        tapText(home.findViewById(R.id.common_tabs), "首页");
        tapText(home.findViewById(R.id.common_tabs), "账户");
        // The first row shows the phone masked, keeping the first three and last four digits.
        assertTrue(texts(rows), texts(rows).startsWith("138****8003|"));
        assertEquals("the account's info fetched", "张三", AccountHelper.getRealName());
        tapText(rows, "银行卡");
        assertEquals("pp.elvodex.credit.bankcard.view.activity.MyBankCardActivity", started());
        tapText(rows, "额度中心");
        assertEquals("pp.elvodex.credit.quota.view.QuotaActivity", started());
        tapText(rows, "客服与投诉");
        // The service row starts a web screen whose URL is the one HttpUtils builds for the
        // service page.
        Intent service = next();
        assertEquals(HttpUtils.INSTANCE.myServiceUrl(),
                ((WebViewParams) service.getSerializableExtra("web_param")).getWebUrl());
        tapText(rows, "设置");
        assertEquals("pp.elvodex.credit.setting.view.SettingActivity", started());
        tapText(rows, "关于示例应用");
        assertEquals("pp.elvodex.credit.setting.view.AboutActivity", started());
    }

    @Test
    public void theBillsTabNeedsLoginAndShowsTheRepaymentPage() {
        HomeActivity home = openHome();
        ViewPager pager = home.findViewById(R.id.home_viewpage);
        tapText(home.findViewById(R.id.common_tabs), "还款");
        // While logged out, the bills tab starts login and the pager stays on the home page.
        assertEquals("logged out: login", "pp.elvodex.credit.login.view.CodeLoginActivity", started());
        assertEquals(0, pager.getCurrentItem());

        AppHost.logIn(server, PHONE);
        tapText(home.findViewById(R.id.common_tabs), "还款");
        assertEquals(1, pager.getCurrentItem());
        CommonWebFragment bills = fragment(home, CommonWebFragment.class);
        // Once logged in, the tab shows a web fragment loading the bills URL.
        assertEquals(HttpUtils.INSTANCE.billsUrl(), bills.getWebView().getUrl());

        verifyRealName();
        applyForCredit();
        accounts().review(PHONE, 20000);
        accounts().borrow(PHONE, 5000, 30);
        // The repayment view model is built directly and loads after the account has a loan, so it
        // lists that single loan.
        ReplaymentViewModel repayment = new ReplaymentViewModel();
        repayment.loadBills();
        AppHost.idle();
        assertEquals("the bill of the loan", 1, repayment.getLoans().getValue().size());
    }

    @Test
    public void theMainHomeAndTheProductListAnswerTheAccountsState() {
        AppHost.logIn(server, PHONE);
        verifyRealName();
        applyForCredit();
        accounts().review(PHONE, 20000);
        // A one-element array lets the lambda store the product it is given, since a local
        // variable captured by a lambda must be effectively final.
        ProductItemList[] product = new ProductItemList[1];
        // A fresh MutableLiveData is passed in, so nothing observes what the call posts there.
        new HomePageRepository().fetchProductsWithStatus(p -> product[0] = p, new MutableLiveData<>());
        AppHost.idle();
        // After the review and with no loan taken, the server answers product type 12, the full
        // 20000 to borrow and status 7. The fetch also sets the local real-name flag.
        assertEquals("12", product[0].getProductType());
        assertEquals("20000", product[0].getCanBorrowAmt());
        assertEquals(7, product[0].getBizStatus());
        assertTrue(AccountHelper.isRealNamOauth());
    }
}
