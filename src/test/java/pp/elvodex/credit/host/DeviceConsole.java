package pp.elvodex.credit.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.elvodex.middlemodule.utils.StackManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.BufferedReader;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import pp.elvodex.credit.splash.view.activity.SplashActivity;
import pp.elvodex.credit.testing.AppHost;
import standin.server.BackendServer;

/**
 * The device for a person at a terminal (README "Start"): starts the backend stand-in, points the
 * app's settings at it, launches the launcher activity in Robolectric, prints the screen as text
 * and reads commands from standard input until "quit" or its end. Not a test: surefire runs it only
 * when named (-Dtest=DeviceConsole).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DeviceConsole {
    private static final String HELP = "commands: screen | tap <id or text> | type <id> <text> | back | wait [ms] | shot <file.png> | quit";

    @Test
    public void run() throws Exception {
        BackendServer server = AppHost.startServer();
        AppHost.routeTables();
        System.out.println("backend stand-in at " + server.baseUrl());
        Robolectric.buildActivity(SplashActivity.class).setup();
        settle(500);
        show();
        System.out.println(HELP);
        BufferedReader in = new BufferedReader(new InputStreamReader(new java.io.FileInputStream(java.io.FileDescriptor.in)));
        String line;
        while ((line = prompt(in)) != null) {
            String[] words = line.trim().split("\\s+", 3);
            try {
                switch (words[0]) {
                    case "": continue;
                    case "quit": server.stop(); return;
                    case "screen": break;
                    case "tap": tap(words.length > 1 ? line.trim().substring(4).trim() : ""); break;
                    case "type": type(words[1], words.length > 2 ? words[2] : ""); break;
                    case "back": top().onBackPressed(); break;
                    case "wait": settle(words.length > 1 ? Long.parseLong(words[1]) : 1000); break;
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

    /** Runs the main looper while network answers arrive, and starts the screens the app asked for. */
    private static void settle(long ms) throws InterruptedException {
        long end = System.currentTimeMillis() + ms;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null) {
                start(next);
            }
            Thread.sleep(50);
        } while (System.currentTimeMillis() < end);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @SuppressWarnings("unchecked")
    private static void start(Intent intent) {
        try {
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            Robolectric.buildActivity(cls, intent).setup();
        } catch (ClassNotFoundException e) {
            System.out.println("! no screen " + intent.getComponent());
        }
    }

    private static Activity top() {
        Activity activity = StackManager.getInstance().getTopActivity();
        if (activity == null) {
            throw new IllegalStateException("no screen is open");
        }
        return activity;
    }

    /** The root views of every window on screen: activities first, then dialogs on top. */
    private static List<View> windows() {
        try {
            Class<?> global = Class.forName("android.view.WindowManagerGlobal");
            Object instance = global.getMethod("getInstance").invoke(null);
            Field views = global.getDeclaredField("mViews");
            views.setAccessible(true);
            List<View> result = new ArrayList<>();
            for (View view : (List<View>) views.get(instance)) {
                if (view.isShown()) {
                    result.add(view);
                }
            }
            return result;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void show() {
        Activity activity = StackManager.getInstance().getTopActivity();
        System.out.println("== " + (activity == null ? "(no screen)" : activity.getClass().getName()));
        for (View root : windows()) {
            print(root, 1);
        }
    }

    private static void print(View view, int depth) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        String id = view.getId() == View.NO_ID ? "" : "#" + idName(view);
        String text = view instanceof TextView ? ((TextView) view).getText().toString().trim() : "";
        if (!text.isEmpty() || (view.isClickable() && !id.isEmpty()) || view instanceof EditText) {
            System.out.println("  ".repeat(depth) + (view.isClickable() ? "[" + id + "] " : id + " ")
                    + view.getClass().getSimpleName() + (text.isEmpty() ? "" : " \"" + text.replace('\n', ' ') + "\""));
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
        if (!view.isShown()) {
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
        View view = find(key);
        while (!view.isClickable() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    private static void type(String id, String text) {
        ((TextView) find(id)).setText(text);
    }

    private static void shot(String file) throws Exception {
        List<View> windows = windows();
        View first = windows.get(0);
        Bitmap bitmap = Bitmap.createBitmap(first.getWidth(), first.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        for (View root : windows) {
            root.draw(canvas);
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("saved " + file);
    }
}
