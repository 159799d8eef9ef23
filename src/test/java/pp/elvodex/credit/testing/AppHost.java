package pp.elvodex.credit.testing;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import com.elvodex.framework.share.SharedManager;
import com.elvodex.middlemodule.account.AccountHelper;
import com.elvodex.middlemodule.bean.ErrorBean;
import com.elvodex.middlemodule.router.RouterUtils;

import static org.robolectric.Shadows.shadowOf;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import pp.elvodex.credit.login.model.bean.CodeLoginReq;
import pp.elvodex.credit.login.model.bean.VerifyCodeReq;
import pp.elvodex.credit.login.model.bean.VerifyCodeResp;
import pp.elvodex.credit.login.model.repository.LoginRepository;
import pp.elvodex.credit.splash.view.activity.SplashActivity;

import java.lang.reflect.Field;
import java.util.Map;
import java.lang.reflect.Modifier;
import java.net.URI;
import java.util.HashSet;
import java.util.Set;

import doraemonlibrary.ApiUrls;
import standin.server.BackendServer;

/**
 * The device's part in tests: the backend stand-in, the settings that point the app at it, and
 * the route tables handed to ARouter the way its own cache holds them.
 */
public final class AppHost {
    private AppHost() {
    }

    public static BackendServer startServer() throws Exception {
        BackendServer server = BackendServer.start();
        SharedManager.putStringSync("harbor_url", server.baseUrl());
        SharedManager.putStringSync("smile_url", server.baseUrl());
        SharedManager.putStringSync("index_url", server.state().indexUrl());
        pointDoraemonAt(server.baseUrl());
        DeviceHost.phoneApps();
        DeviceHost.setSim(null);
        return server;
    }

    /**
     * The phone-login SDK's own backend addresses are settings (ApiUrls' static fields): they are
     * pointed at the stand-in, path kept, so no run reaches out.
     */
    private static void pointDoraemonAt(String baseUrl) {
        String base = baseUrl.endsWith("/") ? baseUrl.substring(0, baseUrl.length() - 1) : baseUrl;
        try {
            for (Field field : ApiUrls.class.getFields()) {
                if (field.getType() == String.class && Modifier.isStatic(field.getModifiers())) {
                    String url = (String) field.get(null);
                    field.set(null, base + URI.create(url).getRawPath());
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Lets requests to the stand-in finish and their answers reach the main thread. */
    public static void idle() {
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Hands ARouter its route tables the way its cache holds them after a start that scanned the
     * APK: ARouter's own tables and the app's. The next start reads them, in a new process whose
     * event bus has no subscribers from earlier tests' screens.
     */
    public static void routeTables() {
        try {
            Field bus = org.greenrobot.eventbus.EventBus.class.getDeclaredField("defaultInstance");
            bus.setAccessible(true);
            bus.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        Set<String> tables = new HashSet<>();
        tables.add("com.alibaba.android.arouter.routes.ARouter$$Root$$app");
        tables.add("com.alibaba.android.arouter.routes.ARouter$$Root$$arouterapi");
        tables.add("com.alibaba.android.arouter.routes.ARouter$$Providers$$arouterapi");
        Application app = RuntimeEnvironment.getApplication();
        SharedPreferences cache = app.getSharedPreferences("SP_AROUTER_CACHE", Context.MODE_PRIVATE);
        cache.edit().putStringSet("ROUTER_MAP", tables).commit();
        restartApplication();
    }

    /**
     * A later start of the app process: the process's router and ad state is new and the Application runs
     * again over the stored settings.
     */
    public static void restartApplication() {
        try {
            for (String name : new String[]{"com.alibaba.android.arouter.launcher.ARouter",
                    "com.alibaba.android.arouter.launcher._ARouter"}) {
                Field hasInit = Class.forName(name).getDeclaredField("hasInit");
                hasInit.setAccessible(true);
                hasInit.setBoolean(null, false);
            }
            Field ads = com.elvodex.thirdplatformmodule.cjs.CSJManager.class.getDeclaredField("instance");
            ads.setAccessible(true);   // the ad SDK starts again only if this start's settings turn ads on
            ads.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        try { // FileProvider keeps each authority's roots for the process: this process's folders are new
            Field roots = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
            roots.setAccessible(true);
            ((Map<?, ?>) roots.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        RuntimeEnvironment.getApplication().onCreate();
    }

    /** A user's pull on a screen, down past the refresh header, then let go. */
    public static void pull(android.view.View layout) {
        long time = android.os.SystemClock.uptimeMillis();
        layout.dispatchTouchEvent(android.view.MotionEvent.obtain(time, time, android.view.MotionEvent.ACTION_DOWN, 500, 100, 0));
        for (int y = 150; y <= 1500; y += 50) {
            layout.dispatchTouchEvent(android.view.MotionEvent.obtain(time, time, android.view.MotionEvent.ACTION_MOVE, 500, y, 0));
        }
        layout.dispatchTouchEvent(android.view.MotionEvent.obtain(time, time, android.view.MotionEvent.ACTION_UP, 500, 1500, 0));
        idle();
    }

    /** Logs a phone in through the app's repository: the code the stand-in sent, then the login. */
    public static void logIn(BackendServer server, String phone) {
        LoginRepository repository = new LoginRepository();
        MutableLiveData<VerifyCodeResp> sent = new MutableLiveData<>();
        Observer<ErrorBean> failed = error -> { throw new AssertionError(error.getMessage()); };
        repository.getVerifyCode(new VerifyCodeReq(phone, 0, 0, false), sent, failed);
        for (int i = 0; i < 10 && sent.getValue() == null; i++) {
            idle(); // the first request of a run may take a few rounds on a slow machine
        }
        String code = server.state().accounts().lastCode(phone);
        repository.loginWithCode(new CodeLoginReq(phone, code, sent.getValue().getCodeToken(), "", "", "", "", ""),
                new MutableLiveData<>(), new MutableLiveData<>());
        idle();
        if (!AccountHelper.isLogin()) {
            throw new AssertionError("the login of " + phone + " failed");
        }
    }

    /** A running screen to navigate from: a later start's splash, with what it started set aside. */
    public static Activity runningScreen() {
        SharedManager.putStringSync("app_first_start", "2.0.6");
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        idle();
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // the splash's own next screen is not the one under test
        }
        return splash;
    }

    /** The same start, leaving the screen the splash routed to for the caller to start. */
    public static Activity runningScreenRoutingTo() {
        SharedManager.putStringSync("app_first_start", "2.0.6");
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        idle();
        return splash;
    }

    /** Opens a route from a running screen as the app does, and lets the device start it. */
    public static <T extends Activity> T open(Activity from, String path, Bundle bundle, Class<T> screen) {
        RouterUtils.INSTANCE.navigate(from, path, bundle);
        return start(screen);
    }

    /** The device's part: starts the activity the app asked for last, which must be the given screen. */
    public static <T extends Activity> T start(Class<T> screen) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (intent == null || !screen.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("expected " + screen.getName() + ", got " + intent);
        }
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        idle();
        return activity;
    }

    /** Navigates from a screen to a route as the app does, and lets the device open what it started. */
    public static Activity open(Activity from, String path, Bundle extras) {
        RouterUtils.INSTANCE.navigate(from, path, extras, null, null, null,
                com.elvodex.credit.R.anim.slide_right_in, com.elvodex.credit.R.anim.slide_left_out);
        return openStarted();
    }

    /** The device's part: the activity the app last asked to start is created, shown and resumed. */
    public static Activity openStarted() {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // a screen opened after a chain of answers may take a few rounds on a slow machine
        for (int i = 0; i < 10 && intent == null; i++) {
            idle();
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        if (intent == null) {
            throw new AssertionError("no screen was started");
        }
        try {
            Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName())
                    .asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
            idle();
            return activity;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The data binding a screen's layout was bound with, found from one of its views. */
    public static <T extends androidx.databinding.ViewDataBinding> T binding(Activity screen, int viewId, Class<T> type) {
        for (android.view.View view = screen.findViewById(viewId); view != null;
                view = view.getParent() instanceof android.view.View ? (android.view.View) view.getParent() : null) {
            Object binding = view.getTag(androidx.databinding.library.R.id.dataBinding);
            if (type.isInstance(binding)) {
                return type.cast(binding);
            }
        }
        throw new AssertionError("no " + type.getSimpleName() + " on the screen");
    }

    /**
     * A user's tap: a moment after the last one (screens drop taps less than 500 ms apart), then the
     * click; a view that is not enabled takes none, as on a phone.
     */
    public static void tap(android.view.View view) {
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        if (!view.isEnabled()) {
            return;
        }
        if (!view.performClick()) {
            throw new AssertionError("the view took no tap");
        }
        idle();
    }

    /** The first text view under {@code view} that shows exactly {@code text}, or null. */
    public static android.widget.TextView withText(android.view.View view, String text) {
        if (view instanceof android.widget.TextView && text.contentEquals(((android.widget.TextView) view).getText())) {
            return (android.widget.TextView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                android.widget.TextView found = withText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Each of the views is on the screen and shown; a failure names the view. */
    public static void assertShown(Activity activity, int... ids) {
        for (int id : ids) {
            android.view.View view = activity.findViewById(id);
            org.junit.Assert.assertNotNull(activity.getResources().getResourceEntryName(id), view);
            org.junit.Assert.assertTrue(activity.getResources().getResourceEntryName(id), view.isShown());
        }
    }

    /**
     * What a user sees under {@code root}: each shown view that draws (a leaf with a size) has a
     * place of its own, none drawn over another, and an image that takes a tap shows one.
     */
    public static void assertLaidOut(android.view.View root) {
        java.util.List<android.view.View> seen = new java.util.ArrayList<>();
        leaves(root, seen);
        for (int i = 0; i < seen.size(); i++) {
            android.view.View view = seen.get(i);
            if (view instanceof android.widget.ImageView && view.hasOnClickListeners()) {
                org.junit.Assert.assertNotNull(name(view) + " takes a tap and shows nothing", ((android.widget.ImageView) view).getDrawable());
            }
            for (int j = 0; j < i; j++) {
                org.junit.Assert.assertFalse(name(view) + " over " + name(seen.get(j)),
                        android.graphics.Rect.intersects(place(view), place(seen.get(j))));
            }
        }
    }

    private static void leaves(android.view.View view, java.util.List<android.view.View> seen) {
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                leaves(((android.view.ViewGroup) view).getChildAt(i), seen);
            }
        } else if (view.isShown() && view.getWidth() > 0 && view.getHeight() > 0) {
            seen.add(view);
        }
    }

    private static android.graphics.Rect place(android.view.View view) {
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        return new android.graphics.Rect(at[0], at[1], at[0] + view.getWidth(), at[1] + view.getHeight());
    }

    private static String name(android.view.View view) {
        return view instanceof android.widget.TextView ? "\"" + ((android.widget.TextView) view).getText() + "\""
                : view.getId() > 0 ? view.getResources().getResourceEntryName(view.getId()) : view.getClass().getSimpleName();
    }

    /** A text on its own solid background (a shape or a colour) stands out from it: a contrast of 3 to 1 at least. */
    public static void assertReadable(android.widget.TextView text) {
        android.graphics.drawable.Drawable back = text.getBackground();
        int colour = back instanceof android.graphics.drawable.GradientDrawable
                ? ((android.graphics.drawable.GradientDrawable) back).getColor().getDefaultColor()
                : ((android.graphics.drawable.ColorDrawable) back).getColor();
        double one = android.graphics.Color.luminance(text.getCurrentTextColor()) + 0.05;
        double two = android.graphics.Color.luminance(colour) + 0.05;
        org.junit.Assert.assertTrue(text.getText() + " can't be read on its background", Math.max(one, two) / Math.min(one, two) >= 3);
    }
}
