/*
 * Tests the JavaScript bridge of the web screens. Each test opens a web screen by route on a page
 * served by the test server, then posts a JSON message {type, event, callback, data} through
 * DeviceHost.page. The screen answers by loading "javascript:callback(...)" into its web view, and
 * reply polls for that load. Between the message and the answer, DeviceHost stands in for the
 * person and the system: it answers permission prompts, activity results and photos. setUp clears
 * the EventBus default, restarts the application and keeps the splash screen, so every route
 * starts from a fresh process.
 */
package pp.elvodex.credit.h5;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.database.Cursor;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import com.elvodex.framework.share.SharedManager;
import com.elvodex.middlemodule.eventbus.EventBusParams;
import com.elvodex.middlemodule.update.SystemUpdateActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import pp.elvodex.credit.bankcard.view.activity.BindBankCardActivity;
import pp.elvodex.credit.h5.view.CommonWebActivity;
import pp.elvodex.credit.h5.view.CustomizeCommonWebActivity;
import pp.elvodex.credit.h5.view.NativeWebActivity;
import pp.elvodex.credit.index.view.activity.HomeActivity;
import pp.elvodex.credit.testing.AppHost;
import pp.elvodex.credit.testing.DeviceHost;
import pp.product.credit.webview.ui.WebViewParams;
import standin.server.BackendServer;

/**
 * The bridge events of the web screens, as a page's script sends them (talvinia.postMessage on
 * the screen's web view) and as the page gets the answers ("javascript:callback(...)" loads).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = DeviceHost.Places.class)
public class WebPageEventsTest {
    /**
     * Kept apart from the credit tests' number; tests that need an account log in with it and seed
     * its card.
     */
    private static final String PHONE = "13800138005";
    private BackendServer server;
    /**
     * The first screen after the restart; the routes that open the web screens start from it.
     */
    private Activity splash;

    @Before
    public void setUp() throws Exception {
        server = AppHost.startServer();
        // a process of its own: the screens of earlier tests are not subscribed to its event bus
        java.lang.reflect.Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
        AppHost.routeTables();
        // Written synchronously before the restart, so the restarted app reads it while starting
        // up.
        SharedManager.putStringSync("app_first_start", "2.0.6");
        AppHost.restartApplication();
        // Idling lets start-up finish, so the running screen taken next is the one start-up
        // settles on.
        AppHost.idle();
        splash = AppHost.runningScreen();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The common web screen on a page of the stand-in, as a route with a web_param opens it. */
    private ActivityController<CommonWebActivity> openPage(String path) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("web_param", new WebViewParams("", server.state().pageUrl(path)));
        // navigate only records the start under Robolectric; the test takes that intent and builds
        // CommonWebActivity from it itself.
        com.elvodex.middlemodule.router.RouterUtils.INSTANCE.navigate(splash, "/app/page_common_webview", bundle);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ActivityController<CommonWebActivity> screen = Robolectric.buildActivity(CommonWebActivity.class, intent).setup();
        // Idling lets the page load before the test posts messages to it.
        AppHost.idle();
        // Returns the controller rather than the activity, so a test can drive pause, stop,
        // restart and resume.
        return screen;
    }

    private static String message(String type, String event, String callback, String data) {
        // Only data is inserted raw and must already be JSON; the other three are wrapped in
        // quotes without escaping. message("operation", "fly", "onFly", "{}") gives
        // {"type":"operation","event":"fly","callback":"onFly","data":{}}.
        return "{\"type\":\"" + type + "\",\"event\":\"" + event + "\",\"callback\":\"" + callback + "\",\"data\":" + data + "}";
    }

    /** The page's last answer, which must be to this callback and hold each part (a slow answer is waited for). */
    private static String reply(Activity screen, String callback, String... parts) {
        String url = DeviceHost.lastLoaded(screen);
        // Idles up to ten times, re-reading the last loaded URL after each round, and fails with
        // the URL and the expected parts if no round matched.
        for (int i = 0; i < 10 && !answers(url, callback, parts); i++) {
            AppHost.idle();
            url = DeviceHost.lastLoaded(screen);
        }
        assertTrue(url + " is not the answer " + callback + java.util.Arrays.toString(parts), answers(url, callback, parts));
        return url;
    }

    private static boolean answers(String url, String callback, String... parts) {
        // The "(" after the name ties the match to the exact callback, so onFly does not match a
        // load for onFlyX.
        boolean all = url.startsWith("javascript:" + callback + "(");
        for (String part : parts) {
            all &= url.contains(part);
        }
        return all;
    }

    private static void assertReply(Activity screen, String callback, String... parts) {
        // For tests that only need the check; reply also returns the URL for parsing.
        reply(screen, callback, parts);
    }

    private static void assertToast(String text) {
        // Only the most recent toast is compared, so earlier toasts do not affect the check.
        assertEquals(text, ShadowToast.getTextOfLatestToast());
    }

    /** A link the page follows, as its web view hands it to the screen's client. */
    private static boolean follow(Activity screen, String url) {
        android.webkit.WebView web = DeviceHost.webView(screen.getWindow().getDecorView());
        // Calls the screen's client directly, as the web view would; true means the screen took
        // over the URL instead of loading it.
        boolean taken = shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, url);
        AppHost.idle();
        return taken;
    }

    @Test
    public void linksThePageFollowsAreTakenByTheScreenAndUnknownCallsAreRefused() {
        CommonWebActivity web = openPage("help.html").get();

        // A tel: link opens a dialog that shows the number.
        assertTrue(follow(web, "tel:4008008000"));
        assertNotNull(AppHost.withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "4008008000"));
        // With a handler installed for the mailto intent, the screen starts it with the same
        // action and address.
        DeviceHost.installApp(new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:kefu@example.com")), "com.example.mail");
        assertTrue(follow(web, "mailto:kefu@example.com"));
        Intent mail = shadowOf(web).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:kefu@example.com", mail.getDataString());
        assertTrue(follow(web, "weixin://dl/business"));
        assertToast("未检测到微信客户端，请安装后重试");
        // An app-market link with no market installed ends in a toast but still counts as taken.
        assertTrue(follow(web, "market://details?id=com.elvodex.credit"));
        assertToast("抱歉，暂未找到应用商店，请您稍后再试");
        // A link to an .apk file opens SystemUpdateActivity.
        assertTrue(follow(web, server.state().pageUrl("download/app.apk")));
        assertEquals(SystemUpdateActivity.class.getName(), shadowOf(web).getNextStartedActivity().getComponent().getClassName());

        DeviceHost.page(web, message("operation", "fly", "onFly", "{}"));
        // An event the screen does not know is answered with code 1 and a "不支持" message.
        assertReply(web, "onFly", "\"code\":1", "不支持");
        // A truncated message produces no answer, so the last load is still the onFly answer.
        DeviceHost.page(web, "{\"type\":\"operation\",\"event\":");
        assertReply(web, "onFly");
    }

    @Test
    public void theBindPageAnswersThePageOnceACardIsBound() {
        AppHost.logIn(server, PHONE);
        ActivityController<CommonWebActivity> screen = openPage("loan.html");
        CommonWebActivity web = screen.get();

        // A routes message with a native path opens the bind-card screen.
        DeviceHost.page(web, message("routes", "native", "onBound", "{\"path\":\"/app/page_bind_bankcard\"}"));
        Intent bind = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(BindBankCardActivity.class.getName(), bind.getComponent().getClassName());
        // Pausing and stopping the web screen mimics it being covered by the bind screen.
        screen.pause().stop();
        // the bind flow's last step (BindBankCardStepThreeViewModel#verifyCode) on a code the bank accepted
        EventBus.getDefault().post(new EventBusParams("key_bankcard_bind_success", true, ""));
        AppHost.idle();
        // While the screen is stopped it does not answer the page; the last load is still the page
        // itself.
        assertTrue(DeviceHost.lastLoaded(web).startsWith("http"));
        screen.restart().resume();
        AppHost.idle();

        // The answer comes only once the screen is restarted and resumed.
        assertReply(web, "onBound", "\"code\":0", "成功");
    }

    @Test
    public void calendarRemindersGoThroughTheSwitchAndTheHostsCalendar() {
        AppHost.logIn(server, PHONE);
        server.state().accounts().bindCard(PHONE, "工商银行", "6222020200112233", PHONE);
        // The account gets a bound card and a borrowing before the bills page opens.
        server.state().accounts().borrow(PHONE, 3000, 30);
        // Installs the providers the calendar URIs below are queried through.
        DeviceHost.installProviders();
        CommonWebActivity web = openPage("bills.html").get();

        DeviceHost.page(web, message("getSomething", "getCalendarSwitch", "onSwitch", "{}"));
        // Before any reminder is written, the switch reports open as 1.
        assertReply(web, "onSwitch", "\"code\":0", "请打开入口", "\"open\":1");
        DeviceHost.page(web, message("operation", "updateCalendar", "onUpdate", "{}"));
        DeviceHost.answerPermissions(web, false);
        assertReply(web, "onUpdate", "\"code\":1", "请开通相关权限");
        // When the calendar permission is refused, the page gets code 1 and the server gets no
        // reminder update.
        assertEquals(0, server.state().requestCount("/harbor/calendar/updateReminderItem"));

        DeviceHost.page(web, message("operation", "updateCalendar", "onUpdate", "{}"));
        DeviceHost.answerPermissions(web, true);
        assertReply(web, "onUpdate", "\"code\":0", "成功");
        // A granted permission writes exactly one event, with this title, and one reminder.
        try (Cursor events = DeviceHost.query("content://com.android.calendar/events")) {
            assertEquals(1, events.getCount());
            events.moveToFirst();
            assertEquals("示例应用还款提醒", events.getString(events.getColumnIndex("title")));
        }
        try (Cursor reminders = DeviceHost.query("content://com.android.calendar/reminders")) {
            assertEquals(1, reminders.getCount());
        }
        DeviceHost.page(web, message("getSomething", "getCalendarSwitch", "onSwitch", "{}"));
        // After the reminder is written, the switch flips and reports open as 0.
        assertReply(web, "onSwitch", "\"code\":0", "请关闭入口", "\"open\":0");
    }

    /** The home on its bills tab (CommonWebFragment), as the login route hands it back. */
    private HomeActivity billsTab() {
        Bundle bundle = new Bundle();
        // Index 1 is the bills tab.
        bundle.putInt(HomeActivity.EXTRA_BUNDLE_INDEX, 1);
        return AppHost.open(splash, "/app/page_home", bundle, HomeActivity.class);
    }

    @Test
    public void theBillsTabAnswersTheCallsItDoesNotHandle() {
        AppHost.logIn(server, PHONE);
        HomeActivity home = billsTab();
        DeviceHost.page(home, message("operation", "share", "onShare", "{\"shareType\":0}"));
        // The bills tab refuses an event it does not handle with code 1, as the web screen does.
        assertReply(home, "onShare", "\"code\":1", "不支持");
    }

    @Test
    public void aPageOverTheBillsTabIsAnsweredByItsOwnScreenAlone() {
        AppHost.logIn(server, PHONE);
        DeviceHost.installProviders();
        HomeActivity home = billsTab();
        String tabPage = DeviceHost.lastLoaded(home);
        CommonWebActivity web = openPage("bills.html").get();

        DeviceHost.page(web, message("operation", "updateCalendar", "onUpdate", "{}"));
        DeviceHost.answerPermissions(web, true);
        assertReply(web, "onUpdate", "\"code\":0", "成功");
        DeviceHost.page(web, message("getSomething", "getCalendarSwitch", "onSwitch", "{}"));
        assertReply(web, "onSwitch", "\"code\":0", "\"open\":0");
        // A call answered by the web screen above it leaves the tab's page untouched; its last
        // load is the same as before.
        assertEquals(tabPage, DeviceHost.lastLoaded(home));
    }

    @Test
    public void jumpsOpenOtherAppsAndThePartnerPageWhoseKeyWordsAreReported() {
        CommonWebActivity web = openPage("loan.html").get();
        DeviceHost.page(web, message("operation", "jumpPay", "onPay", "{\"type\":2,\"path\":\"alipays://platformapi/startapp\"}"));
        // Without a payment app the jump is answered with code 1 and a toast; once a handler is
        // installed the same call gets code 0.
        assertReply(web, "onPay", "\"code\":1");
        assertToast("未检测到支付宝客户端，请安装后重试");
        DeviceHost.installApp(new Intent(Intent.ACTION_VIEW, Uri.parse("alipays://platformapi/startapp")), "com.example.pay");
        DeviceHost.page(web, message("operation", "jumpPay", "onPay", "{\"type\":2,\"path\":\"alipays://platformapi/startapp\"}"));
        assertReply(web, "onPay", "\"code\":0");

        String partner = server.state().pageUrl("partner/loan.html");
        String error = server.state().pageUrl("partner/error.html");
        // The partner call carries the product, the page to open, a poll time, the key words to
        // look for, and the report and error addresses.
        DeviceHost.page(web, message("operation", "jumpCustomizeWebView", "onPartner", "{\"product\":\"合作借款\",\"jumpUrl\":\""
                + partner + "\",\"pollTime\":3,\"keyWords\":[\"系统维护\"],\"reportUrl\":\"" + server.baseUrl()
                + "/haze/report.post\",\"errorUrl\":\"" + error + "\"}"));
        CustomizeCommonWebActivity customize = AppHost.start(CustomizeCommonWebActivity.class);
        // The customize screen opens on jumpUrl.
        assertEquals(partner, DeviceHost.lastLoaded(customize));
        // the page's source, as the script the screen's client injects when the page is loaded hands it over
        Object source = shadowOf(DeviceHost.webView(customize.getWindow().getDecorView())).getJavascriptInterface("local_obj");
        ((pp.elvodex.credit.h5.model.XDJSBridge) source).showSource("<head></head><body>系统维护中，请稍后再试</body>");
        AppHost.idle();
        assertEquals(1, server.state().reports().size());
        assertEquals("系统维护", server.state().reports().get(0).get("keyWord").getAsString());
        assertEquals("合作借款", server.state().reports().get(0).get("product").getAsString());
        assertEquals(error, DeviceHost.lastLoaded(customize));

        // Going back finishes the partner screen, and the pending onPartner call is answered with
        // code 0.
        customize.onBackPressed();
        AppHost.idle();
        assertTrue(customize.isFinishing());
        assertReply(web, "onPartner", "\"code\":0");
        // a plain web page closed later is no partner page: the call is not answered again
        DeviceHost.page(web, message("uiLogic", "setTitle", "onTitle", "{\"title\":\"借款\"}"));
        // The last answer is now onTitle, so any later onPartner load would show up in the checks
        // below.
        assertReply(web, "onTitle");
        openPage("help.html").get().onBackPressed();
        AppHost.idle();
        // Closing a plain web screen leaves onTitle as the last answer.
        assertReply(web, "onTitle");
    }

    /**
     * These bytes serve both as the camera's photo and as the album's picked image.
     */
    private static final byte[] PICTURE = android.util.Base64.decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==", 0);

    @Test
    public void identifyingACardFromThePageAnswersWithTheRecognisedCardOrTheCancel() throws Exception {
        AppHost.logIn(server, PHONE);
        server.state().accounts().bindCard(PHONE, "招商银行", "6225880112345678", PHONE);
        String gid = com.elvodex.middlemodule.account.AccountHelper.getUserGid();
        // Installs a camera app so the capture intent has somewhere to go.
        DeviceHost.installApp(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), "com.example.camera");
        CommonWebActivity web = openPage("card.html").get();
        String bank = "{\"fuc\":\"bank\",\"riskControlUserGid\":\"" + gid + "\",\"sdkTypeFront\":\"\",\"userGid\":\"" + gid + "\"}";

        DeviceHost.page(web, message("operation", "identifyBank", "onCard", bank));
        DeviceHost.answerPermissions(web, false);
        // A refused permission answers the card call with code 2.
        assertReply(web, "onCard", "\"code\":2", "请开通相关权限");
        DeviceHost.page(web, message("operation", "identifyBank", "onCard", bank));
        DeviceHost.answerPermissions(web, true);
        DeviceHost.takePhoto(web, PICTURE);
        // The recognised photo answers with the number and bank of the card bound above.
        assertReply(web, "onCard", "\"code\":0", "\"bankCard\":\"6225880112345678\"", "\"bankName\":\"招商银行\"");

        DeviceHost.page(web, message("operation", "identifyBank", "onCard", bank));
        DeviceHost.answerForResult(web, MediaStore.ACTION_IMAGE_CAPTURE, Activity.RESULT_CANCELED, null);
        // A cancelled capture answers with code 2 and "用户取消".
        assertReply(web, "onCard", "\"code\":2", "用户取消");

        // the ID card: the OCR SDK's parameters are fetched, its camera screen takes the card's picture;
        // the account has no ID card on file to read it as
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        DeviceHost.page(web, message("operation", "identify", "onId", "{\"fuc\":\"ocr\",\"type\":0,\"authenticationType\":\"1\","
                + "\"riskControlUserGid\":\"" + gid + "\",\"sdkTypeFront\":\"\",\"userGid\":\"" + gid + "\"}"));
        assertTrue(server.state().requestCount("/saccharum/newCredit-v1/sdk/getAppSDKParams") > 0);
        ShadowActivity.IntentForResult scan = shadowOf(web).getNextStartedActivityForResult();
        Activity camera = AppHost.start(pp.elvodex.credit.ocr.view.IdCardPortraitActivityNew.class);
        pp.elvodex.credit.testing.CameraHost.showCard(camera, pp.elvodex.credit.testing.CameraHost.front("张三", "11010119900101123X"));
        // The camera screen's result is fed back to the web screen under the request code it
        // started the scan with.
        shadowOf(web).callOnActivityResult(scan.requestCode, shadowOf(camera).getResultCode(), shadowOf(camera).getResultIntent());
        // The account has no ID card on file, so reading the card fails with code 1.
        assertReply(web, "onId", "\"code\":1", "失败");
    }

    @Test
    public void theOcrAndLivenessScreensAnswerThePageWhenFinishedOrCancelled() {
        AppHost.logIn(server, PHONE);
        // Puts an ID card on file for the account so the OCR step has one to check against.
        server.state().identities().putIdCard(server.state().accounts(), PHONE,
                server.state().pageUrl("img/front.jpg"), server.state().pageUrl("img/back.jpg"), "张三", "110101199001011234");
        String gid = com.elvodex.middlemodule.account.AccountHelper.getUserGid();
        CommonWebActivity web = openPage("credit.html").get();
        String ocr = message("operation", "verify", "onOcr", "{\"verifyType\":\"ocr\",\"sdkTypeFront\":\"\",\"userGid\":\"" + gid + "\"}");

        DeviceHost.page(web, ocr);
        Activity scan = AppHost.start(pp.elvodex.credit.ocr.view.IdCardScanPrepareActivity.class);
        scan.onBackPressed();
        AppHost.idle();
        AppHost.tap(ShadowDialog.getLatestDialog().findViewById(com.elvodex.credit.R.id.tv_close));
        // Going back from the scan prepare screen and closing its dialog answers with code 2.
        assertReply(web, "onOcr", "\"code\":2", "用户取消");

        DeviceHost.page(web, ocr);
        scan = AppHost.start(pp.elvodex.credit.ocr.view.IdCardScanPrepareActivity.class);
        AppHost.tap(AppHost.withText(scan.getWindow().getDecorView(), scan.getString(com.elvodex.credit.R.string.ocr_next_step)));
        // Going on to the next step and confirming the dialog finishes the screen and answers with
        // code 0.
        AppHost.tap(ShadowDialog.getLatestDialog().findViewById(com.elvodex.credit.R.id.tv_next_step));
        assertTrue(scan.isFinishing());
        assertReply(web, "onOcr", "\"code\":0", "成功");

        DeviceHost.page(web, message("operation", "verify", "onFace", "{\"verifyType\":\"liveness\",\"sdkTypeFront\":\"\"}"));
        Activity liveness = AppHost.start(pp.elvodex.credit.liveness.view.LivenessPrepareActivity.class);
        liveness.onBackPressed();
        AppHost.idle();
        AppHost.tap(ShadowDialog.getLatestDialog().findViewById(com.elvodex.credit.R.id.tv_close));
        // Liveness follows the same back-and-close path to code 2.
        assertReply(web, "onFace", "\"code\":2", "用户取消");
    }

    @Test
    public void theContactThePersonPicksIsHandedToThePage() {
        DeviceHost.installProviders();
        Uri contact = DeviceHost.putContact("李四", "13900139001");
        CommonWebActivity web = openPage("contacts.html").get();

        DeviceHost.page(web, message("getSomething", "getContactInfo", "onContact", "{}"));
        // A confirm dialog, the permission and then the picker's result lead to the contact
        // answer.
        AppHost.tap(ShadowDialog.getLatestDialog().findViewById(com.elvodex.credit.R.id.tv_confirm));
        DeviceHost.answerPermissions(web, true);
        DeviceHost.answerForResult(web, Intent.ACTION_PICK, Activity.RESULT_OK, new Intent().setData(contact));
        assertReply(web, "onContact", "\"code\":0", "\"name\":\"李四\"", "\"phone\":\"13900139001\"", "\"handleType\":\"contact\"");

        DeviceHost.page(web, message("getSomething", "getContactByUrl", "onContactUrl", "{}"));
        // getContactByUrl produces no load of its own, so the last answer is still onContact.
        assertReply(web, "onContact");   // the screen keeps the call and answers nothing
    }

    @Test
    public void theLocationAndThePermissionsTheHostGrantsOrDeniesAnswerThePage() {
        // Sets the location through the Places shadow before the page opens.
        DeviceHost.setLocation(31.2304, 121.4737, "上海市", "上海市", "黄浦区");
        CommonWebActivity web = openPage("apply.html").get();

        DeviceHost.page(web, message("getSomething", "getLocationInfo", "onPlace", "{}"));
        AppHost.tap(ShadowDialog.getLatestDialog().findViewById(com.elvodex.credit.R.id.tv_confirm));
        DeviceHost.answerPermissions(web, true);
        assertReply(web, "onPlace", "\"code\":0", "\"province\":\"上海市\"", "\"district\":\"黄浦区\"");

        String camera = message("operation", "requestPermission", "onPermission", "{\"permissionNames\":[\"android.permission.CAMERA\"]}");
        DeviceHost.page(web, camera);
        DeviceHost.answerPermissions(web, false);
        // The requested permission is refused first with code 1 and then granted with code 0.
        assertReply(web, "onPermission", "\"code\":1", "失败");
        DeviceHost.page(web, camera);
        DeviceHost.answerPermissions(web, true);
        assertReply(web, "onPermission", "\"code\":0", "成功");
    }

    @Test
    public void thePictureThePersonPicksIsUploadedAndItsAddressHandedToThePage() throws Exception {
        AppHost.logIn(server, PHONE);
        CommonWebActivity web = openPage("feedback.html").get();

        DeviceHost.page(web, message("operation", "openAlbum", "onPicture", "{}"));
        DeviceHost.answerForResult(web, Intent.ACTION_PICK, Activity.RESULT_OK, new Intent().setData(DeviceHost.putImage(PICTURE)));
        AppHost.idle();

        String url = reply(web, "onPicture");
        com.google.gson.JsonObject answer = com.google.gson.JsonParser.parseString(
                url.substring("javascript:onPicture(".length(), url.length() - 1)).getAsJsonObject();
        assertEquals(0, answer.get("code").getAsInt());
        String address = answer.getAsJsonObject("data").get("url").getAsString();
        // The picked image is uploaded exactly once, and the returned address serves the same
        // bytes as image/png.
        assertEquals(1, server.state().requestCount("/harbor/advice/pic/upload"));
        java.net.URLConnection served = new java.net.URL(address).openConnection();   // the page shows the picture from there
        assertEquals("image/png", served.getContentType());
        assertTrue(java.util.Arrays.equals(PICTURE, served.getInputStream().readAllBytes()));
    }

    @Test
    public void withoutWeChatSavingSharingAndMiniProgramsTakeTheNotInstalledPath() {
        DeviceHost.installProviders();
        CommonWebActivity web = openPage("invite.html").get();

        DeviceHost.page(web, message("operation", "saveAndOpenWechat", "onSave",
                "{\"imageBase64\":\"" + android.util.Base64.encodeToString(PICTURE, android.util.Base64.NO_WRAP) + "\"}"));
        // Saving for sharing without the chat app shows the not-installed toast.
        assertToast("检查到您手机没有安装微信，请安装后使用该功能");

        String page = DeviceHost.lastLoaded(web);
        // The shareType value is appended per call: 0 goes out through the chat app and 4 copies
        // the link.
        String share = "{\"shareUrl\":\"" + page + "\",\"shareTitle\":\"示例应用\",\"shareContent\":\"邀请好友\",\"shareImageUrl\":\"\",\"shareType\":";
        DeviceHost.page(web, message("operation", "share", "onShare", share + "0}"));
        // The type 0 share gets no answer, so the last load is still the page itself.
        assertEquals(page, DeviceHost.lastLoaded(web));   // not sent: WeChat's answer never comes
        DeviceHost.page(web, message("operation", "share", "onShare", share + "4}"));
        // Share type 4 copies shareUrl to the clipboard and answers with message "4".
        assertReply(web, "onShare", "\"code\":0", "\"message\":\"4\"");
        android.content.ClipboardManager clipboard = web.getSystemService(android.content.ClipboardManager.class);
        assertEquals(page, clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        DeviceHost.page(web, message("operation", "wechat", "onMini", "{\"type\":1,\"id\":\"gh_0123456789ab\",\"path\":\"pages/pay\",\"miniprogramType\":0}"));
        // A mini-program call without the chat app answers with code 1.
        assertReply(web, "onMini", "\"code\":1");
    }

    @Test
    public void theAgreementPageHasItsOwnAnswersAndOneTapLoginFromIt() {
        Bundle bundle = new Bundle();
        bundle.putSerializable("web_param", new WebViewParams("", server.state().pageUrl("agreement/register.html")));
        // Agreement pages use their own route and open NativeWebActivity rather than
        // CommonWebActivity.
        NativeWebActivity agreement = AppHost.open(splash, "/app/page_native_common_webview", bundle, NativeWebActivity.class);

        DeviceHost.page(agreement, message("uiLogic", "setTitle", "onTitle", "{\"title\":\"用户注册协议\"}"));
        assertReply(agreement, "onTitle", "\"code\":0");
        assertNotNull(AppHost.withText(agreement.getWindow().getDecorView(), "用户注册协议"));
        DeviceHost.page(agreement, message("uiLogic", "baseInfo", "onInfo", "{\"title\":null,\"titleBgColor\":\"abc\",\"titleColor\":\"abc\"}"));
        // The screen stays open after this.
        assertReply(agreement, "onInfo", "\"code\":0");   // a title the page leaves out and colours it misspells are passed over
        assertFalse(agreement.isFinishing());
        DeviceHost.page(agreement, message("getSomething", "getCalendarSwitch", "onSwitch", "{}"));
        // This screen refuses the calendar switch with code 1, where the common web screen answers
        // it.
        assertReply(agreement, "onSwitch", "\"code\":1");
        DeviceHost.page(agreement, message("operation", "requestPermission", "onPermission", "{\"permissionNames\":[\"android.permission.READ_CALENDAR\"]}"));
        DeviceHost.answerPermissions(agreement, true);
        assertReply(agreement, "onPermission", "\"code\":0", "成功");

        DeviceHost.setSim(PHONE);
        DeviceHost.page(agreement, message("operation", "login", "onLogin", "{}"));   // the backend knows no number for the SIM
        // While the server knows no number for the SIM, the login ends in this toast.
        assertToast("本机号码校验失败，请使用验证码登录");   // the token check's refusal
        server.state().setSimPhone(PHONE);
        DeviceHost.page(agreement, message("operation", "login", "onLogin", "{}"));
        assertTrue(com.elvodex.middlemodule.account.AccountHelper.isLogin());
        Intent home = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(CommonWebActivity.class.getName(), home.getComponent().getClassName());
        // Once the server knows the number, the login succeeds and starts CommonWebActivity with
        // FLAG_ACTIVITY_CLEAR_TOP set.
        assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    }
}
