package pp.elvodex.credit.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import pp.elvodex.credit.splash.view.activity.SplashActivity;
import pp.elvodex.credit.testing.AppHost;
import standin.server.BackendServer;

/**
 * The device for a person at a terminal (README "Start"): starts the backend stand-in, points the
 * app's settings at it, launches the launcher activity in Robolectric, prints the screen as text
 * and reads commands from standard input until "quit" or its end. Like a device it keeps the
 * screens in a stack: a started screen goes on top, one the app finished is destroyed and its
 * result handed back, and the one under it comes back. Not a test: surefire runs it only when
 * named (-Dtest=DeviceConsole).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h800dp")
public class DeviceConsole {
    private static final String HELP = "commands: screen | tap <id, text or link> | type <id> <text> | back | wait [ms]"
            + " | drag <id> x,y x,y... | page <json> | source <html> | wechat <errCode> | ifaa <types|register|auth|deregister> [type] [user]"
            + " | device <none|fingerprint|face|both|match|nomatch|cancel> | host <contact|location|permission|image|sim|ads|wechat> ..."
            + " | camera <allow|front name number|back authority validity|live|notlive>"
            + " | update <version> <1|2> [forced] | update <break bytes|allow|deny> | restart | shot <file.png> | quit";

    /** The screens on the device, bottom first. */
    private static final List<ActivityController<? extends Activity>> screens = new ArrayList<>();
    /** Who started a screen for a result, and with which request code. */
    private static final Map<Activity, Object[]> callers = new HashMap<>();
    private static Toast lastToast;
    /** The time on this machine that the device's clock has reached (it keeps pace, as a phone's does). */
    private static long clock = System.currentTimeMillis();
    /** The last request the app sent WeChat, not answered yet. */
    private static Intent weChatRequest;

    @Test
    public void run() throws Exception {
        BackendServer server = AppHost.startServer();
        if ("native".equals(System.getProperty("console.home"))) {
            server.state().setHomePageState(1);
        }
        AppHost.routeTables();
        // frames come as the device's time passes (settle), and do not move its clock on themselves
        org.robolectric.shadows.ShadowChoreographer.setPaused(true);
        pp.elvodex.credit.testing.DeviceHost.PageView.replies = reply -> System.out.println("  page <- " + reply);
        System.out.println("backend stand-in at " + server.baseUrl());
        launch();
        System.out.println(HELP);
        BufferedReader in = new BufferedReader(new InputStreamReader(new java.io.FileInputStream(java.io.FileDescriptor.in)));
        String line;
        while ((line = prompt(in)) != null) {
            catchUp();
            String[] words = line.trim().split("\\s+", 3);
            String rest = line.trim().substring(words[0].length()).trim();
            try {
                switch (words[0]) {
                    case "": continue;
                    case "quit": server.stop(); return;
                    case "screen": break;
                    case "tap": tap(rest); break;
                    case "type": type(words[1], words.length > 2 ? words[2] : ""); break;
                    case "back": top().onBackPressed(); break;
                    case "wait": settle(words.length > 1 ? Long.parseLong(words[1]) : 1000); break;
                    case "page": page("talvinia", "postMessage", rest); break;
                    case "source": page("local_obj", "showSource", rest); break;
                    case "wechat": weChatAnswers(Integer.parseInt(rest)); break;
                    case "drag": drag(words[1], words[2].split("\\s+")); break;
                    case "ifaa": ifaa(rest.split("\\s+")); break;
                    case "device": device(rest); break;
                    case "camera": camera(rest.split("\\s+")); break;
                    case "host": host(server, rest.split("\\s+")); break;
                    case "update": update(server, rest.split("\\s+")); break;
                    case "restart": restart(); continue;
                    case "shot": shot(words[1]); continue;
                    default: System.out.println(HELP); continue;
                }
            } catch (RuntimeException e) {
                System.out.println("! " + e);
            }
            settle(300);
            show();
        }
        server.stop();
    }

    private static String prompt(BufferedReader in) throws java.io.IOException {
        System.out.print("> ");
        System.out.flush();
        return in.readLine();
    }

    /** Opens the launcher activity, as tapping the app's icon does. */
    private static void launch() throws InterruptedException {
        Intent icon = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(RuntimeEnvironment.getApplication(), SplashActivity.class.getName());
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class, icon)
                .create().start().postCreate(null).resume();
        screens.add(splash);
        // the screen it routes to opens before the answers to its requests arrive, as on a phone
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (next != null) {
            start(next);
        } else {
            splash.visible();
        }
        settle(500);
        show();
    }

    /**
     * Moves the device's clock on to this machine's, in steps of at most 50 ms as a wait does: what
     * falls due in a step runs, the frame is drawn, and screens open and close. True when a screen
     * opened or closed.
     */
    private static boolean catchUp() {
        boolean changed = false;
        for (long now = System.currentTimeMillis(); clock < now; ) {
            long step = Math.min(50, now - clock);
            clock += step;
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(step));
            Bitmap frame = draw();
            if (frame != null) {
                frame.recycle();
            }
            int shown = screens.size();
            closeFinished();
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null) {
                start(next);
            }
            changed |= screens.size() != shown || next != null;
        }
        return changed;
    }

    /** A later start of the app's process: its screens are gone, the stored settings stay. */
    private static void restart() throws InterruptedException {
        for (int i = screens.size() - 1; i >= 0; i--) {
            screens.get(i).close();
        }
        screens.clear();
        callers.clear();
        AppHost.restartApplication();
        launch();
    }

    /**
     * Lets time pass on the device for ms, as it passes here (catchUp): the main looper runs what
     * is due, frames are drawn, network answers arrive, the screens the app started open and the
     * ones it finished close (and time goes on until they have drawn).
     */
    private static void settle(long ms) throws InterruptedException {
        long end = System.currentTimeMillis() + ms;
        do {
            Thread.sleep(50);
            if (catchUp()) {
                end = Math.max(end, System.currentTimeMillis() + 100);
            }
        } while (System.currentTimeMillis() < end);
        shadowOf(Looper.getMainLooper()).idle();
        closeFinished();
    }

    @SuppressWarnings("unchecked")
    private static void start(Intent intent) {
        if (intent.getComponent() == null) {
            System.out.println("  the phone's own app takes " + intent);
            return;
        }
        if (intent.getComponent().getPackageName().equals(pp.elvodex.credit.testing.DeviceHost.WECHAT)) {
            System.out.println("  WeChat takes the app's request " + intent);
            weChatRequest = intent;
            return;
        }
        Class<? extends Activity> cls;
        try {
            cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            System.out.println("! no screen " + intent.getComponent());
            return;
        }
        Object[] caller = null;
        if (!screens.isEmpty()) { // the top screen started it: the record of starts for a result is the device's
            ShadowActivity.IntentForResult forResult = shadowOf(top()).peekNextStartedActivityForResult();
            if (forResult != null && forResult.intent.filterEquals(intent)) {
                shadowOf(top()).getNextStartedActivityForResult();
                caller = new Object[]{top(), forResult.requestCode};
            }
        }
        if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0) {
            for (int i = 0; i < screens.size(); i++) {
                if (screens.get(i).get().getClass() == cls) {
                    for (int j = screens.size() - 1; j >= i; j--) {
                        screens.get(j).get().finish();
                    }
                    break;
                }
            }
            closeFinished();
        }
        if (!screens.isEmpty()) {
            screens.get(screens.size() - 1).pause().stop();
        }
        ActivityController<? extends Activity> screen = Robolectric.buildActivity(cls, intent).setup();
        screens.add(screen);
        if (caller != null) {
            callers.put(screen.get(), caller);
        }
    }

    /** Destroys the screens the app finished, hands their results back, and brings back the top one. */
    private static void closeFinished() {
        boolean topClosed = false;
        for (int i = screens.size() - 1; i >= 0; i--) {
            ActivityController<? extends Activity> screen = screens.get(i);
            Activity activity = screen.get();
            if (activity.isFinishing() || activity.isDestroyed()) {
                topClosed |= i == screens.size() - 1;
                screens.remove(i);
                int resultCode = shadowOf(activity).getResultCode(); // read before its onPause may reset it
                Intent result = shadowOf(activity).getResultIntent();
                screen.close();
                Object[] caller = callers.remove(activity);
                if (caller != null && !((Activity) caller[0]).isDestroyed()) {
                    shadowOf((Activity) caller[0]).callOnActivityResult((Integer) caller[1], resultCode, result);
                }
            }
        }
        if (topClosed && !screens.isEmpty()) {
            screens.get(screens.size() - 1).restart().resume();
        }
    }

    private static Activity top() {
        if (screens.isEmpty()) {
            throw new IllegalStateException("no screen is open");
        }
        return screens.get(screens.size() - 1).get();
    }

    /** The root views of the top screen's windows on display: the screen, then its dialogs and panels. */
    private static List<View> windows() {
        try {
            Class<?> global = Class.forName("android.view.WindowManagerGlobal");
            Object instance = global.getMethod("getInstance").invoke(null);
            Field views = global.getDeclaredField("mViews");
            views.setAccessible(true);
            List<View> result = new ArrayList<>();
            Activity top = screens.isEmpty() ? null : top();
            for (View view : (List<View>) views.get(instance)) {
                if (view.isShown() && top != null
                        && (view == top.getWindow().getDecorView() || activityOf(view.getContext()) == top)) {
                    result.add(view);
                }
            }
            return result;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Activity activityOf(Context context) {
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return context instanceof Activity ? (Activity) context : null;
    }

    private static void show() {
        System.out.println("== " + (screens.isEmpty() ? "(no screen)" : top().getClass().getName()));
        for (View root : windows()) {
            print(root, 1);
        }
        Toast toast = ShadowToast.getLatestToast();
        if (toast != null && toast != lastToast) {
            lastToast = toast;
            System.out.println("  toast \"" + ShadowToast.getTextOfLatestToast() + "\"");
        }
    }

    /**
     * Shown and inside the display: a pager's other pages are laid out beside it. (The X5 web view
     * leaves its inner web view unmeasured: it counts as shown when its frame is.)
     */
    private static boolean onScreen(View view) {
        return view.isShown() && (view.getGlobalVisibleRect(new android.graphics.Rect()) || view instanceof WebView);
    }

    private static void print(View view, int depth) {
        if (!onScreen(view)) {
            return;
        }
        String id = view.getId() == View.NO_ID ? "" : "#" + idName(view);
        String text = view instanceof TextView ? ((TextView) view).getText().toString().trim() : "";
        if (!text.isEmpty() || (view.isClickable() && !id.isEmpty()) || view instanceof EditText) {
            System.out.println("  ".repeat(depth) + (view.isClickable() ? "[" + id + "] " : id + " ")
                    + view.getClass().getSimpleName() + (text.isEmpty() ? "" : " \"" + text.replace('\n', ' ') + "\"")
                    + (view instanceof android.widget.Checkable && ((android.widget.Checkable) view).isChecked() ? " (checked)" : ""));
        }
        if (view instanceof WebView) {
            System.out.println("  ".repeat(depth) + "web page " + ((WebView) view).getUrl());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), depth + 1);
            }
        }
    }

    private static String idName(View view) {
        try {
            return view.getResources().getResourceEntryName(view.getId());
        } catch (RuntimeException e) {
            return String.valueOf(view.getId());
        }
    }

    /** The last (topmost) shown view whose id name or text is the given word. */
    private static View find(String key) {
        View found = null;
        for (View root : windows()) {
            View match = find(root, key);
            if (match != null) {
                found = match;
            }
        }
        if (found == null) {
            throw new IllegalArgumentException("nothing on screen is " + key);
        }
        return found;
    }

    private static View find(View view, String key) {
        if (!onScreen(view)) {
            return null;
        }
        if ((view.getId() != View.NO_ID && key.equals(idName(view)))
                || (view instanceof TextView && key.equals(((TextView) view).getText().toString().trim()))) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                View match = find(group.getChildAt(i), key);
                if (match != null) {
                    return match;
                }
            }
        }
        return null;
    }

    private static void tap(String key) {
        List<View> windows = windows();
        for (int i = windows.size() - 1; i >= 0; i--) { // the words of a link: the link, whatever else its text holds
            if (tapLink(windows.get(i), key)) {
                return;
            }
        }
        View view = find(key);
        while (!view.isClickable() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        if (!view.isEnabled()) {
            System.out.println("  (not enabled: the tap does nothing)");
            return;
        }
        view.performClick();
    }

    /** A link inside a shown text (a clickable span whose words are the key), tapped as a finger does. */
    private static boolean tapLink(View view, String key) {
        if (onScreen(view) && view instanceof TextView && ((TextView) view).getText() instanceof android.text.Spanned) {
            android.text.Spanned text = (android.text.Spanned) ((TextView) view).getText();
            for (android.text.style.ClickableSpan span : text.getSpans(0, text.length(), android.text.style.ClickableSpan.class)) {
                if (key.equals(text.subSequence(text.getSpanStart(span), text.getSpanEnd(span)).toString())) {
                    span.onClick(view);
                    return true;
                }
            }
        }
        for (int i = 0; view instanceof ViewGroup && onScreen(view) && i < ((ViewGroup) view).getChildCount(); i++) {
            if (tapLink(((ViewGroup) view).getChildAt(i), key)) {
                return true;
            }
        }
        return false;
    }

    private static void type(String id, String text) {
        ((TextView) find(id)).setText(text);
    }

    /**
     * What a page's script does: one call to an object the screen gave its page, a message to
     * "talvinia" or the page's source to "local_obj" (as the script its client injects does).
     */
    private static void page(String name, String method, String text) {
        Object bridge = null;
        for (View root : windows()) {
            WebView web = webView(root);
            bridge = web == null ? bridge : shadowOf(web).getJavascriptInterface(name);
        }
        if (bridge == null) {
            throw new IllegalStateException("the page has no " + name);
        }
        try {
            bridge.getClass().getMethod(method, String.class).invoke(bridge, text);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** WeChat's answer (0 sent, -2 cancelled) to the share the app last asked it for, delivered as WeChat's SDK does. */
    private static void weChatAnswers(int errCode) {
        if (weChatRequest == null) {
            System.out.println("  wechat: the app sent WeChat no request");
            return;
        }
        pp.elvodex.credit.testing.DeviceHost.weChatAnswers(weChatRequest, errCode);
        weChatRequest = null;
    }

    /** A finger drawn over a view: down at the first point, through the rest, up at the last (x,y as fractions of its size). */
    private static void drag(String id, String[] points) {
        View view = find(id);
        long down = android.os.SystemClock.uptimeMillis();
        for (int i = 0; i <= points.length; i++) {
            String[] xy = points[Math.min(i, points.length - 1)].split(",");
            int action = i == 0 ? android.view.MotionEvent.ACTION_DOWN
                    : i == points.length ? android.view.MotionEvent.ACTION_UP : android.view.MotionEvent.ACTION_MOVE;
            view.dispatchTouchEvent(android.view.MotionEvent.obtain(down, down + i * 20L, action,
                    Float.parseFloat(xy[0]) * view.getWidth(), Float.parseFloat(xy[1]) * view.getHeight(), 0));
        }
    }

    /** The caller's part of the IFAA jobs (README "IFAA"): the one-tap login SDK's IFAA methods, answers printed. */
    private static void ifaa(String[] words) {
        com.meltera.doraemonlibrary.callback.DoraemonCallback callback = new com.meltera.doraemonlibrary.callback.DoraemonCallback() {
            @Override
            public void onSuccess(Object ret) {
                System.out.println("  ifaa: ok " + ret);
            }

            @Override
            public void onError(Exception e) {
                System.out.println("  ifaa: failed " + e.getMessage());
            }
        };
        if (words[0].equals("types")) {
            System.out.println("  ifaa: " + com.meltera.doraemonlibrary.DoraemonManager.getSupportedAuthTypes(RuntimeEnvironment.getApplication()));
            return;
        }
        com.valmeza.etas.IfaaBaseInfo.IFAAAuthTypeEnum type = com.valmeza.etas.IfaaBaseInfo.IFAAAuthTypeEnum
                .valueOf("AUTHTYPE_" + words[1].toUpperCase(java.util.Locale.ROOT));
        String user = words.length > 2 ? words[2] : "user-1";
        switch (words[0]) {
            case "register": com.meltera.doraemonlibrary.DoraemonManager.registerAuth(type, user, callback); break;
            case "auth": com.meltera.doraemonlibrary.DoraemonManager.authenticate(type, user, callback); break;
            case "deregister": com.meltera.doraemonlibrary.DoraemonManager.cancelAuth(type, user, callback); break;
            default: throw new IllegalArgumentException(words[0]);
        }
    }

    /** The phone's IFAA support (a fingerprint enrolled, the camera allowed), or what the user does at its prompt. */
    private static void device(String what) {
        org.ifaa.android.manager.IFAAManagerFactory.Device device = org.ifaa.android.manager.IFAAManagerFactory.device();
        android.app.Application app = RuntimeEnvironment.getApplication();
        switch (what) {
            case "match": device.setUserInput(org.ifaa.android.manager.IFAAManagerFactory.UserInput.MATCH); return;
            case "nomatch": device.setUserInput(org.ifaa.android.manager.IFAAManagerFactory.UserInput.NO_MATCH); return;
            case "cancel": device.setUserInput(org.ifaa.android.manager.IFAAManagerFactory.UserInput.CANCEL); return;
            default:
                int mask = java.util.List.of("none", "fingerprint", "face", "both").indexOf(what);
                device.setSupportedTypes(new int[]{0, 1, 4, 5}[mask]);
                ((org.robolectric.shadows.ShadowFingerprintManager) org.robolectric.shadow.api.Shadow.extract(
                        app.getSystemService(android.hardware.fingerprint.FingerprintManager.class))).setDefaultFingerprints(mask % 2);
                if (mask >= 2) {
                    shadowOf(app).grantPermissions(android.Manifest.permission.CAMERA);
                }
        }
    }

    private static WebView webView(View view) {
        if (view instanceof WebView && onScreen(view)) {
            return (WebView) view;
        }
        WebView found = null;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount() && found == null; i++) {
                found = webView(((ViewGroup) view).getChildAt(i));
            }
        }
        return found;
    }

    /**
     * The screen's windows drawn as the display does each frame (a pager's slide moves on as it is
     * drawn); its canvas lets go of the pixels, so a frame that is not kept is freed by its recycle.
     */
    private static Bitmap draw() {
        List<View> windows = windows();
        if (windows.isEmpty() || windows.get(0).getWidth() == 0) {
            return null;
        }
        View first = windows.get(0);
        Bitmap bitmap = Bitmap.createBitmap(first.getWidth(), first.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        for (View root : windows) {
            root.draw(canvas);
        }
        canvas.setBitmap(null);
        return bitmap;
    }

    private static void shot(String file) throws Exception {
        Bitmap bitmap = draw();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        bitmap.recycle();
        System.out.println("saved " + file);
    }

    /**
     * The device's cameras (README "ID card and liveness"): the camera allowed at the app's request,
     * an ID card's side held up to the open camera screen, or whether the face the liveness check
     * sees is a live one. A picture goes back to the screen that asked for it as the camera screen
     * finishes, as a phone hands it back (the screen's pause then resets its result), to the screen
     * that opened the camera screen.
     */
    private static void camera(String[] words) {
        Activity screen = top();
        switch (words[0]) {
            case "allow":
                shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA,
                        android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.READ_EXTERNAL_STORAGE);
                ShadowActivity.PermissionsRequest request = shadowOf(screen).getLastRequestedPermission();
                if (request != null) {
                    screen.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[request.requestedPermissions.length]);
                }
                return;
            case "live": com.megvii.demo.utils.FaceLivenessHelper.setLive(true); return;
            case "notlive": com.megvii.demo.utils.FaceLivenessHelper.setLive(false); return;
            case "front": pp.elvodex.credit.testing.CameraHost.showCard(screen, pp.elvodex.credit.testing.CameraHost.front(words[1], words[2])); break;
            case "back": pp.elvodex.credit.testing.CameraHost.showCard(screen, pp.elvodex.credit.testing.CameraHost.back(words[1], words[2])); break;
            default: throw new IllegalArgumentException(words[0]);
        }
    }

    /**
     * The phone's part in the web pages' jobs (README "Start"): a contact the person adds to its
     * contacts (and picks, when the screen waits on a pick), its position and the place there, the
     * person's answer to the screen's last permission request, an image file picked in its gallery,
     * a SIM card put in (the one-tap login needs one; the backend knows its number), and the
     * backend's splash ad turned on for the next feature config.
     * Its calendar, contacts and media providers come with the first of these commands; "wechat" installs WeChat.
     */
    private static void host(BackendServer server, String[] words) {
        if (RuntimeEnvironment.getApplication().getContentResolver().acquireContentProviderClient("com.android.contacts") == null) {
            pp.elvodex.credit.testing.DeviceHost.installProviders();
        }
        switch (words[0]) {
            case "contact":
                android.net.Uri contact = pp.elvodex.credit.testing.DeviceHost.putContact(words[1], words[2]);
                try {
                    pp.elvodex.credit.testing.DeviceHost.answerForResult(top(), Intent.ACTION_PICK, Activity.RESULT_OK, new Intent().setData(contact));
                } catch (IllegalStateException e) {
                    System.out.println("  host: contact kept, no pick is open");
                }
                return;
            case "location":
                pp.elvodex.credit.testing.DeviceHost.setLocation(Double.parseDouble(words[1]), Double.parseDouble(words[2]), words[3], words[4], words[5]);
                return;
            case "permission": pp.elvodex.credit.testing.DeviceHost.answerPermissions(top(), "granted".equals(words[1])); return;
            case "sim":
                pp.elvodex.credit.testing.DeviceHost.setSim(words[1]);
                server.state().setSimPhone(words[1]);
                return;
            case "ads": server.state().setSplashAd(words[1], words[2]); return;
            case "image":
                try {
                    byte[] picture = java.nio.file.Files.readAllBytes(java.nio.file.Paths.get(words[1]));
                    pp.elvodex.credit.testing.DeviceHost.answerForResult(top(), Intent.ACTION_PICK, Activity.RESULT_OK,
                            new Intent().setData(pp.elvodex.credit.testing.DeviceHost.putImage(picture)));
                } catch (java.io.IOException e) {
                    throw new java.io.UncheckedIOException(e);
                }
                return;
            case "wechat": pp.elvodex.credit.testing.DeviceHost.installWeChat(); return;
            default: throw new IllegalArgumentException(words[0]);
        }
    }

    /**
     * The backend's update (an offered version, a download that breaks off) and the device's storage
     * permission dialog that the update screen opens, where the user allows or denies.
     */
    private static void update(BackendServer server, String[] words) {
        switch (words[0]) {
            case "break": server.state().breakNextDownloadAfter(Integer.parseInt(words[1])); return;
            case "allow":
            case "deny":
                ShadowActivity.IntentForResult dialog = shadowOf(top()).getNextStartedActivityForResult();
                String[] names = dialog.intent.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES");
                int[] results = new int[names.length];
                if (words[0].equals("allow")) {
                    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(names);
                } else {
                    java.util.Arrays.fill(results, android.content.pm.PackageManager.PERMISSION_DENIED);
                }
                shadowOf(top()).receiveResult(dialog.intent, Activity.RESULT_OK, new Intent()
                        .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", names)
                        .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", results));
                return;
            default:
                server.state().offerUpdate(words[0], Integer.parseInt(words[1]), words.length > 2 && words[2].equals("forced"));
        }
    }
}
