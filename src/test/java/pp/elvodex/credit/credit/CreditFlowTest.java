/*
 * Drives the credit application screens under Robolectric against a backend server started for
 * each test for PHONE, after every activity left from earlier tests is finished. submitRealName
 * fills in the real-name form and returns the SMS check it starts; typing the server's last code
 * there moves the account on to the items screen. The web base-info page is driven by posting a
 * JSON message to its JavaScript bridge through pageSays. reviewed walks a whole application up to
 * the review, waits for the review in real time and returns the result screen. The server's
 * request counts and the account's bizStatus number are checked alongside the screens.
 */
package pp.elvodex.credit.credit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.elvodex.credit.R;
import com.elvodex.middlemodule.utils.StackManager;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import pp.elvodex.credit.credit.view.CreditActivity;
import pp.elvodex.credit.credit.view.CreditResultActivity;
import pp.elvodex.credit.credit.view.CreditingActivity;
import pp.elvodex.credit.credit.view.PhoneVerifyActivity;
import pp.elvodex.credit.h5.view.CommonWebActivity;
import pp.elvodex.credit.testing.AppHost;
import standin.server.BackendServer;

/**
 * The credit application as a user goes through it: the real-name card and its SMS check, the items
 * and the authorisation, the review and its result.
 */
@RunWith(RobolectricTestRunner.class)
public class CreditFlowTest {
    private static final String PHONE = "13800138005";
    /** A valid ID number (check digit right) of someone born in 1990. */
    private static final String ID_APPROVED = "110101199003071233";
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = AppHost.startServer();
        AppHost.routeTables();
        AppHost.logIn(server, PHONE);
        // a new process: the screens of the tests before are gone
        StackManager.getInstance().finishAllActivitiesSafely();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private Activity open(String path) {
        // Opens a route from the running screen, with no extras.
        return AppHost.open(AppHost.runningScreen(), path, null);
    }

    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    private static void fill(Activity form, String name, String id, String card, String phone) {
        // Sets the four real-name fields in form order; nothing is submitted here.
        type(form, R.id.et_name, name);
        type(form, R.id.ed_id, id);
        type(form, R.id.ed_bankcard, card);
        type(form, R.id.ed_phone, phone);
    }

    /** The real-name form filled and submitted: the SMS check of the reserved phone opens. */
    private Activity submitRealName(String id) {
        Activity form = open("/app/page_pre_credit");
        // The name, card and reserved phone are fixed. Only the ID number varies, and it decides
        // the later review.
        fill(form, "张三", id, "6222020200112233", PHONE);
        AppHost.tap(form.findViewById(R.id.tv_next_step));
        // The next-step tap starts the SMS check, which openStarted creates.
        return AppHost.openStarted();
    }

    @Test
    public void theRealNameCardIsCommittedAndItsCodeSentToTheReservedPhone() {
        Activity verify = submitRealName(ID_APPROVED);

        assertTrue(verify instanceof PhoneVerifyActivity);
        // A single submit calls each of the three card routes once.
        assertEquals(1, server.state().requestCount("/harbor/bankcard/cardinfo"));
        assertEquals(1, server.state().requestCount("/harbor/bankcard/commitinfo"));
        assertEquals(1, server.state().requestCount("/harbor/bankcard/status"));
        // A code was sent to the reserved phone, which is PHONE itself.
        assertNotNull(server.state().accounts().lastCode(PHONE));
    }

    @Test
    public void anEmptyOrMalformedFieldAndAnUnknownBankAreRefusedAndLeavingAsksToStay() {
        Activity form = open("/app/page_pre_credit");
        View next = form.findViewById(R.id.tv_next_step);

        // An empty form is refused without calling the card lookup.
        AppHost.tap(next);
        assertEquals(0, server.state().requestCount("/harbor/bankcard/cardinfo"));
        // The ID number has 17 digits, one short, so no request is made.
        fill(form, "张三", "11010119900307123", "6222020200112233", PHONE);
        AppHost.tap(next);
        assertEquals(0, server.state().requestCount("/harbor/bankcard/cardinfo"));
        // A card from an unsupported bank: the commit is never called, and the latest dialog is
        // closed again.
        fill(form, "张三", ID_APPROVED, "6011000000000004", PHONE);
        AppHost.tap(next);
        assertEquals("暂不支持该银行，请更换银行卡", ShadowToast.getTextOfLatestToast());
        assertFalse("the form is free again", ShadowDialog.getLatestDialog().isShowing());
        assertEquals(0, server.state().requestCount("/harbor/bankcard/commitinfo"));
        // A reserved phone that starts with 2 is refused as malformed.
        fill(form, "张三", ID_APPROVED, "6222020200112233", "23800138000");
        AppHost.tap(next);
        assertEquals("请输入正确的银行预留手机号", ShadowToast.getTextOfLatestToast());
        assertFalse("the form is free again", ShadowDialog.getLatestDialog().isShowing());

        // Back shows the retain dialog, and its close button lets the form finish.
        form.onBackPressed();
        AppHost.idle();
        DialogFragment retain = (DialogFragment) ((FragmentActivity) form).getSupportFragmentManager()
                .findFragmentByTag("PreCreditActivity_retainDialog");
        assertTrue(retain.getDialog().isShowing());
        AppHost.tap(retain.getDialog().findViewById(R.id.tv_close));
        assertTrue(form.isFinishing());
    }

    @Test
    public void theIdCardIconAsksForTheScannerAndOpensTheCardCamera() {
        // Camera permission is granted up front, so the tap on the scan icon can start the card
        // camera.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        Activity form = open("/app/page_pre_credit");

        // A name is typed first, so the test can check below that the scan results leave it alone.
        type(form, R.id.et_name, "张三");
        AppHost.tap(form.findViewById(R.id.ib_id_scan));

        // The scan first fetches the SDK parameters from the server, once.
        assertEquals(1, server.state().requestCount("/saccharum/newCredit-v1/sdk/getAppSDKParams"));
        Intent scan = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("pp.elvodex.credit.ocr.view.IdCardPortraitActivityNew", scan.getComponent().getClassName());
        // A cancelled scan, then one that returns only a one-byte picture under idcardimg_bitmap.
        shadowOf(form).receiveResult(scan, Activity.RESULT_CANCELED, null);
        shadowOf(form).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("idcardimg_bitmap", new byte[1]));
        assertEquals("neither a cancel nor a bare picture clears the name", "张三",
                ((EditText) form.findViewById(R.id.et_name)).getText().toString());
    }

    @Test
    public void aWrongCodeIsRefusedAndTheRightOneBindsTheCardAndOpensTheItems() {
        Activity verify = submitRealName(ID_APPROVED);
        String code = server.state().accounts().lastCode(PHONE);

        // The sixth character is swapped for a different digit, so this code is wrong for certain.
        type(verify, R.id.verifycode_eidttext, code.substring(0, 5) + (code.charAt(5) == '0' ? 1 : 0));
        AppHost.idle();
        assertEquals("验证码错误，请重新输入", ShadowToast.getTextOfLatestToast());
        assertFalse("the code can be typed again", ShadowDialog.getLatestDialog().isShowing());
        // The wrong code leaves bizStatus at 1; the right code below moves it to 2.
        assertEquals(1, server.state().accounts().bizStatus(PHONE));

        type(verify, R.id.verifycode_eidttext, code);
        // The right code needs no tap: filling it in opens the items screen and finishes the
        // check.
        assertTrue(AppHost.openStarted() instanceof CreditActivity);
        assertTrue(verify.isFinishing());
        assertEquals(2, server.state().accounts().bizStatus(PHONE));
    }

    /** The message a page's script hands the open web screen's bridge. */
    private static void pageSays(Activity web, String json) throws Exception {
        // find searches the web root's view tree for the WebView.
        WebView view = find((ViewGroup) web.findViewById(R.id.web_root_layout));
        // The bridge is the object registered under the name talvinia. Its postMessage is called
        // by reflection, as the page's script would call it, and the idle runs whatever that call
        // posts.
        Object bridge = shadowOf(view).getJavascriptInterface("talvinia");
        bridge.getClass().getMethod("postMessage", String.class).invoke(bridge, json);
        AppHost.idle();
    }

    private static WebView find(ViewGroup group) {
        // Children are checked in order, each child's subtree before the next sibling. The first
        // WebView found is returned, and null comes back when the tree has none.
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            WebView found = child instanceof WebView ? (WebView) child
                    : child instanceof ViewGroup ? find((ViewGroup) child) : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void theBaseInfoPageSetsItsItemAndTheSignedAuthorisationSendsTheApplicationToReview() throws Exception {
        // The card and items 17 and 8 are set on the server first, and the test starts from that
        // state.
        server.state().accounts().bindCard(PHONE, "工商银行", "6222020200112233", PHONE);
        server.state().accounts().setCreditItem(PHONE, 17, 1);   // as the liveness check leaves it
        server.state().accounts().setCreditItem(PHONE, 8, 1);    // and the ID card's scan
        Activity items = open("/app/page_credit");
        AppHost.tap(items.findViewById(R.id.btn_base_info));

        Activity page = AppHost.openStarted();
        assertTrue(page instanceof CommonWebActivity);
        // Opening the page fetched the credit notice once.
        assertEquals(1, server.state().requestCount("/smile/authorize/creditnotice"));
        // A passThrough operation from the page closes the page and reports the item to the server
        // through setstatus.
        pageSays(page, "{\"type\":\"operation\",\"event\":\"passThrough\",\"data\":{},\"callback\":\"cb\"}");

        assertTrue(page.isFinishing());
        assertEquals(1, server.state().requestCount("/smile/authorize/setstatus"));
        // Back on the items screen, the base-info item shows as done.
        assertEquals(View.VISIBLE, items.findViewById(R.id.btn_base_success).getVisibility());
        assertEquals("not submitted until the consent is signed", 2, server.state().accounts().bizStatus(PHONE));
        // The consent dialog tagged CreditActivity_info_1 is open, and its confirm button submits
        // the application.
        DialogFragment consent = (DialogFragment) ((FragmentActivity) items).getSupportFragmentManager()
                .findFragmentByTag("CreditActivity_info_1");
        AppHost.assertLaidOut(consent.getDialog().getWindow().getDecorView());
        AppHost.tap(consent.getDialog().findViewById(R.id.tv_confirm));

        // Signing moved bizStatus from 2 to 4, and the review screen starts.
        assertEquals(4, server.state().accounts().bizStatus(PHONE));
        assertTrue(AppHost.openStarted() instanceof CreditingActivity);
    }

    /** The review screen of an application submitted with this ID number, after the next result query. */
    private Activity reviewed(String id) throws InterruptedException {
        Activity verify = submitRealName(id);
        // The right code is typed straight away, which binds the card.
        type(verify, R.id.verifycode_eidttext, server.state().accounts().lastCode(PHONE));
        AppHost.idle();
        // Items 17, 8 and 101 and the contract are set on the server, so the application is
        // complete without going through their screens.
        for (int item : new int[]{17, 8, 101}) {
            server.state().accounts().setCreditItem(PHONE, item, 1);
        }
        server.state().accounts().confirmContract(PHONE);
        Activity review = open("/app/page_credit_ing");
        assertTrue(review instanceof CreditingActivity);
        // The looper is then idled for 10 s of its own time, so the screen's next result query
        // runs and starts the result screen.
        Thread.sleep(15000);   // the review takes this long
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        return AppHost.openStarted();
    }

    @Test
    public void anApplicationWithAValidIdOfAnAdultIsGrantedALineAndGoesOnToBorrow() throws Exception {
        Activity result = reviewed(ID_APPROVED);

        assertTrue(result instanceof CreditResultActivity);
        // The granted line of 20000 appears between ¥ and 元.
        assertEquals("¥20000 元", ((TextView) result.findViewById(R.id.tv_tip)).getText().toString());
        // bizStatus is 7 after this approval, and 6 after the refusal below.
        assertEquals(7, server.state().accounts().bizStatus(PHONE));
        assertEquals(View.GONE, result.findViewById(R.id.cash_progress_reject).getVisibility());
        // The next-step button leads to a web screen.
        AppHost.tap(result.findViewById(R.id.tv_next_step));
        assertTrue(AppHost.openStarted() instanceof CommonWebActivity);
    }

    @Test
    public void anApplicationWithAWrongCheckDigitIsRefusedAndGoesHome() throws Exception {
        // The last digit is 4 instead of ID_APPROVED's 3, which breaks the check digit.
        Activity result = reviewed("110101199003071234");

        assertTrue(result instanceof CreditResultActivity);
        assertEquals(6, server.state().accounts().bizStatus(PHONE));
        assertTrue(result.findViewById(R.id.cash_progress_reject).isShown());
        // None of the four approval views is shown.
        for (int approval : new int[]{R.id.iv_credit_result, R.id.tv_credit_amount, R.id.tv_tip, R.id.tv_next_step}) {
            assertFalse("only the refusal", result.findViewById(approval).isShown());
        }
        // Confirming a refusal starts the home activity.
        AppHost.tap(result.findViewById(R.id.tv_confirm));
        assertEquals("pp.elvodex.credit.index.view.activity.HomeActivity",
                shadowOf(result.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }
}
